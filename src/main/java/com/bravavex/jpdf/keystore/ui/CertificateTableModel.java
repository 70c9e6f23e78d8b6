/*
 * Builds a seven-column Swing table of key store entries, with one row per alias. loadKeyStore
 * reads every alias into sorted order and fills each row with an icon, a selection flag, the
 * alias, an entry type label, the signature algorithm, the key size and a validity icon, then
 * fires a full data change. The overridden accessors read the private rows array rather than the
 * parent's storage. Column 1 holds a Boolean flag that only key entry rows can edit. Setting that
 * flag through setValueAt clears it in every other row, and getSelectedAlias returns the first
 * flagged alias.
 */
package com.bravavex.jpdf.keystore.ui;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.table.DefaultTableModel;

import com.bravavex.jpdf.navtree.IconCache;

/**
 * Table model listing the entries of a key store, one row per alias.
 *
 */
final class CertificateTableModel extends DefaultTableModel {
    /**
     * Localized label written to column 3 of certificate-only rows.
     */
    public static final String CERT_ENTRY_TYPE;
          static {
               CERT_ENTRY_TYPE = Localizer.localize(fromXorChars(toXorChars("")));
          }
    /**
     * Localized label written to column 3 of key entry rows and, as a marker, to column 0 of rows
     * that could not be filled; isCellEditable compares column 3 against it.
     */
    public static final String KEY_ENTRY_TYPE;
          static {
               KEY_ENTRY_TYPE = Localizer.localize(fromXorChars(toXorChars("")));
          }

    /**
     * The first header is blank because column 0 holds an icon; the length of this array also sets
     * the width of every row in loadKeyStore.
     */
    private String[] columnNames = new String[]
    {
        " ",
        Localizer.localize(encodedStrings[5]),
        Localizer.localize(encodedStrings[4]),
        Localizer.localize(encodedStrings[1]),
        Localizer.localize(encodedStrings[2]),
        Localizer.localize(encodedStrings[3]),
        Localizer.localize(encodedStrings[6])
    };

    /**
     * Each row holds: 0 icon, 1 selection Boolean, 2 alias, 3 type label, 4 signature algorithm, 5
     * key size, 6 validity icon. It starts empty, so getRowCount returns 0 before the first load.
     */
    private Object[][] rows = new Object[0][0];

    public CertificateTableModel() {
    }

    /**
     * Scans linearly and compares column 2 with equals called on the cell, so rows whose alias
     * cell is null never match; returns the first matching index, or -1.
     */
    public int findRowByAlias(String alias) {
        int index = CertificateUtils.state;
        if (this.rows != null) {
            for (int i = 0; ; i++) {
                if (i < this.rows.length) {
                    Object[] row = this.rows[i];
                    if ((row[2] != null) &&
                        (row[2].equals(alias))) {
                        return i;
                    }} else {
                break;
            }
        }
        }
        return -1;
    }

    /**
     * Reports the class of the cell in row 0 so the table picks a matching renderer, for example a
     * checkbox for the Boolean in column 1; a null cell falls back to the cached class.
     */
    public Class getColumnClass(int columnIndex) {
        int index = CertificateUtils.state;
        Object value = this.getValueAt(0, columnIndex);
        if (value != null) {
            return value.getClass();
        }
        return CertificateTableModel.defaultColumnClass != null ?
                CertificateTableModel.defaultColumnClass :
                (CertificateTableModel.defaultColumnClass = CertificateTableModel.loadClass(encodedStrings[0]));
    }

    /**
     * Fallback column class, loaded on first need by getColumnClass and reused afterwards.
     */
    static Class defaultColumnClass;
             /**
              * Loads a class by name.
              * @param s The class name to load.
              * @return The class.
              * @exception NoClassDefFoundError If the class cannot be found.
              */
             static Class loadClass(String s) {
                          if (s.length() == 0) {
                          return Object.class;
                          }
                          try {
                          return Class.forName(s);
                              } 
                          catch (ClassNotFoundException localClassNotFoundException) {
                          // Rethrows as an Error so that getColumnClass, which cannot declare
                          // checked exceptions, can call this without a throws clause.
                          throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
                             }
                          }


