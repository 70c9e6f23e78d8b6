package com.bravavex.jpdf.ui.text;

import java.awt.BorderLayout;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A text field whose text the user changes only while the field has the
 * focus; setText changes it at any time.
 */
public class EditableField extends JPanel implements FieldHost {

    /** While set, the text may change although the field is not edited. */
    boolean allowEdits = false;

    private boolean editing = false;

    private final BorderlessTextField field;

    public EditableField(int columns) {
        super(new BorderLayout());
        field = new BorderlessTextField(this, columns);
        field.setDocument(new GatedDocument(this));
        field.addFocusListener(new FocusForwarder(this, this));
        add(field, BorderLayout.CENTER);
        setBorder(UIManager.getBorder("TextField.border"));
    }

    public boolean isEditing() {
        return editing;
    }

    public void focusChanged(FocusEvent event) {
        editing = event.getID() == FocusEvent.FOCUS_GAINED;
    }

    public String getText() {
        return field.getText();
    }

    public void setText(String text) {
        allowEdits = true;
        try {
            field.setText(text);
        } finally {
            allowEdits = false;
        }
    }
}
