/*
 * Builds a horizontal panel of seven buttons, each bound to an action from a ToolModel, and shows
 * or hides two button groups as state changes. The constructor registers a RefreshListener on the
 * model and a PanelListener on its settings under names from keys, which the static block
 * transforms at class load, before any constructor runs. It then creates the buttons, gives them
 * one shared size, lays them out and sets the close and new groups from current state.
 */
package com.bravavex.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * ToolBar lays out the row of tool buttons within a panel with an empty
 * border around it.
 * 
 */

public class ToolBar extends JPanel {
    
    /**
     * Pixel widths for the struts between buttons and for the empty border on each side.
     */
    public static final int GAP_SMALL = 4;

    public static final int GAP_LARGE = 8;
    
    private ToolModel model;
    
    private JButton closeButton;
    private JButton saveButton;
    private JButton openButton;
    private JButton deleteButton;
    private JButton editButton;
    private JButton helpButton;
    private JButton newButton;
    
    /**
     * Held as fields so the group setters can hide them along with their buttons, while the inline
     * struts stay visible. Field initializers run before the constructor body, so both exist when
     * layoutButtons adds them.
     */
    protected Component smallSpacer = Box.createHorizontalStrut(GAP_SMALL);
    protected Component largeSpacer = Box.createHorizontalStrut(GAP_LARGE);
    
    public ToolBar(ToolModel model) {
        this.model = model;

        model.getSettings().addPanelListener(keys[1], new PanelListener(this));
        model.addPropertyChangeListener(keys[0], new RefreshListener(this));
        
        openButton = new JButton(model.getOpenAction());
        saveButton = new JButton(model.getSaveAction());
        saveButton.setHorizontalTextPosition(SwingConstants.LEADING);
        closeButton = new JButton(model.getCloseAction());
        deleteButton = new JButton(model.getDeleteAction());
        editButton = new JButton(model.getEditAction());
        helpButton = new JButton(model.getHelpAction());
        newButton = new JButton(model.getNewAction());
        
        setBorder(BorderFactory.createEmptyBorder(GAP_LARGE, GAP_LARGE,
                GAP_LARGE, GAP_LARGE));
        // Leaves the new button alone; refreshNewGroup below decides its visibility.
        setButtonsVisible(false);
        equalizeButtons(newButton, openButton, saveButton, closeButton,
                deleteButton, editButton, helpButton);
        layoutButtons(newButton, openButton, saveButton, closeButton,
                deleteButton, editButton, helpButton);
        // Runs after setButtonsVisible and layout so the close button's visibility from settings
        // overrides what setButtonsVisible gave it.
        refreshCloseGroup();
        refreshNewGroup();
    }
    
    final void refreshCloseGroup() {
        setCloseGroupVisible(model.getSettings().isCloseGroupShown());
    }
    
    /**
     * The new button and its spacer show only while the model has an active item; RefreshListener
     * calls this on each change of the watched model property.
     */
    final void refreshNewGroup() {
        setNewGroupVisible(model.getActiveItem() != null);
    }
    
    protected void layoutButtons(JButton newButton, JButton openButton,
            JButton saveButton, JButton closeButton, JButton deleteButton,
            JButton editButton, JButton helpButton) {
        
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        add(newButton);
        add(largeSpacer);
        // Glue takes the spare width, keeping the new button at the left and pushing the remaining
        // buttons to the right edge.
        add(Box.createHorizontalGlue());

        add(openButton);
        add(Box.createHorizontalStrut(GAP_SMALL));
        add(saveButton);
        add(smallSpacer);
        add(closeButton);
        add(Box.createHorizontalStrut(GAP_SMALL));
        add(deleteButton);
        add(Box.createHorizontalStrut(GAP_LARGE));
        add(editButton);
        add(helpButton);
    }
    
    protected void equalizeButtons(JButton newButton, JButton openButton,
            JButton saveButton, JButton closeButton, JButton deleteButton,
            JButton editButton, JButton helpButton) {
        
        Dimension dim = new Dimension();

        JButton[] buttons = { newButton, openButton, saveButton, closeButton,
                deleteButton, editButton, helpButton };

        for (int i = 0; i < buttons.length; i++) {
            Dimension buttonDim = buttons[i].getPreferredSize();
            // With flags at zero, width and height are maxed separately: preferred sizes 60x24,
            // 80x22 and 70x26 give 80x26 for every button. With any other value the width stays
            // zero and only the height is copied from buttons wider than that.
            if (ToolItem.flags == 0) {
                if (buttonDim.width > dim.width) {
                    dim.width = buttonDim.width;
                }
                if (buttonDim.height > dim.height) {
                    dim.height = buttonDim.height;
                }
            } else if (buttonDim.width > dim.width) {
                dim.height = buttonDim.height;
            }
        }

        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setPreferredSize(dim);
        }
    }
    
    public void setButtonsVisible(boolean buttonsVisible) {
        // With flags at zero the first five buttons get the inverse of the argument, so the
        // constructor's false shows them; the help button always takes the argument as given.
        openButton.setVisible(ToolItem.flags == 0 ? !buttonsVisible : buttonsVisible);
        saveButton.setVisible(ToolItem.flags == 0 ? !buttonsVisible : buttonsVisible);
        closeButton.setVisible(ToolItem.flags == 0 ? !buttonsVisible : buttonsVisible);
        deleteButton.setVisible(ToolItem.flags == 0 ? !buttonsVisible : buttonsVisible);
        editButton.setVisible(ToolItem.flags == 0 ? !buttonsVisible : buttonsVisible);
        helpButton.setVisible(buttonsVisible);
    }
    
    private void setCloseGroupVisible(boolean visible) {
        closeButton.setVisible(visible);
        smallSpacer.setVisible(visible);
        // Revalidate makes BoxLayout recompute positions so hidden components free their space;
        // repaint redraws the panel.
        revalidate();
        repaint();
    }

    private void setNewGroupVisible(boolean visible) {
        newButton.setVisible(visible);
        largeSpacer.setVisible(visible);
        revalidate();
        repaint();
    }
    
    /**
     * Entry 0 names the model property watched by RefreshListener, entry 1 the settings property
     * passed to PanelListener.
     */
    private static final String[] keys = {
            "".intern(), "".intern()
    };
    
    // Decodes the property name keys.
    static {
        char[] chars = keys[0].toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            // Each character is XORed with one of five masks chosen by its index modulo 5; the
            // result is interned and replaces the entry.
            c ^= switch (i % 5) {
                case 0 -> '6';
                case 1 -> 'z';
                case 2 -> 26;
                case 3 -> 'p';
                default -> '*';
            };
            chars[i] = c;
        }
        keys[0] = new String(chars).intern();
        chars = keys[1].toCharArray();
        length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            c ^= switch (i % 5) {
                case 0 -> '6';
                case 1 -> 'z';
                case 2 -> 26;
                case 3 -> 'p';
                default -> '*';
            };
            chars[i] = c;
        }
        keys[1] = new String(chars).intern();
    }

}
