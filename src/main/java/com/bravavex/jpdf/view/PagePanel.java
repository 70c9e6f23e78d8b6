package com.bravavex.jpdf.view;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * The panel that holds the {@link PdfPageView}'s of a document and lays them out with a
 * {@link PageLayout}. It keeps the zoom and rotation of its pages and the view mode:
 * -1 shows the pages at the zoom set, 0 fits whole pages into the view and 1 fits the
 * width of the pages into the view.
 */
public final class PagePanel extends JPanel {

  private float zoom = 1.0F;
  private int rotation = 0;
  private int viewMode = -1;

  public PagePanel() {
    super( new PageLayout( 1, 1 ) );
    setBackground( Color.gray );
  }

  /**
   * Sets the zoom of all pages; this leaves a fit mode.
   */
  public void setZoom(float zoom) {
    viewMode = -1;
    applyZoom( zoom );
  }

  /**
   * Sets the zoom of all pages, keeping the view mode.
   */
  void applyZoom(float zoom) {
    this.zoom = zoom;
    for ( int i = 0; i < getComponentCount(); i++ ) {
      ( (PdfPageView)getComponent( i ) ).setZoom( zoom );
    }
  }

  public float getZoom() {
    return zoom;
  }

  /**
   * Sets the rotation of all pages.
   * @param rotation The angle in degrees, a multiple of 90.
   */
  public void setRotation(int rotation) {
    this.rotation = rotation;
    for ( int i = 0; i < getComponentCount(); i++ ) {
      ( (PdfPageView)getComponent( i ) ).setRotation( rotation );
    }
  }

  public int getRotation() {
    return rotation;
  }

  public void setViewMode(int viewMode) {
    this.viewMode = viewMode;
  }

  public int getViewMode() {
    return viewMode;
  }

  /**
   * Lays the pages out in rows.
   * @param pagesPerRow The number of pages side by side.
   * @param rowsPerView The number of rows that a fitted page view shows.
   */
  public void setPageLayout(int pagesPerRow, int rowsPerView) {
    setLayout( new PageLayout( pagesPerRow, rowsPerView ) );
  }

  /**
   * Returns the layout mode: the number of pages that a fitted view shows.
   */
  public int getLayoutMode() {
    PageLayout layout = (PageLayout)getLayout();
    return layout.getPagesPerRow() * layout.getRowsPerView();
  }

  protected void addImpl(Component comp, Object constraints, int index) {
    if ( comp instanceof PdfPageView ) {
      PdfPageView view = (PdfPageView)comp;
      view.setZoom( zoom );
      view.setRotation( rotation );
    }
    super.addImpl( comp, constraints, index );
  }
}
