/*
 * Builds a small panel holding one label with a tooltip and a cached icon, whose mouse events go
 * to a LinkClickListener tied to this panel, on a light blue background.
 */
package com.bravavex.jpdf;

import com.bravavex.jpdf.navtree.IconCache;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

// Referenced classes of package com.bravavex.jpdf:
//            LinkClickListener

public class HelpIconPanel
        extends JPanel
{

    public HelpIconPanel()
    {
        setLayout(new BorderLayout());
        JLabel link = new JLabel();
        link.setToolTipText($(0));
        link.setIcon(IconCache.getInstance().getIcon($(2)));
        link.addMouseListener(new LinkClickListener(this));
        // When $(1) is empty the label is added with a null constraint, which BorderLayout places
        // in the center.
        add(link, $(1).length() > 0 ? $(1) : null);
        setBackground(new Color(170, 214, 255));
    }

    private static final String $(int index) {
		return strings[index];
    }

    private static final String[] strings = new String[] {
		"", "", ""
    };

    static 
    {
		for (int i = 0; i < strings.length; i++) {
			char[] data = strings[i].toCharArray();
			for (int j = 0; j < data.length; j++)
				data[j] ^= j % 5 == 0 ?  '\007' :
					j % 5 == 1 ?  '\022' :
						j % 5 == 2 ?  'd' :
							j % 5 == 3 ?  '}' :
								'%';
			strings[i] = new String(data).intern();
		}
    }
}
