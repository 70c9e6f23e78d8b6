/*
 * UI delegate for toolbar-style buttons. It makes each button transparent, borderless,
 * rollover-enabled and left-aligned, reads focus-rectangle geometry and colour from UIManager, and
 * adds one shared mouse listener. paint lays icon and text out into three static rectangles, then
 * paints the pressed state and the icon, and draws text and focus at half alpha while the button
 * is rolled over, restoring the composite afterwards. The static rectangles and listener are
 * shared by every instance, so painting must stay on one thread, as Swing painting normally does.
 */
package com.bravavex.c.a.b.a.plaf;

import com.bravavex.gui.swing.panels.laf.plaf.ToolbarBaseUI;
import com.bravavex.jpdf.objects.PdfCounter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.text.View;

public class ToolbarButtonUI extends BasicButtonUI{

    /**
     * Offset and insets of the dashed focus rectangle, read in installDefaults through
     * lookupStrings keys; UIManager.getInt yields 0 when a key holds no Integer.
     */
    protected int focusX;
    protected int focusY;
    protected int horizontalInset;
    protected int verticalInset;
    /**
     * Reused by every paint call of every instance instead of being allocated; paint resets all
     * three before layout.
     */
    private static Rectangle viewRect = new Rectangle();
    private static Rectangle textRect = new Rectangle();
    private static Rectangle iconRect = new Rectangle();
    private Color focusColor;
    /**
     * A single HandCursorListener shared by all buttons, so uninstallListeners removes the very
     * object installListeners added.
     */
    private static MouseListener mouseListener = new HandCursorListener();

    private static final String[] lookupStrings = new String[6];

    public static ComponentUI createUI(JComponent c){
        return new ToolbarButtonUI();
    }

    protected void installDefaults(AbstractButton b){
        super.installDefaults(b);
        b.setOpaque(false);
        b.setBorderPainted(false);
        b.setRolloverEnabled(true);
        focusX = UIManager.getInt(lookupStrings[4]);
        focusY = UIManager.getInt(lookupStrings[0]);
        horizontalInset = UIManager.getInt(lookupStrings[2]);
        verticalInset = UIManager.getInt(lookupStrings[1]);
        // UIManager.getColor returns null when the key holds no Color.
        focusColor = UIManager.getColor(lookupStrings[3]);
        b.setHorizontalAlignment(SwingConstants.LEFT);
    }

    protected void installListeners(AbstractButton button){
        super.installListeners(button);
        button.addMouseListener(mouseListener);
    }

    protected void uninstallListeners(AbstractButton button){
        super.uninstallListeners(button);
        button.removeMouseListener(mouseListener);
    }

    protected Color getFocusColor(){
        return focusColor;
    }