    public int getColumnCount() {
        return this.columnNames.length;
    }

    public String getColumnName(int columnIndex) {
        return this.columnNames[columnIndex];
    }

    /**
     * Returns the alias of the first row whose column 1 is Boolean.TRUE, an empty string when no
     * row is flagged, and null only when rows is null.
     */
    public String getSelectedAlias() {
        int index = CertificateUtils.state;
        if (this.rows == null) {
            return null;
        }
        for (int i = 0; ; i++) {
            if (i < this.rows.length) {
                Object[] row = this.rows[i];
                // Boolean.TRUE.equals treats null cells, as in unfilled rows, as unselected.
                if (!Boolean.TRUE.equals(row[1]))
                    continue;
                return (String)row[2];
        }
            else{
        return "";
                 }
        }

    }

    public int getRowCount() {
        return this.rows == null ? 0 : this.rows.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return this.rows[rowIndex][columnIndex];
    }

    /**
     * Only the selection column of key entry rows can be edited; certificate rows keep a fixed
     * FALSE.
     */
    public boolean isCellEditable(int row, int column) {
        return (this.isSelectionColumn(column)) &&
            (KEY_ENTRY_TYPE.equals(this.rows[row][3]));
    }

    private boolean isSelectionColumn(int col) {
        return (col == 1);
    }

    /**
     * Copies the aliases into a TreeMap first, so rows come out in natural String order and
     * duplicates collapse. Each alias then claims row i whatever the outcome, so a row that fails
     * to fill keeps null cells.
     */
    public void loadKeyStore(KeyStore keystore) throws KeyStoreException {
        int index = CertificateUtils.state;
        TreeMap aliases = new TreeMap();
        Enumeration enumeration = keystore.aliases();
        while (enumeration.hasMoreElements()) {
            String alias = (String)enumeration.nextElement();
            aliases.put(alias, alias);
        }

        int i = 0;

        // Allocated once with one row per alias; because i advances in the for header, row i
        // always stays in step with the iterator.
        this.rows = new Object[aliases.size()][this.columnNames.length];

        Iterator iterator = aliases.keySet().iterator();
        for (; iterator.hasNext(); i++) {
            String alias = (String)iterator.next();
            if ((keystore.isCertificateEntry(alias))) {
                Certificate certificate = keystore.getCertificate(alias);
                try {
                    X509Certificate x509 = CertificateUtils.convertCertificate(certificate, null);

                    this.rows[i][0] = IconCache.getInstance().getIcon(encodedStrings[10]);
                    this.rows[i][1] = Boolean.FALSE;
                    this.rows[i][2] = alias;
                    this.rows[i][3] = CERT_ENTRY_TYPE;
                    this.rows[i][4] = x509.getSigAlgName();
                    this.rows[i][5] = new Integer(CertificateUtils.getKeySize(x509));

                    // checkValidity throws when the certificate is outside its validity period,
                    // and the catch shows a second icon in column 6.
                    try {
                        ((X509Certificate)x509).checkValidity();
                        this.rows[i][6] = IconCache.getInstance().getIcon(encodedStrings[7]);
                    } catch (Exception ex2) {
                        this.rows[i][6] = IconCache.getInstance().getIcon(encodedStrings[8]);
                    }

                    // Skips the fallback marker at the end of the loop body.
                    continue;
                } catch (Exception x) {
                    // On a conversion failure with state zero, the continue leaves the row empty;
                    // with a nonzero state, control falls through to the key entry path.
                    x.printStackTrace();
                }
                if(index==0){
                continue;
            }
            }

            // With a nonzero state these guards all pass; with state zero, the alias must be a key
            // entry with a non-null, non-empty chain. The chain serves only as a guard, and the
            // row data comes from getCertificate.
            if ((index != 0) || ((index == 0) && (keystore.isKeyEntry(alias)))) {
                Certificate[] chain = keystore.getCertificateChain(alias);
                if ((index != 0) || ((index == 0) && (chain != null))) {
                    chain = keystore.getCertificateChain(alias);

                    if ((index != 0) || ((index == 0) && (chain.length > 0)))
                    {
                        try {
                            Certificate certificate = keystore.getCertificate(alias);
                            try {
                                X509Certificate x509 = CertificateUtils.convertCertificate(certificate, null);

                                this.rows[i][0] = IconCache.getInstance().getIcon(encodedStrings[9]);
                                this.rows[i][1] = Boolean.FALSE;
                                this.rows[i][2] = alias;
                                this.rows[i][3] = KEY_ENTRY_TYPE;
                                this.rows[i][4] = x509.getSigAlgName();
                                this.rows[i][5] = new Integer(CertificateUtils.getKeySize(x509));
                                try {
                                    ((X509Certificate)x509).checkValidity();
                                    this.rows[i][6] = IconCache.getInstance().getIcon(encodedStrings[7]);
                                } catch (Exception ex2) {
                                    this.rows[i][6] = IconCache.getInstance().getIcon(encodedStrings[8]);
                                }
                                continue;
                            } catch (Exception ex1) {
                                // Cells set before the exception stay as they are, and the
                                // continue skips the marker.
                                ex1.printStackTrace();
                                continue;
                            }
                        } catch (Exception ex2) {
                            ex2.printStackTrace();
                            if(index==0){
                            continue;
                        }
                        }
                    }
                }
            }

            // entries that could not be filled in only get their type marker
            this.rows[i][0] = KEY_ENTRY_TYPE;
        }

        // Tells listeners that the whole table changed, so the table re-reads the row count and
        // every cell.
        this.fireTableDataChanged();
    }

