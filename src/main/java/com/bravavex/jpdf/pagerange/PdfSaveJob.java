/*
 * Holds the settings of one encrypted save. The input file and the output directory are read from
 * two page range models each time they are asked for. The passwords, the key length and an
 * eight-bit option mask are kept here. The security step copies the passwords and key length into
 * the job, and the save step casts its context to this class. Each option getter and setter maps
 * to one bit of the same int through isOption and setOption.
 */
package com.bravavex.jpdf.pagerange;

import java.io.File;

import com.bravavex.ui.ActionContext;

/**
 * Encrypted save job: the document of the file step is saved under its name
 * into the chosen directory, encrypted with the passwords and key length set
 * here. The eight option flags are the bits 0 to 7 of getOptions().
 */
public class PdfSaveJob implements ActionContext, OptionsState {
	private final PageRangeModel input;
	private final PageRangeModel directory;
	/**
	 * Passwords start empty and the key length starts at 128, so a job that never passes the
	 * security step still has values to save with. 128 is also one of the two lengths the security
	 * step offers.
	 */
	private String userPassword = "";
	private String ownerPassword = "";
	private int keyLength = 128;
	/**
	 * All eight flags start cleared because the mask starts at 0.
	 */
	private int options;

	public PdfSaveJob(final PageRangeModel input, final PageRangeModel directory) {
		this.input = input;
		this.directory = directory;
	}

	public File getInputFile() {
		return this.input.getFile();
	}

	/**
	 * The output is the input's name inside the chosen directory. Comparing absolute files makes
	 * this throw when the output would be the input itself, for example directory /docs with input
	 * /docs/a.pdf.
	 */
	public File getOutputFile() {
		final File output = new File(this.directory.getFile(), getInputFile().getName());
		if (output.getAbsoluteFile().equals(getInputFile().getAbsoluteFile())) {
			throw new IllegalStateException(output.getPath());
		}
		return output;
	}

	public String getUserPassword() {
		return this.userPassword;
	}

	public void setUserPassword(final String userPassword) {
		this.userPassword = userPassword;
	}

	public String getOwnerPassword() {
		return this.ownerPassword;
	}

	public void setOwnerPassword(final String ownerPassword) {
		this.ownerPassword = ownerPassword;
	}

	public int getKeyLength() {
		return this.keyLength;
	}

	public void setKeyLength(final int keyLength) {
		this.keyLength = keyLength;
	}

	public int getOptions() {
		return this.options;
	}

	/**
	 * Tests one bit of the mask: with options 0b1010, bits 1 and 3 are true and the rest are
	 * false.
	 */
	private boolean isOption(final int bit) {
		return (this.options & (1 << bit)) != 0;
	}

	private void setOption(final int bit, final boolean flag) {
		// Setting ORs the bit in and clearing ANDs with its complement, so the other bits stay as
		// they were. The setters below only touch bits 0 to 7.
		this.options = flag ? this.options | (1 << bit) : this.options & ~(1 << bit);
	}

	public boolean isAutoSave() {
		return isOption(0);
	}

	public boolean isVisible() {
		return isOption(1);
	}

	public boolean isEnabledOption() {
		return isOption(2);
	}

	public boolean isLocked() {
		return isOption(3);
	}

	public boolean isSelected() {
		return isOption(4);
	}

	public boolean isReadOnly() {
		return isOption(5);
	}

	public boolean isDefault() {
		return isOption(6);
	}

	public boolean isActive() {
		return isOption(7);
	}

	public void setAutoSave(final boolean flag) {
		setOption(0, flag);
	}

	public void setVisible(final boolean flag) {
		setOption(1, flag);
	}

	public void setEnabledOption(final boolean flag) {
		setOption(2, flag);
	}

	public void setLocked(final boolean flag) {
		setOption(3, flag);
	}

	public void setSelected(final boolean flag) {
		setOption(4, flag);
	}

	public void setReadOnly(final boolean flag) {
		setOption(5, flag);
	}

	public void setDefault(final boolean flag) {
		setOption(6, flag);
	}

	public void setActive(final boolean flag) {
		setOption(7, flag);
	}

	/**
	 * Builds the same output path as getOutputFile but without the overwrite check, so it does not
	 * throw when the two paths match.
	 */
	public String toString() {
		return getInputFile().getPath() + "\n-> " + new File(this.directory.getFile(), getInputFile().getName());
	}
}
