package com.bravavex.jpdf.tree2;

import com.bravavex.jpdf.core.objects.PdfArray;
import com.bravavex.jpdf.core.objects.PdfBinary;
import com.bravavex.jpdf.core.objects.PdfBoolean;
import com.bravavex.jpdf.core.objects.PdfComment;
import com.bravavex.jpdf.core.objects.PdfCollection;
import com.bravavex.jpdf.core.objects.PdfDictionary;
import com.bravavex.jpdf.core.objects.PdfFreeObject;
import com.bravavex.jpdf.core.objects.PdfHexString;
import com.bravavex.jpdf.core.objects.PdfIndirect;
import com.bravavex.jpdf.core.objects.PdfIndirectObject;
import com.bravavex.jpdf.core.objects.PdfInteger;
import com.bravavex.jpdf.core.objects.PdfKeyword;
import com.bravavex.jpdf.core.objects.PdfList;
import com.bravavex.jpdf.core.objects.PdfMap;
import com.bravavex.jpdf.core.objects.PdfName;
import com.bravavex.jpdf.core.objects.PdfNull;
import com.bravavex.jpdf.core.objects.PdfObject;
import com.bravavex.jpdf.core.objects.PdfObjectHolder;
import com.bravavex.jpdf.core.objects.PdfObjectStream;
import com.bravavex.jpdf.core.objects.PdfOperator;
import com.bravavex.jpdf.core.objects.PdfParser;
import com.bravavex.jpdf.core.objects.PdfRawBytes;
import com.bravavex.jpdf.core.objects.PdfRawToken;
import com.bravavex.jpdf.core.objects.PdfReal;
import com.bravavex.jpdf.core.objects.PdfReference;
import com.bravavex.jpdf.core.objects.PdfSet;
import com.bravavex.jpdf.core.objects.PdfSpecial;
import com.bravavex.jpdf.core.objects.PdfStream;
import com.bravavex.jpdf.core.objects.PdfStreamObject;
import com.bravavex.jpdf.core.objects.PdfString;
import com.bravavex.jpdf.core.objects.PdfVersion;
import com.bravavex.jpdf.core.objects.PdfXref;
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

	private JPanel jContentPane = null;

    private JScrollPane jTreeScrollPane = null;

    private JTree jTree = null;

	private JPanel jButtonPanel = null;

    private JButton jCloseButton = null;

    public static void showDialog(byte[] data) throws IOException {
        showDialog(null, data);
    }

    public static void showDialog(Frame f, byte[] data) throws IOException {
        ObjectTreeDialog p = new ObjectTreeDialog(f);
        p.loadObjects(data);
        p.setVisible(true);
    }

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
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getTreeScrollPane(), strings[27]);
            jContentPane.add(getButtonPanel(), strings[26]);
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
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setModal(true);
        this.setTitle(strings[0]);
        this.setSize(600, 400);
        this.setContentPane(getContentPanel());

        Dialogs.center(this);
    }

    void loadObjects(byte[] buffer) throws IOException {
        PdfParser parser = new PdfParser(new ByteArrayInputStream(buffer));
        PdfObject obj = parser.parse();

        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        addNode(root, obj);

        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        getTree().setModel(treeModel);
    }

    static void addNode(DefaultMutableTreeNode parent, PdfObject a)
    {
        if (a instanceof PdfCollection) {
            Enumeration keys = ((PdfCollection) a).getElements();
            DefaultMutableTreeNode n = a instanceof PdfDictionary ? new DefaultMutableTreeNode(strings[10]) :
                                       a instanceof PdfStream ? new DefaultMutableTreeNode(strings[10]) :
                                       a instanceof PdfXref ? new DefaultMutableTreeNode(strings[10]) :
                                       a instanceof PdfObjectStream ? new DefaultMutableTreeNode(strings[10]) :
                                       new DefaultMutableTreeNode(strings[10]);
            parent.add(n);
            while (keys.hasMoreElements()) {
                Object key = keys.nextElement();
                if (key == null || key.equals(new PdfNull())) {
                    n.add(new DefaultMutableTreeNode(strings[20]));
                } else if (key instanceof PdfObject) {
                    addNode(n, (PdfObject) key);
                } else {
                    addNode(n, ((PdfObjectHolder) key).getValue());
                }
            }
        } else if (a instanceof PdfIndirectObject) {
            PdfIndirect e = (PdfIndirectObject)a;
            StringBuffer sb = new StringBuffer();
            sb.append(a instanceof PdfFreeObject
                ? strings[2] : strings[7]);
            sb.append(Integer.toString(e.getNumber()));
            sb.append("");
            if (!e.isValid()) {
                sb.append(strings[1]);
            }
            DefaultMutableTreeNode n = new DefaultMutableTreeNode(sb.toString());
            parent.add(n);
            if (!e.isEmpty()) {
                addNode(n, e.getObject());
            } else {
                n.add(new DefaultMutableTreeNode(strings[11]));
            }
        } else if (a instanceof PdfMap) {
            Enumeration properties =
                ((PdfArray)a).getElements();
            DefaultMutableTreeNode list = new DefaultMutableTreeNode(strings[19]);
            parent.add(list);
            while (properties.hasMoreElements()) {
                Object p = properties.nextElement();
                if (p == null) {
                    list.add(new DefaultMutableTreeNode(strings[20]));
                } else {
                    PdfObject o = p instanceof PdfObject
                        ? (PdfObject)p : ((PdfObjectHolder)p).getValue();
                    addNode(list, o);
                }
            }
        } else if (a instanceof PdfList) {
            StringBuffer sb = new StringBuffer();
            Enumeration properties =
                ((PdfArray)a).getElements();
            sb.append(parent);
            sb.append(strings[19]);
            DefaultMutableTreeNode list = new DefaultMutableTreeNode(sb.toString());
            parent.add(list);
            while (properties.hasMoreElements()) {
                Object p = properties.nextElement();
                if (p == null) {
                    list.add(new DefaultMutableTreeNode(strings[20]));
                } else {
                    PdfObject o = p instanceof PdfObject
                        ? (PdfObject)p : ((PdfObjectHolder)p).getValue();
                    addNode(list, o);
                }
            }
        } else if (a instanceof PdfSet) {
            StringBuffer sb = new StringBuffer();
            Enumeration properties =
                ((PdfArray)a).getElements();
            sb.append(parent);
            sb.append(strings[19]);
            DefaultMutableTreeNode list = new DefaultMutableTreeNode(sb.toString());
            parent.add(list);
            while (properties.hasMoreElements()) {
                Object p = properties.nextElement();
                if (p == null) {
                    list.add(new DefaultMutableTreeNode(strings[20]));
                } else {
                    PdfObject o = p instanceof PdfObject
                        ? (PdfObject)p : ((PdfObjectHolder)p).getValue();
                    addNode(list, o);
                }
            }
        } else if (a instanceof PdfName) {
            String name = ((PdfName) a).getValue();
            String description = (String) descriptions.get(name);
            if (description == null) {
                description = "";
            }
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[17]).append(name).append(strings[5]).append(description)
                .toString()));
        } else if (a instanceof PdfKeyword) {
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[25]).append(((PdfKeyword) a).getValue()).append("")
                .toString()));
        } else if (a instanceof PdfString) {
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[9]).append(((PdfString) a).getValue()).append("")
                .toString()));
        } else if (a instanceof PdfBinary) {
            byte[] data = ((PdfHexString) a).getBytes();
            parent.add(new DefaultMutableTreeNode(strings[18] + data.length));
        } else if (a instanceof PdfRawBytes) {
            byte[] data = ((PdfRawBytes) a).getBytes();
            parent.add(new DefaultMutableTreeNode(strings[3] + data.length));
        } else if (a instanceof PdfStreamObject) {
            byte[] data = ((PdfStreamObject) a).getBytes();
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[21]).append(data.length).append(strings[6])
                .append(((PdfStreamObject) a).getFilter())
                .toString()));
        } else if (a instanceof PdfReal) {
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[8]).append(((PdfReal) a).getValue()).append("")
                .toString()));
        } else if (a instanceof PdfInteger) {
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[13]).append(((PdfInteger) a).getValue()).append("")
                .toString()));
        } else if (a instanceof PdfBoolean) {
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[16]).append(((PdfBoolean) a).getValue()).append("")
                .toString()));
        } else if (a instanceof PdfOperator) {
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[15]).append(((PdfOperator) a).getValue()).append("")
                .toString()));
        } else if (a instanceof PdfComment) {
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[23]).append(((PdfComment) a).getValue()).append("")
                .toString()));
        } else if (a instanceof PdfSpecial) {
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[24]).append(((PdfSpecial) a).getValue()).append("")
                .toString()));
        } else if (a instanceof PdfVersion) {
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[14]).append(((PdfVersion) a).getVersion()).append("")
                .toString()));
        } else if (a instanceof PdfRawToken) {
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[22]).append(((PdfRawToken) a).getValue()).append("")
                .toString()));
        } else if (a instanceof PdfReference) {
            ((PdfReference)a).resolve();
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[4]).append(Integer.toString(((PdfReference) a).getNumber(), 16))
                .toString()));
        } else {
            parent.add(new DefaultMutableTreeNode(
                new StringBuffer().append(strings[12]).append(a.toString()).append(strings[12])
                .toString()));
        }
    }

	/** Decoded string constants. */
	private static final String[] strings;

	static {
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
		strings = items;
	}

	/** Descriptions shown next to names, keyed by name. */
	private static Map descriptions = new HashMap();

	static {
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

	private static char[] stringToChars(final String encodedString) {
		final char[] chars = encodedString.toCharArray();

		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 0x36);
		}

		return chars;
	}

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

    	return new String(buffer).intern();
    }
}
