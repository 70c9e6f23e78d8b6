package com.bravavex.jpdf.w.dialogs;

/**
 * Stores the chosen page in the dialog and hides the dialog.
 */
class CloseButtonListener implements java.awt.event.ActionListener {
	
	private final PageNumberDialog dialog;
	
	/**
	 * Create a new CloseButtonListener for the associated dialog.
	 * 
	 * @param dialog
	 *            the dialog to end
	 */
	CloseButtonListener(PageNumberDialog dialog) {
		super();
		this.dialog = dialog;
	}
	
	public void actionPerformed(java.awt.event.ActionEvent event) {
		dialog.selectedPage=(Integer)dialog.pageChooser.getValue();
		dialog.setVisible(false);
	}
}
