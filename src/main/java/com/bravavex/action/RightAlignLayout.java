package com.bravavex.action;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

import javax.swing.JComponent;

/**
 * This class is a simple one-dimensional layout
 * manager that right-aligns all the components in
 * a container.
 *
 *
 */
class RightAlignLayout implements LayoutManager2 {
	public void addLayoutComponent(Component comp, Object c){}
	public Dimension maximumLayoutSize(Container target){ return null; }
	public float getLayoutAlignmentX(Container cnt){ return 0; }
	public float getLayoutAlignmentY(Container cnt){ return 0; }
	public void invalidateLayout(Container cnt){}
	
	public void addLayoutComponent(String name, Component comp){}
	public void removeLayoutComponent(Component comp){}

	//
	// Preferred size is the preferred size of a component that is
	// wider or taller than the ones before it.
	//
	public Dimension preferredLayoutSize(Container parent) {
		Dimension dim = null;
		for( int ii = 0; ii < parent.getComponentCount(); ++ii ) {
			JComponent c = (JComponent) parent.getComponent(ii);
			if( dim == null ) {
				dim = c.getPreferredSize();
			} else {
				Dimension tmp = c.getPreferredSize();
				if( tmp.width > dim.width ) {
					dim = tmp;
				}
				if( tmp.height > dim.height ) {
					dim = tmp;
				}
			}
		}
		return dim;
	}

	public Dimension minimumLayoutSize(Container parent) {
		return parent.getComponentCount() == 0 ? new Dimension(0, 0) : preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		// Lay out components from right to left, starting 5 pixels from the right edge.
		int loc = parent.getWidth() - 5;
		for( int ii = 0; ii < parent.getComponentCount(); ++ii ) {
			JComponent c = (JComponent) parent.getComponent(ii);
			Dimension dim = c.getPreferredSize();
			loc -= dim.width;
			c.setBounds(
				loc,
				(parent.getHeight() - dim.height) / 2 + 1,
				dim.width,
				dim.height);
		}
	}
}
