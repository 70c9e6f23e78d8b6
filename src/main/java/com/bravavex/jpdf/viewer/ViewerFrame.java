package com.bravavex.jpdf.viewer;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.navtree.Dialogs;
import com.bravavex.jpdf.navtree.IconLabelNode;
import com.bravavex.jpdf.navtree.NavigationPanel;
import com.bravavex.jpdf.navtree.NavigationTree;
import com.bravavex.jpdf.navtree.RecentFileHost;
import com.bravavex.jpdf.navtree.RecentFiles;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.ui.swing.FullScreenFrame;
import com.bravavex.jpdf.view.DocumentView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The top window of the viewer: a {@link DocumentView} beside a {@link NavigationPanel} with
 * a tree of the pages, a menu with the recent files, printing and full screen viewing. The window
 * bounds, the last file and the full screen state are kept in the {@link Settings}.
 * <p>
 * Property changes fired on the frame reach the document view, which is driven by them.
 * The view opens a document only on a property change named by one of its hidden command
 * names and offers no public method to open one; the frame keeps the opened document for
 * the page tree and printing, but the view stays empty.
 * <p>
 * The last directory of the settings is not used: its default is a system property of a
 * hidden name, which throws.
 */
public class ViewerFrame extends JFrame implements RecentFileHost, ViewerCallback, TreeSelectionListener
{
	private final Settings settings;
	private final DocumentView view;
	private final NavigationTree navigationTree;
	private final JSplitPane splitPane;
	private final JMenu fileMenu;
	private final RecentFiles recentFiles;
	private FullScreenFrame fullScreenFrame;
	private PdfDocument document;

	public ViewerFrame(final Settings settings) {
		super();
		this.settings = settings;

		view = new DocumentView(null, settings.buildViewOptions());
		view.setSelectionListener(this);
		addPropertyChangeListener(view);

		navigationTree = new NavigationTree();
		navigationTree.addTreeSelectionListener(this);
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new NavigationPanel(navigationTree), view);
		splitPane.setDividerLocation(120);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(splitPane, BorderLayout.CENTER);

		fileMenu = new JMenu();
		fileMenu.setIcon(UIManager.getIcon("FileView.fileIcon"));
		fileMenu.add(new OpenAction());
		fileMenu.add(new PrintAction());
		fileMenu.add(new FullScreenAction());
		fileMenu.add(new ExitAction());
		final JMenuBar menuBar = new JMenuBar();
		menuBar.add(fileMenu);
		setJMenuBar(menuBar);
		recentFiles = new RecentFiles(this);
		recentFiles.loadHistory();

