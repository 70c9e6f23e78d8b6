/*
 * Final merge step. Validation shows a message, marks the step selected and runs the merge task,
 * then replaces the message with a label showing the output path.
 */
package com.bravavex.jpdf.pagerange;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.bravavex.jpdf.gui.layout.BorderedLayout;
import com.bravavex.ui.ItemException;

/**
 * Task step of the merge job: shows the job, merges on validation.
 */
public final class MergeFilesPanel extends TextInfoPanel {

    public MergeFilesPanel(String displayName, String description, ImageIcon icon) {
        super(displayName, description, icon);
    }

    public void validate() throws ItemException {
        this.setComponent(new MessagePanel(getDescription()));
        this.setSelected(true);
        // On failure the stack trace is printed, the earlier component returns and the error is
        // rethrown as an ItemException under this step's name.
        try {
            com.bravavex.tasks.TaskRunner.run(new MergeFilesTask(this));
        } catch (Exception exc) {
            exc.printStackTrace();
            this.setComponent(this.initialComponent);
            throw new ItemException(getName(), exc);
        } finally {
            this.setSelected(false);
        }
        JPanel component = new JPanel();
        component.setLayout(new BorderedLayout());
        // Reached only after a successful run; the info must be a MergeJob.
        component.add(new JLabel(((MergeJob) this.info).getOutputFile().getPath()));
        this.setComponent(component);
    }

}
