/*
 * Tests the page viewer's layout. This covers PageLayout's next-page and fit-zoom arithmetic,
 * PagePanel's zoom, view and layout modes, and DocumentView's key handling with no document. It
 * also covers PageScrollPane's horizontal steps, and PagePanel laying PdfPageView components out
 * in rows that PageViewport maps a point back into.
 */
package com.bravavex.jpdf.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JScrollBar;

import org.junit.Test;

public class PageLayoutTest {

  @Test
  public void nextPageIsTheFirstPageOfTheNextRow() {
    // With one page per row the next page of 3 is 4. With two per row, pages 1 and 2 share a row
    // and both lead to 3, and 3 leads to 5.
    assertEquals(4, new PageLayout(1, 1).getNextPage(3));
    PageLayout twoUp = new PageLayout(2, 1);
    assertEquals(3, twoUp.getNextPage(1));
    assertEquals(3, twoUp.getNextPage(2));
    assertEquals(5, twoUp.getNextPage(3));
  }

  @Test
  public void fitWidthAndFitPageZoom() {
    Dimension extent = new Dimension(600, 800);
    Dimension page = new Dimension(292, 392);
    PageLayout single = new PageLayout(1, 1);
    // width: (600 - 2 gaps) / 292 = 2.0, height: (800 - 2 gaps) / 392 = 2.0
    assertEquals(2.0F, single.fitZoom(1, extent, page), 1e-6F);
    assertEquals(2.0F, single.fitZoom(0, new Dimension(600, 800), page), 1e-6F);
    // a lower view limits the whole page, not the width
    assertEquals(1.0F, single.fitZoom(0, new Dimension(600, 408), page), 1e-6F);
    // two pages side by side, two rows per view: the width limits the whole page too
    PageLayout fourUp = new PageLayout(2, 2);
    // With 2 by 2 pages the width allows (600 - 24) / 584, about 0.986, while the height allows
    // (800 - 24) / 784, about 0.990, so fit width and fit page agree.
    assertEquals((600F - 24) / (2 * 292), fourUp.fitZoom(1, extent, page), 1e-6F);
    assertEquals((600F - 24) / (2 * 292), fourUp.fitZoom(0, extent, page), 1e-6F);
  }

  @Test
  public void zoomLeavesTheFitModeAndLayoutGivesTheLayoutMode() {
    PagePanel panel = new PagePanel();
    panel.setViewMode(1);
    panel.setZoom(1.5F);
    // Setting a zoom switches the view mode from 1 to -1; the layout modes checked below equal the
    // product of the two setPageLayout arguments: 1, 2 and 4.
    assertEquals(-1, panel.getViewMode());
    assertEquals(1.5F, panel.getZoom(), 0F);
    assertEquals(1, panel.getLayoutMode());
    panel.setPageLayout(2, 1);
    assertEquals(2, panel.getLayoutMode());
    panel.setPageLayout(2, 2);
    assertEquals(4, panel.getLayoutMode());
  }

  @Test
  public void zoomingOutStopsAtTenPercent() throws Exception {
    DocumentView view = new DocumentView(null, null);
    PagePanel panel = (PagePanel) ((PageScrollPane) view.getComponent(0)).getViewport().getView();
    // Starting at the 0.1 floor, Ctrl+minus must leave the zoom unchanged.
    panel.setZoom(0.1F);
    view.handleKeyPress(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK,
        KeyEvent.VK_MINUS, '-'));
    assertEquals(0.1F, panel.getZoom(), 1e-6F);
  }

  @Test
  public void keysToTheLastPageOrNextRowDoNothingWithoutADocument() throws Exception {
    DocumentView view = new DocumentView(null, null);
    int[][] keys = { { 0, KeyEvent.VK_END }, { 0, KeyEvent.VK_PAGE_DOWN },
        { InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_DOWN } };
    for (int[] key : keys) {
      // End, Page Down and Ctrl+Shift+Down are each reported as handled even though there is no
      // document to move through.
      assertTrue(view.handleKeyPress(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, key[0], key[1],
          KeyEvent.CHAR_UNDEFINED)));
    }
  }

  @Test
  public void scrollLeftAndRightMoveTheHorizontalBarOppositeWays() {
    PagePanel panel = new PagePanel();
    panel.add(new PdfPageView(null, null));
    PageScrollPane pane = new PageScrollPane(panel);
    pane.setSize(300, 300);
    pane.doLayout();
    JScrollBar bar = pane.getHorizontalScrollBar();
    // One scroll step is 15 pixels here: scrolling left takes 100 to 85 and scrolling right brings
    // it back.
    bar.setValue(100);
    pane.scrollLeft();
    assertEquals(85, bar.getValue());
    pane.scrollRight();
    assertEquals(100, bar.getValue());
  }

  @Test
  public void pagesAreLaidOutInRowsAndFoundAgainAtAPoint() {
    PagePanel panel = new PagePanel();
    panel.setPageLayout(2, 1);
    for (int i = 0; i < 3; i++) {
      panel.add(new PdfPageView(null, null));
    }
    panel.setZoom(0.5F);
    PageViewport viewport = new PageViewport();
    viewport.setView(panel);
    viewport.setSize(600, 800);
    panel.setSize(panel.getPreferredSize());
    panel.doLayout();

    Rectangle first = panel.getComponent(0).getBounds();
    Rectangle second = panel.getComponent(1).getBounds();
    Rectangle third = panel.getComponent(2).getBounds();
    assertEquals(first.y, second.y);
    assertEquals(first.x + first.width + PageLayout.GAP, second.x);
    // Two per row: pages 0 and 1 share a row one gap apart, and page 2 starts the next row one
    // page height plus a gap lower.
    assertEquals(first.y + first.height + PageLayout.GAP, third.y);

    PageAction position = viewport.getPositionAt(new Point(third.x + 10, third.y + 20));
    assertEquals(2, position.getPageIndex());
    assertEquals(20.0, position.getOrigin().getX(), 1e-6);
    // The point lies 10 and 20 pixels into the third page; at zoom 0.5 that is 20 and 40 in page
    // units.
    assertEquals(40.0, position.getOrigin().getY(), 1e-6);
  }

  @Test
  public void fitWidthModeZoomsThePagesToTheViewport() {
    PagePanel panel = new PagePanel();
    PdfPageView page = new PdfPageView(null, null);
    panel.add(page);
    PageViewport viewport = new PageViewport();
    viewport.setView(panel);
    viewport.setSize(600, 800);
    panel.setViewMode(1);
    panel.doLayout();
    // Fit width divides the viewport width, less a gap on each side, by the page's unscaled width.
    float expected = (600F - 2 * PageLayout.GAP) / page.getUnscaledSize().width;
    assertEquals(expected, panel.getZoom(), 1e-6F);
    assertEquals(1, panel.getViewMode());
  }
}
