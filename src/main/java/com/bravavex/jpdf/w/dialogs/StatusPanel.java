/*
 * Shows a document's page mode, a page number status with an action button, and seven permission
 * flags in two titled sub-panels, using data taken from the document's ImageResources. The
 * constructor stores the owner frame and document and builds the layout, but the labels stay blank
 * until load is called. load copies permissions, page count, resolution and page format into
 * fields, sets the page mode text and then calls updateDisplay. updateDisplay shows either the
 * real values (when active) or a placeholder view with the button disabled. The static texts,
 * including the public header and page mode texts, are Messages lookups of keys decoded by
 * toXorChars and xorDecode when the class loads.
 */
package com.bravavex.jpdf.w.dialogs;

import com.bravavex.jpdf.ImageResources;
import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.security.PermissionBits;
import com.bravavex.jpdf.ui.layout.ButtonFlowLayout;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class represents a panel which shows the access permissions of a
 * document.
 */
public class StatusPanel extends FormPanel {
	/** used for flags */
	private static final String	falseText;
	private static final String	trueText;
	/**
	 * These are public so other classes can reuse the same localized texts; PageInfoPanel reads
	 * the two page mode texts.
	 */
	public static final String	headerText;
	/** used for page mode label */
	public static final String	pageModeTextA;
	/**
	 * Used whenever the page format is anything other than 33.
	 */
	public static final String	pageModeTextB;
	private JPanel				settingsPanel	= null;
	private JLabel				pageModeLabel	= null;
	private JLabel				pageNumberLabel	= null;
	private JButton				actionButton	= null;
	private JPanel				detailsPanel	= null;
	private JLabel				firstFlagLabel	= null;
	private JLabel				secondFlagLabel	= null;
	private JLabel				thirdFlagLabel	= null;
	private JLabel				fourthFlagLabel	= null;
	private JLabel				fifthFlagLabel	= null;
	private JLabel				sixthFlagLabel	= null;
	private JLabel				seventhFlagLabel= null;
	/**
	 * These fields are package-private, so other classes in this package can read them; load fills
	 * permissions, pageCount, resolution and pageFormat.
	 */
	Frame						owner			= null;
	private PdfDocument2		source			= null;
	PermissionBits				permissions		= null;
	int							pageCount		= 0;
	/**
	 * These defaults stay in place until load finds permissions; a pageFormat of 32 would select
	 * pageModeTextB.
	 */
	int							resolution		= 64;
	int							pageFormat		= 32;
	/**
	 * Selects the page number text in updateDisplay: 1 gives labelTexts[2], 2 or 3 gives
	 * labelTexts[0], 4 gives labelTexts[1], and any other value, including the initial 0, leaves
	 * the label unchanged.
	 */
	private int					state			= 0;
	/**
	 * whether permission data is available to be displayed
	 */
	private boolean				active			= false;
	/**
	 * used in i18n
	 */
	private static final String[] labelTexts	= {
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
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), };
	
	static {
		falseText = Messages
				.getMessage(xorDecode(toXorChars("")));
		trueText = Messages.getMessage(xorDecode(toXorChars(
				"")));
		headerText = Messages.getMessage(xorDecode(toXorChars(
				"")));
		pageModeTextA = Messages.getMessage(xorDecode(toXorChars(
				"")));
		pageModeTextB = Messages.getMessage(xorDecode(toXorChars(
				"")));
	}
	
	/**
	 * Creates the panel for the given document.
	 * 
	 * @param owner
	 *            owning frame
	 * @param document
	 *            source pdf
	 */
	public StatusPanel(Frame owner, PdfDocument2 document) {
		super();
		source = document;
		this.owner = owner;
		// The layout is built before load can run, because load and updateDisplay write to the
		// labels it creates.
		initLayout();
	}
	
	/**
	 * Set the UI to reflect the current state of the panel.
	 */
	private void updateDisplay() {
		
		// The active branch reads permissions, which load sets in the same step as setting active
		// to true, so it is not null here.
		if (active) {
			switch (state) {
			case 1:
				pageNumberLabel.setText(Messages
						.getMessage(labelTexts[2]));
				break;
			case 2:
			case 3:
				pageNumberLabel.setText(Messages
						.getMessage(labelTexts[0]));
				break;
			case 4:
				pageNumberLabel.setText(Messages
						.getMessage(labelTexts[1]));
				break;
			default:
				break;
			}
			// The labels below pair with the detail rows in order: print, modify, copy, annotate,
			// fill forms, accessibility extraction and assemble.
			actionButton.setEnabled(true);
			firstFlagLabel
					.setText((permissions.canPrint() ? trueText : falseText));
			secondFlagLabel
					.setText((permissions.canModify() ? trueText : falseText));
			thirdFlagLabel
					.setText((permissions.canCopy() ? trueText : falseText));
			fourthFlagLabel
					.setText((permissions.canAnnotate() ? trueText : falseText));
			fifthFlagLabel
					.setText((permissions.canFillForms() ? trueText : falseText));
			sixthFlagLabel
					.setText((permissions.canExtractForAccessibility() ? trueText : falseText));
			seventhFlagLabel
					.setText((permissions.canAssemble() ? trueText : falseText));
		} else {
			// With no permission data, the page number label shows a placeholder, the button is
			// disabled and every flag reads trueText.
			pageNumberLabel.setText(Messages.getMessage(labelTexts[3]));
			actionButton.setEnabled(false);
			firstFlagLabel.setText(trueText);
			secondFlagLabel.setText(trueText);
			thirdFlagLabel.setText(trueText);
			fourthFlagLabel.setText(trueText);
			fifthFlagLabel.setText(trueText);
			sixthFlagLabel.setText(trueText);
			seventhFlagLabel.setText(trueText);
		}
	}
	
	/**
	 * Like the other label getters, this one creates its label on first use and returns the same
	 * instance after that.
	 */
	private javax.swing.JLabel getPageNumberLabel() {
		
		if (pageNumberLabel == null) {
			pageNumberLabel = new javax.swing.JLabel();
		}
		return pageNumberLabel;
	}

	private javax.swing.JLabel getSeventhFlagLabel() {
		
		if (seventhFlagLabel == null) {
			seventhFlagLabel = new javax.swing.JLabel();
		}
		return seventhFlagLabel;
	}
	
	private javax.swing.JLabel getFirstFlagLabel() {
		
		if (firstFlagLabel == null) {
			firstFlagLabel = new javax.swing.JLabel();
		}
		return firstFlagLabel;
	}

	private javax.swing.JLabel getPageModeLabel() {

		if (pageModeLabel == null) {
			pageModeLabel = new javax.swing.JLabel();
		}
		return pageModeLabel;
	}

	/**
	 * This method initializes actionButton
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getActionButton() {
		
		// The listener is attached inside the null guard, so repeated calls add only one
		// InfoListener, and that listener receives this panel.
		if (actionButton == null) {
			actionButton = new javax.swing.JButton();
			actionButton.setText(Messages.getMessage(labelTexts[4]));
			actionButton.addActionListener(new InfoListener(this));
		}
		return actionButton;
	}
	
	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getSettingsPanel() {
		
		// The page mode row sits at gridy 0 and the page number row at gridy 1; gridx is then
		// advanced so the button is added with a null caption at gridx 1 on that same gridy.
		if (settingsPanel == null) {
			settingsPanel = new javax.swing.JPanel();
			settingsPanel.setLayout(new java.awt.GridBagLayout());
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 0.5;
			constraints.insets = new Insets(5, 5, 0, 5);
			constraints.gridx = 0;
			constraints.gridy = 0;
			addRow(settingsPanel, Messages.getMessage(labelTexts[5]),
					getPageModeLabel(), constraints);
			constraints.gridx = 0;
			constraints.gridy++;
			constraints.insets = new Insets(2, 5, 0, 5);
			addRow(settingsPanel, Messages.getMessage(labelTexts[7]),
					getPageNumberLabel(), constraints);
			constraints.gridx++;
			addRow(settingsPanel, null, getActionButton(), constraints);
			settingsPanel.setBorder(javax.swing.BorderFactory
					.createTitledBorder(Messages.getMessage(labelTexts[6])));
		}
		return settingsPanel;
	}
	
	private javax.swing.JLabel getSixthFlagLabel() {

		if (sixthFlagLabel == null) {
			sixthFlagLabel = new javax.swing.JLabel();
		}
		return sixthFlagLabel;
	}

	private javax.swing.JPanel getDetailsPanel() {

		// The seven flag rows use captions from labelTexts indices 11, 12, 9, 8, 15, 10 and 13,
		// and the border title comes from index 14.
		if (detailsPanel == null) {
			detailsPanel = new javax.swing.JPanel();
			detailsPanel.setLayout(new java.awt.GridBagLayout());
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 0.5;
			constraints.insets = new Insets(5, 5, 0, 5);
			constraints.gridx = 0;
			constraints.gridy = 0;
			addRow(detailsPanel, Messages.getMessage(labelTexts[11]),
					getFirstFlagLabel(), constraints);
			constraints.gridx = 0;
			constraints.gridy++;
			constraints.insets = new Insets(2, 5, 0, 5);
			addRow(detailsPanel, Messages.getMessage(labelTexts[12]),
					getSecondFlagLabel(), constraints);
			constraints.gridx = 0;
			constraints.gridy++;
			addRow(detailsPanel, Messages.getMessage(labelTexts[9]),
					getThirdFlagLabel(), constraints);
			constraints.gridx = 0;
			constraints.gridy++;
			addRow(detailsPanel, Messages.getMessage(labelTexts[8]),
					getFourthFlagLabel(), constraints);
			constraints.gridx = 0;
			constraints.gridy++;
			addRow(detailsPanel, Messages.getMessage(labelTexts[15]),
					getFifthFlagLabel(), constraints);
			constraints.gridx = 0;
			constraints.gridy++;
			addRow(detailsPanel, Messages.getMessage(labelTexts[10]),
					getSixthFlagLabel(), constraints);
			constraints.gridx = 0;
			constraints.gridy++;
			addRow(detailsPanel, Messages.getMessage(labelTexts[13]),
					getSeventhFlagLabel(), constraints);
			detailsPanel.setBorder(javax.swing.BorderFactory
					.createTitledBorder(Messages.getMessage(labelTexts[14])));
		}
		return detailsPanel;
	}
	
	private javax.swing.JLabel getFifthFlagLabel() {

		if (fifthFlagLabel == null) {
			fifthFlagLabel = new javax.swing.JLabel();
		}
		return fifthFlagLabel;
	}

	private javax.swing.JLabel getFourthFlagLabel() {

		if (fourthFlagLabel == null) {
			fourthFlagLabel = new javax.swing.JLabel();
		}
		return fourthFlagLabel;
	}

	private javax.swing.JLabel getThirdFlagLabel() {

		if (thirdFlagLabel == null) {
			thirdFlagLabel = new javax.swing.JLabel();
		}
		return thirdFlagLabel;
	}

	private javax.swing.JLabel getSecondFlagLabel() {

		if (secondFlagLabel == null) {
			secondFlagLabel = new javax.swing.JLabel();
		}
		return secondFlagLabel;
	}
	
	/**
	 * This method initializes this
	 * 
	 */
	private void initLayout() {
		
		// The settings panel is added before the details panel, so ButtonFlowLayout arranges them
		// in that order.
		this.setLayout(new ButtonFlowLayout());
		this.add(getSettingsPanel());
		this.add(getDetailsPanel());
	}
	
	/**
	 * Reloads the panel from the source document.
	 */
	public void load() throws IOException, PdfException {
		
		// source must be non-null here; if it has no permissions, the panel switches to the
		// placeholder view and returns early, so the copied fields and the page mode label keep
		// their earlier values.
		ImageResources imageResources = source.getImageResources();
		if (!imageResources.hasPermissions()) {
			active = false;
			updateDisplay(); // clear panel
			return;
		} else {
			active = true;
			permissions = imageResources.getPermissions();
			pageCount = imageResources.getPageCount();
			resolution = imageResources.getResolution();
			pageFormat = imageResources.getPageFormat();
		}
		// For example, pageFormat 33 shows pageModeTextA and any other value shows pageModeTextB.
		int mode = pageFormat;
		pageModeLabel
				.setText((mode == 33) ? pageModeTextA
						: pageModeTextB);
		// This is called last so the flag labels reflect the permissions just copied.
		updateDisplay();
	}

	/**
	 * First step of decoding an obfuscated string constant.
	 */
	private static char[] toXorChars(String s) {

		// Only a one-character input gets an extra xor with 0x16 before the main loop; empty and
		// longer inputs pass through unchanged.
		char[] x = s.toCharArray();
		if (x.length == 1)
			x[0] ^= 0x16;
		return x;
	}

	/**
	 * Decodes an obfuscated string constant with a repeating xor key.
	 */
	private static String xorDecode(char[] x) {

		// The key repeats every five characters (105, 82, 115, 97, 22); for example, position 6
		// gives 6 % 5 = 1 and key 82, and the result is interned so equal strings share one
		// instance.
		for (int c = 0; x.length > c; c++) {
			int key;
			switch (c % 5) {
			case 0:
				key = 105;
				break;
			case 1:
				key = 82;
				break;
			case 2:
				key = 115;
				break;
			case 3:
				key = 97;
				break;
			default:
				key = 22;
				break;
			}
			x[c] = (char) (x[c] ^ key);
		}
		return (new String(x)).intern();
	}
}
