/*
 * A PlainDocument that silently drops insertions and removals unless the EditableField is editing
 * or its allowEdits flag is set.
 */
package com.bravavex.jpdf.ui.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class GatedDocument extends PlainDocument {
    private final EditableField editable;

    protected GatedDocument(EditableField ed) {
        editable = ed;
    }

    // Changes are only accepted while the field is editing or edits are allowed.
    public void insertString(int offset, String text,
                             AttributeSet attributes)
        throws BadLocationException {
        // Blocked changes return without an exception, so edits made through setText also leave
        // the text unchanged.
        if (!editable.isEditing() && !editable.allowEdits) return;

        super.insertString(offset, text, attributes);
    }

    public void remove(int offset, int length) throws BadLocationException {
        if (!editable.isEditing() && !editable.allowEdits) return;

        super.remove(offset, length);
    }
}
