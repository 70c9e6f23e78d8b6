/*
 * Shows an annotation's colors, border mode, border width, opacity and font name in two titled
 * sub-forms, and writes edits back. The constructor builds both sub-forms through lazy getters,
 * each of which creates its control once and returns that same instance on later calls. setValues
 * copies annotation state into the controls, and applyTo writes control values back, touching only
 * values that are set, differ, or belong to an enabled control. A change in the fill color picker
 * runs refreshEnabledState through SelectionChangeListener, which enables or disables the mode and
 * width combos and so decides whether applyTo writes border style and width.
 */
package com.bravavex.jpdf.borderstyle;

import com.bravavex.jpdf.annotation.FormField;
import com.bravavex.jpdf.annotation.PdfAnnotation;
import com.bravavex.jpdf.ui.layout.ButtonFlowLayout;
import com.bravavex.jpdf.ui.layout.GridFormLayout;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.ui.swing.ColorChooser;

import java.awt.Color;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

// Panel for editing the border, color, opacity and font settings of an annotation.
final class BorderStylePanel extends JPanel implements AnnotationEditor {

	/**
	 * First entry of sizeOptions; setValues shows it for an opacity of 0, and applyTo turns it
	 * back into 0.
	 */
	private static final String noneValue = Messages.lookup(xorToString(toXorChars("")));

	private JPanel formPanel = null;

	private JPanel bottomPanel = null;

	private JLabel firstLabel = null;

	private ColorChooser fillColorPicker = null;

	private JLabel lineLabel = null;

	private static final String modeFirst = Messages.lookup(xorToString(toXorChars("")));

	private static final String modeSecond = Messages.lookup(xorToString(toXorChars("")));

	private static final String modeDefault = Messages.lookup(xorToString(toXorChars("")));
	/**
	 * The mode combo holds these exact references, and applyTo matches its selection against
	 * modeFirst and modeSecond by reference, not by equals.
	 */
	private static final String[] modeOptions = { modeFirst, modeSecond, modeDefault };

	private JComboBox modeCombo = null;

	private JLabel sizeLabel = null;

	private ColorChooser strokeColorPicker = null;

	private JLabel fillLabel = null;

	private JComboBox unitCombo = null;

	private static final String unitFirst = Messages.lookup(xorToString(toXorChars("")));

	private static final String unitSecond = Messages.lookup(xorToString(toXorChars("")));

	private static final String unitThird = Messages.lookup(xorToString(toXorChars("")));

	private static final String unitFourth = Messages.lookup(xorToString(toXorChars("")));

	private static final String unitFifth = Messages.lookup(xorToString(toXorChars("")));
	private static String[] unitOptions = new String[5];
	static {
		// A combo index is the border width itself: setValues selects index getBorderWidth() and
		// applyTo writes the selected index, so choosing unitThird, placed at index 1, writes
		// width 1.
		unitOptions[0] = unitFirst;
		unitOptions[1] = unitThird;
		unitOptions[2] = unitSecond;
		unitOptions[3] = unitFourth;
		unitOptions[4] = unitFifth;
	}

	private JLabel unitLabel = null;

	private JComboBox sizeCombo = null;

	private JLabel fontLabel = null;

	private ColorChooser textColorPicker = null;

	private JLabel colorLabel = null;