		setBounds(settings.getWindowBounds());
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent e) {
				saveSettings();
			}
		});
	}

	/**
	 * Starts the viewer and opens the PDF file given as the first argument.
	 */
	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				final ViewerFrame frame = new ViewerFrame(Settings.load());
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setVisible(true);
				if (args.length > 0) {
					frame.openFile(args[0]);
				}
			}
		});
	}

	/**
	 * Fires a property change to the listeners of the frame, the document view among them.
	 * When the full screen window has been closed, the view comes back into this frame.
	 */
	public void firePropertyChange(final String propertyName, final Object oldValue, final Object newValue) {
		super.firePropertyChange(propertyName, oldValue, newValue);
		if (fullScreenFrame != null && !fullScreenFrame.isDisplayable()) {
			fullScreenFrame = null;
			splitPane.setRightComponent(view);
			splitPane.revalidate();
			setVisible(true);
			settings.setFullScreen(false);
		}
	}

	public JMenu getMenu() {
		return fileMenu;
	}

	public DocumentView getView() {
		return view;
	}

	public PdfDocument getDocument() {
		return document;
	}

	/**
	 * Opens the PDF file: lists its pages in the navigation tree, remembers it among the
	 * recent files and in the settings.
	 */
	public void openFile(final String path) {
		final File file = new File(path);
		try {
			final PdfDocument opened = new PdfDocument(file);
			if (document != null) {
				document.close();
			}
			document = opened;
		}
		catch (final Exception e) {
			Dialogs.showException(e);
			return;
		}
		setTitle(file.getName());
		settings.setLastFile(file);
		recentFiles.addEntry(file.getAbsolutePath());

		final IconLabelNode root = new IconLabelNode(file.getName());
		final int pages = document.getNumberOfPages();
		for (int i = 1; i <= pages; i++) {
			root.add(new IconLabelNode(String.valueOf(i), new Integer(i)));
		}
		navigationTree.setRoot(root);
	}

	/**
	 * Shows the page of the node selected in the navigation tree.
	 */
	public void valueChanged(final TreeSelectionEvent e) {
		final Object node = e.getPath().getLastPathComponent();
		if (!(node instanceof IconLabelNode)) {
			return;
		}
		final Object page = ((IconLabelNode)node).getUserObject();
		if (page instanceof Integer) {
			try {
				view.zoomAt(((Integer)page).intValue(), new Point2D.Float(0, 0), 0);
			}
			catch (final Exception ex) {
				Dialogs.showException(ex);
			}
		}
	}

	/**
	 * Zooms the view so that the area selected with the mouse fills it.
	 */
	public void areaSelected(final int page, final Point2D upperLeft, final Point2D lowerRight) {
		try {
			view.setZoomToRectangle(page, upperLeft, lowerRight);
		}
		catch (final Exception e) {
			Dialogs.showException(e);
		}
	}

	/**
	 * Moves the view into a full screen window, or back. Esc or the button of the full
	 * screen window leave full screen.
	 */
	public void setFullScreen(final boolean fullScreen) {
		if (fullScreen) {
			if (fullScreenFrame != null) {
				return;
			}
			fullScreenFrame = new FullScreenFrame();
			fullScreenFrame.setKeyAdapter(new EscapeKeyListener(this, fullScreenFrame));
			fullScreenFrame.addWindowListener(new WindowCloseListener(this));
			final Container content = fullScreenFrame.getContentPane();
			content.setLayout(new BorderLayout());
			content.add(fullScreenFrame.getButton(), BorderLayout.NORTH);
			content.add(view, BorderLayout.CENTER);
			settings.setFullScreen(true);
			setVisible(false);
			fullScreenFrame.setFullScreen(true);
		}
		else if (fullScreenFrame != null) {
			fullScreenFrame.setFullScreen(false);
		}
	}

	public boolean isFullScreen() {
		return fullScreenFrame != null;
	}

	/**
	 * Prints the pages of the opened document through the printer dialog of the system.
	 */
	public void print() throws PrinterException {
		if (document == null) {
			return;
		}
		final PrinterJob job = PrinterJob.getPrinterJob();
		job.setPageable(document);
		if (job.printDialog()) {
			job.print();
		}
	}

	/**
	 * Keeps the window bounds and the recent files for the next run.
	 */
	void saveSettings() {
		settings.setWindowBounds(getBounds());
		settings.save();
		recentFiles.saveHistory();
	}

	final class OpenAction extends AbstractAction {
		OpenAction() {
			super(UIManager.getString("FileChooser.openButtonText"));
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
		}

		public void actionPerformed(final ActionEvent e) {
			final JFileChooser chooser = new JFileChooser();
			chooser.setFileFilter(new FileNameExtensionFilter(null, "pdf"));
			if (chooser.showOpenDialog(ViewerFrame.this) == JFileChooser.APPROVE_OPTION) {
				openFile(chooser.getSelectedFile().getPath());
			}
		}
	}

	final class PrintAction extends AbstractAction {
		PrintAction() {
			super(UIManager.getString("PrintingDialog.titleText"));
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK));
		}

		public void actionPerformed(final ActionEvent e) {
			try {
				print();
			}
			catch (final PrinterException ex) {
				Dialogs.showException(ex);
			}
		}
	}

	final class FullScreenAction extends AbstractAction {
		FullScreenAction() {
			super(UIManager.getString("InternalFrameTitlePane.maximizeButtonText"));
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0));
		}

		public void actionPerformed(final ActionEvent e) {
			setFullScreen(true);
		}
	}

	final class ExitAction extends AbstractAction {
		ExitAction() {
			super(UIManager.getString("InternalFrameTitlePane.closeButtonText"));
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK));
		}

		public void actionPerformed(final ActionEvent e) {
			dispatchEvent(new WindowEvent(ViewerFrame.this, WindowEvent.WINDOW_CLOSING));
		}
	}
}
