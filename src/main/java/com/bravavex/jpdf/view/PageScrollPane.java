/*
 * Wraps a page panel in scroll bars that track a position history and scroll in fixed steps. Every
 * setBounds call pushes the current view position, and restorePosition pops it and fires three
 * property changes, the middle one carrying the stored PageAction. The view position comes from
 * the visible center, which PageViewport maps to a PageAction. Step scrolling moves a bar only
 * when its content overflows. scrollToPosition maps a page origin to device space and centers it.
 */
package com.bravavex.jpdf.view;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.Stack;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * This class is similar to a JScrollPane, however it provides some
 * enhancements that are needed in a PDF viewer. Namely, we need to keep track
 * of our scroll history, and support vertical/horizontal movement.
 */

final public class PageScrollPane extends JScrollPane {
	/**
	 * Pixels moved per scrollUp/Down/Left/Right call, separate from the 30-pixel unit and block
	 * increments set on the vertical bar.
	 */
	private final static int scrollStep = 15;
	public final static String POSITION_PROPERTY;
	/**
	 * Holds PageAction entries and grows by one on every setBounds call, with no upper bound.
	 */
	private Stack positionHistory = new Stack();
	private static final String[] obfuscatedStrings;
	// XOR key used to decode the property names
	private static final char[] STRING_KEY = {21, 95, 7, 120, 87};

	 static {
		 obfuscatedStrings = new String[3];
		 {
	        char[] c1    = "".toCharArray();
	        for( int i1 = 0, n1 = (c1.length); i1 < n1; i1 = i1+1 ) {
	            // Each character is XORed with the key entry at index modulo 5, so the five key
	            // values repeat along the string.
	            c1[i1] = (char) (c1[i1] ^ STRING_KEY[i1%5]);
	        }
	        
	        POSITION_PROPERTY = (new String(c1).intern());
	    }
		
		 {
	        char[] c1    = "".toCharArray();
	        for( int i1 = 0, n1 = (c1.length); i1 < n1; i1 = i1+1 ) {
	            c1[i1] = (char) (c1[i1] ^ STRING_KEY[i1%5]);
	        }
	        
	        obfuscatedStrings[1] = (new String(c1).intern());
	    }
		 
		 {
	        char[] c1    = "".toCharArray();
	        for( int i1 = 0, n1 = (c1.length); i1 < n1; i1 = i1+1 ) {
	            c1[i1] = (char) (c1[i1] ^ STRING_KEY[i1%5]);
	        }
	        
	        obfuscatedStrings[2] = (new String(c1).intern());
	    }
		 
		 {
	        char[] c1    = "".toCharArray();
	        for( int i1 = 0, n1 = (c1.length); i1 < n1; i1 = i1+1 ) {
	            c1[i1] = (char) (c1[i1] ^ STRING_KEY[i1%5]);
	        }
	        
	        obfuscatedStrings[0] = (new String(c1).intern());
	    }
		 
	}
	
	/**
	 * Create a new PageScrollPane from a PagePanel
	 */

