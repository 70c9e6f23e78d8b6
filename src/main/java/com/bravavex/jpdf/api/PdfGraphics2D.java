/*
 * Abstract Graphics2D that adds float-coordinate drawing, filling, clipping and image calls, text
 * and wrapped-object drawing, and transform operations taking six floats. It also declares
 * factories that return link, text, push-button, signature, radio and check-box annotations placed
 * at a rectangle. Implementations supply all of these; the class itself holds only the static
 * flag, which PdfPrinterJob reads to change its dialog and printing paths when the flag is
 * nonzero.
 */
package com.bravavex.jpdf.api;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.CatalogEntry;
import com.bravavex.jpdf.annotation.CheckBoxField;
import com.bravavex.jpdf.annotation.LinkAnnotation;
import com.bravavex.jpdf.annotation.PushButtonField;
import com.bravavex.jpdf.annotation.RadioField;
import com.bravavex.jpdf.annotation.SignatureField;
import com.bravavex.jpdf.annotation.TextField;
import com.bravavex.jpdf.annotation.TextField2;
import com.bravavex.jpdf.wrapper.ObjectWrapper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.io.IOException;

abstract public class PdfGraphics2D extends Graphics2D {
	
	/**
	 * Shared, mutable and unsynchronized; PdfPrinterJob's constructor sets it to one more than its
	 * previous value when PdfCounter.flag is nonzero.
	 */
	public static int flag;

	public abstract void drawWrapped(Rectangle2D rect, ObjectWrapper wrapper) 
		throws PdfException, IOException
	;
	
	public abstract CatalogEntry getXrefTable();

	public abstract void drawText(String s) 
		throws PdfException, IOException
	;

	public abstract void fillRect(float a, float b, float c, float d);

	public abstract void drawRect(float a, float b, float c, float d);

	public abstract void curveTo
		(float a, float b, float c, float d, float e, float f)
	;
	/**
	 * Same parameter shape as Graphics2D.drawImage(BufferedImage, BufferedImageOp, int, int), with
	 * the position given as floats.
	 */
	public abstract void drawImage(BufferedImage biOp, BufferedImageOp op, float a, float b);

	public abstract boolean drawImage(
	    Image img,
	    float a,
	    float b,
	    float c,
	    float d,
	    Color bg,
	    ImageObserver observer
	);
	public abstract boolean drawImage(
		Image img,
	    float a,
	    float b,
	    Color bg,
	    ImageObserver observer
	);
	/**
	 * Float counterpart of Graphics.drawImage(Image, int, int, ImageObserver).
	 */
	public abstract boolean drawImage(
	    Image image,
	    float x,
	    float y,
	    ImageObserver observer
	);
	public abstract boolean drawImage(
	    Image image,
	    float x,
	    float y,
	    float width,
	    float height,
	    ImageObserver observer
	);
	/**
	 * Parameters follow the Graphics.drawImage overload that maps source corners sx1, sy1 to sx2,
	 * sy2 onto destination corners dx1, dy1 to dx2, dy2, here as floats and with a background
	 * colour.
	 */
	public abstract boolean drawImage(
	    Image img,
	    float sx1,
	    float sy1,
	    float sx2,
	    float sy2,
	    float dx1,
	    float dy1,
	    float dx2,
	    float dy2,
	    Color bgcolor,
	    ImageObserver observer
	);
	/**
	 * As the previous overload, without a background colour.
	 */
	public abstract boolean drawImage(
	    Image img,
	    float sx1,
	    float sy1,
	    float sx2,
	    float sy2,
	    float dx1,
	    float dy1,
	    float dx2,
	    float dy2,
	    ImageObserver observer
	);

	public abstract void strokeLine
		(float x1, float y1, float x2, float y2)
	;

	public abstract void strokeRect
	    (float x, float y, float width, float height)
	;
	public abstract void drawPolyline
		(float xPoints[], float yPoints[], int nPoints)
	;

	public abstract void fillPolygon
		(float xPoints[], float yPoints[], int nPoints)
	;

	public abstract void transformPath
		(float a, float b, float c, float d, float e, float f)
	;
	public abstract void transformFill
	    (float a, float b, float c, float d, float e, float f)
	;

	public abstract void clipRect
		(float x, float y, float width, float height)
	;
	public abstract void drawPolygon
		(float xPoints[], float yPoints[], int nPoints)
	;
	public abstract void clipBounds(float a, float y, float x1, float y1);
	
	
	public abstract void concatTransform
		(float a, float b, float c, float d, float e, float f)
	;

	public abstract void fillOval
		(float x, float y, float width, float height)
	;

	/**
	 * Each factory builds an annotation or form field of its return type at rect and may throw
	 * PdfException or IOException; how the string argument is used is left to the implementation.
	 */
	public abstract LinkAnnotation createLinkAnnotation
	    (String url, Rectangle2D rect)
	    	throws PdfException, IOException
	;
	public abstract TextField2 createTextField2
	    (String name, Rectangle2D rect)
	    	throws PdfException, IOException
	;
	public abstract TextField createTextField
	    (String prefix, Rectangle2D rect)
	    	throws PdfException, IOException
	;
	public abstract PushButtonField createPushButton
	    (String code, Rectangle2D rect)
	    	throws PdfException, IOException
	;

	public abstract SignatureField createSignatureField
	    (String name, Rectangle2D rect)
	    	throws PdfException, IOException
	;

	public abstract RadioField createRadioField
	    (String prefix, Rectangle2D rect)
	    	throws PdfException, IOException
	;

	public abstract CheckBoxField createCheckBox
	    (String name, Rectangle2D rect)
	    	throws PdfException, IOException
	;
	

	public abstract void drawOval
		(float x, float y, float width, float height);

}
