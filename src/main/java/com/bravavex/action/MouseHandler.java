/*
 * Turns mouse events on a TabPanel into drag calls on the panel's owner: a press begins a drag,
 * motion updates it and a release finishes it. Each step is skipped while the owner's layout
 * manager reports a root component.
 */
package com.bravavex.action;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

class MouseHandler implements MouseListener, MouseMotionListener {
	private final TabPanel owner;
	
	MouseHandler(TabPanel owner) {
		this.owner = owner;
	}
	
	public void mouseClicked(MouseEvent mouseEvent) {
	    if(
		owner.getOwner().getLayoutManager().hasRootComponent()) {
		return;
	    }
	}

	public void mouseDragged(MouseEvent mouseEvent) {
	    // No dragging while the layout is locked or a popup menu is open.
	    if(
		owner.getOwner().getLayoutManager().hasRootComponent() ||
		owner.popupMenu != null ) {
		return;
	    }
		owner.getOwner().updateDrag((ComponentHandle) owner, mouseEvent);
	}

	public void mouseEntered(MouseEvent mouseEvent) {}

	public void mouseExited(MouseEvent mouseEvent) {}

	public void mouseMoved(MouseEvent mouseEvent) {}

	/**
	 * showPopup runs first, so when it returns true no drag begins.
	 */
	public void mousePressed(MouseEvent mouseEvent) {
	    if(
		owner.showPopup(mouseEvent.getX(), mouseEvent.getY()) ||
			owner.getOwner().getLayoutManager().hasRootComponent()) {
			return;
	    }
		owner.getOwner().beginDrag(mouseEvent, owner);
	}

	/**
	 * The popup menu is cleared before the check, so this happens even when no drag is finished.
	 */
	public void mouseReleased(MouseEvent mouseEvent) {
		owner.clearPopupMenu();
	    if(
		owner.getOwner().getLayoutManager().hasRootComponent()) {
		return;
	    }
		owner.getOwner().finishDrag();
	}
}
