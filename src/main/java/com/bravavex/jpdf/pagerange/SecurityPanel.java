/*
 * Collects the user and owner passwords and a key length of 40 or 128 in a three-row grid of
 * labels and fields. Nothing reaches the job until validate copies the field values into it.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import com.bravavex.ui.ActionContext;
import com.bravavex.ui.ItemException;
import com.bravavex.ui.ToolItem;

/**
 * Step that asks for the passwords and the key length of an encrypted save;
 * validating it puts them into the job.
 */
public class SecurityPanel extends ToolItem {
	/**
	 * The two key lengths on offer. validate casts the selection to Integer, which holds because
	 * only these items are in the list.
	 */
	private static final Integer[] KEY_LENGTHS = { Integer.valueOf(40), Integer.valueOf(128) };

	private final PdfSaveJob job;
	private final JPasswordField userPassword = new JPasswordField(20);
	private final JPasswordField ownerPassword = new JPasswordField(20);
	private final JComboBox keyLength = new JComboBox(KEY_LENGTHS);
	private final JPanel panel = new JPanel(new GridLayout(3, 2, 4, 4));

	/* =====================================================================
	 * Constructor
	 * =====================================================================
	 */
	public SecurityPanel(final String name, final String description, final Icon icon, final PdfSaveJob job) {
		super(name, description, icon);
		this.job = job;
		// Preselects the job's current key length, which is 128 unless it was changed before this
		// panel was built.
		this.keyLength.setSelectedItem(Integer.valueOf(job.getKeyLength()));
		this.panel.add(new JLabel("User password"));
		this.panel.add(this.userPassword);
		this.panel.add(new JLabel("Owner password"));
		this.panel.add(this.ownerPassword);
		this.panel.add(new JLabel("Key length"));
		this.panel.add(this.keyLength);
		// Enabled from the start, so the step can be passed with both password fields empty;
		// validate then stores empty strings.
		setEnabled(true);
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(300, 200);
	}

	@Override
	public void perform(final ActionContext context) {
	}

	@Override
	public void validate() throws ItemException {
		// Copies the char arrays of the fields into new strings each time the step is validated,
		// so later edits count only after validating again.
		this.job.setUserPassword(new String(this.userPassword.getPassword()));
		this.job.setOwnerPassword(new String(this.ownerPassword.getPassword()));
		this.job.setKeyLength(((Integer) this.keyLength.getSelectedItem()).intValue());
	}

	@Override
	public void refresh() {
		setComponent(this.panel);
	}
}
