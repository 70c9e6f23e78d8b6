package com.bravavex.jpdf.view;

import com.bravavex.util.DetailRow;
import com.bravavex.util.IntStack;
import com.bravavex.util.TraceLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.destination.Destination;
import com.bravavex.jpdf.objects.print.PrintInfo;
import com.bravavex.jpdf.render.PageRenderThread;
import com.bravavex.jpdf.render.RenderOptions;
import com.bravavex.jpdf.render.RenderQueue2;
import com.bravavex.jpdf.navtree.Dialogs;
import com.bravavex.jpdf.navtree.shapes.Annotation;
import com.bravavex.jpdf.navtree.shapes.PageRenderer;
import com.bravavex.jpdf.ui.view.AbstractView;
import com.bravavex.jpdf.ui.view.StringUtil;
import com.bravavex.jpdf.ui.view.callback.ResultCallback;
import com.bravavex.jpdf.w.dialogs.PageNumberDialog;
import com.bravavex.jpdf.viewer.ViewerCallback;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.awt.geom.RectangularShape;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollBar;

/**
 * A scrollable view of a PDF document. It uses a {@link PageScrollPane}
 * to coordinate scrolling and a {@link PagePanel} to layout and display individual pages as
 * {@link PdfPageView}'s. A {@link RenderQueue2} is shared by the page views for rendering.
 * <p>
 * The view is driven by property change events sent by its children and listeners.
 */
