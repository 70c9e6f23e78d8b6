/*
 * Final step of the encrypted save: validating it shows a message, runs the save task and then
 * shows the output path.
 */
package com.bravavex.jpdf.pagerange;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.bravavex.jpdf.gui.layout.BorderedLayout;
import com.bravavex.ui.ItemException;

/**
 * Task step of the encrypted save job: shows the job, saves on validation.
 */
public final class PdfSavePanel extends TextInfoPanel {

    public PdfSavePanel(String displayName, String description, ImageIcon icon) {
        super(displayName, description, icon);
    }

    public void validate() throws ItemException {
        this.setComponent(new MessagePanel(getDescription()));
        this.setSelected(true);
        // The step is marked selected while the task runs, and finally clears that mark whether
        // the save worked or not.
        try {
            com.bravavex.tasks.TaskRunner.run(new PdfSaveTask(this));
        } catch (Exception exc) {
            exc.printStackTrace();
            this.setComponent(this.initialComponent);
            throw new ItemException(getName(), exc);
        } finally {
            this.setSelected(false);
        }
        JPanel component = new JPanel();
        component.setLayout(new BorderedLayout());
        // Casts info to PdfSaveJob, so this step relies on the job that the save steps set as the
        // context.
        component.add(new JLabel(((PdfSaveJob) this.info).getOutputFile().getPath()));
        this.setComponent(component);
    }

}
