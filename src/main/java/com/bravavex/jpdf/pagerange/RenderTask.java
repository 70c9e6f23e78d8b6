package com.bravavex.jpdf.pagerange;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.render.RenderOptions;
import com.bravavex.tasks.Task;

/**
 * Background task that opens the PDF file named by the owner's info, which must be a PageSource,
 * and renders that source's page through the document's font cache. It always returns null.
 */
class RenderTask extends Task {
	private final ViewerPanel owner;

	RenderTask(final ViewerPanel owner) {
		this.owner = owner;
	}

	@Override
	public Object execute() throws Exception {
		final boolean flag = Config.flag;
		PdfDocument2 doc = null;

		try {
			doc = new PdfDocument2(((PageSource) this.owner.info).getFile());
			final RenderOptions context = new RenderOptions();

			context.setCompressed(true);
			context.setFlag(true);
			// The quality number is passed through as is, together with compression and the flag
			// option.
			context.setQuality(49);

			float scale = doc.getPageTree().getScale();

			// Render at a scale of at least 1.5.
			if (!flag && scale < 1.5D) {
				scale = 1.5F;
			}

			context.setScale(scale);

			doc.getFontCache().render(((PageSource) this.owner.info).getPageIndex(), context);
		} finally {
			// The document is closed even when rendering throws, so the file is not left open.
			if (flag || doc != null) {
				doc.close();
			}
		}

		return null;
	}
}
