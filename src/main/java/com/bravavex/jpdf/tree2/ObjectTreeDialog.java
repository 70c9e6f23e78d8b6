/*
 * Parses a byte array as one ASN.1 object with Bouncy Castle and shows its structure as a Swing
 * tree inside a modal dialog. showDialog builds the dialog, and each constructor runs initialize
 * to lay out a scrolling JTree above a button panel. showDialog then calls loadObjects, which
 * parses the bytes, passes the result to the recursive addNode to build tree nodes, and installs a
 * new model. The lazy getters share the component fields, so each widget is created once. Every
 * visible label comes from the static strings array and the descriptions map, both filled at class
 * load by passing stored text through stringToChars and decodeChars.
 */
package com.bravavex.jpdf.tree2;

import org.bouncycastle.asn1.ASN1BMPString;
import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1IA5String;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1PrintableString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1T61String;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.ASN1UTCTime;
import org.bouncycastle.asn1.ASN1UTF8String;
import org.bouncycastle.asn1.ASN1VisibleString;
import org.bouncycastle.asn1.BEROctetString;
import org.bouncycastle.asn1.BERSequence;
import org.bouncycastle.asn1.BERSet;
import org.bouncycastle.asn1.BERTaggedObject;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DLSequence;
import com.bravavex.jpdf.navtree.Dialogs;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Dialog to view the PDF object tree built from a byte array.
 */
public class ObjectTreeDialog extends JDialog {

	/**
	 * Root panel that becomes the dialog's content pane; like the other component fields it stays
	 * null until its getter first runs.
	 */
	private JPanel jContentPane = null;

    private JScrollPane jTreeScrollPane = null;

    /**
     * Created once by getTree; loadObjects replaces only its model, so the same tree widget shows
     * each new result.
     */
    private JTree jTree = null;

	private JPanel jButtonPanel = null;

    private JButton jCloseButton = null;

    /**
     * Shows the dialog with no owner frame; the two-argument form does the work.
     */
    public static void showDialog(byte[] data) throws IOException {
        showDialog(null, data);
    }

    /**
     * Objects are loaded before setVisible, so a parse failure throws here and the dialog never
     * appears. Because initialize makes the dialog modal, setVisible blocks until the user closes
     * it.
     */
    public static void showDialog(Frame f, byte[] data) throws IOException {
        ObjectTreeDialog p = new ObjectTreeDialog(f);
        p.loadObjects(data);
        p.setVisible(true);
    }

    /**
     * The two constructors differ only in owner type; initialize must run in each so that content
     * pane, size and title exist before showDialog or a caller loads data.
     */
    public ObjectTreeDialog(Dialog dialog) {
        super(dialog);
        initialize();
    }

    public ObjectTreeDialog(Frame frame) {
        super(frame);
        initialize();
    }

    /*
     * This method initializes jButtonPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getButtonPanel() {
        // The panel is built once, and the close button is added through its own lazy getter, so
        // repeated calls return the same panel holding one button.
        if (jButtonPanel == null) {
            jButtonPanel = new JPanel();
            jButtonPanel.add(getCloseButton(), null);
        }
        return jButtonPanel;
    }

    /*
     * This method initializes jTreeScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getTreeScrollPane() {
        // The tree sits in the viewport so that deep ASN.1 structures scroll instead of
        // overflowing the fixed window size.
        if (jTreeScrollPane == null) {
            jTreeScrollPane = new JScrollPane();
            jTreeScrollPane.setViewportView(getTree());
        }
        return jTreeScrollPane;
    }

    /*
     * This method initializes jTree
     *
     * @return javax.swing.JTree
     */
    private JTree getTree() {
        // A no-argument JTree shows Swing's sample content until loadObjects replaces the model,
        // so anything visible before loading is not parsed data.
        if (jTree == null) {
            jTree = new JTree();
        }
        return jTree;
    }

