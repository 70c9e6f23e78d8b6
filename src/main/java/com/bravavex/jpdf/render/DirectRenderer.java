/*
 * Renders on the calling thread rather than a background one. startThread runs the inherited queue
 * loop directly, so enqueue returns only after the queue is drained. Pages are drawn either into
 * one fixed Graphics2D used for every queued view, or by renderPage(int, float) into a new white
 * image.
 */
package com.bravavex.jpdf.render;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.view.PdfPageView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * 在调用线程中直接渲染到给定Graphics2D的渲染器
 */

public final class DirectRenderer extends PageRenderThread {
	private Graphics2D graphics;
	private PdfDocument document;

	public DirectRenderer(RenderOptions dv) {
		super(dv);
	}

	public DirectRenderer(RenderOptions dv, Graphics2D g2d) {
		super(dv);
		graphics = g2d;
	}

	/**
	 * 渲染文档页面为图像的渲染器
	 */
	public DirectRenderer(PdfDocument doc) {
		super(new RenderOptions(false));
		document = doc;
	}

	/**
	 * 将文档的一页渲染为图像 (白色背景), scale 为 1 时一个 PDF 单位为一个像素
	 *
	 * @param index
	 *            页面序号, 从 0 开始
	 */
	public BufferedImage renderPage(int index, float scale) throws PdfException, IOException {
		// Needs an instance from the PdfDocument constructor, the only one that sets document; the
		// page tree is asked for index + 1, so it counts from 1.
		PdfPage page = document.getPageTree(true).getPageAt(index + 1);
		PdfRectangle cropBox = page.getBox(PdfKeys.CROP_BOX);
		// Sizes round up and are at least 1 pixel: a 612 x 792 crop box at scale 1.5 gives 918 x
		// 1188, which is swapped to 1188 x 918 for a 90 or 270 degree page.
		int w = Math.max(1, (int) Math.ceil(cropBox.getWidth() * scale));
		int h = Math.max(1, (int) Math.ceil(cropBox.getHeight() * scale));
		int rotate = page.getRotation();
		if (rotate == 90 || rotate == 270) {
			int t = w;
			w = h;
			h = t;
		}
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		// A new TYPE_INT_RGB image starts black, hence the white fill before drawing.
		g2.setColor(Color.white);
		g2.fillRect(0, 0, w, h);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		renderPage(page, scale, g2, null);
		return image;
	}

	public void enqueue(PdfPageView view) {
		super.enqueue(view);
	}

	protected Graphics2D createGraphics(PdfPageView view_) {
		return graphics;
	}

	public void setGraphics(Graphics2D g) {
		this.graphics = g;
	}

	protected void startThread() {
		this.running = true;
		this.run();
	}
}
