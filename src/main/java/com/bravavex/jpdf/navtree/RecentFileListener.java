/*
 * Menu action for one recent-file entry. It opens the path stored at its index in the shared list,
 * then moves that entry to the top by calling addEntry with the item's tooltip text as the path.
 */
package com.bravavex.jpdf.navtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class RecentFileListener implements ActionListener
{
	int index;

	RecentFileListener(RecentFiles model, int index)
	{
		this.recentFiles = model;
		this.index = index;
	}

	public void actionPerformed(ActionEvent e)
	{
		recentFiles.owner.openFile((String)RecentFiles.paths.get(index));

		JMenuItem source = (JMenuItem)e.getSource();

		recentFiles.addEntry(source.getToolTipText());
	}

	private final RecentFiles recentFiles;
}