	/*
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
    private JPanel getContentPanel() {
        // Calling this first builds the scroll pane and tree through their getters, which is why
        // jTree is ready by the time loadObjects runs.
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            // A zero-length label entry becomes a null constraint, which BorderLayout places in
            // its centre region; otherwise the entry names the region for the component.
            jContentPane.add(getTreeScrollPane(), strings[27].length() == 0 ? null : strings[27]);
            jContentPane.add(getButtonPanel(), strings[26].length() == 0 ? null : strings[26]);
        }
        return jContentPane;
    }

    /*
     * This method initializes jCloseButton
     *
     * @return javax.swing.JButton
     */
    private JButton getCloseButton() {
        if (jCloseButton == null) {
            jCloseButton = new JButton();
            jCloseButton.setText(strings[28]);
            // Gives the button the O key as its mnemonic.
            jCloseButton.setMnemonic(KeyEvent.VK_O);
            jCloseButton.addActionListener(new CloseAction(this));
        }
        return jCloseButton;
    }

	/**
	 * This method initializes this
	 *
	 */
	private void initialize() {
        // Disposing on close frees the window each time it closes; each showDialog call builds a
        // fresh instance anyway.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Modality is what makes setVisible in showDialog wait until the window closes.
        this.setModal(true);
        this.setTitle(strings[0]);
        // Fixed 600 by 400 size; the scroll pane absorbs any tree larger than this.
        this.setSize(600, 400);
        this.setContentPane(getContentPanel());

        // Positioning runs last, once the size and content are set.
        Dialogs.center(this);
    }

    /**
     * Parses the buffer and replaces the tree model with the result; an IOException from malformed
     * input propagates before the model is touched.
     */
    void loadObjects(byte[] buffer) throws IOException {
        ASN1InputStream parser = new ASN1InputStream(new ByteArrayInputStream(buffer));
        // Only the first top-level object is read, and any bytes after it are ignored. If the
        // buffer is empty, readObject returns null, and addNode then falls through to its final
        // branch, which shows the null text between the strings[12] markers.
        ASN1Primitive obj = parser.readObject();

        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        // The root node carries no label of its own; the decoded object becomes its single child.
        addNode(root, obj);

        // A new model is built on each load instead of editing the old one, so no nodes from an
        // earlier load remain.
        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        getTree().setModel(treeModel);
    }

