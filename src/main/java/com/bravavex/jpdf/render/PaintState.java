/*
 * Forwards drawing, paint, stroke, composite, clip and transform calls to one Graphics2D, and asks
 * an optional page view to repaint so rendered content shows while rendering goes on. setShape,
 * setPaint and setComposite skip null and keep the current value; the other setters pass their
 * argument straight on.
 */
package com.bravavex.jpdf.render;

import com.bravavex.jpdf.view.PdfPageView;

import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

/**
 * 渲染时的绘图状态: 包装目标 Graphics2D, 并在渲染过程中通知页面视图刷新
 */
public final class PaintState {
	private Graphics2D graphics;
	private PdfPageView view;

	public PaintState(Graphics2D g2, PdfPageView view) {
		this.graphics = g2;
		this.view = view;
	}

	public Graphics2D getGraphics() {
		return graphics;
	}

	/**
	 * 让页面视图显示到目前为止渲染的内容
	 */
	public void flush() {
		// view may be null, as when rendering goes to a Graphics2D with no page view, and flush
		// then does nothing.
		if (view != null) {
			view.repaint();
		}
	}

	/**
	 * 渲染进度: 长时间渲染中定期刷新视图
	 */
	public void update() {
		flush();
	}

	public void dispose() {
		graphics.dispose();
	}

	/**
	 * 当前的剪裁区域 (用户空间)
	 */
	public Shape getShape() {
		// The returned shape depends on the transform in force at the time of the call.
		return graphics.getClip();
	}

	/**
	 * 以当前的 Paint 填充给定区域
	 */
	public void setShape(Shape shape) {
		// Nothing is stored: the shape is filled at once with the current paint.
		if (shape != null) {
			graphics.fill(shape);
		}
	}

	public Paint getPaint() {
		return graphics.getPaint();
	}

	public void setPaint(Paint paint) {
		if (paint != null) {
			graphics.setPaint(paint);
		}
	}

	public void setClip(Shape clip) {
		graphics.setClip(clip);
	}

	public void clip(Shape shape) {
		graphics.clip(shape);
	}

	public void fill(Shape shape) {
		graphics.fill(shape);
	}

	public void draw(Shape shape) {
		graphics.draw(shape);
	}

	public Stroke getStroke() {
		return graphics.getStroke();
	}

	public void setStroke(Stroke stroke) {
		graphics.setStroke(stroke);
	}

	public void setComposite(Composite composite) {
		if (composite != null) {
			graphics.setComposite(composite);
		}
	}

	public Composite getComposite() {
		return graphics.getComposite();
	}

	public AffineTransform getTransform() {
		return graphics.getTransform();
	}

	public void setTransform(AffineTransform transform) {
		graphics.setTransform(transform);
	}

	public void transform(AffineTransform transform) {
		graphics.transform(transform);
	}
}
