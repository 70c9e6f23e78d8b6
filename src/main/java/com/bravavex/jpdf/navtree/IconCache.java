/*
 * Loads navigation-tree icons from class-path resources and keeps them in a shared map keyed by
 * icon name. getIcon looks in the map first. On a miss, loadIcon builds a path from a fixed prefix
 * plus the key, then tries that path alone and with three suffixes in turn, stopping at the first
 * that gives an image. Only icons that are found are stored, so a missing icon is searched for
 * again on every call. The map and the single instance are static and are created when the class
 * loads.
 */
package com.bravavex.jpdf.navtree;

import com.bravavex.jpdf.util.BoundedMap;
import com.bravavex.util.IoUtils;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;

import javax.swing.ImageIcon;

/**
 * Singleton that caches icons for use in a navigation tree.
 */
public final class IconCache {

    /** The icons loaded so far, by key. */
    private static BoundedMap iconCache;

    /** The actual singleton instance of this class. */
    private static final IconCache instance;

    public static int mode;

    /**
     * Path parts used by loadIcon: entry 0 is the prefix, and entries 1, 3 and 2 are the suffixes
     * tried, in that order.
     */
    private static final String[] stringTable = {
        decrypt(""),
        decrypt(""),
        decrypt(""),
        decrypt("")
    };

    static {
        iconCache = new BoundedMap();

        instance = new IconCache();
    }

    public static IconCache getInstance() {
        return IconCache.instance;
    }

    private IconCache() {
    }

    public ImageIcon getIcon(String resource) {
        // A null from the map means the key was never loaded successfully, because failed lookups
        // are not cached.
        ImageIcon icon = (ImageIcon)iconCache.get(resource);
        if (icon == null)
            icon = loadIcon(resource);

        return icon;
    }

    /** Loads the image stored as a class-path resource. */
    private Image loadImage(String loc, Class clActionClass) {
        InputStream is = clActionClass.getResourceAsStream(loc);

        if (is == null) {
            return null;
        }

        // Any failure while reading or creating the image gives null, so loadIcon moves on to the
        // next candidate path. The stream is closed in every case.
        try {
            byte[] imageData = is.readAllBytes();
            return Toolkit.getDefaultToolkit().createImage(imageData);
        }
        catch (Exception e) {
            return null;
        }
        finally {
            IoUtils.closeQuietly(is);
        }
    }

    private ImageIcon loadIcon(String iconKey) {
        Class commandClass = this.getClass();
        Image img = null;
        ImageIcon iconData = null;

        String url_1 = stringTable[0] + iconKey;
        img = loadImage(url_1, commandClass);

        if (img == null) {
            String url_2 = url_1 + stringTable[1];
            img = loadImage(url_2, commandClass);
        }

        if (img == null) {
            String url_3 = url_1 + stringTable[3];
            img = loadImage(url_3, commandClass);
        }

        if (img == null) {
            String url_4 = url_1 + stringTable[2];
            img = loadImage(url_4, commandClass);
        }

        if (img == null) {
            return null;
        }

        iconData = new ImageIcon(img);
        iconCache.put(iconKey, iconData);
        return iconData;
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5, then returns the
     * interned result.
     */
    private static String decrypt(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