	public PageScrollPane(PagePanel panel) {
		super(panel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		ScrollListener listener = new ScrollListener(this);
		setDoubleBuffered(false);		
		getHorizontalScrollBar().addAdjustmentListener(listener);
		JScrollBar vertical = getVerticalScrollBar();
		vertical.addAdjustmentListener(listener);
		
		int increment = 30;
		vertical.setUnitIncrement(increment);
		vertical.setBlockIncrement(increment);
		addComponentListener(new ResizeListener(this));
	}

	/**
	 * JScrollPane builds its viewport through this method, which makes the PageViewport casts in
	 * getViewPosition hold.
	 */
	protected JViewport createViewport() {
		return new PageViewport();
	}

	public PageAction getViewPosition() {
		return ((PageViewport) getViewport()).getPositionAt(getVisibleCenter());
	}
	
	private Point getVisibleCenter() {
		int horizontalPosition = getHorizontalScrollBar().getValue();
		int verticalPosition = getVerticalScrollBar().getValue();

		Rectangle r = getVisibleRect();						

		// The bar values plus half the visible size give the center in view coordinates, e.g.
		// values (100, 200) with a 400x300 rectangle give (300, 350).
		return new Point(horizontalPosition + r.width/2, verticalPosition + r.height/2);
	}
	
	/**
	 * A convenience method that returns the horizontal position of the scroll
	 * bar as a fraction (0 = all the way left, 1 = all the way right, 0.5 =
	 * middle...)
	 */

	public float getHorizontalScrollFraction() {
		JScrollBar h = getHorizontalScrollBar();
		// Subtracting the visible amount gives the largest reachable value, e.g. maximum 1000,
		// visible 200 and value 400 give 400/800 = 0.5; a view at least as large as its content
		// returns 0.
		int l = h.getMaximum() - h.getVisibleAmount();
		return (l <= 0) ? 0 : ((float) h.getValue() / l);
	}

	public float getVerticalScrollFraction() {
		JScrollBar v = getVerticalScrollBar();
		int l = v.getMaximum() - v.getVisibleAmount();
		return (l <= 0) ? 0 : ((float) v.getValue() / l);
	}

	private void scrollBarBy(JScrollBar scrollBar, int delta) {
		// Step scrolling only applies when the content is longer than the visible amount.
		if(scrollBar.getVisibleAmount() < scrollBar.getMaximum()) {
			scrollBar.setValue(scrollBar.getValue() + delta);
		}
	}
	
	public void scrollRight() {
		scrollHorizontally(scrollStep);
	}
	
	private void scrollHorizontally(int delta) {
		JScrollBar scrollBar = getHorizontalScrollBar();
		scrollBarBy(scrollBar, delta);
	}
	
	public void scrollDown() {
		scrollVertically(scrollStep);
	}
	
	public void scrollLeft() {
		scrollHorizontally(-scrollStep);
	}
	
	public void scrollUp() {
		scrollVertically(-scrollStep);
	}

	private void scrollVertically(int delta) {
		JScrollBar scrollBar = getVerticalScrollBar();
		scrollBarBy(scrollBar, delta);		
	}
	
	final void restorePosition() {		
		if (positionHistory.size() > 0) {
			PageAction a = (PageAction) positionHistory.pop();
			// Null entries are popped and dropped without firing any event.
			if (a != null) {
				firePropertyChange(obfuscatedStrings[2], null, null);
				firePropertyChange(obfuscatedStrings[1], null, a);			
				firePropertyChange(obfuscatedStrings[0], null, null);
			}
		}
	}

	/**
	 * Keep a rough record of the current position, so that it
	 * can be restored later
	 */
	
	public void setBounds(int x, int y, int width, int height) {
		// Pushing before the resize records the position under the old bounds.
		positionHistory.push(getViewPosition());
		super.setBounds(x, y, width, height);
	}
	
	/**
	 * Move to the specific position in the page, with the given offsets
	 */
	public void scrollToPosition(PageAction a) {
		if (a == null) return;
		int pageNum = a.getPageIndex();
		Point2D origin = a.getOrigin();			
		Container c = getViewport();
		
		// The scrolled view is taken as the first viewport child, and the page index is used as
		// its child index; an index past its child count is ignored.
		if (c.getComponentCount() > 0) {
			JPanel panel = (JPanel) c.getComponent(0);
			if (pageNum < panel.getComponentCount()) {
				PdfPageView pv = (PdfPageView) panel.getComponent(pageNum);
				Point p = pv.pageToDevice(origin);
				scrollToPoint(p); 
			}
		}				
	}
	
	private void scrollToPoint(Point p) {		
		JScrollBar h = getHorizontalScrollBar();
		int dp = h.getVisibleAmount();
		
		if (dp < h.getMaximum()) {			
			// Subtracting half the visible amount centers the point, e.g. visible 300 and x 500
			// give value 350, while x 100 gives 0 instead of -50.
			h.setValue(Math.max(0, p.x - dp/2));
		}
		
		JScrollBar v = getVerticalScrollBar();
		dp = v.getVisibleAmount();
								
		if (dp < v.getMaximum()) {
			v.setValue(Math.max(0, p.y - dp/2));			
		}
	}
}