public class DocumentView
  extends AbstractView
  implements PropertyChangeListener, ViewerListener
{
  public static int MODE_PAGE;
  public static int MODE_WIDTH;
  private static final String noDocumentError;

  private IntStack backStack;
  private ArrayList items;
  PdfDocument document;
  private KeyAdapter keyHandler;
  private PagePanel pagePanel;
  private PageScrollPane pageScrollPane;
  private PageMouseHandler mouseHandler;
  private IntStack forwardStack;
  private int currentPage = 0;
  private RenderQueue2 renderQueue;
  private int zoomMode = DocumentView.MODE_PAGE;
  static Class cachedClass;

  private static final String[] obfuscatedStrings = {
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")), xorDecode(toXorChars("")),
    xorDecode(toXorChars("")), xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")), xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")), xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")), xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")), xorDecode(toXorChars("")),
    xorDecode(toXorChars("")), xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")), xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")), xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")), xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")), xorDecode(toXorChars("")),
    xorDecode(toXorChars("")), xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars(""))
  };

  static {
    MODE_PAGE = 0;
    MODE_WIDTH = 1;
    noDocumentError = StringUtil.getResource(xorDecode(toXorChars("")));
  }

  /**
   * Creates a new DocumentView with an optional drop target
   * and rendering options.
   * @param dropTarget Optional drop target.
   * @param renderOptions The rendering options used for the render queue.
   */
  public DocumentView( DropTargetListener dropTarget, RenderOptions renderOptions )
  {
    // Setup the view.
    setupView(dropTarget, renderOptions);

    backStack = new IntStack();
    forwardStack = new IntStack();
  }

  public boolean hasDocument()
  {
    return document != null;
  }

  /**
   * Creates a new page view.
   * @param page The page object to be displayed by the view.
   * @return a new page view.
   */
  private PdfPageView createPageView(PdfPage page)
  {
    PdfPageView pageView = new PdfPageView(page, renderQueue);
    pageView.addPropertyChangeListener(this);
    pageView.addMouseListener(mouseHandler);
    pageView.addMouseMotionListener(mouseHandler);
    return pageView;
  }

  /**
   * Sets the layout mode for this view.
   * @param mode The layout mode.
   */
  private void setLayoutMode(int mode)
  {
    int flag = PdfPageView.controlFlag;
    int layout = pagePanel.getLayoutMode();
    if ( flag == 0 ) {
      if ( layout == mode ) return;

      renderQueue.clearQueue();
      // Save the current page so that we can scroll to it after relayout.
      layout = currentPage;
    }

    int savedPage = layout;
    DocumentView documentView = this;
    layoutSet: {
      if ( flag == 0 ) {
        documentView.setZoomPercent( 100 );
        twoPages: {
          switch ( mode )
          {
          case 2:
            break;
          case 4:
            break twoPages;
          default:
            pagePanel.setPageLayout(1, 1);
            if ( flag != 0 ) {
              break;
            }
            break layoutSet;
          }
          pagePanel.setPageLayout(2, 1);
          if ( flag == 0 ) {
            break layoutSet;
          }
        }
        documentView = this;
      }
      documentView.pagePanel.setPageLayout(2, 2);
    }

    // Revalidate the layout.
    revalidateLayout();

    // Update the display.
    firePropertyChange(obfuscatedStrings[43], null, new Integer(mode));
    repaintPages();

    // Update the view
    updateViewportPage(savedPage);
  }

  /**
   * Sets the view mode for this view from its name.
   * @param viewMode The name of the view mode.
   */
  private void setViewMode(String viewMode)
  {
    int flag = PdfPageView.controlFlag;
    int reference = -1;
    String cross = viewMode;
    String expected = obfuscatedStrings[41];

    resolved: {
      if ( flag == 0 ) {
        if ( cross == expected ) {
          reference = 1;
          if ( flag == 0 ) {
            break resolved;
          }
        }

        cross = viewMode;
        expected = obfuscatedStrings[42];
      }

      if ( flag == 0 ) {
        if ( cross == expected ) {
          reference = 0;
          if ( flag != 0 ) {
            cross = obfuscatedStrings[45];
            expected = obfuscatedStrings[44];
            TraceLog.logMessage( cross, expected );
          }
        } else {
          cross = obfuscatedStrings[45];
          expected = obfuscatedStrings[44];
          TraceLog.logMessage( cross, expected );
        }
      } else {
        TraceLog.logMessage( cross, expected );
      }
    }

    int savedPage = reference;
    int unknown = -1;
    checked: {
      if ( flag == 0 ) {
        if ( savedPage == unknown ) return;

        savedPage = pagePanel.getViewMode();
        if ( flag != 0 ) {
          break checked;
        }
        unknown = reference;
      }

      if ( savedPage == unknown ) return;

      savedPage = currentPage;
    }

    int page = savedPage;

    // Update the view mode.
    pagePanel.setViewMode(reference);
    revalidateLayout();
    repaintPages();

    // Show the user the current page again.
    updateViewportPage(page);

    firePropertyChange(obfuscatedStrings[46], null, viewMode);
  }

  /**
   * Navigates the view. A number sets the zoom percent, a string the view mode,
   * a {@link PageAction} scrolls to a location and a {@link Destination} shows its page.
   * @param document The navigation target.
   */
  private void openDocument(Object document)
    throws PdfException, IOException
  {
    int flag = PdfPageView.controlFlag;
    Object cc = this.document;

    if ( flag == 0 ) {
      if ( cc == null ) {
        return;
      }

      cc = document;
    }

    boolean matches = cc instanceof Number;
    if ( flag == 0 ) {
      if ( matches ) {
        setZoomPercent( ((Number)document).intValue() );
        requestFocus();
        if ( flag == 0 ) {
          return;
        }
      }

      matches = document instanceof String;
    }

    // Switch to the given view mode.
    if ( flag == 0 ) {
      if ( matches ) {
        setViewMode( (String)document );
        if ( flag == 0 ) {
          return;
        }
      }

      matches = document instanceof PageAction;
    }

    Object target;
    resolved: {
      if ( flag == 0 ) {
        if ( matches ) {
          pageScrollPane.scrollToPosition( (PageAction)document );
          if ( flag == 0 ) {
            return;
          }
        }

        target = document;
        if ( flag != 0 ) {
          break resolved;
        }
        matches = target instanceof Destination;
      }

      if ( !matches ) {
        return;
      }

      target = document;
    }

    Destination destination = (Destination)target;
    PdfPage dpage = destination.getPage();

    setLayoutMode(1);

    // Let the viewport update all of its components with this page number.
    addMouseWheelOrPage( new Integer( dpage.getPageNumber() ), null );

    float left = -1.0F;
    float top = -1.0F;
    int kind = destination.getKind();
    PageFormat pageFormat = dpage.getPageFormat();
    PdfPageView pageView = (PdfPageView)pagePanel.getComponent(dpage.getPageNumber() - 1);

    zoomToPoint: {
      fitHeight: {
        fitWidth: {
          fitVertical: {
            fitRectangle: {
              if ( flag == 0 ) {
                switch ( kind )
                {
                case 5:
                  break fitRectangle;
                case 6:
                case 9:
                  break fitHeight;
                case 7:
                case 10:
                  break fitVertical;
                case 8:
                case 11:
                  break fitWidth;
                case 12:
                  break zoomToPoint;
                default:
                  TraceLog.logMessage( obfuscatedStrings[53],
                    new StringBuffer().append(obfuscatedStrings[52]).append(kind).toString() );
                  break;
                }
              }
              if ( flag == 0 ) {
                return;
              }
            }

            // Zoom to the rectangle given by the destination.
            left = ( (PdfNumber2)destination.getLeft() ).floatValue();
            float right = ( (PdfNumber2)destination.getRight() ).floatValue();
            top = (float)( pageFormat.getHeight() - ( (PdfNumber2)destination.getTop() ).floatValue() );
            float bottom = (float)( pageFormat.getHeight() - ( (PdfNumber2)destination.getBottom() ).floatValue() );
            Point2D.Float upper = new Point2D.Float( left, top );
            Point2D.Float lower = new Point2D.Float( right, bottom );
            setZoomToRectangle(dpage.getPageNumber(), upper, lower);
            if ( flag == 0 ) {
              return;
            }
          }

          setViewMode( obfuscatedStrings[42] );
          if ( flag == 0 ) {
            return;
          }
        }

        setViewMode( obfuscatedStrings[41] );
        if ( flag == 0 ) {
          return;
        }
      }

      setViewMode( obfuscatedStrings[42] );
      if ( flag == 0 ) {
        return;
      }
    }

    // Zoom by the destination's factor and scroll to its upper left corner.
    PdfNumber2 zoom = asZoomValue(destination.getZoom());
    PdfNumber2 value = zoom;
    if ( flag == 0 ) {
      if ( zoom != null ) {
        zoom = value;
        if ( flag == 0 ) {
          if ( zoom.floatValue() > 0.0F ) {
            setZoomPercent( (int)( value.floatValue() * 100.0F ) );
          }

          zoom = asZoomValue(destination.getLeft());
          value = zoom;
        }
      } else {
        zoom = asZoomValue(destination.getLeft());
        value = zoom;
      }
    }

    if ( flag == 0 ) {
      if ( zoom != null ) {
        left = value.floatValue();
      }

      zoom = asZoomValue(destination.getTop());
      value = zoom;
    }

    if ( zoom != null ) {
      top = (float)( pageFormat.getHeight() - value.floatValue() );
    }

    Point point = pageView.pageToDevice( new Point2D.Float( left, top ) );
    int index = top > -1.0F ? 1 : top == -1.0F ? 0 : -1;
    if ( flag == 0 ) {
      if ( index != 0 ) {
        pageScrollPane.getVerticalScrollBar().setValue( point.y );
      }

      index = left > -1.0F ? 1 : left == -1.0F ? 0 : -1;
    }

    if ( index != 0 ) {
      pageScrollPane.getHorizontalScrollBar().setValue( point.x );
    }
  }

  /**
   * Clears the document view of all resources.
   */
  private void clearDocument()
  {
    renderQueue.clearQueue();

    // All the old viewers of this document.
    pagePanel.removeAll();

    // Display a empty viewport.
    pagePanel.add(createPageView(null));

    // Clear the document reference to begin anew.
    document = null;
    items = null;
    currentPage = 0;
    backStack.clear();
    forwardStack.clear();
    revalidateLayout();
    repaintPages();
    focusView();
  }

  /**
   * Opens the {@link PdfDocument} found in the event.
   */
  private void openDocument( PropertyChangeEvent e )
    throws IOException, PdfException
  {
    int flag = PdfPageView.controlFlag;

    currentPage = 1;
    document = (PdfDocument)e.getNewValue();
    document.getDocumentInfo();
    renderQueue.clearQueue();
    pagePanel.removeAll();
    setRotation(0);
    setZoomPercent( 100 );

    PdfPage page = document.getPageTree(true).getPage(1);
    int more;
    if ( flag != 0 ) {
      more = 0;
    } else {
      more = 1;
    }

    // Add a page view for every page of the document.
    while ( true ) {
      DocumentView viewTemp;
      if ( more != 0 ) {
        if ( page != null ) {
          more = 0;
          continue;
        }

        backStack.clear();
        forwardStack.clear();
        revalidateLayout();
        repaintPages();
        viewTemp = this;
        if ( flag == 0 ) {
          viewTemp.focusView();
          return;
        }
      } else {
        viewTemp = this;
      }

      PdfPageView view = viewTemp.createPageView(page);
      pagePanel.add(view);
      page = page.next();
      more = 1;
    }
  }

  /**
   * Sends the current page to the callback found in the event.
   * @param e The PropertyChangeEvent to handle.
   */
  private void propertyChangeNewDoc(PropertyChangeEvent e)
  {
    int flag = PdfPageView.controlFlag;
    ResultCallback callback = (ResultCallback)e.getNewValue();
    PdfDocument doc = this.document;
    Throwable exception;

    if ( flag == 0 ) {
      if ( doc == null ) {
        Dialogs.showError(this, noDocumentError);
        if ( flag == 0 ) {
          return;
        }
      }

      try {
        doc = this.document;
      } catch ( Exception ex ) {
        exception = ex;
        Dialogs.showError(this, exception.toString());
        return;
      }
    }

    try {
      callback.setResult(doc.getPageTree(true).getPage(currentPage));
      return;
    } catch ( Exception ex ) {
      exception = ex;
    }

    Dialogs.showError(this, exception.toString());
  }

  /**
   * Sends the current view mode and zoom percent to the callback found in the event.
   */
  private void sendZoomState(PropertyChangeEvent e)
  {
    int flag = PdfPageView.controlFlag;
    ResultCallback callback = (ResultCallback)e.getNewValue();

    try {
      int viewMode = pagePanel.getViewMode();
      int m = viewMode;
      String displayMode;

      resolved: {
        if ( flag == 0 ) {
          if ( m == 1 ) {
            displayMode = obfuscatedStrings[41];
            if ( flag == 0 ) {
              break resolved;
            }
          }

          m = viewMode;
        }

        if ( m == 0 ) {
          displayMode = obfuscatedStrings[42];
          if ( flag != 0 ) {
            displayMode = obfuscatedStrings[42];
          }
        } else {
          displayMode = obfuscatedStrings[42];
        }
      }

      callback.setResult(new DetailRow(displayMode, new Integer( (int)( pagePanel.getZoom() * 100.0F ))));
    }
    catch( Exception ex ) {
      Dialogs.showException(ex);
    }
  }

  /**
   * Goes to the first page of the next row of the layout.
   */
  private void sendCurrentPage()
  {
    int physicalPage = ((PageLayout)pagePanel.getLayout()).getNextPage(currentPage);
    if ( document != null && physicalPage <= document.getNumberOfPages() ) {
      addMouseWheelOrPage(new Integer(physicalPage), new Integer(currentPage));
    }
  }

  /**
   * Shows the given page. Without a page the user is asked for one.
   */
  private void addMouseWheelOrPage(Integer arg1, Integer arg2)
  {
    if ( document != null ) {
      Integer pgnum = arg1;

      if ( PdfPageView.controlFlag == 0 ) {
        if ( pgnum == null ) {
          int numPages = document.getNumberOfPages();
          PageNumberDialog pageNumber = new PageNumberDialog(arg2, numPages);
          pageNumber.setVisible( true );
          pageNumber.dispose();
          arg1 = pageNumber.getPageNumber();
        }

        pgnum = arg1;
      }

      if ( pgnum != null ) {
        updateViewportPage( arg1.intValue() );
      }
    }
  }

  /**
   * Goes to the page the user left with {@link #goBack()}.
   */
  private void goForward()
  {
    int empty = forwardStack.isEmpty() ? 1 : 0;

    if ( PdfPageView.controlFlag == 0 ) {
      if ( empty != 0 ) {
        return;
      }

      empty = forwardStack.pop();
    }

    int forPage = empty;
    addMouseWheelOrPage( new Integer( forPage ), null );
  }

  /**
   * Go to the previous page row.
   */
  private void previousPageRow()
  {
    Integer physicalPage = new Integer( currentPage );
    PageLayout pageLayout = (PageLayout)pagePanel.getLayout();
    int page = physicalPage.intValue() - pageLayout.getPagesPerRow();
    if ( page >= 1 ) {
      addMouseWheelOrPage(new Integer( page ), physicalPage);
    }
  }

  /**
   * Removes a page from this document.
   * @param page The page to be removed.
   */
  private void removePage(int page)
    throws PdfException, IOException
  {
    PdfDocument doc = this.document;

    if ( PdfPageView.controlFlag == 0 ) {
      if ( doc == null ) {
        return;
      }

      doc = this.document;
    }

    doc.getPageTree(true).removePage( page );
    page--;
    pagePanel.remove(page);
    updatePageIndices();
    revalidateLayout();
  }

  /**
   * Inserts a new page into this document.
   * @param page The position of the page to be inserted.
   */
  private void insertPage(int page)
    throws PdfException, IOException
  {
    PdfDocument doc = this.document;

    if ( PdfPageView.controlFlag == 0 ) {
      if ( doc == null ) {
        return;
      }

      doc = this.document;
    }

    PdfPage pdfPage = doc.getPageTree(true).getPage();
    this.document.getPageTree(true).movePage( pdfPage.getPageNumber(), page + 1 );
    PdfPageView pageView = createPageView(pdfPage);
    pagePanel.add( pageView, page );
    updatePageIndices();
    revalidateLayout();
    firePropertyChange(obfuscatedStrings[4], null, null);
  }

  /**
   * Handles a key press and gives the panel an opportunity to consume the event. This
   * controller defines a number of hot keys:
   * <pre>
   *   [&lt;-]              scroll left
   *   [-&gt;]              scroll right
   *   [up]               scroll up
   *   [down]             scroll down
   *   [home]/[end]       first/last page
   *   [pg up]/[pg down]  previous/next page row
   *   [c-s-up]           first page
   *   [c-s-down]         last page
   *   [c-=]              zoom viewport in 10%
   *   [c--]              zoom viewport out 10%
   * </pre>
   * @param e The KeyEvent.
   * @return True is the event is consumed
   */
  boolean handleKeyPress(KeyEvent e)
    throws PdfException, IOException
  {
    int flag = PdfPageView.controlFlag;
    int controlBarrier = e.isControlDown() ? 1 : 0;

    // Control key is down, handle some special combinations
    if ( flag == 0 ) {
      if ( controlBarrier != 0 ) {
        controlBarrier = e.isShiftDown() ? 1 : 0;

        if ( flag == 0 ) {
          // The shift key is down.
          if ( controlBarrier != 0 ) {
            int keyCode = e.getKeyCode();
            if ( flag != 0 ) {
              return (keyCode & 1) != 0;
            }

            switch( keyCode )
            {
            // Goto the beginning of the document.
            case KeyEvent.VK_PAGE_UP:
            case KeyEvent.VK_UP:
              addMouseWheelOrPage(new Integer( 1 ), null);
              return true;

            // Goto end of the document.
            case KeyEvent.VK_PAGE_DOWN:
            case KeyEvent.VK_DOWN:
            {
              int last = document != null ? document.getNumberOfPages() : 0;
              addMouseWheelOrPage( new Integer( last ), null );
              return true;
            }

            default:
              if ( flag != 0 ) {
                break;
              }
              return false;
            }
          }

          controlBarrier = e.isControlDown() ? 1 : 0;
        }
      } else {
        controlBarrier = e.isControlDown() ? 1 : 0;
      }
    }

    if ( flag == 0 ) {
      zoomKeys: {
        if ( controlBarrier != 0 ) {
          int keyCode = e.getKeyCode();
          if ( flag == 0 ) {
            switch ( keyCode ) {
            case KeyEvent.VK_MINUS:
              keyCode = (int)(pagePanel.getZoom() * 100.0F);
              break;

            // set zooms
            case KeyEvent.VK_0:
              openDocument(new Integer(100));
              setViewMode(obfuscatedStrings[42]);
              return true;
            case KeyEvent.VK_1:
              openDocument(new Integer(100));
              setViewMode(obfuscatedStrings[42]);
              return true;
            case KeyEvent.VK_2:
              openDocument(new Integer(100));
              setViewMode(obfuscatedStrings[41]);
              return true;

            case KeyEvent.VK_EQUALS: // zoom in one step
            {
              int zoom = (int)(pagePanel.getZoom() * 100.0F);
              zoom += 10;
              setZoomPercent(zoom);
              return true;
            }

            default:
              if ( flag != 0 ) {
                break zoomKeys;
              }
              return false;
            }
          }

          // zoom out one step
          int zoom = keyCode;
          zoom -= 10;
          int result = zoom;
          if ( flag == 0 ) {
            if ( result > 0 ) {
              setZoomPercent(zoom);
            }
            result = 1;
          }

          return (result & 1) != 0;
        }
      }

      controlBarrier = e.getKeyCode();
    }

    if ( flag != 0 ) {
      return (controlBarrier & 1) != 0;
    }

    switch ( controlBarrier ) {

    case KeyEvent.VK_ESCAPE:
      resetRenderQueue();
      firePropertyChange(obfuscatedStrings[25], null, null);
      return true;

      // page rows
    case KeyEvent.VK_PAGE_UP:
      previousPageRow();
      return true;

    case KeyEvent.VK_PAGE_DOWN:
      sendCurrentPage();
      return true;

      // paging
    case KeyEvent.VK_END:
    {
      int last = document != null ? document.getNumberOfPages() : 0;
      addMouseWheelOrPage(new Integer(last), null);
      return true;
    }

    case KeyEvent.VK_HOME:
      addMouseWheelOrPage(new Integer(1), null);
      return true;

      // scrolling
    case KeyEvent.VK_LEFT:
      pageScrollPane.scrollLeft();
      return true;

    case KeyEvent.VK_UP:
      pageScrollPane.scrollUp();
      return true;

    case KeyEvent.VK_RIGHT:
      pageScrollPane.scrollRight();
      return true;

    case KeyEvent.VK_DOWN:
      pageScrollPane.scrollDown();
      return true;

    default:
      break;
    }

    return false;
  }

  /**
   * Prints the given range of pages using the native OS dialogs.
   */
  private void printPages(int firstPage, int lastPage)
  {
    int flag = PdfPageView.controlFlag;
    PdfDocument doc = this.document;
    PrintInfo printInfo;

    lookedUp: {
      failed: {
        if ( flag == 0 ) {
          if ( doc == null ) {
            Dialogs.showError(this, noDocumentError);
            if ( flag == 0 ) {
              return;
            }
          }

          try {
            doc = this.document;
          }
          catch( Exception e ) {
            break failed;
          }
        }

        try {
          printInfo = doc.getPrintInfo();
          break lookedUp;
        }
        catch( Exception e ) {
          // Print without the print settings.
        }
      }

      printInfo = null;
    }

    PrintInfo info = printInfo;
    int validPrintArea;

    validated: {
      if ( flag == 0 ) {
        if ( info == null ) {
          validPrintArea = firstPage;
          break validated;
        }

        info = printInfo;
      }

      validPrintArea = info.isValid() ? 1 : 0;
      if ( flag == 0 ) {
        if ( validPrintArea == 0 ) {
          Dialogs.showError(this, obfuscatedStrings[40]);
          return;
        }

        validPrintArea = firstPage;
      }
    }

    if ( flag == 0 ) {
      if ( validPrintArea <= 0 ) {
        Dialogs.showError(this, obfuscatedStrings[39]);
        return;
      }

      validPrintArea = lastPage;
    }

    int numPages = firstPage;
    if ( flag == 0 ) {
      if ( validPrintArea < numPages ) {
        Dialogs.showError(this, obfuscatedStrings[39]);
        return;
      }

      validPrintArea = lastPage;
      numPages = this.document.getNumberOfPages();
    }

    if ( validPrintArea <= numPages ) {
      PrinterJob job = PrinterJob.getPrinterJob();
      PageFormat docFormat = job.defaultPage();
      Paper paper = docFormat.getPaper();
      paper.setImageableArea(0.0, 0.0, paper.getWidth(), paper.getHeight());
      docFormat.setPaper(paper);
      PageFormat validFormat = job.validatePage( docFormat );
      PrinterJob temp99 = job;

      if ( flag == 0 ) {
        if ( !temp99.printDialog() ) {
          return;
        }

        temp99 = job;
      }

      PageFormat pageFormat = temp99.pageDialog(validFormat);

      // The unchanged page format indicates a cancel.
      if ( flag == 0 && pageFormat != validFormat ) {
        try {
          this.document.getPrinter().print(job, null, pageFormat, firstPage, lastPage);
          return;
        }
        catch( Exception e ) {
          Dialogs.showException(e);
          return;
        }
      }

      return;
    }

    Dialogs.showError(this, obfuscatedStrings[39]);
  }

  /**
   * Validates the pages layout.
   */
  private void revalidateLayout()
  {
    pageScrollPane.invalidate();
    pagePanel.invalidate();
    pagePanel.validate();
    pageScrollPane.validate();
  }

  /**
   * Moves the given page up one position.
   * @param physicalPage The page to be moved up.
   */
  private void movePageUp(int physicalPage)
    throws IOException, PdfException
  {
    PdfDocument doc = this.document;

    if ( PdfPageView.controlFlag == 0 ) {
      if ( doc == null ) {
        return;
      }

      doc = this.document;
    }

    doc.getPageTree(true).movePage( physicalPage, physicalPage - 1 );
    physicalPage--;
    Component pageView = pagePanel.getComponent(physicalPage);
    pagePanel.remove(physicalPage);
    pagePanel.add( pageView, physicalPage - 1 );
    updatePageIndices();
    revalidateLayout();
  }

  /**
   * Moves the given page down one position.
   * @param physicalPage The page to be moved down.
   */
  private void movePageDown(int physicalPage)
    throws IOException, PdfException
  {
    PdfDocument doc = this.document;

    if ( PdfPageView.controlFlag == 0 ) {
      if ( doc == null ) {
        return;
      }

      doc = this.document;
    }

    doc.getPageTree(true).movePage( physicalPage, physicalPage + 1 );
    physicalPage--;
    Component pageView = pagePanel.getComponent(physicalPage);
    pagePanel.remove(physicalPage);
    pagePanel.add( pageView, physicalPage + 1 );
    updatePageIndices();
    revalidateLayout();
  }

  /**
   * Repaints all the page views.
   */
  private void repaintPages()
  {
    int flag = PdfPageView.controlFlag;
    renderQueue.clearQueue();

    Component[] pageViews = pagePanel.getComponents();
    int j = pageViews.length;
    int b;
    if ( flag != 0 ) {
      b = 0;
    } else {
      b = 1;
    }

    // Clear the image cache of every page view, then repaint the panel.
    while ( true ) {
      Component obj;
      if ( b != 0 ) {
        if ( --j >= 0 ) {
          b = 0;
          continue;
        }

        obj = pagePanel;
        if ( flag == 0 ) {
          obj.repaint();
          return;
        }
      } else {
        obj = pageViews[j];
      }

      ( (PdfPageView)obj ).clearImageCache();
      b = 1;
    }
  }

  /**
   * Focus the view.
   */
  private void focusView()
  {
    requestFocus();
  }

  /**
   * Rotate the pages ninety degrees clockwise.
   */
  private void rotateClockwise()
  {
    setRotation( pagePanel.getRotation() + 90 );
  }

  /**
   * Rotates the pages ninety degrees counterclockwise.
   */
  private void rotateCounterClockwise()
  {
    setRotation( pagePanel.getRotation() + 270 );
  }

  /**
   * Updates the page views to use the renderer class found in the event.
   * @param e The PropertyChangeEvent to handle.
   */
  private void updateRendererClass(PropertyChangeEvent e)
  {
    int flag = PdfPageView.controlFlag;
    Class rendererClass = (Class)e.getNewValue();
    Class q = cachedClass;

    if ( flag == 0 ) {
      if ( q == null ) {
        q = loadClass(obfuscatedStrings[48]);
        cachedClass = q;
      } else {
        q = cachedClass;
      }
    }

    if ( rendererClass == q ) {
      setZoomMode( MODE_PAGE );
      if ( flag != 0 ) {
        setZoomMode( MODE_WIDTH );
      }
    } else {
      setZoomMode( MODE_WIDTH );
    }

    // Update the renderers of all page views
    int componentCount = pagePanel.getComponentCount();
    int more;
    if ( flag != 0 ) {
      more = 0;
    } else {
      more = 1;
    }

    while ( true ) {
      if ( more != 0 ) {
        if ( --componentCount < 0 ) {
          return;
        }

        more = 0;
        continue;
      }

      ( (PageRenderer)pagePanel.getComponent(componentCount) ).setRendererClass(rendererClass);
      more = 1;
    }
  }

  /**
   * Clears the render queue.
   */
  private void resetRenderQueue()
  {
    renderQueue.clearQueue();
  }

  /**
   * Refresh the view with a repaint and a call to the GC.
   */
  private void refreshView()
  {
    repaintPages();
    System.gc();
  }

  /**
   * @param object The {@link PdfObject} of a destination.
   * @return the object as a number, or null if it is none
   */
  private PdfNumber2 asZoomValue(PdfObject object)
  {
    int flag = PdfPageView.controlFlag;
    PdfObject f = object;
    if ( flag == 0 ) {
      if ( f == null ) {
        return null;
      }

      f = object;
    }
    if ( flag == 0 ) {
      f = PdfNumber2.isNumber( f ) ? object : null;
    }
    return (PdfNumber2)f;
  }

  /**
   * Returns the page format of the given page in the document.
   * @param pageIndex The number of the page we are looking for.
   * @return The {@link PageFormat}.
   */
  public PageFormat getPageFormat(int pageIndex)
    throws PdfException, IOException
  {
    return document.getPageTree(true).getPage(pageIndex).getPageFormat();
  }

  public int getZoomMode() {
    return zoomMode;
  }

  /**
   * Returns the visible rectangle of the viewport.
   */
  public Rectangle getViewportRect()
  {
    return pageScrollPane.getViewport().getViewRect();
  }

  /**
   * Updates the viewport to display the given page.
   * @param page The page to be scrolled to.
   */
  private void updateViewportPage(int page)
  {
    ((PageViewport)pageScrollPane.getViewport()).showPage( page );
    firePropertyChange(obfuscatedStrings[35], null, new Integer(page));
  }

  /**
   * Does setup for the view.
   * @param dropTarget A DropTargetListener for the page panel, optional
   * @param renderOptions The rendering options used for the render queue.
   */
  private void setupView(DropTargetListener dropTarget,
      RenderOptions renderOptions)
  {
    // Setup the layout
    setLayout( new BorderLayout() );

    // Create the panel where the pages are placed
    pagePanel = new PagePanel();

    if ( PdfPageView.controlFlag == 0 ) {
      // Allow dropping on the page panel
      if ( dropTarget != null ) {
        pagePanel.setDropTarget( new DropTarget( pagePanel, dropTarget ) );
      }

      // Create a scrollable view for the page displays.
      pageScrollPane = new PageScrollPane( pagePanel );
      add(pageScrollPane, obfuscatedStrings[51].length() > 0 ? obfuscatedStrings[51] : null);
      pageScrollPane.addPropertyChangeListener( this );

      renderQueue = new PageRenderThread(renderOptions);

      // Add keyboard control to the view.
      keyHandler = new DocumentKeyHandler( this );
      addKeyListener( keyHandler );

      mouseHandler = new PageMouseHandler();
      pagePanel.addMouseMotionListener( mouseHandler );
      pagePanel.addMouseListener( mouseHandler );

      // Add a empty page view
      pagePanel.add(createPageView(null));
    }
  }

  /**
   * Receives property change events by the view and its children.
   */
  public void propertyChange(PropertyChangeEvent e)
  {
    int flag = PdfPageView.controlFlag;

    try {
      String propertyName = e.getPropertyName();
      Object temp21 = propertyName;
      String te = obfuscatedStrings[26];

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          resetRenderQueue();
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[22];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          rotateClockwise();
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[12];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          rotateCounterClockwise();
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[20];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          int turn = pagePanel.getRotation();
          ( (ResultCallback)e.getNewValue() ).setResult( new Integer( turn ) );
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[14];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          setRotation( ((Integer)e.getNewValue()).intValue() );
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[11];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          propertyChangeNewDoc( e );
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[8];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          sendZoomState( e );
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[10];
      }

      // The current page changed, record it in the history.
      if ( flag == 0 ) {
        if ( temp21 == te ) {
          DocumentView view = this;
          if ( flag == 0 ) {
            if ( view.document != null ) {
              Integer current = (Integer)e.getNewValue();
              int page = current;
              int empty = backStack.isEmpty() ? 1 : 0;
              DocumentView target;

              notified: {
                recorded: {
                  if ( flag == 0 ) {
                    if ( empty != 0 ) {
                      backStack.push( page );
                      if ( flag == 0 ) {
                        break recorded;
                      }
                    }

                    target = this;
                    if ( flag != 0 ) {
                      break notified;
                    }
                    empty = target.backStack.peek();
                  }

                  if ( empty != page ) {
                    backStack.limit( 16 );
                    backStack.push( page );
                  }
                }

                currentPage = page;
                target = this;
              }

              target.firePropertyChange(obfuscatedStrings[35], null, current);
              if ( flag == 0 ) {
                return;
              }
            }

            currentPage = 1;
            backStack.clear();
            view = this;
          }

          view.forwardStack.clear();
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[9];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          setViewMode( (String)e.getNewValue() );
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[29];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          addMouseWheelOrPage( (Integer)e.getNewValue(), (Integer)e.getOldValue() );
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[32];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          repaintPages();
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[3];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          openDocument( e.getNewValue() );
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[25];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          resetRenderQueue();
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[33];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          refreshView();
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[2];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          openDocument( e );
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[13];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          clearDocument();
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[30];
      }

      // Print the page range given by the old and new values.
      if ( flag == 0 ) {
        if ( temp21 == te ) {
          if ( document == null ) {
            return;
          }

          int from = 1;
          Integer temp25 = (Integer)e.getOldValue();
          Integer begin = temp25;

          if ( flag == 0 ) {
            if ( begin != null ) {
              begin = temp25;
              from = begin;
            }
          } else {
            from = begin;
          }

          int temp28 = document.getNumberOfPages();
          Integer toPage = (Integer)e.getNewValue();

          if ( flag == 0 ) {
            if ( toPage != null ) {
              temp28 = toPage;
            }

            printPages( from, temp28 );
          }

          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[38];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          setLayoutMode( ((Integer)e.getNewValue()).intValue() );
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[31];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          int layout = pagePanel.getLayoutMode();
          ( (ResultCallback)e.getNewValue() ).setResult( new Integer( layout ) );
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[24];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          sendCurrentPage();
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[4];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          revalidateLayout();
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[23];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          previousPageRow();
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[34];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          goBack();
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[7];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          goForward();
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[15];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          focusView();
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[28];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          updateRendererClass( e );
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[17];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          loadPageRenders( e );
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[37];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          firePropertyChange( obfuscatedStrings[27], e.getOldValue(), e.getNewValue() );
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[0];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          firePropertyChange( obfuscatedStrings[19], e.getOldValue(), e.getNewValue() );
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[6];
      }

      // Keep copies of the items found in the event.
      if ( flag == 0 ) {
        if ( temp21 == te ) {
          List newItems = (List)e.getNewValue();

          if ( newItems != null ) {
            ArrayList list = this.items;
            if ( flag == 0 ) {
              if ( list == null ) {
                this.items = new ArrayList();
                if ( flag != 0 ) {
                  list = this.items;
                  list.clear();
                }
              } else {
                list = this.items;
                list.clear();
              }
            } else {
              list.clear();
            }

            int i = newItems.size();
            int more;
            if ( flag != 0 ) {
              more = 0;
            } else {
              more = 1;
            }

            while ( true ) {
              if ( more != 0 ) {
                if ( --i < 0 ) {
                  return;
                }

                more = 0;
              } else {
                try {
                  Annotation clone = ((Annotation)newItems.get( i )).copy();
                  this.items.add( clone );
                }
                catch( CloneNotSupportedException t ) {
                  // Items that can't be copied are skipped.
                  more = 1;
                  continue;
                }

                more = 1;
              }
            }
          }

          return;
        }

        temp21 = propertyName;
        te = obfuscatedStrings[21];
      }

      // Send the kept items to the callback found in the event.
      if ( flag == 0 ) {
        if ( temp21 == te ) {
          Object list = this.items;

          if ( flag == 0 ) {
            if ( list == null ) {
              return;
            }

            list = this.items;
          }

          if ( flag == 0 ) {
            if ( ( (ArrayList)list ).size() <= 0 ) {
              return;
            }

            list = e.getNewValue();
          }

          ( (ResultCallback)list ).setResult( this.items );
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[1];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          insertPage( (Integer)e.getNewValue() );
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[5];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          removePage( ((Integer)e.getNewValue()).intValue() );
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[18];
      }

      if ( flag == 0 ) {
        if ( temp21 == te ) {
          movePageDown( ((Integer)e.getNewValue()).intValue() );
          if ( flag == 0 ) {
            return;
          }
        }

        temp21 = propertyName;
        te = obfuscatedStrings[16];
      }

      selection: {
        if ( flag == 0 ) {
          if ( temp21 == te ) {
            movePageUp( ((Integer)e.getNewValue()).intValue() );
            if ( flag == 0 ) {
              return;
            }
          }

          temp21 = propertyName;
          if ( flag != 0 ) {
            break selection;
          }
          te = obfuscatedStrings[36];
        }

        if ( temp21 != te ) {
          return;
        }

        temp21 = e.getNewValue();
      }

      // Zoom to the selected rectangle of the current page.
      RectangularShape bounds = (Rectangle) temp21;
      Point2D.Double point1 = new Point2D.Double( bounds.getMinX(), bounds.getMinY() );
      Point2D.Double point2 = new Point2D.Double( bounds.getMaxX(), bounds.getMaxY() );
      setZoomToRectangle(currentPage, point1, point2);
    }
    catch( Exception ex ) {
      Dialogs.showException(ex);
    }
  }

  /**
   * Updates all the page views with their page numbers.
   */
  private void updatePageIndices()
  {
    int flag = PdfPageView.controlFlag;
    int i = 0;
    int more;
    if ( flag != 0 ) {
      more = 0;
    } else {
      more = 1;
    }

    while ( true ) {
      if ( more != 0 ) {
        if ( i >= pagePanel.getComponentCount() ) {
          return;
        }

        more = 0;
        continue;
      }

      ( (PdfPageView)pagePanel.getComponent( i ) ).setPageIndex( i + 1 );
      i++;
      more = 1;
    }
  }

  /**
   * Returns to the page the user was viewing directly before the current page.
   */
  private void goBack()
  {
    int b = backStack.size();

    if ( PdfPageView.controlFlag == 0 ) {
      if ( b < 2 ) {
        return;
      }

      b = backStack.pop();
    }

    int clear = b;
    forwardStack.push( clear );
    int backPage = backStack.pop();
    addMouseWheelOrPage( new Integer( backPage ), null );
  }

  /**
   * Renders every page view into the graphics of its page.
   */
  private void loadPageRenders(PropertyChangeEvent e)
    throws IOException, PdfException
  {
    int flag = PdfPageView.controlFlag;
    int m = 0;
    int more;
    if ( flag != 0 ) {
      more = 0;
    } else {
      more = 1;
    }

    while ( true ) {
      if ( more != 0 ) {
        if ( m >= pagePanel.getComponentCount() ) {
          return;
        }

        more = 0;
        continue;
      }

      PdfPageView renderer = (PdfPageView)pagePanel.getComponent(m);
      Class pageClass = cachedClass;

      if ( flag == 0 ) {
        if ( pageClass == null ) {
          pageClass = loadClass( obfuscatedStrings[48] );
          cachedClass = pageClass;
        } else {
          pageClass = cachedClass;
        }
      }

      renderer.setRendererClass(pageClass);
      PdfPage pdfPage = renderer.getPage();
      Graphics g = null;

      try {
        g = pdfPage.createGraphics(true);
        renderer.getShapeManager().paintShapes(g);
        renderer.clearAll();
      }
      finally {
        Graphics graphics = g;
        if ( flag == 0 ) {
          if ( graphics != null ) {
            graphics = g;
            graphics.dispose();
          }
        } else {
          graphics.dispose();
        }
      }

      m++;
      more = 1;
    }
  }

  /**
   * Rotates the pages to the given angle, rounded down to a multiple of 90 degrees.
   * @param n The rotation angle in degrees.
   */
  private void setRotation(int n)
  {
    int flag = PdfPageView.controlFlag;

    // Save parameters.
    int p = currentPage;
    int angle = n % 360;
    int more;
    if ( flag != 0 ) {
      more = 0;
    } else {
      more = 1;
    }

    while ( true ) {
      int y;
      if ( more != 0 ) {
        if ( angle < 0 ) {
          more = 0;
          continue;
        }

        y = angle / 90 * 90; // make a multiple of 90 degree
        if ( flag == 0 ) {
          int rotation = y;

          pagePanel.setRotation( rotation );

          // Revalidate the layout.
          revalidateLayout();

          // Send the position to the page again.
          updateViewportPage(p);
          repaintPages();

          // Let interested parties know about the rotation
          firePropertyChange(obfuscatedStrings[49], null, new Integer(rotation));
          return;
        }
      } else {
        y = angle + 360;
      }

      angle = y;
      more = 1;
    }
  }

  /**
   * Zooms to the given absolute percent scale.
   * @param percent
   */
  private void setZoomPercent( int percent )
  {
    PageAction position = pageScrollPane.getViewPosition();

    pagePanel.setZoom(percent / 100.0F);

    revalidateLayout();

    repaintPages();
    focusView();

    // Keep the previously shown location in view.
    pageScrollPane.scrollToPosition(position);
    firePropertyChange(obfuscatedStrings[47], null, new Integer(percent));
  }

  /**
   * Scrolls the viewport by dx and dy.
   * @param dx
   * @param dy
   */
  public void scrollBy(int dx, int dy)
  {
    int amount = dy;

    if ( PdfPageView.controlFlag == 0 ) {
      if ( amount != 0 ) {
        JScrollBar scrollBar = pageScrollPane.getVerticalScrollBar();
        scrollBar.setValue( scrollBar.getValue() + dy );
      }

      amount = dx;
    }

    if ( amount != 0 ) {
      JScrollBar scrollBar = pageScrollPane.getHorizontalScrollBar();
      scrollBar.setValue( scrollBar.getValue() + dx );
    }
  }

  /**
   * Sets the selection listener of the mouse handler.
   * @param listener
   */
  public void setSelectionListener(ViewerCallback listener)
  {
    mouseHandler.setSelectionListener( listener );
  }

  public void setZoomMode(int zoomMode)
  {
    this.zoomMode = zoomMode;
  }

  /**
   * Goto the specified page and scroll to the location.
   * @param page The physical page to scroll to
   * @param location The location in drawing coordinates of the page.
   * @param ratio The zoom percent to display the page at, ignored unless positive
   * @throws PdfException if page is less than 1
   */
  public void zoomAt( int page, Point2D location, int ratio )
    throws PdfException, IOException
  {
    if ( document != null ) {
      int a = page;

      if ( PdfPageView.controlFlag == 0 ) {
        if ( a <= 0 ) {
          throw new PdfException( obfuscatedStrings[50] );
        }

        a = ratio;
      }

      if ( a > 0 ) {
        openDocument(new Integer(ratio));
      }

      openDocument(new PageAction(page - 1, location));
    }
  }

  /**
   * Goto the specified page and zoom so that the given rectangle fills the view.
   * @param page The physical page number to zoom to.
   * @param point0 The upper left corner of the rectangle.
   * @param point1 The lower right corner of the rectangle.
   * @throws PdfException if page is less than 1 or the rectangle's width or height is negative.
   */
  public void setZoomToRectangle( int page,
      Point2D point0,
      Point2D point1 )
    throws PdfException, IOException
  {
    if ( document != null ) {
      if ( page <= 0 ) {
        throw new PdfException( obfuscatedStrings[50] );
      }

      // Find the center of these points.
      double x = point0.getX();
      double width = point1.getX() - x;
      double value = width;
      if ( PdfPageView.controlFlag == 0 ) {
        if ( value < 0.0 ) {
          throw new PdfException( obfuscatedStrings[54] );
        }

        value = point0.getY();
      }

      double y = value;
      double height = point1.getY() - y;
      if ( height < 0.0 ) {
        throw new PdfException( obfuscatedStrings[55] );
      }

      Point2D.Double center = new Point2D.Double( x + width / 2.0, y + height / 2.0 );
      PageFormat pageFormat = getPageFormat( page );
      page--;

      int zoom = Math.min( (int)( pageFormat.getWidth() / ( point1.getX() - point0.getX() ) * 100.0 ),
          (int)( pageFormat.getHeight() / ( point1.getY() - point0.getY() ) * 100.0 ) );

      // Zoom into this level.
      openDocument( new Integer( zoom ) );

      // Locate the point.
      openDocument( new PageAction( page, center ) );
    }
  }

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  private static char[] toXorChars(String s) {
    char[] cc = s.toCharArray();
    if (cc.length == 1) cc[0] ^= '!';
    return cc;
  }

  private static String xorDecode(char[] cc) {
    for (int i = 0, n = cc.length; i < n; ++i) {
      char c = cc[i];
      char m;
      switch ((i%5)) {
        case 0: m = '-'; break;
        case 1: m = 'q'; break;
        case 2: m = 'X'; break;
        case 3: m = 'T'; break;
        default: m = '!'; break;
      }
      cc[i] = (char)(c ^ m);
    }
    return new String(cc).intern();
  }
}
