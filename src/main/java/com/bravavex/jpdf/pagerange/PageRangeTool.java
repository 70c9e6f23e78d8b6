/*
 * Runs the page range tool window. A combo box offers the tasks, and choosing one makes that task
 * build new steps and a job in the shared ToolModel. The tool listens to the model's active-item
 * changes and to the active item itself, and shows that item's component and name. When no item is
 * active while a task is still chosen, the combo is cleared and the model is emptied. createFrame
 * lays out the combo and title, the center and a ToolBar on the model; main builds and shows it on
 * the Swing event thread.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import com.bravavex.ui.Item;
import com.bravavex.ui.ToolBar;
import com.bravavex.ui.ToolModel;

/**
 * The page range tool: a window in which a task is picked and its steps are
 * walked with the buttons of the tool bar.
 */
public final class PageRangeTool implements PropertyChangeListener {

	private final ToolModel model = new ToolModel();
	private final JPanel center = new JPanel(new BorderLayout());
	private final JLabel title = new JLabel();
	private final JComboBox tasks = new JComboBox();
	private Item item;

	public PageRangeTool() {
		this.tasks.addItem(new MergeFilesSteps());
		this.tasks.addItem(new CleanSteps());
		this.tasks.addItem(new SaveSteps());
		this.tasks.addItem(new RenderSteps());
		this.tasks.addItem(new JpegExportSteps());
		this.tasks.addItem(new ResourceSteps());
		this.model.addPropertyChangeListener(ToolModel.ACTIVE_ITEM, this);
		// This starts with no task selected. The action listener is added after this line, so the
		// reset does not start a task.
		this.tasks.setSelectedIndex(-1);
		this.tasks.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				// A selection of index -1 gives a null item, which startTask turns into clearing
				// the model.
				startTask((PageRangeSteps) PageRangeTool.this.tasks.getSelectedItem());
			}
		});
	}

	public ToolModel getModel() {
		return this.model;
	}

	/** The tasks offered. */
	public PageRangeSteps[] getTasks() {
		final PageRangeSteps[] steps = new PageRangeSteps[this.tasks.getItemCount()];
		for (int i = 0; i < steps.length; i++) {
			steps[i] = (PageRangeSteps) this.tasks.getItemAt(i);
		}
		return steps;
	}

	/** Starts a task with new steps, or leaves the task when null. */
	public void startTask(final PageRangeSteps task) {
		if (task == null) {
			this.model.setItems(null, null);
		} else {
			task.start(this.model);
		}
	}

	/** Shows the component of the active item. */
	public void propertyChange(final PropertyChangeEvent event) {
		// Model events move this listener from the old active item to the new one; events from the
		// item itself only refresh the view below.
		if (event.getSource() == this.model) {
			if (this.item != null) {
				this.item.removePropertyChangeListener(this);
			}
			this.item = this.model.getActiveItem();
			if (this.item != null) {
				this.item.addPropertyChangeListener(this);
			} else if (this.tasks.getSelectedIndex() != -1) {
				this.tasks.setSelectedIndex(-1);
			}
		}
		final Component component = this.item == null ? null : this.item.getComponent();
		// The center is rebuilt only when its first child differs from the item's component, so
		// repeated events keep the same component in place.
		if (this.center.getComponentCount() == 0 || this.center.getComponent(0) != component) {
			this.center.removeAll();
			if (component != null) {
				this.center.add(component, BorderLayout.CENTER);
			}
		}
		// A single space keeps the label from collapsing to zero height when no item is active.
		this.title.setText(this.item == null ? " " : this.item.getName());
		this.center.revalidate();
		this.center.repaint();
	}

	/** Builds the window. */
	public JFrame createFrame() {
		final JFrame frame = new JFrame();
		final JPanel top = new JPanel(new BorderLayout());
		top.setBorder(BorderFactory.createEmptyBorder(ToolBar.GAP_LARGE, ToolBar.GAP_LARGE, 0, ToolBar.GAP_LARGE));
		top.add(this.tasks, BorderLayout.NORTH);
		top.add(this.title, BorderLayout.SOUTH);
		this.center.setBorder(BorderFactory.createEmptyBorder(0, ToolBar.GAP_LARGE, 0, ToolBar.GAP_LARGE));
		frame.getContentPane().add(top, BorderLayout.NORTH);
		frame.getContentPane().add(this.center, BorderLayout.CENTER);
		frame.getContentPane().add(new ToolBar(this.model), BorderLayout.SOUTH);
		this.model.setParent(frame);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.setSize(640, 480);
		frame.setLocationRelativeTo(null);
		return frame;
	}

	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new PageRangeTool().createFrame().setVisible(true);
			}
		});
	}
}
