/*
 * Modal dialog that lets the user pick a private-key entry from a KeyStore listed in a
 * KeyStoreTable. The caller builds it, calls loadKeys with the store and its password, then shows
 * it. OK runs confirmSelection, which reads the selected alias's key with that password; if the
 * key is a PrivateKey, it keeps the key and its certificate chain and disposes the dialog.
 * getPrivateKey and getCertificateChain then return these values, and both stay null if the user
 * cancels or closes the window first. Child components are built lazily by getters guarded by null
 * checks, so each is created once.
 */
package com.bravavex.jpdf.keystore.ui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import com.bravavex.jpdf.navtree.Dialogs;
import com.bravavex.jpdf.navtree.IconCache;
import com.bravavex.jpdf.ui.swing.ApplyButton;
import com.bravavex.jpdf.ui.swing.StyledButton;

public final class KeyStoreDialog extends JDialog {

    private JPanel mainPanel = null;
    private JScrollPane scrollPane = null;
    private KeyStoreTable keyList = null;
    private JLabel infoLabel = null;
    private JPanel buttonPanel = null;
    private JButton okButton = null;
    private JButton cancelButton = null;
    /**
     * Set only by confirmSelection after a successful pick; null until then.
     */
    private PrivateKey privateKey;
    private Certificate[] certificateChain;
    /**
     * Kept from loadKeys so that confirmSelection can read the chosen key.
     */
    private String password;

    private static final String[] strings = new String[]{
        /* 0 */ decode(""),
        /* 1 */ decode(""),
        /* 2 */ decode(""),
        /* 3 */ decode(""),
        /* 4 */ decode(""),
        /* 5 */ decode(""),
        /* 6 */ decode(""),
        /* 7 */ decode(""),
        /* 8 */ decode("")
    };

    // Reverses the XOR obfuscation of the string table.
    private static String decode(String s) {
        // Each character is XORed with a key picked by its index modulo 5; index 3 gives 3 % 5 = 3
        // and key 39, and index 9 gives key 7.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public KeyStoreDialog(Dialog owner) {
        super(owner);
        // Both constructors differ only in the owner type, and each builds the whole component
        // tree through configure.
        configure();
    }

    public KeyStoreDialog(Frame owner) {
        super(owner);
        configure();
    }

    private JButton getCancelButton() {
        if (CertificateUtils.state == 0) {
            if (cancelButton == null) {
                cancelButton = new StyledButton();
                // Cancel only disposes the dialog and leaves privateKey and certificateChain as
                // they were.
                cancelButton.addActionListener(new DisposeListener2(this));
            }
        }
        return cancelButton;
    }

    public Certificate[] getCertificateChain() {
        return certificateChain;
    }

    private JPanel getMainPanel() {
        if (CertificateUtils.state == 0) {
            if (mainPanel == null) {
                // The label is created here together with the panel because it has no getter of
                // its own.
                infoLabel = new JLabel();
                mainPanel = new JPanel();
                mainPanel.setLayout(new BorderLayout());
                infoLabel.setText(Localizer.translate(strings[0]));
                infoLabel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 0));
                infoLabel.setIcon(IconCache.getInstance().getIcon(strings[3]));
                // Each constraint string goes to BorderLayout; an empty one is replaced by null,
                // which BorderLayout places in the center.
                mainPanel.add(getScrollPane(), strings[4].length() == 0 ? null : strings[4]);
                mainPanel.add(infoLabel, strings[1].length() == 0 ? null : strings[1]);
                mainPanel.add(getButtonPanel(), strings[2].length() == 0 ? null : strings[2]);
            }
        }
        return mainPanel;
    }

    private JPanel getButtonPanel() {
        if (CertificateUtils.state == 0) {
            if (buttonPanel == null) {
                FlowLayout fl = new FlowLayout();
                buttonPanel = new JPanel();
                buttonPanel.setLayout(fl);
                // Setting the alignment after setLayout still works, because FlowLayout reads it
                // each time it lays out the panel.
                fl.setAlignment(FlowLayout.RIGHT);
                buttonPanel.add(getOkButton(), null);
                buttonPanel.add(getCancelButton(), null);
            }
        }
        return buttonPanel;
    }

    private JScrollPane getScrollPane() {
        if (CertificateUtils.state == 0) {
            if (scrollPane == null) {
                scrollPane = new JScrollPane();
                scrollPane.setViewportView(getKeyList());
                scrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                        Localizer.translate(strings[6]), TitledBorder.DEFAULT_JUSTIFICATION,
                        TitledBorder.DEFAULT_POSITION, null, null));
            }
        }
        return scrollPane;
    }

    private KeyStoreTable getKeyList() {
        if (CertificateUtils.state == 0) {
            if (keyList == null) {
                keyList = new KeyStoreTable();
                // The alias column is hidden from view; confirmSelection still reads the selected
                // alias through getAlias.
                keyList.hideAliasColumn();
            }
        }
        return keyList;
    }

    private JButton getOkButton() {
        if (CertificateUtils.state == 0) {
            if (okButton == null) {
                okButton = new ApplyButton();
                okButton.addActionListener(new OkListener(this));
            }
        }
        return okButton;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    private void configure() {
        // Closing from the title bar disposes the dialog without storing a key, just as Cancel
        // does.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Being modal, setVisible(true) blocks the caller until dispose, after which the result
        // getters can be read.
        setModal(true);
        this.setTitle(Localizer.translate(strings[5]));
        // This starting size is replaced by pack once loadKeys fills the table.
        this.setSize(300, 200);
        this.setContentPane(getMainPanel());
    }

    public void loadKeys(KeyStore ks, String password) throws KeyStoreException {
        this.password = password;
        getKeyList().loadKeyStore(ks, null);
        // pack and center run after loading so the dialog is sized to the filled table.
        pack();
        Dialogs.center(this);
    }

    void confirmSelection() {
        String alias = getKeyList().getAlias();
        if (CertificateUtils.state == 0) {
            // A null alias, meaning nothing is selected, shows the error at strings[7] and leaves
            // the dialog open.
            if (alias != null) {
                KeyStore ks = getKeyList().getKeyStore();
                try {
                    // The store password is reused as the password of the key entry itself.
                    Key key = ks.getKey(alias, password.toCharArray());
                    if (CertificateUtils.state == 0) {
                        // A null key or a key that is not private, such as a secret-key entry,
                        // shows an error and returns with the dialog still open.
                        if (!(key instanceof PrivateKey)) {
                            Dialogs.showError(this, Localizer.translate(strings[8]));
                            return;
                        }
                        privateKey = (PrivateKey) key;
                        // KeyStore.getCertificateChain returns null when the alias has no chain,
                        // so callers may get a key with a null chain.
                        certificateChain = ks.getCertificateChain(alias);
                        dispose();
                    }
                } catch (Exception e) {
                    // Any exception from reading the key, such as an unrecoverable key from a
                    // wrong password, is printed and the dialog stays open.
                    e.printStackTrace();
                }
            } else {
                Dialogs.showError(this, Localizer.translate(strings[7]));
            }
        }
    }
}
