package com.bravavex.jpdf.pagerange;

import javax.swing.ImageIcon;

import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.ui.ItemException;

/**
 * Panel that counts the pages of the selected PDF document and rejects a
 * document that has only one page.
 */
public final class PageCountPanel extends FilePanel {
	private static final String[] labels;

	static {
		// Strings are stored XOR-encoded with a five-character key.
		final String[] encoded = { "", "", "" };
		final String[] decoded = new String[encoded.length];

		for (int n = 0; n < encoded.length; n++) {
			final char[] chars = encoded[n].toCharArray();

			for (int index = 0; index < chars.length; index++) {
				final int key;

				switch (index % 5) {
					case 0:
						key = 15;
						break;
					case 1:
						key = 47;
						break;
					case 2:
						key = 2;
						break;
					case 3:
						key = 127;
						break;
					default:
						key = 118;
						break;
				}

				chars[index] = (char) (chars[index] ^ key);
			}

			decoded[n] = new String(chars).intern();
		}

		labels = decoded;
	}

	/* =====================================================================
	 * Constructor
	 * =====================================================================
	 */
	public PageCountPanel(final String title, final String description, final ImageIcon icon) {
		super(title, description, icon);
	}

	@Override
	public void validate() throws ItemException {
		checkPageCount();
	}

	/**
	 * Counts the pages of the selected PDF document and stores the count in the
	 * model.
	 *
	 * @throws ItemException if the pages cannot be counted or the document has
	 *         only one page.
	 */
	public void checkPageCount() throws ItemException {
		int count = 0;

		setComponent(new MessagePanel(labels[1]));
		this.setSelected(true);

		try {
			final PdfDocument doc = new PdfDocument(this.model.getFile());
			count = doc.getNumberOfPages();

			doc.close();
		} catch (Exception exc) {
			exc.printStackTrace();
			setComponent(errorPanel);
			throw new ItemException(labels[2], exc);
		} finally {
			this.setSelected(false);
		}

		if (count == 1) {
			setComponent(errorPanel);
			throw new ItemException(labels[0]);
		}

		((PageRangeModel) this.model).setPageCount(count);
	}
}
