package com.bravavex.jpdf.keystore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.bravavex.jpdf.signing.Token;
import com.bravavex.jpdf.signing.TokenList;

public class CertificateDialogTest {

	@Test
	public void showsOneRowPerValidationTokenUntilClosed() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final TokenList report = new TokenList();
		report.add(Token.PASSED, "CN=Test Signer");
		report.add(Token.WARNING, "CN=Test Root");
		report.add(Token.FAILED, "java.security.SignatureException");
		Thread shower = new Thread() {
			public void run() {
				CertificateDialog.show(report);
			}
		};
		shower.start();
		final CertificateDialog dialog = waitForDialog();

		JTable table = (JTable) find(dialog, JTable.class);
		assertEquals(3, table.getRowCount());
		assertEquals("CN=Test Root", table.getValueAt(1, 1));

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.closeButton.doClick();
			}
		});
		shower.join(10000);
		assertFalse(shower.isAlive());
		assertFalse(dialog.isDisplayable());
	}

	private static CertificateDialog waitForDialog() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++) {
				if (windows[j] instanceof CertificateDialog && windows[j].isShowing()) {
					return (CertificateDialog) windows[j];
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog shown");
	}

	private static Component find(Container container, Class type) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i])) {
				return children[i];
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
