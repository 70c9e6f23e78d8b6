/*
 * Opens a PageSetupDialog on the event thread, picks a colour in its second ColorChooser, presses
 * a button and checks the settings afterwards. ApplyButton copies the colour into PrintSettings
 * and leaves copies at 0, while StyledButton cancels and leaves the red fill. Both tests are
 * skipped in a headless environment.
 */
package com.bravavex.jpdf.pagesetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravavex.jpdf.navtree.shapes.PrintSettings;
import com.bravavex.jpdf.ui.swing.ApplyButton;
import com.bravavex.jpdf.ui.swing.ColorChooser;
import com.bravavex.jpdf.ui.swing.StyledButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

public class PageSetupDialogTest {

  private PageSetupDialog dialog;

  /**
   * Depth-first walk of the component tree. It adds every descendant of the given class in
   * visiting order and still searches inside a match, so index 0 is the first match found.
   */
  private static void collect(Container c, Class type, List found) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      Component child = c.getComponent(i);
      if (type.isInstance(child)) {
        found.add(child);
      }
      if (child instanceof Container) {
        collect((Container) child, type, found);
      }
    }
  }

  /**
   * Picks the index-th match under the content pane; fewer matches give IndexOutOfBoundsException.
   */
  private Object find(Class type, int index) {
    List found = new ArrayList();
    collect(dialog.getContentPane(), type, found);
    return found.get(index);
  }

  /** Opens the dialog, chooses the fill colour, presses the button and waits until the dialog is closed. */
  private void run(final PrintSettings settings, final Color fill, final Class button) throws Exception {
    // The dialog is built with invokeAndWait so it exists before it is shown. Checked exceptions
    // are wrapped because Runnable.run cannot throw them.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          dialog = new PageSetupDialog(null, settings);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
    // setVisible is queued with invokeLater so this thread is not held inside the call. The loop
    // below then polls every 20 ms until the window is on screen.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        dialog.setVisible(true);
      }
    });
    while (!dialog.isShowing()) {
      Thread.sleep(20);
    }
    // Choosing the colour and clicking both run on the event thread. doClick runs the button's
    // action at once, so the dialog must be closed by the time invokeAndWait returns.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        ((ColorChooser) find(ColorChooser.class, 1)).setColor(fill);
        ((AbstractButton) find(button, 0)).doClick();
      }
    });
    assertFalse(dialog.isShowing());
  }

  @Test
  public void applySavesTheSectionsIntoTheSettings() throws Exception {
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    PrintSettings settings = new PrintSettings();
    settings.setFillColor(Color.red);
    // Apply writes the blue over the red set beforehand.
    run(settings, Color.blue, ApplyButton.class);
    assertFalse(dialog.isCancelled());
    assertEquals(Color.blue, settings.getFillColor());
    assertEquals(0, settings.getCopies());
  }

  @Test
  public void cancelLeavesTheSettings() throws Exception {
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    PrintSettings settings = new PrintSettings();
    settings.setFillColor(Color.red);
    // The first StyledButton found closes the dialog as cancelled, and the blue picked in the
    // chooser is not written back.
    run(settings, Color.blue, StyledButton.class);
    assertTrue(dialog.isCancelled());
    assertEquals(Color.red, settings.getFillColor());
  }
}
