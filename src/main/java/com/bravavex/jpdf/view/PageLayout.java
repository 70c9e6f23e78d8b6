package com.bravavex.jpdf.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the page views of a {@link PagePanel} in rows of a given number of pages.
 * In a fit mode of the panel it also chooses the zoom, so that the pages fill the width
 * of the view, or so that the given number of rows fits into the view.
 */
public final class PageLayout implements LayoutManager {

  /** The space between the pages. */
  static final int GAP = 8;

  private int pagesPerRow = 1;
  private int rowsPerView = 1;

  public PageLayout(int pagesPerRow, int rowsPerView) {
    this.pagesPerRow = pagesPerRow;
    this.rowsPerView = rowsPerView;
  }

  public int getPagesPerRow() {
    return pagesPerRow;
  }

  public int getRowsPerView() {
    return rowsPerView;
  }

  /**
   * Returns the first page of the row after the row of the given page.
   * @param page The physical page number, starting at 1.
   */
  public int getNextPage(int page) {
    return ( (page - 1) / pagesPerRow + 1 ) * pagesPerRow + 1;
  }

  /**
   * Returns the zoom that makes pages of the given unscaled size fit into the extent.
   * @param viewMode 1 to fit the width of a row, 0 to fit whole rows.
   * @param extent The visible size of the view.
   * @param page The largest unscaled page size.
   */
  float fitZoom(int viewMode, Dimension extent, Dimension page) {
    float width = (float)( extent.width - GAP * ( pagesPerRow + 1 ) ) / ( pagesPerRow * page.width );
    if ( viewMode == 1 ) {
      return width;
    }
    float height = (float)( extent.height - GAP * ( rowsPerView + 1 ) ) / ( rowsPerView * page.height );
    return Math.min( width, height );
  }

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public Dimension preferredLayoutSize(Container parent) {
    Dimension cell = cellSize( parent, true );
    int count = parent.getComponentCount();
    int rows = ( count + pagesPerRow - 1 ) / pagesPerRow;
    Insets insets = parent.getInsets();
    int width = 0;
    int height = GAP;
    for ( int row = 0; row < rows; row++ ) {
      int rowWidth = GAP;
      int rowHeight = 0;
      for ( int i = row * pagesPerRow; i < count && i < ( row + 1 ) * pagesPerRow; i++ ) {
        Dimension size = sizeOf( parent.getComponent( i ) );
        rowWidth += size.width + GAP;
        rowHeight = Math.max( rowHeight, size.height );
      }
      width = Math.max( width, rowWidth );
      height += rowHeight + GAP;
    }
    width = Math.max( width, cell.width );
    return new Dimension( width + insets.left + insets.right, height + insets.top + insets.bottom );
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize( parent );
  }

  public void layoutContainer(Container parent) {
    PagePanel panel = (PagePanel)parent;
    int viewMode = panel.getViewMode();
    if ( viewMode >= 0 && panel.getParent() != null && parent.getComponentCount() > 0 ) {
      Dimension extent = panel.getParent().getSize();
      Dimension largest = cellSize( parent, false );
      if ( extent.width > 0 && extent.height > 0 && largest.width > 0 && largest.height > 0 ) {
        panel.applyZoom( fitZoom( viewMode, extent, largest ) );
      }
    }

    Insets insets = parent.getInsets();
    int count = parent.getComponentCount();
    int width = preferredLayoutSize( parent ).width;
    int available = Math.max( parent.getWidth(), width );
    int y = insets.top + GAP;
    for ( int start = 0; start < count; start += pagesPerRow ) {
      int rowWidth = GAP;
      int rowHeight = 0;
      int end = Math.min( count, start + pagesPerRow );
      for ( int i = start; i < end; i++ ) {
        Dimension size = sizeOf( parent.getComponent( i ) );
        rowWidth += size.width + GAP;
        rowHeight = Math.max( rowHeight, size.height );
      }
      // Centre each row in the panel.
      int x = insets.left + ( available - insets.left - insets.right - rowWidth ) / 2 + GAP;
      for ( int i = start; i < end; i++ ) {
        Component c = parent.getComponent( i );
        Dimension size = sizeOf( c );
        c.setBounds( x, y, size.width, size.height );
        x += size.width + GAP;
      }
      y += rowHeight + GAP;
    }
  }

  /**
   * Returns the largest size of the pages.
   * @param scaled true for the zoomed sizes, false for the sizes at zoom 1.
   */
  private Dimension cellSize(Container parent, boolean scaled) {
    Dimension cell = new Dimension();
    for ( int i = 0; i < parent.getComponentCount(); i++ ) {
      Component c = parent.getComponent( i );
      Dimension size = c instanceof PdfPageView && !scaled ? ( (PdfPageView)c ).getUnscaledSize() : sizeOf( c );
      if ( size != null ) {
        cell.width = Math.max( cell.width, size.width );
        cell.height = Math.max( cell.height, size.height );
      }
    }
    return cell;
  }

  private Dimension sizeOf(Component c) {
    if ( c instanceof PdfPageView ) {
      Dimension size = ( (PdfPageView)c ).getScaledSize();
      if ( size != null ) {
        return size;
      }
    }
    return c.getPreferredSize();
  }
}
