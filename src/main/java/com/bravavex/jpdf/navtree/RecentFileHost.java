package com.bravavex.jpdf.navtree;

import javax.swing.JMenu;

/**
 * The window that shows the recent files in one of its menus and opens them.
 */
public interface RecentFileHost {

    /**
     * Returns the menu the recent files are listed in.
     */
    JMenu getMenu();

    /**
     * Opens the file at the given path.
     */
    void openFile(String path);
}
