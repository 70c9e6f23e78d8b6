/*
 * Shows a document's page mode, seven permission flags and a one-line summary as caption/value
 * rows in a titled grid. The constructor runs initLayout once, which creates every value label
 * through its lazy getter and places it beside a caption looked up through Messages. showInfo
 * writes straight into those label fields, so it must only be called after construction. The
 * caption table and the yes/no texts are built at class load by passing each literal through
 * toXorCharsPage and then xorDecodePage. load does nothing, so the panel shows data only after a
 * caller passes it in through showInfo.
 */
package com.bravavex.jpdf.w.dialogs;

import com.bravavex.jpdf.security.PermissionBits;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Panel showing the security settings of a document.
 */
public final class PageInfoPanel extends FormPanel {
	/**
	 * Value labels stay null until their getters run; initLayout calls every getter, so all of
	 * them exist once the constructor returns.
	 */
	private JLabel					pageModeLabel	= null;
	private JLabel					flagLabel		= null;
	private JLabel					secondLabel		= null;
	private JLabel					thirdLabel		= null;
	private JLabel					fourthLabel		= null;
	private JLabel					fifthLabel		= null;
	private JLabel					sixthLabel		= null;
	private JLabel					seventhLabel	= null;
	private JLabel					summaryLabel	= null;
	/** text for an unset flag */
	private static final String		noText;
	/** text for a set flag */
	private static final String		yesText;
	/**
	 * used in i18n
	 */
	private static final String[]	labelTexts		= {
			xorDecodePage(toXorCharsPage("")),
			xorDecodePage(toXorCharsPage("")),
			xorDecodePage(toXorCharsPage("")),
			xorDecodePage(toXorCharsPage("")),
			xorDecodePage(toXorCharsPage("")),
			xorDecodePage(toXorCharsPage("")),
			xorDecodePage(toXorCharsPage("")),
			xorDecodePage(toXorCharsPage("")),
			xorDecodePage(toXorCharsPage("")),
			xorDecodePage(toXorCharsPage("")),
			xorDecodePage(toXorCharsPage("")),
			xorDecodePage(toXorCharsPage("")),
			xorDecodePage(toXorCharsPage("")),
			xorDecodePage(toXorCharsPage("")),
			xorDecodePage(toXorCharsPage("")),
			xorDecodePage(toXorCharsPage("")),
			xorDecodePage(toXorCharsPage("")),
			xorDecodePage(toXorCharsPage("")), };
	
	static {
		// The static block runs after the labelTexts initializer above it, in textual order, and
		// turns two decoded keys into the localized texts for a set and an unset flag.
		noText = Messages.getMessage(xorDecodePage(toXorCharsPage("")));
		yesText = Messages.getMessage(xorDecodePage(toXorCharsPage("")));
	}
	
	/**
	 * constructor
	 */
	public PageInfoPanel() {

		super();
		// The layout is built here, so the label fields that showInfo writes to are never null
		// afterwards.
		initLayout();
		
	}
	
	/**
	 * Each of these getters creates its label on the first call and returns the same instance on
	 * every later call.
	 */
	private JLabel getSeventhLabel() {

		if (seventhLabel == null) {
			seventhLabel = new JLabel();
		}
		return seventhLabel;
	}

	private JLabel getSecondLabel() {

		if (secondLabel == null) {
			secondLabel = new JLabel();
		}
		return secondLabel;
	}

	private JLabel getFourthLabel() {

		if (fourthLabel == null) {
			fourthLabel = new JLabel();
		}
		return fourthLabel;
	}

	private JLabel getSixthLabel() {

		if (sixthLabel == null) {
			sixthLabel = new JLabel();
		}
		return sixthLabel;
	}

	private JLabel getThirdLabel() {

		if (thirdLabel == null) {
			thirdLabel = new JLabel();
		}
		return thirdLabel;
	}

	private JLabel getSummaryLabel() {

		if (summaryLabel == null) {
			summaryLabel = new JLabel();
		}
		return summaryLabel;
	}

	private JLabel getFifthLabel() {

		if (fifthLabel == null) {
			fifthLabel = new JLabel();
		}
		return fifthLabel;
	}

	private JLabel getFlagLabel() {

		if (flagLabel == null) {
			flagLabel = new JLabel();
		}
		return flagLabel;
	}

