/*
 * Starts each task PageRangeTool offers and checks that the model sits on its first item, has more
 * than one item, keeps save disabled and does not move on next. It also checks that starting a
 * null task leaves no active item.
 */
package com.bravavex.jpdf.pagerange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.bravavex.ui.Item;
import com.bravavex.ui.ToolModel;

public class PageRangeToolTest {

	@Test
	public void eachTaskStartsOnAnInputStepThatRefusesNext() throws Exception {
		PageRangeTool tool = new PageRangeTool();
		ToolModel model = tool.getModel();
		assertTrue(tool.getTasks().length > 0);

		for (PageRangeSteps task : tool.getTasks()) {
			tool.startTask(task);
			Item first = model.getActiveItem();
			assertEquals(0, model.getActiveIndex());
			assertTrue(model.getItems().size() > 1);
			assertFalse(model.getSaveAction().isEnabled());
			model.next();
			assertSame(first, model.getActiveItem());
		}

		// A null task clears the active item.
		tool.startTask(null);
		assertNull(model.getActiveItem());
	}
}
