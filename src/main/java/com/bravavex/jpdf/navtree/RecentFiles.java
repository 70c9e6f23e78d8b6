package com.bravavex.jpdf.navtree;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.swing.JMenu;

import com.bravavex.util.IoUtils;

/**
 * A presentation-layer wrapper around a list of the most recently opened files.
 *
 */
public final class RecentFiles {

    private static final String[] stringTable = {
        decrypt(""),
        decrypt(""),
        decrypt(""),
        decrypt("")
    };

    private static final int maxLabelLength = 50;

    private static File historyFile;

    static ArrayList labels;

    static ArrayList paths;

    private static int maxEntries;

    JMenu menu;

    RecentFileHost owner;

    static {
        maxEntries = 9;
        labels = new ArrayList(maxEntries);
        paths = new ArrayList(maxEntries);
    }

    public RecentFiles(RecentFileHost owner) {
        this.owner = owner;
        historyFile = new File(IoUtils.getTempDirectory(), stringTable[0]);
        JMenu menu = owner.getMenu();

        this.menu = menu;
    }

    public final void loadHistory() {
        if (historyFile.exists()) {
            try {
                FileInputStream ios = new FileInputStream(historyFile);
                ObjectInputStream ois = new ObjectInputStream(ios);
                ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.String;!*"));

                int historyLength = ois.readInt();
                if (historyLength > maxEntries)
                    historyLength = maxEntries;

                if (historyLength > 0)
                    this.menu.addSeparator();

                for (int i = 0; i < historyLength; ++i) {
                    labels.add(ois.readObject());
                    paths.add(ois.readObject());

                    RecentFileMenuItem menuItem = new RecentFileMenuItem(this, (i + 1) + stringTable[3] + (String)labels.get(i));
                    menuItem.setToolTipText((String)paths.get(i));
                    menuItem.addActionListener(new RecentFileListener(this, i));
                    this.menu.add(menuItem);
                }

                ois.close();
                ios.close();
            }
            catch (Exception e) {
                System.err.println(stringTable[2] + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Insert a file into the lowest position of the queue (the top of the menu).
     * If a file already resides in the queue, then it is moved to the top.
     */
    public final void addEntry(String path) {
        // first search existing List to see if the menu item already exists
        int idx = -1;
        int i = 0;
        for (; i < paths.size(); ++i) {
            if (((String)paths.get(i)).equals(path)) {
                idx = (i + this.menu.getItemCount()) - labels.size();
                break;
            }
        }

        // if so, get rid of it and add it back at the top
        if (i < paths.size()) {
            if (idx >= 0) {
                this.menu.remove(idx);
                paths.remove(i);
                labels.remove(i);

                // the separator goes away with the last entry
                if (labels.isEmpty())
                    this.menu.remove(idx - 1);
            }

            addEntry(path);
            return;
        }

        // If the menu is empty, we need to add a separator
        boolean wasEmpty = labels.isEmpty();

        if (wasEmpty) {
            this.menu.addSeparator();
        }
        else {
            // remove the current entries from the end of the menu
            idx = this.menu.getItemCount() - 1;

            for (int j = 0; j < labels.size(); ++j) {
                this.menu.remove(idx--);
            }
        }

        // Drop the oldest entry when the list is full
        if (labels.size() == maxEntries) {
            labels.remove(maxEntries - 1);
            paths.remove(maxEntries - 1);
        }

        labels.add(0, Dialogs.abbreviate(path, maxLabelLength));
        paths.add(0, path);

        // For every item in the list, add it back into the menu
        for (int j = 0; j < labels.size(); ++j) {
            RecentFileMenuItem menuItem = new RecentFileMenuItem(this, (j + 1) + stringTable[3] + (String)labels.get(j));
            menuItem.setToolTipText((String)paths.get(j));
            menuItem.addActionListener(new RecentFileListener(this, j));
            this.menu.add(menuItem);
        }
    }

    public void saveHistory() {
        try {
            FileOutputStream ios = new FileOutputStream(historyFile);
            ObjectOutputStream oos = new ObjectOutputStream(ios);

            int historyLength = labels.size();
            oos.writeInt(historyLength);

            for (int i = 0; i < historyLength; ++i) {
                oos.writeObject(labels.get(i));
                oos.writeObject(paths.get(i));
            }

            oos.flush();
            oos.close();
            ios.close();
        }
        catch (Exception e) {
            System.err.println(stringTable[1] + e);
            e.printStackTrace();
        }
    }

    private static String decrypt(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
