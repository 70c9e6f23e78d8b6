/*
 * Read-only two-column Swing table model over a list of DetailRow objects, showing each row's name
 * in column 0 and its value in column 1. Callers fill the list returned by getRows directly and
 * then call refresh so attached tables redraw; the model keeps no copy of its own. Column headers
 * are Localizer translations of entries in a static string table. A fallback column class is
 * loaded by name on first need and cached in a static field shared by all instances.
 */
package com.bravavex.jpdf.keystore.ui;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import com.bravavex.util.DetailRow;

final class DetailTableModel extends AbstractTableModel {
    /**
     * Headers are translated once per instance, when the model is built; the static strings table
     * is already initialised by then.
     */
    private String[] columnNames = {Localizer.translate(DetailTableModel.strings[1]), Localizer.translate(DetailTableModel.strings[2])};
    /**
     * Holds DetailRow objects only, because getValueAt casts every element to DetailRow.
     */
    private ArrayList rows = new ArrayList();
    /**
     * Fallback class for columns whose first cell is null; filled lazily by getColumnClass and
     * shared across instances.
     */
    static Class valueClass;

    private static final String[] strings = new String[]{
        /* 0 */ decode(""),
        /* 1 */ decode(""),
        /* 2 */ decode("")
    };

    // Reverses the XOR obfuscation of the string table.
    private static String decode(String s) {
        // Each character is XORed with a key picked by its index modulo 5, so the key pattern
        // repeats every five characters; index 7 gives 7 % 5 = 2 and key 73.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public DetailTableModel() {
    }

    public Class getColumnClass(int columnIndex) {
        // The class is taken from the first row only, so at least one row must exist; on an empty
        // list get(0) throws IndexOutOfBoundsException.
        Object o = getValueAt(0, columnIndex);
        if (CertificateUtils.state == 0) {
            if (o == null) {
                // When state is 0 and the first cell is null, the class named by strings[0] is
                // loaded once and reused from valueClass afterwards.
                Class c = valueClass;
                if (CertificateUtils.state == 0) {
                    if (c == null) {
                        c = loadClass(strings[0]);
                        valueClass = c;
                    } else {
                        c = valueClass;
                    }
                }
                return c;
            }
        }
        return o.getClass();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int colIdx) {
        return columnNames[colIdx];
    }

    /**
     * Returns the live list, so edits made through it reach the table only after refresh fires the
     * change event.
     */
    public ArrayList getRows() {
        return rows;
    }

    public int getRowCount() {
        return rows.size();
    }

    public Object getValueAt(int rowIdx, int colIdx) {
        DetailRow r = (DetailRow) rows.get(rowIdx);
        // Column 0 gives the name; any other index, not just 1, gives the value.
        return colIdx == 0 ? r.name : r.value;
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public void refresh() {
        fireTableDataChanged();
    }

    static Class loadClass(String s) {
        // An empty name maps to Object.class without calling Class.forName; a class that cannot be
        // found is rethrown as NoClassDefFoundError carrying the original message.
        if (s.length() == 0) {
            return Object.class;
        }
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