	// Default font names for the font combo box; entries come from PdfKeys font constants.
	private static final String[] fontNames = {
		PdfKeys.fontKey1.toString(), PdfKeys.fontKey2.toString(), PdfKeys.fontKey3.toString(), PdfKeys.fontKey4.toString(),
		PdfKeys.fontKey5.toString(), PdfKeys.fontKey6.toString(), PdfKeys.fontKey7.toString(), PdfKeys.fontKey8.toString(),
		PdfKeys.fontKey9.toString(), PdfKeys.fontKey10.toString(), PdfKeys.fontKey11.toString(), PdfKeys.fontKey12.toString(),
		PdfKeys.fontKey13.toString(), PdfKeys.fontKey14.toString()
	};
	private JComboBox fontCombo = null;
	private static final Object[] sizeOptions = { noneValue, "", "", "", xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")) };

	private static final String[] labelKeys = { xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")) };

	/**
	 * Constructs a new BorderStylePanel.
	 */
	public BorderStylePanel() {
		// Builds every control here, so refreshEnabledState, which reads the fields directly,
		// finds them already created.
		buildLayout();
	}

	private com.bravavex.jpdf.ui.swing.ColorChooser getFillColorPicker() {
		if (fillColorPicker == null) {
			fillColorPicker = new com.bravavex.jpdf.ui.swing.ColorChooser();
			// Only this picker gets the listener, so only fill color changes re-evaluate which
			// border controls are enabled.
			fillColorPicker.addItemListener(new SelectionChangeListener(this));
		}
		return fillColorPicker;
	}

	private JPanel createTopPanel() {
		if (formPanel == null) {
			fillLabel = new JLabel();
			fillLabel.setText(Messages.lookup(labelKeys[1]));
			sizeLabel = new JLabel();
			sizeLabel.setText(Messages.lookup(labelKeys[3]));
			lineLabel = new JLabel();
			lineLabel.setText(Messages.lookup(labelKeys[5]));
			firstLabel = new JLabel();
			firstLabel.setText(Messages.lookup(labelKeys[0]));
			formPanel = new JPanel();
			formPanel.setLayout(new GridFormLayout());
			formPanel.setBorder(BorderFactory.createTitledBorder(null, Messages.lookup(labelKeys[6]), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			// The second argument of each add is a GridFormLayout constraint; the order of the
			// adds sets the order of the label and control cells.
			formPanel.add(firstLabel, "");
			formPanel.add(getFillColorPicker(), labelKeys[2]);
			formPanel.add(lineLabel, labelKeys[2]);
			formPanel.add(getModeCombo(), labelKeys[2]);
			formPanel.add(sizeLabel, labelKeys[4]);
			formPanel.add(getStrokeColorPicker(), labelKeys[2]);
			formPanel.add(fillLabel, labelKeys[2]);
			formPanel.add(getUnitCombo(), labelKeys[2]);
		}
		return formPanel;
	}

	private com.bravavex.jpdf.ui.swing.ColorChooser getStrokeColorPicker() {
		if (strokeColorPicker == null) {
			strokeColorPicker = new com.bravavex.jpdf.ui.swing.ColorChooser();
		}
		return strokeColorPicker;
	}

	private com.bravavex.jpdf.ui.swing.ColorChooser getTextColorPicker() {
		if (textColorPicker == null) {
			textColorPicker = new com.bravavex.jpdf.ui.swing.ColorChooser();
		}
		return textColorPicker;
	}

	private JPanel createBottomPanel() {
		if (bottomPanel == null) {
			colorLabel = new JLabel();
			colorLabel.setText(Messages.lookup(labelKeys[8]));
			fontLabel = new JLabel();
			fontLabel.setText(Messages.lookup(labelKeys[10]));
			unitLabel = new JLabel();
			unitLabel.setText(Messages.lookup(labelKeys[11]));
			bottomPanel = new JPanel();
			bottomPanel.setLayout(new GridFormLayout());
			bottomPanel.setBorder(BorderFactory.createTitledBorder(null, Messages.lookup(labelKeys[13]), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			bottomPanel.add(unitLabel, labelKeys[9]);
			bottomPanel.add(getSizeCombo(), labelKeys[2]);
			bottomPanel.add(fontLabel, labelKeys[2]);
			bottomPanel.add(getTextColorPicker(), labelKeys[2]);
			bottomPanel.add(colorLabel, labelKeys[4]);
			bottomPanel.add(getFontCombo(), labelKeys[12]);
		}
		return bottomPanel;
	}

	private JComboBox getFontCombo() {
		if (fontCombo == null) {
			fontCombo = new JComboBox();
			fontCombo.setModel(new DefaultComboBoxModel(fontNames));
			fontCombo.setToolTipText(Messages.lookup(labelKeys[16]));
			fontCombo.setEditable(true);
		}
		return fontCombo;
	}

	private JComboBox getSizeCombo() {
		if (sizeCombo == null) {
			sizeCombo = new JComboBox();
			sizeCombo.setModel(new DefaultComboBoxModel(sizeOptions));
			sizeCombo.setToolTipText(Messages.lookup(labelKeys[14]));
			sizeCombo.setEditable(true);
		}
		return sizeCombo;
	}

	private JComboBox getUnitCombo() {
		if (unitCombo == null) {
			unitCombo = new JComboBox();
			unitCombo.setModel(new DefaultComboBoxModel(unitOptions));
			unitCombo.setToolTipText(Messages.lookup(labelKeys[15]));
		}
		return unitCombo;
	}

	private JComboBox getModeCombo() {
		if (modeCombo == null) {
			modeCombo = new JComboBox();
			modeCombo.setModel(new DefaultComboBoxModel(modeOptions));
			modeCombo.setToolTipText(Messages.lookup(labelKeys[7]));
		}
		return modeCombo;
	}

	public void setValues(PdfAnnotation annot) throws PdfException, IOException {
		// Border style 1 selects modeFirst and 2 selects modeSecond; any other value, 0 included,
		// shows modeDefault.
		int bStyle = annot.getBorderStyle();
		if (bStyle == 1) {
			getModeCombo().setSelectedItem(modeFirst);
		} else if (bStyle == 2) {
			getModeCombo().setSelectedItem(modeSecond);
		} else {
			getModeCombo().setSelectedItem(modeDefault);
		}
		// Style 0 shows no fill color and leaves the width combo as it was; any other style loads
		// the annotation color and width.
		if (0 == bStyle) {
			getFillColorPicker().setSelectedItem(ColorChooser.NO_COLOR);
		} else {
			Color color = annot.getColor();
			getFillColorPicker().setColor(color);
			// The width is used as a combo index, so it must lie in 0..4, or be -1 for no
			// selection, or JComboBox throws IllegalArgumentException.
			getUnitCombo().setSelectedIndex(annot.getBorderWidth());
		}
		Color color = annot.getInteriorColor();
		getStrokeColorPicker().setColor(color);
		color = annot.getBackgroundColor();
		getTextColorPicker().setColor(color);
		// The opacity is cast to int and shown as text: 0 shows noneValue and 12 shows "12"; since
		// the size combo is editable, a value missing from its list still becomes the selection.
		int op = (int) annot.getOpacity();
		String str;
		if (0 == op) {
			str = noneValue;
		} else {
			str = String.valueOf(op);
		}
		getSizeCombo().setSelectedItem(str);
		// The font combo is filled from getAuthor(), and applyTo writes its text back through
		// setName.
		str = annot.getAuthor();
		JComboBox cb = getFontCombo();
		cb.setSelectedItem(str);
		// For form fields the font combo is disabled, so applyTo skips setName for them.
		if  (annot instanceof FormField) {
			cb = getFontCombo();
			cb.setEnabled(false);
		}
	}

	private void buildLayout() {
		setLayout(new ButtonFlowLayout());
		setSize(443, 336);
		add(createTopPanel(), null);
		add(createBottomPanel(), null);
	}

	/**
	 * Input of exactly one character gets that character XORed with 'P' before xorToString; empty
	 * or longer input passes through unchanged.
	 */
	private static char[] toXorChars(String s) {
		char chars[] = s.toCharArray();
		// Strings shorter than two characters get an extra XOR mask on their first character.
		if (chars.length == 1) {
			chars[0] ^= 'P';
		}
		return chars;
	}

	/**
	 * Applies a repeating five-value XOR key by position (index mod 5 picks 3, 77, 122, 94 or 80),
	 * e.g. 'a' (97) at index 0 becomes 'b' (98); XOR undoes itself, so applying it twice restores
	 * the input. The result is interned, so equal results share one String instance.
	 */
	private static String xorToString(char[] chars) {
		for (int i = 0, len = chars.length; len > i; i++) {
			char c = chars[i];
			switch (i % 5) {
				case 0: // 0000 0011
					c ^= 3;
					break;
				case 1: // 0100 1101
					c ^= 77;
					break;
				case 2: // 0111 1010
					c ^= 122;
					break;
				case 3: // 0101 1110
					c ^= 94;
					break;
				default: // 0101 0000
					c ^= 80;
					break;
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}

	/**
	 * Does nothing while the fill picker has no selection; otherwise a null color disables the
	 * mode and width combos, and any other color enables them.
	 */
	public void refreshEnabledState() {
		if (!fillColorPicker.hasSelection()) {
			return;
		}
		Color color = fillColorPicker.getColor();
		modeCombo.setEnabled(color != null);
		unitCombo.setEnabled(color != null);
	}

	public void applyTo(PdfAnnotation annot) throws PdfException, IOException {
		// Each color is written only when its picker returns a non-null color that differs from
		// the annotation's current value, so a picker with no color leaves the annotation
		// unchanged.
		com.bravavex.jpdf.ui.swing.ColorChooser cpicker = getStrokeColorPicker();
		Color color = cpicker.getColor();
		if (color != null && !color.equals(annot.getInteriorColor())) {
			annot.setInteriorColor(color);
		}
		cpicker = getFillColorPicker();
		color = cpicker.getColor();
		if (color != null && !color.equals(annot.getColor())) {
			annot.setColor(color);
		}
		cpicker = getTextColorPicker();
		color = cpicker.getColor();
		if (color != null && !color.equals(annot.getBackgroundColor())) {
			annot.setFillColor(color);
		}
		// Width and mode are written only while refreshEnabledState has left their combos enabled.
		boolean enabled = getUnitCombo().isEnabled();
		if (enabled) {
			int selectedIndex = getUnitCombo().getSelectedIndex();
			if (selectedIndex != annot.getBorderWidth()) {
				annot.setBorderWidth(selectedIndex);
			}
		}
		enabled = getModeCombo().isEnabled();
		if (enabled) {
			String selectedItem = (String) getModeCombo().getSelectedItem();
			// Reference comparison works because the mode combo is not editable and its items are
			// the modeOptions references; modeFirst gives 1, modeSecond gives 2, anything else 3.
			int val = (selectedItem == modeFirst) ? 1 : ((selectedItem == modeSecond) ? 2 : 3);
			if (annot.getBorderStyle() != val) {
				annot.setBorderStyle(val);
			}
		}
		enabled = getFontCombo().isEnabled();
		if (enabled) {
			String str = (String) getFontCombo().getSelectedItem();
			annot.setName(str);
		}
		// The size combo is editable, so this may be typed text: noneValue sets opacity 0, and
		// "40" sets 40.
		String str = (String) getSizeCombo().getSelectedItem();
		if (str.equals(noneValue)) {
			annot.setOpacity(0);
		} else {
			try {
				annot.setOpacity(Integer.parseInt(str));
			} catch (NumberFormatException e) {
				// a size that is not a number leaves the opacity as it is
			}
		}
	}
}
