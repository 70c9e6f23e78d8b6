/*
 * Drives the keystore dialogs of the package, skipping the display tests when the environment is
 * headless. Blocking show calls run on a helper thread. Meanwhile the test thread polls
 * Window.getWindows with waitForDialog, walks the component tree with find, acts on the event
 * thread through invokeAndWait, and joins the helper for at most ten seconds. The
 * CertificateDialog shows one row per token until it is closed. StoreDialog imports a PKCS#7
 * bundle built with Bouncy Castle as numbered certificate entries, and KeyStoreDialog recovers a
 * private key given the password passed to loadKeys. Two checks of CertificateTableModel need no
 * display.
 */
package com.bravavex.jpdf.keystore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.junit.Assume;
import org.junit.Test;

import com.bravavex.jpdf.digest.TestKeys;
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
		// show blocks until the dialog is closed, so it runs off the test thread; the join below
		// proves it returned.
		Thread shower = new Thread() {
			public void run() {
				CertificateDialog.show(report);
			}
		};
		shower.start();
		final CertificateDialog dialog = (CertificateDialog) waitForDialog(CertificateDialog.class);

		JTable table = (JTable) find(dialog, JTable.class);
		assertEquals(3, table.getRowCount());
		// Row 1 is the second token added, and column 1 holds its text.
		assertEquals("CN=Test Root", table.getValueAt(1, 1));

		// The click runs on the event dispatch thread, where Swing components must be used.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.closeButton.doClick();
			}
		});
		// The ten-second limit keeps a dialog that never closes from hanging the build; isAlive
		// then fails the check.
		shower.join(10000);
		assertFalse(shower.isAlive());
		assertFalse(dialog.isDisplayable());
	}

	@Test
	public void addsTheCertificatesOfAChosenPkcs7BundleAsTrustedEntries() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		TestKeys keys = new TestKeys(30);
		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		generator.addCertificates(new JcaCertStore(Arrays.asList(keys.signer, keys.root)));
		final File bundle = File.createTempFile("bundle", ".p7b");
		bundle.deleteOnExit();
		FileOutputStream out = new FileOutputStream(bundle);
		// Signed data over empty content that only carries the two certificates, written as a .p7b
		// file.
		out.write(generator.generate(new CMSProcessableByteArray(new byte[0])).getEncoded());
		out.close();
		final KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
		// load(null, null) initialises an empty keystore, which must happen before any entry is
		// set.
		store.load(null, null);
		// A one-element array lets the lambda pass the dialog's return value back from the helper
		// thread.
		final int[] result = { -1 };
		Thread shower = new Thread(() -> result[0] = new StoreDialog(null).showDialog(store));
		shower.start();
		final JFileChooser chooser = (JFileChooser) find(waitForDialog(StoreDialog.class), JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(bundle);
			chooser.approveSelection();
		});
		shower.join(10000);

		// Result 0 after the chooser approved the bundle; the certificates land under the aliases
		// "1" and "2", with the signer under "2".
		assertEquals(0, result[0]);
		assertTrue(store.isCertificateEntry("1"));
		assertEquals(keys.signer, store.getCertificate("2"));
	}

	@Test
	public void recoversTheChosenKeyWithThePasswordGivenToLoadKeys() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		TestKeys keys = new TestKeys(30);
		KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
		store.load(null, null);
		store.setKeyEntry("signer", keys.signerKeys.getPrivate(), "secret".toCharArray(),
				new Certificate[] { keys.signer, keys.root });
		KeyStoreDialog dialog = new KeyStoreDialog((Frame) null);
		dialog.loadKeys(store, "secret");
		((KeyStoreTable) find(dialog, KeyStoreTable.class)).alias = "signer";
		dialog.confirmSelection();
		// The key comes back equal because loadKeys received the same password that the entry was
		// stored with.
		assertEquals(keys.signerKeys.getPrivate(), dialog.getPrivateKey());
		dialog.dispose();
	}

	@Test
	public void noAliasIsSelectedAmongUnfilledRows() throws Exception {
		// With no filled row, the selected alias is the empty string, not null.
		assertEquals("", unfilledRows(1).getSelectedAlias());
	}

	@Test
	public void tickingARowBesideAnUnfilledRowSelectsIt() throws Exception {
		CertificateTableModel model = unfilledRows(2);
		// Column 1 holds the selection tick; setting it on row 0 must stick even though row 1 next
		// to it is unfilled.
		model.setValueAt(Boolean.TRUE, 0, 1);
		assertEquals(Boolean.TRUE, model.getValueAt(0, 1));
	}

	/**
	 * Stores the root certificate count times, under the aliases cert0, cert1 and so on.
	 */
	private static CertificateTableModel unfilledRows(int count) throws Exception {
		TestKeys keys = new TestKeys(30);
		KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
		store.load(null, null);
		for (int i = 0; i < count; i++) {
			store.setCertificateEntry("cert" + i, keys.root);
		}
		CertificateTableModel model = new CertificateTableModel();
		// the conversion of the certificates fails here, so the rows stay unfilled
		model.loadKeyStore(store);
		return model;
	}

	private static Window waitForDialog(Class type) throws InterruptedException {
		// Polls 200 times with 50 ms between checks, about ten seconds; isShowing skips windows
		// that are built but not yet visible.
		for (int i = 0; i < 200; i++) {
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++) {
				if (type.isInstance(windows[j]) && windows[j].isShowing()) {
					return windows[j];
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog shown");
	}

	/**
	 * Depth-first search that returns the first component of the given type, or null when there is
	 * none.
	 */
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
