/*
 * Opens two dialogs on a display: the settings dialog must hold its advancedPanel in its own
 * component tree, and Escape must close the page number dialog with no page number chosen.
 */
package com.bravavex.jpdf.w.dialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravavex.jpdf.PdfDocument2;

import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

public class DialogsTest {

  @Test
  public void settingsDialogHoldsItsStatusPanel() throws Exception {
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    SettingsDialog dialog = new SettingsDialog(null, new PdfDocument2());
    assertTrue(SwingUtilities.isDescendingFrom(dialog.advancedPanel, dialog));
    dialog.dispose();
  }

  @Test
  public void escapeLeavesThePageNumberDialogCancelled() throws Exception {
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    final PageNumberDialog dialog = new PageNumberDialog(Integer.valueOf(2), 3);
    // Shown with invokeLater and polled every 20 ms with no time limit, so the test thread never
    // waits inside setVisible.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        dialog.setVisible(true);
      }
    });
    while (!dialog.isShowing()) {
      Thread.sleep(20);
    }
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        JRootPane root = dialog.getRootPane();
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Fires the action the root pane binds to Escape in its WHEN_IN_FOCUSED_WINDOW map, as
        // Swing would for a real key press, without needing keyboard focus.
        Object key = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(escape);
        SwingUtilities.notifyAction(root.getActionMap().get(key), escape,
            new KeyEvent(root, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED), root, 0);
      }
    });
    // The state is read before dispose, which would hide the dialog anyway; after the cancel the
    // page number is null even though the dialog was built with 2.
    boolean showing = dialog.isShowing();
    dialog.dispose();
    assertFalse(showing);
    assertNull(dialog.getPageNumber());
  }
}
