/*
 * Table model listing the tokens of a TokenList, one token per row: column 0 shows an icon from
 * the shared IconCache picked by the token's kind, and column 1 shows the token's label. The two
 * column headers are translated once in a static initializer and shared by every instance. Each
 * string-table entry and header passes through decodeChars and then decodeString before use. Row
 * queries read the TokenList given to the constructor, so the no-argument constructor leaves items
 * null and suits only callers that never ask for rows.
 */
package com.bravavex.jpdf.keystore.ui;

import javax.swing.table.AbstractTableModel;

import com.bravavex.jpdf.signing.Token;
import com.bravavex.jpdf.signing.TokenList;
import com.bravavex.jpdf.navtree.IconCache;

public final class ItemTableModel extends AbstractTableModel {
    private static final Object[] columnNames;
    private TokenList items;
    static Class valueClass;

    private static final String[] strings = new String[]{
        /* 0 */ decodeString(decodeChars("")),
        /* 1 */ decodeString(decodeChars("")),
        /* 2 */ decodeString(decodeChars("")),
        /* 3 */ decodeString(decodeChars(""))
    };

    public ItemTableModel() {
    }

    static {
        // Exactly two headers, so getColumnCount returns 2 for every instance.
        columnNames = new Object[]{Localizer.translate(decodeString(decodeChars(""))),
            Localizer.translate(decodeString(decodeChars("")))
        };
    }

    public ItemTableModel(TokenList items) {
        this.items = items;
    }

    public Class getColumnClass(int columnIndex) {
        // Uses the first row's cell to decide the column class, so the list must hold at least one
        // token before this is called.
        Object o = getValueAt(0, columnIndex);
        if (CertificateUtils.state == 0) {
            if (o == null) {
                // When state is 0 and the first cell is null, the class named by strings[0] is
                // loaded once and cached in the shared valueClass.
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

    public String getColumnName(int column) {
        return (String) columnNames[column];
    }

    public int getRowCount() {
        return items.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Every list element must be a Token, given this cast.
        Token sc = (Token) items.get(rowIndex);
        int index = columnIndex;
        // When state is 0, any column other than 0 returns the label, and column 0 replaces the
        // index with the token's kind so the switch picks the icon: kind 0 gives strings[1], kind
        // 1 gives strings[3] and any other kind gives strings[2]. Otherwise the column index
        // itself drives the switch.
        if (CertificateUtils.state == 0) {
            if (index != 0) {
                return sc.getLabel();
            }
            index = sc.getKind();
        }
        switch (index) {
            case 0:
                return IconCache.getInstance().getIcon(strings[1]);
            case 1:
                return IconCache.getInstance().getIcon(strings[3]);
            default:
                return IconCache.getInstance().getIcon(strings[2]);
        }
    }

    static Class loadClass(String s) {
        if (s.length() == 0) {
            return Object.class;
        }
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    private static char[] decodeChars(String s) {
        // Only a one-character input is changed here, XORed with 0x7F; longer inputs pass through
        // untouched, and decodeString then XORs every character again.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x7F);
        }
        return chars;
    }

    private static String decodeString(char[] chars) {

        int length = chars.length;
        // The key cycles through five values by index modulo 5, namely ':', 24, '~', 'Z' and 127;
        // index 6 gives 6 % 5 = 1 and key 24. A one-character input therefore gets 0x7F and then
        // ':' applied. The array is changed in place and the resulting String is interned.
        for (int i = 0; length > i; i++) {
            switch (i % 5) {
                case 0: {
                    chars[i] = (char) (chars[i] ^ ':');
                }
                break;
                case 1: {
                    chars[i] = (char) (chars[i] ^ 24);
                }
                break;
                case 2: {
                    chars[i] = (char) (chars[i] ^ '~');
                }
                break;
                case 3: {
                    chars[i] = (char) (chars[i] ^ 'Z');
                }
                break;
                default: {
                    chars[i] = (char) (chars[i] ^ 127);
                }
                break;
            }
        }
        return new String(chars).intern();

    }
}
