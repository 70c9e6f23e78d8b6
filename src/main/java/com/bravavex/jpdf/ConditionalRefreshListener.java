/*
 * Forwards an action event to the OptionsPanel as an option-change notification, but only when the
 * panel has a target and a count above one.
 */
package com.bravavex.jpdf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package com.bravavex.jpdf:
//            OptionsPanel

class ConditionalRefreshListener
        implements ActionListener
{

    ConditionalRefreshListener(OptionsPanel panel)
    {
        owner = panel;
    }

    public void actionPerformed(ActionEvent event)
    {
        if (owner.target == null)
            return;
        // A count of 0 or 1 stops here; a count of 2 goes on to the call below, which passes $(0)
        // and two nulls.
        if (owner.count <= 1)
        {
            return;
        } else
        {
            owner.notifyOptionChange($(0), null, null);
            return;
        }
    }

    private final OptionsPanel owner;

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
				data[j] ^= j % 5 == 0 ?  'p' :
					j % 5 == 1 ?  'k' :
						j % 5 == 2 ?  '2' :
							j % 5 == 3 ?  '\r' :  '?';
			strings[i] = new String(data).intern();
		}
    }
}