    /**
     * Appends one child to parent that describes a, and recurses into containers, so the finished
     * subtree mirrors the ASN.1 nesting. The first matching instanceof wins, which is why BERSet
     * and DERSet are tested before their ASN1Set supertype. Leaf types show a prefix from strings
     * followed by their value. Anything not listed, including null, reaches the last branch and
     * shows its toString.
     */
    static void addNode(DefaultMutableTreeNode parent, ASN1Primitive a)
    {
        if (a instanceof ASN1Sequence) {
            Enumeration keys = ((ASN1Sequence) a).getObjects();
            // Every alternative yields a strings[10] node, so all sequence encodings get the same
            // label.
            DefaultMutableTreeNode n = a instanceof BERSequence ? new DefaultMutableTreeNode(strings[10]) :
                                       a instanceof DERSequence ? new DefaultMutableTreeNode(strings[10]) :
                                       a instanceof DLSequence ? new DefaultMutableTreeNode(strings[10]) :
                                       a instanceof DLSequence ? new DefaultMutableTreeNode(strings[10]) :
                                       new DefaultMutableTreeNode(strings[10]);
            parent.add(n);
            while (keys.hasMoreElements()) {
                Object key = keys.nextElement();
                // A missing element or an explicit NULL becomes a strings[20] leaf instead of a
                // recursive call.
                if (key == null || key.equals(DERNull.INSTANCE)) {
                    n.add(new DefaultMutableTreeNode(strings[20]));
                } else if (key instanceof ASN1Primitive) {
                    addNode(n, (ASN1Primitive) key);
                } else {
                    // Elements that are only encodable wrappers are converted to their primitive
                    // form so that the instanceof tests can match them.
                    addNode(n, ((ASN1Encodable) key).toASN1Primitive());
                }
            }
        } else if (a instanceof ASN1TaggedObject) {
            ASN1TaggedObject e = (ASN1TaggedObject)a;
            StringBuffer sb = new StringBuffer();
            // The prefix tells BER tagged objects (strings[2]) apart from all others (strings[7]).
            sb.append(a instanceof BERTaggedObject
                ? strings[2] : strings[7]);
            // The tag number is printed in decimal. For example, a non-BER tag 3 marked implicit
            // gives strings[7], then "3", then strings[1].
            sb.append(Integer.toString(e.getTagNo()));
            sb.append("");
            if (!e.isExplicit()) {
                sb.append(strings[1]);
            }
            DefaultMutableTreeNode n = new DefaultMutableTreeNode(sb.toString());
            parent.add(n);
            // When the tag has a base object, its content becomes the only child; otherwise a
            // strings[11] leaf marks the empty tag.
            if (e.getBaseObject() != null) {
                addNode(n, e.getBaseObject().toASN1Primitive());
            } else {
                n.add(new DefaultMutableTreeNode(strings[11]));
            }
        } else if (a instanceof BERSet) {
            // Unlike sequences, set elements are tested only for null; an explicit NULL element
            // recurses and ends in the final fallback branch.
            Enumeration properties =
                ((ASN1Set)a).getObjects();
            DefaultMutableTreeNode list = new DefaultMutableTreeNode(strings[19]);
            parent.add(list);
            while (properties.hasMoreElements()) {
                Object p = properties.nextElement();
                if (p == null) {
                    list.add(new DefaultMutableTreeNode(strings[20]));
                } else {
                    ASN1Primitive o = p instanceof ASN1Primitive
                        ? (ASN1Primitive)p : ((ASN1Encodable)p).toASN1Primitive();
                    addNode(list, o);
                }
            }
        } else if (a instanceof DERSet) {
            StringBuffer sb = new StringBuffer();
            Enumeration properties =
                ((ASN1Set)a).getObjects();
            // The label starts with the parent node's own text, as its toString gives it, followed
            // by strings[19]; the BER set branch uses strings[19] alone.
            sb.append(parent);
            sb.append(strings[19]);
            DefaultMutableTreeNode list = new DefaultMutableTreeNode(sb.toString());
            parent.add(list);
            while (properties.hasMoreElements()) {
                Object p = properties.nextElement();
                if (p == null) {
                    list.add(new DefaultMutableTreeNode(strings[20]));
                } else {
                    ASN1Primitive o = p instanceof ASN1Primitive
                        ? (ASN1Primitive)p : ((ASN1Encodable)p).toASN1Primitive();
                    addNode(list, o);
                }
            }
        } else if (a instanceof ASN1Set) {
            StringBuffer sb = new StringBuffer();
            Enumeration properties =
                ((ASN1Set)a).getObjects();
            // Same handling as the DERSet branch, reached by any other ASN1Set subtype.
            sb.append(parent);
            sb.append(strings[19]);
            DefaultMutableTreeNode list = new DefaultMutableTreeNode(sb.toString());
            parent.add(list);
            while (properties.hasMoreElements()) {
                Object p = properties.nextElement();
                if (p == null) {
                    list.add(new DefaultMutableTreeNode(strings[20]));
                } else {
                    ASN1Primitive o = p instanceof ASN1Primitive
                        ? (ASN1Primitive)p : ((ASN1Encodable)p).toASN1Primitive();
                    addNode(list, o);
                }
            }
        } else if (a instanceof ASN1ObjectIdentifier) {
            // The dotted identifier is the key for the descriptions lookup. An unknown identifier
            // gets an empty description, so its label is strings[17], the identifier and
            // strings[5] with nothing after.
            String name = ((ASN1ObjectIdentifier) a).getId();
            String description = (String) descriptions.get(name);
            if (description == null) {
                description = "";
            }
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[17]).append(name).append(strings[5]).append(description)
                .toString()));
        } else if (a instanceof ASN1Boolean) {
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[25]).append(((ASN1Boolean) a).isTrue()).append("")
                .toString()));
        } else if (a instanceof ASN1Integer) {
            // getValue returns a BigInteger, so the value prints in decimal at full length with no
            // overflow, however many bytes it encodes.
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[9]).append(((ASN1Integer) a).getValue()).append("")
                .toString()));
        } else if (a instanceof BEROctetString) {
            // Octet string contents are not shown, only the byte count after the prefix; a 20-byte
            // BER string shows strings[18] then 20, and DER strings use strings[3] instead.
            byte[] data = ((ASN1OctetString) a).getOctets();
            parent.add(new DefaultMutableTreeNode(strings[18] + data.length));
        } else if (a instanceof DEROctetString) {
            byte[] data = ((DEROctetString) a).getOctets();
            parent.add(new DefaultMutableTreeNode(strings[3] + data.length));
        } else if (a instanceof ASN1BitString) {
            // Shows the byte count, then strings[6], then the unused pad bits in the last byte.
            // For example, 3 bytes with 4 pad bits carry 20 meaningful bits.
            byte[] data = ((ASN1BitString) a).getBytes();
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[21]).append(data.length).append(strings[6])
                .append(((ASN1BitString) a).getPadBits())
                .toString()));
        } else if (a instanceof ASN1IA5String) {
            // Each character-string type below shows its own prefix followed by the text that
            // getString returns.
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[8]).append(((ASN1IA5String) a).getString()).append("")
                .toString()));
        } else if (a instanceof ASN1UTF8String) {
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[13]).append(((ASN1UTF8String) a).getString()).append("")
                .toString()));
        } else if (a instanceof ASN1PrintableString) {
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[16]).append(((ASN1PrintableString) a).getString()).append("")
                .toString()));
        } else if (a instanceof ASN1VisibleString) {
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[15]).append(((ASN1VisibleString) a).getString()).append("")
                .toString()));
        } else if (a instanceof ASN1BMPString) {
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[23]).append(((ASN1BMPString) a).getString()).append("")
                .toString()));
        } else if (a instanceof ASN1T61String) {
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[24]).append(((ASN1T61String) a).getString()).append("")
                .toString()));
        } else if (a instanceof ASN1UTCTime) {
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[14]).append(((ASN1UTCTime) a).getTime()).append("")
                .toString()));
        } else if (a instanceof ASN1GeneralizedTime) {
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[22]).append(((ASN1GeneralizedTime) a).getTime()).append("")
                .toString()));
        } else if (a instanceof ASN1TaggedObject) {
            ((ASN1TaggedObject)a).getBaseObject();
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[4]).append(Integer.toString(((ASN1TaggedObject) a).getTagNo(), 16))
                .toString()));
        } else {
            // Fallback for unhandled types and for null: the object's toString, or "null", is
            // wrapped by strings[12] on both sides.
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[12]).append(a).append(strings[12])
                .toString()));
        }
    }

	/** Decoded string constants. */
	private static final String[] strings;

	static {
		// Fills 29 label slots, one for each index used above. Each stored text is copied by
		// stringToChars and transformed by decodeChars.
		final String[] items = new String[29];
		String encodedString = "";
		encodedString = "";
		items[0] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[1] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[2] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[3] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[4] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[5] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[6] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[7] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[8] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[9] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[10] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[11] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[12] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[13] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[14] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[15] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[16] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[17] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[18] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[19] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[20] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[21] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[22] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[23] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[24] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[25] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[26] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[27] = decodeChars(stringToChars(encodedString));
		encodedString = "";
		items[28] = decodeChars(stringToChars(encodedString));
		// The array is published only after every slot is filled. Class initialisation completes
		// before addNode or any constructor can read it.
		strings = items;
	}

	/** Descriptions shown next to names, keyed by name. */
	private static Map descriptions = new HashMap();

	static {
		// Each entry maps a decoded key to a decoded description. A later put with an equal key
		// replaces the earlier value, so the map holds one description per distinct key.
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
		descriptions.put(decodeChars(stringToChars("")), decodeChars(stringToChars("")));
	}

	/**
	 * toCharArray returns a new array, so decodeChars can change it in place without touching the
	 * source string.
	 */
	private static char[] stringToChars(final String encodedString) {
		final char[] chars = encodedString.toCharArray();

		// Only a one-character input gets an extra XOR with a fixed value before decoding; other
		// lengths pass through unchanged.
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 0x36);
		}

		return chars;
	}

	/**
	 * XORs each char in place with one of five fixed values chosen by its index modulo 5, so the
	 * values repeat every five positions. For example, index 7 uses the same value as index 2.
	 * Applying the same step again restores the input.
	 */
	private static String decodeChars(final char[] buffer) {
    	final int last = buffer.length;

    	for (int i = 0; i < last; i++) {
    		buffer[i] = (char) (buffer[i] ^ (
    			(i % 5) == 0 ? 117 :
    				(i % 5) == 1 ? 76 :
    					(i % 5) == 2 ? 111 :
    						(i % 5) == 3 ? 13 :
    							54
    			));
    	}

    	// Interning makes equal results share one String instance.
    	return new String(buffer).intern();
    }
}
