package com.bravavex.jpdf.render;

import com.bravavex.jpdf.view.PdfPageView;

import java.awt.Graphics2D;

/**
 * 在调用线程中直接渲染到给定Graphics2D的渲染器
 */

public final class DirectRenderer extends PageRenderThread {
	private Graphics2D graphics;

	public DirectRenderer(RenderOptions dv) {
		super(dv);
	}

	public DirectRenderer(RenderOptions dv, Graphics2D g2d) {
		super(dv);
		graphics = g2d;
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