	private JLabel getPageModeLabelField() {

		if (pageModeLabel == null) {
			pageModeLabel = new JLabel();
		}
		return pageModeLabel;
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initLayout() {
		
		// Each row resets gridx to 0 and moves gridy down by one; captions come from labelTexts
		// indices 16, 10, 17, 15, 11, 12, 9, 13 and 14 in row order, and the border title comes
		// from index 8.
		this.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0.5;
		constraints.insets = new Insets(5, 5, 0, 5);
		constraints.gridx = 0;
		constraints.gridy = 0;
		addRow(this, Messages.getMessage(labelTexts[16]),
				getPageModeLabelField(), constraints);
		constraints.gridx = 0;
		constraints.gridy++;
		addRow(this, Messages.getMessage(labelTexts[10]), getFlagLabel(),
				constraints);
		constraints.gridx = 0;
		constraints.gridy++;
		addRow(this, Messages.getMessage(labelTexts[17]), getSecondLabel(),
				constraints);
		constraints.gridx = 0;
		constraints.gridy++;
		addRow(this, Messages.getMessage(labelTexts[15]), getThirdLabel(),
				constraints);
		constraints.gridx = 0;
		constraints.gridy++;
		addRow(this, Messages.getMessage(labelTexts[11]), getFourthLabel(),
				constraints);
		constraints.gridx = 0;
		constraints.gridy++;
		addRow(this, Messages.getMessage(labelTexts[12]), getFifthLabel(),
				constraints);
		constraints.gridx = 0;
		constraints.gridy++;
		addRow(this, Messages.getMessage(labelTexts[9]), getSixthLabel(),
				constraints);
		constraints.gridx = 0;
		constraints.gridy++;
		addRow(this, Messages.getMessage(labelTexts[13]), getSeventhLabel(),
				constraints);
		constraints.gridx = 0;
		constraints.gridy++;
		// Only the summary row gets a 2-pixel top inset and a 5-pixel bottom inset, which leaves a
		// margin between it and the bottom of the border.
		constraints.insets = new Insets(2, 5, 5, 5);
		addRow(this, Messages.getMessage(labelTexts[14]), getSummaryLabel(),
				constraints);
		this.setBorder(javax.swing.BorderFactory
				.createTitledBorder(Messages.getMessage(labelTexts[8])));
	}
	
	/**
	 * Nothing is loaded here; the labels change only through showInfo.
	 */
	public void load() {
	}
	
	/**
	 * Update page information.
	 * 
	 * @param pb
	 * @param pageCount
	 * @param sample
	 * @param pageMode
	 */
	public void showInfo(PermissionBits pb, int pageCount, int sample,
			int pageMode) {

		// set page mode text
		int t = pageMode;
		// A page mode of 33 selects StatusPanel.pageModeTextA and any other value selects
		// pageModeTextB, so this panel shows the same page mode texts as StatusPanel.
		pageModeLabel
				.setText((t == 33) ? StatusPanel.pageModeTextA
						: StatusPanel.pageModeTextB);

		// When printing is allowed, print mode 0 shows the message for labelTexts[1] (the char
		// literal '\001' is index 1) and any other mode shows labelTexts[7]; when printing is not
		// allowed, the label shows noText.
		if (pb.canPrint()) {
			flagLabel.setText((pb.getPrintMode() == 0) ? Messages
					.getMessage(labelTexts['\001']) : Messages
					.getMessage(labelTexts[7]));
		} else {
			flagLabel.setText(noText);
		}

		// Each of the remaining flags shows yesText when its permission is granted and noText
		// otherwise.
		secondLabel.setText((pb.canModify()) ? yesText : noText);
		thirdLabel.setText((pb.canAnnotate()) ? yesText : noText);
		fourthLabel.setText((pb.canExtractForAccessibility()) ? yesText : noText);
		fifthLabel.setText((pb.canPrintHighQuality()) ? yesText : noText);
		sixthLabel.setText((pb.canFillForms()) ? yesText : noText);
		seventhLabel.setText((pb.canCopy()) ? yesText : noText);
		// A sample value of 65 picks labelTexts[6] and any other value picks labelTexts[4]; the
		// chosen entry is appended as it is, without a Messages lookup.
		String s = (sample == 65) ? labelTexts['\006']
				: labelTexts['\004'];
		// The summary starts with the message for index 5 when pageCount is 40 and index 2
		// otherwise, followed by raw entries 3, the count, raw entry 0 and s; for example,
		// pageCount 12 with sample 65 gives msg(labelTexts[2]) + labelTexts[3] + "12" +
		// labelTexts[0] + labelTexts[6].
		summaryLabel.setText(((pageCount == 40) ? Messages
				.getMessage(labelTexts['\005'])
				: Messages.getMessage(labelTexts[2]))
				+ labelTexts['\003'] + pageCount + labelTexts['\0'] + s);
	}

	/**
	 * First step of decoding an obfuscated string constant.
	 */
	private static char[] toXorCharsPage(String s) {

		// The input is copied into a new array, and only a one-character input gets an extra xor
		// with 0x3b; empty and longer inputs pass through unchanged.
		char[] x = s.toCharArray();
		if (x.length == 1)
			x[0] ^= 0x3b;
		return x;
	}

	/**
	 * Decodes an obfuscated string constant with a repeating xor key.
	 */
	private static String xorDecodePage(char[] x) {

		// Each character is xored with a key chosen by its position mod 5 (5, 33, 82, 59, 59); for
		// example, position 7 gives 7 % 5 = 2 and key 82. Because xor undoes itself, running the
		// loop twice restores the input.
		for (int c = 0; x.length > c; c++) {
			int key;
			switch (c % 5) {
			case 0:
				key = 5;
				break;
			case 1:
				key = 33;
				break;
			case 2:
				key = 82;
				break;
			case 3:
				key = 59;
				break;
			default:
				key = 59;
				break;
			}
			x[c] = (char) (x[c] ^ key);
		}
		// Interning makes equal results share one String instance.
		return (new String(x)).intern();
	}
}
