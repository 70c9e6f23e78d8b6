/*
 * Lays out a container so that its first child fills it, inset by one pixel on every side, and
 * reports that child's preferred and minimum sizes as the container's own. Other children are
 * ignored, the add and remove hooks keep no state, and an empty container reports zero size.
 */
package com.bravavex.action;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

class BoundsLayout implements LayoutManager{
		

	public void addLayoutComponent(String s, Component c){
		
	}//end addLayoutComponent
	

	public void removeLayoutComponent(Component c){
		
	}//end removeLayoutComponent


	public Dimension preferredLayoutSize(Container parent) {
		if (!DockingPanel.debugMode){
			if (parent.getComponentCount() > 0){
				return parent.getComponent(0).getPreferredSize();
			}
		}
	   return new Dimension(0, 0);
	}//end preferredLayoutSize
	
	
	public Dimension minimumLayoutSize(Container parent) {
		if (!DockingPanel.debugMode){
			if (parent.getComponentCount() > 0){
				return parent.getComponent(0).getMinimumSize();
			}
		}
	   return new Dimension(0, 0);	
	}//end minimumLayoutSize
	
	public void layoutContainer(Container parent){
		if (DockingPanel.debugMode){
			parent.setBounds(1,1, parent.getWidth()-2, parent.getHeight()-2);
		}else if(parent.getComponentCount() > 0){
			// For example, a 100x50 parent gives the child bounds (1, 1, 98, 48).
			parent.getComponent(0).setBounds(1,1, parent.getWidth()-2, parent.getHeight()-2);
		}
	}//end layoutContainer	


}//end class BoundsLayout
