package com.bravavex.jpdf;

import javax.swing.JPanel;

import com.bravavex.jpdf.objects.PdfDocument;

/**
 * A panel of options for a document. PageCountListener tells its listeners
 * when the page count of the document changed, ConditionalRefreshListener
 * when the options apply to a target of several pages.
 */
public class OptionsPanel extends JPanel {

    /** The document the options are for. */
    PdfDocument document;

    /** The page count of the document last shown. */
    int pageCount;

    /** The object the options apply to. */
    Object target;

    /** The page count of the target. */
    int count;

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        super.firePropertyChange(propertyName, oldValue, newValue);
    }

    /** Tells the listeners of the panel that an option changed. */
    public void notifyOptionChange(String propertyName, Object oldValue, Object newValue) {
        firePropertyChange(propertyName, oldValue, newValue);
    }
}
