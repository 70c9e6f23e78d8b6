/*
 * Border for a ToggleComponent that paints with antialiasing. It sets the border colour, fills
 * with that colour passed as both colours to paintFill, paints the decoration, then switches
 * antialiasing off. isFilled always reports true.
 */
package com.bravavex.c.a.b.a.toolbar;

import com.bravavex.gui.swing.panels.ToggleComponent;
import com.bravavex.gui.swing.panels.laf.plaf.BaseBorder;
import com.bravavex.jpdf.objects.PdfCounter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

class AntialiasedBorder extends BaseBorder{

    private final AntialiasedBorderUI ui;

    AntialiasedBorder(AntialiasedBorderUI paramUI){
        super(paramUI);
        ui = paramUI;
    }

    /**
     * Antialiasing is set off at the end rather than restored, so a Graphics that had it on before
     * leaves with it off. While ToolbarSection.enabled is true, each paint adds one to
     * PdfCounter.count, which ToolbarButtonUI.paint checks.
     */
    protected void paintBorder(ToggleComponent toggle, Graphics g, int x, int y, int w, int h){
        boolean bool = ToolbarSection.enabled;
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(getBorderColor(toggle));
        paintFill(toggle, g, x, y, w, h, g.getColor(), g.getColor());
        paintDecoration(toggle, g, x, y, w, h);
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        if(bool)
            PdfCounter.count++;
    }

    protected boolean isFilled(){
        return true;
    }
}
