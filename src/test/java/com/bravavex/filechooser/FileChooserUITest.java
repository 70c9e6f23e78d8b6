/*
 * Installs FileChooserUI through UIManager, then checks that refreshing to a directory selects
 * that directory's node in the tree, and that refreshing to a subdirectory makes it the chooser's
 * current directory.
 */
package com.bravavex.filechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.UIManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileChooserUITest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theTreeFollowsAndChoosesTheDirectory() throws Exception {
		// Uses the canonical form, so that the equality checks below do not depend on how the
		// temporary path is spelled.
		File base = folder.newFolder("base").getCanonicalFile();
		File sub = new File(base, "sub");
		assertTrue(sub.mkdir());
		Object old = UIManager.get("FileChooserUI");
		UIManager.put("FileChooserUI", FileChooserUI.class.getName());
		try {
			JFileChooser chooser = new JFileChooser(base);
			FileChooserUI ui = (FileChooserUI) chooser.getUI();

			ui.refreshDirectory(base, false, false);
			assertEquals(base, ((DirectoryNode) ui.tree.getLastSelectedPathComponent()).getFile());

			ui.refreshDirectory(sub, false, false);
			assertEquals(sub, chooser.getCurrentDirectory());
		} finally {
			// Puts back the previous UI class, so that later choosers are not affected.
			UIManager.put("FileChooserUI", old);
		}
	}
}
