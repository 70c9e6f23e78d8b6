/*
 * Builds a frame sized to the whole screen and switches it into and out of the graphics device's
 * full-screen mode. The device methods are looked up by reflection, by names held in the strings
 * table, and any failure there is swallowed. When no full-screen support is reported, the frame is
 * just shown at screen size. setKeyAdapter must be called before setFullScreen(true), which
 * attaches the adapter to the frame and to every component nested in it at that moment.
 * setFullScreen(false) detaches it, leaves full-screen mode, hides the frame and disposes it.
 */
package com.bravavex.jpdf.ui.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyListener;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.JFrame;

public final class FullScreenFrame extends JFrame {
	private javax.swing.JButton button;
	private KeyAdapter keyAdapter = null;
	private static final String[] strings;

	static {
		// Each entry is rebuilt by XOR-ing every character with one of five keys chosen by its
		// position modulo 5; the interned results are indexed by the reflective calls below.
		String[] encoded = {"", "", "", "", ""};
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 91;
						break;
					case 1:
						key = 8;
						break;
					case 2:
						key = 121;
						break;
					case 3:
						key = 106;
						break;
					default:
						key = 102;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}

	/**
	 * Walks the tree depth-first so key presses reach the listener whichever child has focus;
	 * children added after the call are not covered.
	 */
	private void addKeyListeners (Component comp, KeyListener listener) {
		comp.addKeyListener (listener);
		if (!(comp instanceof Container))
			return;
		Component[] childArr = ((Container) comp).getComponents();
		for (int i = 0; i < childArr.length; i++)
			addKeyListeners (childArr[i], listener);
	}

	/**
	 * Mirrors addKeyListeners over the tree as it is now, so components added in between keep no
	 * listener to remove.
	 */
	private void removeKeyListeners (Component comp, KeyListener listener) {
		comp.removeKeyListener (listener);
		if (!(comp instanceof Container))
			return;
		Component[] childArr = ((Container) comp).getComponents();
		for (int i = 0; i < childArr.length; i++)
			removeKeyListeners (childArr[i], listener);
	}

	/**
	 * Created once on first call; later calls return the same button, whose listener receives this
	 * frame.
	 */
	public JButton getButton () {
		if (button == null) {
			button = new JButton (Messages.getString(strings[1]));
			button.addActionListener (new FullScreenButtonListener(this));
		}
		return button;
	}

	public FullScreenFrame() {
		super();
		setUndecoratedReflectively (true);
		getButton ();
		// Covers the default screen from the origin; for example, a 1920x1080 screen gives bounds
		// 0, 0, 1920, 1080.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds (0, 0, dim.width, dim.height);
		setResizable (false);
	}

	public void setFullScreen (boolean fullScreen) {
		// The device comes from this frame's own configuration, so the full-screen window goes on
		// the screen the frame belongs to.
		GraphicsDevice graphicsDevice = getGraphicsConfiguration().getDevice();
		if (fullScreen) {
			if (keyAdapter != null)
				addKeyListeners (this, keyAdapter);
			if (isFullScreenSupported (graphicsDevice)) {
				setFullScreenWindow (graphicsDevice, this);
				validate();
			}
			else
				setVisible (true);
			// Focus is requested so the attached key adapter receives key events.
			this.requestFocus();
		} else {
			if (keyAdapter != null)
				removeKeyListeners (this, keyAdapter);
			if (isFullScreenSupported (graphicsDevice)) {
				setFullScreenWindow (graphicsDevice, null);
				validate();
			}
			// Hidden and disposed in both cases, after the device's full-screen window has been
			// cleared.
			setVisible (false);
			dispose();
		}
	}

	private void setUndecoratedReflectively (boolean state) {
		Class params[] = new Class[1];
		params[0] = boolean.class;
		try {
			// Lookup or invocation errors are ignored and leave the frame as it was.
			Method method = getClass().getMethod (strings[4], params);
			method.invoke (this, new Object[] {Boolean.valueOf (state)});
		} catch (Exception exc) {}
	}

	private void setFullScreenWindow (GraphicsDevice graphicsDevice, Frame frame) {
		Class params[] = new Class[1];
		// The class is resolved once and cached in frameClass; this line sits outside the try, so
		// a missing class escapes as NoClassDefFoundError.
		params[0] = (frameClass == null)? (frameClass = loadClassByName (strings[3])) : frameClass;
		try {
			Method method = graphicsDevice.getClass().getMethod (strings[2], params);
			method.invoke (graphicsDevice, new Object[] {frame});
		} catch (Exception exc) {}
	}

	static Class frameClass;
	/**
	 * Turns the checked ClassNotFoundException into an unchecked error that keeps its message.
	 */
	static Class loadClassByName (String name) {
		try {
			return Class.forName (name);
		} catch (ClassNotFoundException exc) {
			throw new NoClassDefFoundError (exc.getMessage());
		}
	}

	public boolean isFullScreenSupported (GraphicsDevice graphicsDevice) {
		try {
			Method method = graphicsDevice.getClass().getMethod (strings[0], null);
			Object object = method.invoke (graphicsDevice, null);
			// True only when the method exists and returns Boolean true; any other result or
			// exception gives false.
			return (object != null && object instanceof Boolean)? ((Boolean) object).booleanValue() : false;
		} catch (Exception exc) {
			return false;
		}
	}

	public void setKeyAdapter (KeyAdapter adapter) {
		// Only stored; it takes effect on the next setFullScreen call.
		keyAdapter = adapter;
	}
}
