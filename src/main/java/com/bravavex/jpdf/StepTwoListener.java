/*
 * Turns an action event into a step-change notification on the owning ViewerPanel, always passing
 * step number 2.
 */
package com.bravavex.jpdf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package com.bravavex.jpdf:
//            ViewerPanel

class StepTwoListener
        implements ActionListener
{

    StepTwoListener(ViewerPanel panel)
    {
        owner = panel;
    }

    public void actionPerformed(ActionEvent event)
    {
        // The first argument comes from the string table and the second is null; only the Integer
        // differs from StepOneListener, which passes 1.
        owner.notifyStepChange($(0), null, new Integer(2));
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
				data[j] ^= j % 5 == 0 ?  '\016' :
					j % 5 == 1 ?  '\002' :
						j % 5 == 2 ?  'I' :
							j % 5 == 3 ?  '/' :
								'd';
			strings[i] = new String(data).intern();
		}
    }
}
