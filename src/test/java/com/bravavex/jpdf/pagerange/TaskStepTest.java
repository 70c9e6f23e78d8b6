/*
 * Sets up a page step over a file that holds plain text instead of a PDF, and an export step run
 * by a JpegExportJob. When the job fails on the last next, ItemException must reach the caller
 * while the model keeps the export step's component, stays unfinished and leaves save enabled.
 */
package com.bravavex.jpdf.pagerange;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.Test;

import com.bravavex.ui.ItemException;
import com.bravavex.ui.ToolModel;

public class TaskStepTest {

	@Test
	public void aFailingTaskRestoresTheStepAndRaisesItemException() throws Exception {
		File input = File.createTempFile("input", ".pdf");
		input.deleteOnExit();
		// The file holds text, not a PDF, so the job run by the final next is expected to fail.
		FileWriter writer = new FileWriter(input);
		writer.write("not a document");
		writer.close();

		PageRangeModel document = new PageRangeModel();
		document.setFile(input);
		// With one page set, the first next passes and reaches the export step, as asserted below.
		document.setPageCount(1);
		PageSelectionPanel page = new PageSelectionPanel("page", "", null, document);
		PageRangeModel directory = new PageRangeModel();
		directory.setFile(input.getParentFile());
		JpegExportPanel export = new JpegExportPanel("export", "", null);
		ToolModel model = new ToolModel();
		model.setItems(Arrays.asList(page, export), new JpegExportJob(page, directory));
		model.next();
		assertSame(export, model.getActiveItem());
		// The component shown before the failing next is kept, to check it is the one shown
		// afterwards.
		Object summary = export.getComponent();

		try {
			model.next();
			fail();
		} catch (ItemException e) {
			assertSame(summary, export.getComponent());
			assertFalse(model.isDone());
			assertTrue(model.getSaveAction().isEnabled());
		}
	}
}