    public void paint(Graphics g, JComponent c){
        int i = ToolbarBaseUI.mode;
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        FontMetrics fm = g.getFontMetrics();
        Insets insets1 = c.getInsets();
        viewRect.x = insets1.left;
        viewRect.y = insets1.top;
        // View width is the button width minus the left and right insets; for example, width 100
        // with insets 4 and 6 gives 90, starting at x 4.
        viewRect.width = b.getWidth() - (insets1.right + viewRect.x);
        viewRect.height = b.getHeight() - (insets1.bottom + viewRect.y);
        // Text and icon rectangles are zeroed because layoutCompoundLabel fills them in and
        // earlier paints left their values behind.
        textRect.x = textRect.y = textRect.width = textRect.height = 0;
        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;
        g.setFont(c.getFont());
        // The final argument 0 leaves no gap between icon and text. The returned string may be
        // clipped with an ellipsis to fit viewRect, and that clipped form is what gets painted.
        String text = SwingUtilities.layoutCompoundLabel(c, fm, b.getText(),
                b.getIcon(), b.getVerticalAlignment(),
                b.getHorizontalAlignment(),
                b.getVerticalTextPosition(),
                b.getHorizontalTextPosition(),
                viewRect, iconRect, textRect, 0);

        // The text shift starts at zero on each paint; only paintButtonPressed turns it on.
        clearTextShiftOffset();

        // Under mode 0 the pressed look needs the button both armed and pressed, so dragging off a
        // pressed button drops that look.
        boolean bool1 = model.isArmed();
        if(i == 0)
            if(bool1)
                bool1 = model.isPressed();
        if(bool1)
            paintButtonPressed(g, b);
        if(b.getIcon() != null)
            paintIcon(g, c, iconRect);
        // The original composite is saved so the translucent rollover composite does not leak into
        // later painting. Rule 3 is SRC_OVER at alpha 0.5, and the icon is already drawn by then,
        // so only text and focus become translucent.
        Composite localComposite = ((Graphics2D) g).getComposite();
        if(model.isRollover()){
            AlphaComposite localAlphaComposite = AlphaComposite.getInstance(3, 0.5F);
            ((Graphics2D) g).setComposite(localAlphaComposite);
        }
        boolean bool2;
        if(i == 0 && text == null){
            bool2 = b.isFocusPainted();
        } else{
            bool2 = text.equals("");
            if(i == 0){
                if(!bool2){
                    // A text View stored as a client property paints the text instead of paintText
                    // when present. textRect is shifted by the text offset and shifted back
                    // afterwards, so paintFocus still receives the unshifted rectangle.
                    View v = (View) c.getClientProperty(lookupStrings[5]);
                    if(v == null){
                        paintText(g, (JComponent) b, textRect, text);
                    } else{
                        textRect.x += getTextShiftOffset();
                        textRect.y += getTextShiftOffset();
                        v.paint(g, textRect);
                        textRect.x -= getTextShiftOffset();
                        textRect.y -= getTextShiftOffset();
                        if(i != 0)
                            paintText(g, (JComponent) b, textRect, text);
                    }
                }
                bool2 = b.isFocusPainted();
            }
        }
        // Focus is drawn only when focus painting is enabled and the button currently has focus.
        if(i == 0)
            if(bool2)
                bool2 = b.hasFocus();
        if(bool2)
            paintFocus(g, b, viewRect, textRect, iconRect);
        ((Graphics2D) g).setComposite(localComposite);
        // When PdfCounter.count is non-zero, every paint raises ToolbarBaseUI.mode by one, which
        // changes which branch the mode tests here and in the other classes take.
        if(PdfCounter.count != 0){
            i++;
            ToolbarBaseUI.mode = i;
        }
    }

    /**
     * While mode is 0, buttons whose parent is a JToolBar get no focus mark. Otherwise a dashed
     * rectangle is drawn at (focusX, focusY), sized width minus horizontalInset by height minus
     * verticalInset; for example, 80x24 with both insets 4 gives 76x20.
     */
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect){
        int i = b.getParent() instanceof JToolBar ? 1 : 0;
        if(ToolbarBaseUI.mode == 0){
            if(i != 0)
                return;
            i = b.getWidth();
        }
        int j = b.getHeight();
        Color localColor = getFocusColor();
        g.setColor(localColor);
        BasicGraphicsUtils.drawDashedRect(g, focusX, focusY, i - horizontalInset, j - verticalInset);
    }

    /**
     * Only enables the text shift offset, so a pressed button gets no painted background, just
     * text displaced by that offset.
     */
    protected void paintButtonPressed(Graphics g, AbstractButton b){
        setTextShiftOffset();
    }

    static{
        String s = "".intern();
        lookupStrings[0] = s;
        s = "".intern();
        lookupStrings[1] = s;
        s = "".intern();
        lookupStrings[2] = s;
        s = "".intern();
        lookupStrings[3] = s;
        s = "".intern();
        lookupStrings[4] = s;
        s = "".intern();
        lookupStrings[5] = s;
    }
}
