/*
 * Drives ToolModel through its steps. next is ignored while the active step is invalid and save is
 * disabled; choosing a file makes the step valid and lets next and back move between steps. A
 * single-step task finishes on next and offers delete, which clears it, and a step whose reset
 * passes null to setComponent ends with no component.
 */
package com.bravavex.jpdf.pagerange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

import com.bravavex.ui.ToolModel;

public class StepChangeTest {

	@Test
	public void nextIsRefusedWhileTheStepIsNotValid() throws Exception {
		// The input file exists on disk and is deleted when the JVM exits.
		File input = File.createTempFile("input", ".pdf");
		input.deleteOnExit();
		FilePanel file = new FilePanel("file", "", null);
		FileTreeModel directory = new FileTreeModel("directory", "", null);
		ToolModel model = new ToolModel();
		model.setItems(Arrays.asList(file, directory), null);

		assertSame(file, model.getActiveItem());
		// With no file chosen, the step shows its errorPanel.
		assertSame(file.getComponent(), file.errorPanel);
		assertFalse(model.getSaveAction().isEnabled());
		model.next();
		assertSame(file, model.getActiveItem());

		// Setting the file on the chooser alone updates the step's model and enables save, with no
		// call on the ToolModel.
		file.chooser.setFile(input);
		assertEquals(input.getAbsoluteFile(), file.getModel().getFile().getAbsoluteFile());
		assertTrue(model.getSaveAction().isEnabled());
		model.next();
		assertSame(directory, model.getActiveItem());
		assertTrue(model.getOpenAction().isEnabled());

		model.back();
		assertSame(file, model.getActiveItem());
	}

	@Test
	public void theLastStepEndsTheTaskAndCancelLeavesIt() throws Exception {
		RowTablePanel files = new RowTablePanel("files", "", null);
		ToolModel model = new ToolModel();
		model.setItems(Arrays.asList(files), null);

		files.addFiles(new File[] { new File("a.pdf"), new File("b.pdf") });
		// addFiles keeps the order the files were given in.
		assertEquals(Arrays.asList(new File("a.pdf"), new File("b.pdf")), Arrays.asList(files.getFiles()));
		// ClearRowsListener removes every row, and with none left save is disabled.
		new ClearRowsListener(files).actionPerformed(null);
		assertFalse(model.getSaveAction().isEnabled());

		files.addFiles(new File[] { new File("c.pdf") });
		// With one file in the only step, next completes the task instead of moving on; save stays
		// off and delete is offered.
		model.next();
		assertTrue(model.isDone());
		assertFalse(model.getSaveAction().isEnabled());
		assertTrue(model.getDeleteAction().isEnabled());

		// Delete leaves the task, so no item is active afterwards.
		model.getDeleteAction().actionPerformed(null);
		assertNull(model.getActiveItem());
	}

	@Test
	public void settingANullComponentClearsTheStep() {
		// The overriding reset only passes null to setComponent. refresh runs first, and the null
		// must still be the result afterwards.
		FilePanel file = new FilePanel("file", "", null) {
			@Override
			public void reset() {
				setComponent(null);
			}
		};
		file.refresh();
		file.reset();
		assertNull(file.getComponent());
	}
}
