/*
 * Turns an action event into a step-change notification on the owning ViewerPanel, always passing
 * step number 1.
 */
package com.bravavex.jpdf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package com.bravavex.jpdf:
//            ViewerPanel

class StepOneListener
        implements ActionListener
{

    StepOneListener(ViewerPanel panel)
    {
        owner = panel;
    }

    public void actionPerformed(ActionEvent event)
    {
        // The first argument comes from the string table and the second is null; only the Integer
        // differs from StepTwoListener, which passes 2.
        owner.notifyStepChange($(0), null, new Integer(1));
    }

    private final ViewerPanel owner;

    private static final String $(int index) {
		return strings[index];
    }

    private static final String[] strings = new String[] {
		""
    };

    static 
    {
		for (int i = 0; i < strings.length; i++) {
			char[] data = strings[i].toCharArray();
			for (int j = 0; j < data.length; j++)
				data[j] ^= j % 5 == 0 ?  'q' :
					j % 5 == 1 ?  'A' :
						j % 5 == 2 ?  'w' :
							j % 5 == 3 ?  '\\' :
								'n';
			strings[i] = new String(data).intern();
		}
    }
}
