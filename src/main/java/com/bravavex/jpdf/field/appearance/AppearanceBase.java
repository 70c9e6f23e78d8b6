package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.render2.ContentStream;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Base of the button widgets (check box, radio button, push button).
 */
public abstract class AppearanceBase extends AbstractWidget {

	/** field flag bit of multiple selection (choice fields) */
	static final long MULTI_SELECT = 1L << 21;

	private PdfArray appearance = new PdfArray();

	public AppearanceBase() {
	}

	protected AppearanceBase(AppearanceBase other) {
		super(other);
	}

	/**
	 * Sets the field up as a button: type and a fresh appearance list.
	 */
	public void applyState(boolean checked) throws PdfException, IOException {
		put(PdfKeys.FIELD_TYPE, PdfKeys.BUTTON);
		getAppearance().clear();
	}

	/**
	 * @return the appearance items to generate: colours and state names
	 */
	public PdfArray getAppearance() {
		return appearance;
	}

	/**
	 * Draws the background and the border of the widget.
	 */
	public void drawBase(ContentStream stream) throws IOException, PdfException {
		drawBase(stream, 0);
	}

	/**
	 * Draws the background and the border; shape 1 draws them round.
	 */
	public void drawBase(ContentStream stream, int shape) throws IOException, PdfException {
		java.awt.geom.Rectangle2D bounds = getBounds();
		java.awt.geom.RectangularShape area = shape == 1
				? new java.awt.geom.Ellipse2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight())
				: bounds;
		Color background = getInteriorColor();
		if (background != null) {
			stream.setColor(background);
			stream.fill(area);
		}
		stream.setColor(Color.black);
		stream.draw(area);
	}

	/**
	 * @return the texts of the options, or null if there are none
	 */
	public ArrayList getOptionList() throws PdfException, IOException {
		PdfArray opt = getOptionArray();
		if (opt == null)
			return null;
		ArrayList list = new ArrayList(opt.size());
		for (int i = 0; i < opt.size(); i++) {
			PdfObject o = opt.getElementAt(i);
			if (o instanceof PdfArray && ((PdfArray) o).size() > 1)
				o = ((PdfArray) o).getElementAt(1);
			list.add(o);
		}
		return list;
	}

	/**
	 * @return true if the button's value is a state other than off
	 */
	public boolean isOn() throws PdfException, IOException {
		PdfObject v = getValueObject();
		return v != null && !PdfKeys.OFF_STATE.equals(v);
	}

	public boolean isMultiSelect() throws PdfException, IOException {
		return (getFieldFlags() & MULTI_SELECT) != 0;
	}
}
