package com.bravavex.action;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * A hand-made title bar for the docked panels.
 */
public class PanelTitleBar extends JComponent implements TabHeader, MouseListener {

	//------------- member fields ------------------
	private String    label        = null;
	private Icon      icon         = null;


	private int    headerHeight = 0;
	private int    descent      = 0;
	private Color  startColor;
	private Color  endColor;
	private Color  activeColor;
	private Color  inactiveColor;
	private Color  textColor;

	private boolean active      = false;
	
	//------------- public methods -----------------
	
	public PanelTitleBar() {
		super();
		setFont( new Font(strings[3], Font.PLAIN, 12) ); 
		setLayout( new RightAlignLayout() );
		initColors();
		activeColor = UIManager.getColor(strings[2]);
		if ( activeColor == null ) {
			activeColor = new Color(0, 0, 128);
		}
		inactiveColor = UIManager.getColor(strings[1]);
		if ( inactiveColor == null ) {
			inactiveColor = UIManager.getColor(strings[0]);
		}
	}
	
	public PanelTitleBar(String title) {
		this();
		label = title;
	}

	public PanelTitleBar(String title, Icon icon) {
		this(title);
		this.icon = icon;
	}

	/**
	 * Populates all colours.
	 */
	private void initColors() {
		startColor = new Color(128, 128, 128);
		if ( endColor == null ) {
			endColor =  UIManager.getColor(strings[0]);
		}
		textColor  = Color.white;
	}
	
	/**
	 * Adds mouse listener.
	 */
	public void addNotify() {
		super.addNotify();
		addMouseListener(this);
	}

	/**
	 * Removes mouse listener.
	 */
	public void removeNotify() {
		super.removeNotify();
		removeMouseListener(this);
	}


	/**
	 * Catches doubleclick.
	 */
	public void mouseClicked(MouseEvent e) {
		if ( e.getClickCount() != 2 ) {
			return;
		}

		if ( ! (getParent() instanceof ComponentHandle) ) {
			return;
		}
		ComponentHandle handle = (ComponentHandle)getParent();
		Container mustBeEditorPanel = getParent().getParent();
		if ( !(mustBeEditorPanel instanceof EditorPanel) ) {
			return;
		}
		((EditorPanel)getParent().getParent()).getEditorModel().toggleItem(handle.getIdentifier());
	}

	/** 
	 * unused
	 */
	public void mouseEntered(MouseEvent e) {}

	/** 
	 * unused
	 */
	public void mouseExited(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {
		Container p = getParent();
		if ( ! (p instanceof TabPanel) ) {
			return;
		}

		TabPanel panel = (TabPanel)p;
		boolean  focused = false;
		if ( panel.asComponent() instanceof JScrollPane ) {
			JScrollPane scrollPane = (JScrollPane)panel.asComponent();
			Component view = scrollPane.getViewport().getView();
			if ( view != null ) {
				scrollPane.getViewport().getView().requestFocus();
				focused = true;
			}
		}
		
		if ( !focused ) { 
			panel.asComponent().requestFocus();
		}
	}

	/** 
	 * unused
	 */
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Indicates the panel is active or not.
	 */
	public void setSelected(boolean state) {
		if (active == state) { 
			return;
		}
		active = state;
		repaint();
		
		if ( !active ) {
			return;
		}
		
		if ( getParent() instanceof ComponentHandle ) {
			ComponentHandle parent = (ComponentHandle)getParent();
			parent.setStatus(parent.getIdentifier(), 0);
		}	
		
		if (LayoutRegistry.session == null) {
			LayoutRegistry.session = this;
			return;
		} 
		if (LayoutRegistry.session != this) {
			LayoutRegistry.session.setSelected(false);
		}
		LayoutRegistry.session = this;
	}
	
	/**
	 * Sets the title.
	 */
	public void setTitle(String label) {
		this.label = label;
		repaint();
	}

	/**
	 * Gets the title.
	 */
	public String getTitle() {
		return label;
	}

	/**
	 * Sets the icon.
	 */
	public void setIcon(Icon icon) {
		this.icon = icon;
		repaint();
	}

	/**
	 * Gets the icon.
	 */
	public Icon getIcon() {
		return icon;
	}

	/**
	 * Resets the colours; the given color is ignored.
	 */
	public void setBackground(Color c) {
		initColors();
		repaint();
	}
	
	/**
	 * Resets the colours; the given color is ignored.
	 */
	public void setForeground(Color c) {
		initColors();
		repaint();
	}

	/**
	 * Adds a separator label to the panel.
	 */
	public void reset() {
		JLabel label = new JLabel( new SeparatorIcon(this) );
		add(label);
		label.setPreferredSize( new Dimension(8,16) );
	} 

	/** 
	 * Adds a button.
	 * 
	 * @param button that should be added to the panel..
	 */
	public void addButton(JButton button) {
		add(button);
		button.setPreferredSize( new Dimension(16,16) );
	}

	/** 
	 * Adds a button. If border is set, the button's border is removed.
	 * 
	 * @param button that should be added to the panel..
	 */
	public void addBorderlessButton(JButton button, boolean border) {
		if ( border ) {
			button.setBorderPainted(false);
			button.setBorder( BorderFactory.createEmptyBorder() );
		}
		add(button);
	}

	/**
	 * Removes all buttons when it collapses.
	 */	
	public void collapse() {
		this.removeAll();
	}

	/**
	 * Revalidates and repaints this panel when it expands.
	 */	
	public void expand() {
		this.invalidate();
		this.validate();
		this.repaint();
	}

	/**
	 * Computes the preferred size depending on font metrics.
	 */
	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		if ( headerHeight == 0 ) {
			FontMetrics fm = getFontMetrics( getFont() );
			headerHeight = fm.getHeight() + 6;
			descent      = fm.getDescent();
		}
		if (dim == null) {
			dim = new Dimension(1, headerHeight);
			return dim;
		}
		dim.height = headerHeight;
		return dim;
	}
	
	/**
	 * Repaints the header and its components.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;

		//-- paint panel	
		Color topColor    = startColor;
		Color bottomColor = endColor;
		if ( active ) {
			topColor    = activeColor;
			bottomColor = inactiveColor;
		}
		
		g2.setPaint( new GradientPaint(0.0F, 0.0F, topColor, getWidth() / 2, getHeight(), bottomColor) );
		g2.fillRect(0, 0, getWidth(), getHeight());

		//-- paint fonts and icons		
		g2.setColor(textColor);
		if ( icon != null ) {
			icon.paintIcon( this, g2, 2, (getHeight()-icon.getIconHeight()) / 2 );
		}
		if ( label != null ) {
			int x = (icon == null) ? 10 : icon.getIconWidth() + 5;
			g2.drawString(label, x, (getHeight() / 2) + descent + 2);
		}

		g2.drawRect(1, 1, getWidth()-2,  getHeight()-3);
	}
	
	public JComponent getPanel() {
		return this;
	}


	//---------------------------------------------
	//------------- string management  ------------
	//---------------------------------------------
	private static final String[] strings;
	static {
		//-- XOR-decodes the string constants
		String[] encoded = { "", "", "", "" };
		int[] key = { 52, 5, 38, 66, 52 };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ key[i % 5]);
			}
			strings[n] = new String(chars).intern();
		}
	}
}
