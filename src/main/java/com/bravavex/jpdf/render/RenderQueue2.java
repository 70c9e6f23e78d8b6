/*
 * Declares how a page view is queued for rendering, how queued work is cleared or stopped, and how
 * failure and completion are queried.
 */
package com.bravavex.jpdf.render;

import com.bravavex.jpdf.view.PdfPageView;

import java.awt.Component;

/**
 * 页面视图使用的渲染队列
 */
public interface RenderQueue2 {
	public void enqueue(PdfPageView view);

	public void clearQueue();

	public void removeComponents(Component[] cs);

	public void addComponents(Component[] cs);

	public boolean hasFailed();

	public boolean isDone();

	public void stopRendering();
}
