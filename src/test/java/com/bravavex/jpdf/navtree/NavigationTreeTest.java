/*
 * Two checks of the navtree package. The first renders row 1 of a NavigationTree built from an
 * array through its cell renderer. The second makes sure IconCache reads an icon whole when its
 * stream reports only one byte available at a time. For that, IconCache is defined afresh by a
 * custom class loader, so its resource lookups reach that loader's getResourceAsStream, which
 * serves a 3×2 PNG. The icon is then fetched by reflection, because that copy of the class differs
 * from the one the test was compiled against.
 */
package com.bravavex.jpdf.navtree;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.Test;

public class NavigationTreeTest {

    @Test
    public void rendersTheBaseNodesOfATreeBuiltFromAnArray() {
        NavigationTree tree = new NavigationTree(new Object[] { "first", "second" });
        Object node = tree.getPathForRow(1).getLastPathComponent();
        // The renderer is asked for an unselected, collapsed leaf without focus, and returns a
        // JLabel whose text is the element.
        JLabel label = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false, true, 1, false);
        assertEquals("second", label.getText());
    }

    @Test
    public void anIconIsReadWholeFromAStreamThatHasLessAvailable() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3×2 RGB image encoded as PNG; the icon must report the same size.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] bytes = png.toByteArray();
        // IconCache loaded by a loader whose resource streams have one byte available at a time
        ClassLoader loader = new ClassLoader(getClass().getClassLoader()) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Every class except IconCache is delegated to the parent; only IconCache is
                // defined here, from the bytes of its class file.
                if (!name.equals(IconCache.class.getName()))
                    return super.loadClass(name, resolve);
                // findLoadedClass prevents a second definition, which defineClass would reject
                // with a LinkageError.
                Class<?> c = findLoadedClass(name);
                if (c == null) {
                    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        byte[] b = in.readAllBytes();
                        c = defineClass(name, b, 0, b.length);
                    } catch (java.io.IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
                return c;
            }

            // Every resource name gets the same PNG bytes with available capped at 1, so code that
            // reads only what available reports would get a truncated image.
            public InputStream getResourceAsStream(String name) {
                return new ByteArrayInputStream(bytes) {
                    public synchronized int available() {
                        return Math.min(1, super.available());
                    }
                };
            }
        };
        Class<?> cache = loader.loadClass(IconCache.class.getName());
        // Reflection is needed because this IconCache is a different class from the one named in
        // the test's imports.
        Object instance = cache.getMethod("getInstance").invoke(null);
        ImageIcon icon = (ImageIcon) cache.getMethod("getIcon", String.class).invoke(instance, "icon.png");
        assertEquals(3, icon.getIconWidth());
        assertEquals(2, icon.getIconHeight());
    }
}
