/*
 * Tests ObjectTreeDialog on the DER encoding of a test certificate and on empty input, and skips
 * both tests in a headless environment. showDialog blocks its own thread until the dialog closes.
 * The first test therefore polls Window.getWindows for the showing dialog and reads every node of
 * its JTree. It then clicks the button whose listener is a CloseAction and waits for the thread to
 * end. Exceptions from the showing thread come back through a one-element array and are rethrown.
 */
package com.bravavex.jpdf.tree2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Assume;
import org.junit.Test;

import com.bravavex.jpdf.digest.TestKeys;

public class ObjectTreeDialogTest {

	@Test
	public void showsTheDerStructureOfACertificateUntilClosed() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final byte[] der = new TestKeys(30).signer.getEncoded();
		final Exception[] failure = new Exception[1];
		Thread shower = new Thread() {
			public void run() {
				try {
					ObjectTreeDialog.showDialog(der);
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		};
		shower.start();
		// waitForDialog returns null if the thread ends first or about ten seconds pass; the
		// failure check then surfaces any exception from showDialog.
		final ObjectTreeDialog dialog = (ObjectTreeDialog) waitForDialog(shower);
		if (failure[0] != null) {
			throw failure[0];
		}

		List texts = new ArrayList();
		JTree tree = (JTree) find(dialog, JTree.class);
		// The depth-first enumeration visits every node, so the checks below find values at any
		// depth of the structure.
		for (Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
			texts.add(e.nextElement().toString());
		}
		// the signature algorithm (sha256WithRSAEncryption), the serial number and the subject's name
		assertTrue(texts.toString(), texts.contains("1.2.840.113549.1.1.11"));
		assertTrue(texts.toString(), texts.contains("2"));
		assertTrue(texts.toString(), texts.contains("Test Signer"));

		// The click runs on the event dispatch thread, where Swing components are meant to be
		// used.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JButton) find(dialog, CloseAction.class)).doClick();
			}
		});
		// Waits at most ten seconds for showDialog to return after the close.
		shower.join(10000);
		assertFalse(shower.isAlive());
		assertFalse(dialog.isShowing());
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	@Test
	public void loadsAnEmptyByteArrayAsASingleNode() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		ObjectTreeDialog dialog = new ObjectTreeDialog((Frame) null);
		dialog.loadObjects(new byte[0]);
		JTree tree = (JTree) find(dialog, JTree.class);
		assertEquals(1, ((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildCount());
		dialog.dispose();
	}

	static Window waitForDialog(Thread shower) throws InterruptedException {
		// Polls up to 200 times, 50 ms apart, and stops early once the showing thread has ended.
		for (int i = 0; i < 200 && shower.isAlive(); i++) {
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++) {
				if (windows[j] instanceof ObjectTreeDialog && windows[j].isShowing()) {
					return windows[j];
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	/**
	 * Returns the first component of the given type, or the first button
	 * with a listener of the given type.
	 */
	static Component find(Container container, Class type) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i])) {
				return children[i];
			}
			// Buttons are also matched by their action listeners, which is how the button wired to
			// a CloseAction is found.
			if (children[i] instanceof JButton) {
				ActionListener[] listeners = ((JButton) children[i]).getActionListeners();
				for (int j = 0; j < listeners.length; j++) {
					if (type.isInstance(listeners[j])) {
						return children[i];
					}
				}
			}
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
