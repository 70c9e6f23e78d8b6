package com.bravavex.jpdf.view;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.render.DirectRenderer;
import com.bravavex.jpdf.render.RenderOptions;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;

import javax.swing.RepaintManager;

/**
 * A page view that can print its PDF page
 */

public final class PrintablePanel extends PdfPageView {
	
	/**
	 * Create a new PrintablePanel from a PdfPage
	 */
	public PrintablePanel(PdfPage page) {
		super(page, null, true);
		RenderOptions r = new RenderOptions(true);
		r.setPrintMode(true);
		setPage(page, new DirectRenderer(r), null);
	}
		
	/**
	 * Prints a single page into the Graphics object
	 */
	
	public int print(Graphics g, PageFormat pf, int page) throws PrinterException {
		try {
		try {
			PdfPage p = getPage();
			p.getContents();
			
			int pageNum = page + 1;
			
			
			if (pageNum != p.getPageNumber()) {       
				return Printable.NO_SUCH_PAGE;
			} else {

				
				// Compare the aspect ratios (width / height) of the paper and of the page
				float printableRatio = (float) (pf.getWidth()/pf.getHeight()); //A4 ~0.71
				PageFormat dpf = getPage().getPageFormat(); //Default page format

				float pdfRatio = (float) (dpf.getWidth()/dpf.getHeight());

				boolean paperIsLandscape = (printableRatio >= 1f);
				boolean pdfIsLandscape = (pdfRatio >= 1f);
				
				/*
				 * When the paper and the page differ in orientation,
				 * flip the orientation of a copy of the paper and turn the graphics with it
				 */
				if (pdfIsLandscape != paperIsLandscape) {
					  pf = (PageFormat) pf.clone();
					  AffineTransform turn = new AffineTransform(pf.getMatrix());
					  int orientation = pf.getOrientation();
					  if (orientation== PageFormat.PORTRAIT) {
						  pf.setOrientation(PageFormat.LANDSCAPE);	  
					  } else {
					    pf.setOrientation(PageFormat.PORTRAIT);
					  }
					  turn.invert();
					  turn.concatenate(new AffineTransform(pf.getMatrix()));
					  ((Graphics2D) g).transform(turn);
				}

				
				float width = (float) dpf.getWidth();
				float height = (float) dpf.getHeight();
				float sfx = (float) (pf.getImageableWidth()/width);
				float sfy = (float) (pf.getImageableHeight()/height);
				
				// Fit the page into the imageable area, without enlarging it
				float scaling =   (sfy < sfx) ? sfy : sfx;
				if (scaling > 1f) scaling =  1;
				setZoom(scaling);
				
				Dimension pageSize = getScaledSize();

				double x = pf.getImageableX() + (pf.getImageableWidth() - pageSize.getWidth()) / 2; 
				double y = pf.getImageableY() + (pf.getImageableHeight() - pageSize.getHeight()) / 2; 
			
				Graphics2D g2 = (Graphics2D) g.create();
				
				g2.translate(x, y); //Center the page in the imageable area
				
				((DirectRenderer) getRenderer()).setGraphics(g2);
								
				RepaintManager.currentManager(this).setDoubleBufferingEnabled(false);
				paintComponent(g2);
				g2.dispose();
				g.dispose(); 
				return Printable.PAGE_EXISTS;
			}
			} catch (PdfException	ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			} catch (NoninvertibleTransformException ex) {
				ex.printStackTrace();
			}
		} finally {
			RepaintManager.currentManager(this).setDoubleBufferingEnabled(true);
		}
		return 1;
	}
}
