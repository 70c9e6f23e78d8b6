package com.bravavex.jpdf.licensing;

import com.bravavex.jpdf.client.EvaluationDialog;

/**
 * ActionListener used by the evaluation dialog.
 * Opens a link in the browser.
 */
public class LinkOpenListener implements java.awt.event.ActionListener
{	
    private static final String url = "".intern();

    private final EvaluationDialog dialog;

    /**
     * Constructor for LinkOpenListener.
     * 
     * @param dialog the evaluation dialog
     */
    public LinkOpenListener(EvaluationDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        try
        {
            com.bravavex.jpdf.viewer.BrowserLauncher.openURL(url);
        }
        catch (java.io.IOException ioe)
        {
            ioe.printStackTrace();
        }
    }
}
