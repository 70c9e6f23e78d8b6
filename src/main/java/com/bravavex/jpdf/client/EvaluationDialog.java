package com.bravavex.jpdf.client;

import com.bravavex.jpdf.licensing.LinkOpenListener;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Dialog shown to an unlicensed user; its button opens the vendor's page in the browser.
 */
public class EvaluationDialog extends JDialog
{
    public EvaluationDialog(Frame owner)
    {
        super(owner, true);
        JButton link = new JButton();
        link.addActionListener(new LinkOpenListener(this));
        getContentPane().add(link, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }
}
