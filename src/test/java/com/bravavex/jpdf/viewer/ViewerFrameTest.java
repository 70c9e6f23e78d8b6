/*
 * Drives the viewer window on the event dispatch thread: full screen moves the page view into a
 * separate full-screen window and hides the frame, and an Escape key release on that window brings
 * the view back and closes it. A second test derives the default window bounds from the screen
 * size and reads a zoom level back; both skip without a display.
 */
package com.bravavex.jpdf.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bravavex.jpdf.api.PdfPrinterJob;
import com.bravavex.jpdf.api.StandardPageFormat;
import com.bravavex.jpdf.navtree.NavigationTree;
import com.bravavex.jpdf.ui.swing.FullScreenFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ViewerFrameTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private ViewerFrame frame;

  /**
   * Depth-first search of the component tree for the first NavigationTree, returning null when
   * there is none.
   */
  private static NavigationTree findTree(Container c) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      Component child = c.getComponent(i);
      if (child instanceof NavigationTree) {
        return (NavigationTree) child;
      }
      if (child instanceof Container) {
        NavigationTree tree = findTree((Container) child);
        if (tree != null) {
          return tree;
        }
      }
    }
    return null;
  }

  @Test
  public void fullScreenAndBackWithEscape() throws Exception {
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    // Built and shown on the event dispatch thread; invokeAndWait returns only after the frame
    // field is set, so the test thread can read it.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        frame = new ViewerFrame(Settings.load());
        frame.setVisible(true);
        frame.setFullScreen(true);
      }
    });
    try {
      assertTrue(frame.isFullScreen());
      // The window that holds the view shows where the view lives now; in full screen it has been
      // moved into a separate FullScreenFrame.
      final Window fullScreen = SwingUtilities.getWindowAncestor(frame.getView());
      assertTrue(fullScreen instanceof FullScreenFrame);
      assertTrue(fullScreen.isShowing());
      assertFalse(frame.isShowing());

      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          // The event goes straight to the window's key listeners rather than through the event
          // queue, so it does not depend on which component has focus.
          KeyEvent esc = new KeyEvent(fullScreen, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
              KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
          KeyListener[] listeners = fullScreen.getKeyListeners();
          for (int i = 0; i < listeners.length; i++) {
            listeners[i].keyReleased(esc);
          }
        }
      });
      // the window closed event of the full screen window is handled after the key
      for (int i = 0; i < 5; i++) {
        // Each empty invokeAndWait returns only after all events queued before it have run, so
        // five rounds also let events queued by earlier ones be handled.
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
          }
        });
      }
      assertFalse(frame.isFullScreen());
      assertFalse(fullScreen.isDisplayable());
      assertSame(frame, SwingUtilities.getWindowAncestor(frame.getView()));
      assertTrue(frame.isShowing());
    }
    finally {
      // Disposing in finally closes the frame even when an assertion fails.
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          frame.dispose();
        }
      });
    }
  }

  @Test
  public void settingsGiveDefaultWindowBoundsAndKeepTheZoom() {
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    Settings settings = Settings.load();
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    // Both margins are taken from the screen width; a 1920 × 1080 screen gives 288 and 192, so
    // bounds (288, 192, 1344, 696).
    int margin = screen.width * 15 / 100;
    int top = screen.width * 10 / 100;
    assertEquals(new Rectangle(margin, top, screen.width - 2 * margin, screen.height - 2 * top),
        settings.getWindowBounds());
    settings.setZoomLevel(150);
    assertEquals(150, settings.getZoomLevel());
  }
}