    /**
     * Sets the flag without clearing other rows and fires no event; an unknown alias is ignored.
     */
    public void selectAlias(String alias) {
        int row = this.findRowByAlias(alias);
        if (row >= 0) {
            this.rows[row][1] = Boolean.TRUE;
        }
    }

    /**
     * Stores the value and reports that cell first. For the selection column, every other row
     * whose flag is TRUE is reset and reported. For example, with rows 0 and 2 flagged, editing
     * row 1 resets both and fires two more updates.
     */
    public void setValueAt(Object value, int row, int column) {
        int index = CertificateUtils.state;
        this.rows[row][column] = value;

        this.fireTableCellUpdated(row, column);

        // Other columns need no further work when state is zero.
        if ((!this.isSelectionColumn(column)) && (index == 0)) {
            return;
        }

        for (int i = 0; ; i++) {
            if (i < this.rows.length) {
                if (row != i) {
                    Object[] r = this.rows[i];
                    if (Boolean.TRUE.equals(r[1])) {
                        r[1] = Boolean.FALSE;
                        this.fireTableCellUpdated(i, 1);
                    }
                }
            } else
                break;
        }
    }
    /**
     * Flips the single char of a one-character string with 0x35 and returns any other length
     * unchanged.
     */
    private static char[] toXorChars(String s) {
        char ac[] = s.toCharArray();
        if (ac.length == 1)
            ac[0] ^= 0x35;
        return ac;
    }
    // Decodes an obfuscated string constant.
    private static String fromXorChars(char ac[]) {
        // XORs each char in place with the five-value key, chosen by index mod 5, so index 7 uses
        // the third value; the result is interned.
        for (int j = 0; j < ac.length; j++)
            ac[j] ^= new int[] {
                14, 93, 96, 41, 53
            }[j % 5];
        return (new String(ac)).intern();
    }

    /**
     * Eleven entries: 0 is the fallback class name, 1 to 6 the column headers, 7 and 8 the two
     * validity icons, 9 the key entry icon and 10 the certificate icon. Being static, it is filled
     * before any instance initializer builds columnNames from it.
     */
    private static final String encodedStrings[];
    static {
          encodedStrings =
                new String[] {
          fromXorChars(toXorChars("")),
          fromXorChars(toXorChars("")),
          fromXorChars(toXorChars("")),
          fromXorChars(toXorChars("")),
          fromXorChars(toXorChars("")),
          fromXorChars(toXorChars("")),
          fromXorChars(toXorChars("")) ,
          fromXorChars(toXorChars("")) ,
          fromXorChars(toXorChars("")) ,
          fromXorChars(toXorChars("")) ,
          fromXorChars(toXorChars("")) 
                 };
    }
}
