/*
 * Carries what an operator interpreter changes while rendering a page: the path being built, the
 * text state, colors, line style and the PaintState that draws onto a Graphics2D. saveState pushes
 * a snapshot onto a stack and restoreState pops it, and an unmatched Q is ignored. Path operators
 * collect into path; fillPath and strokePath paint it and then call endPath, which applies any
 * pending clip and clears the path.
 */
package com.bravavex.jpdf.render;

import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.pdfobject.colorspace.ColorResolver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;

/**
 * 执行内容流操作符时的渲染上下文: 当前路径, 图形状态和绘图目标
 */
public final class RenderContext {
	/** 0: 页面描述层, 1: 正在构造路径, 6: 文本对象内 */
	public int state;
	public GeneralPath path;
	public GraphicsState graphicsState = new GraphicsState();
	public PaintState paintState;
	public PdfPage page;

	public Color fillColor = Color.black;
	public Color strokeColor = Color.black;
	public ColorResolver fillResolver;
	public ColorResolver strokeResolver;

	public float lineWidth = 1.0F;
	public int lineCap;
	public int lineJoin;
	public float miterLimit = 10.0F;
	public float[] dashPattern;
	public float dashPhase;
	public Composite composite;
	public int textMode;
	/** 路径绘制时应用的剪裁: 0 无, 1 非零缠绕, 2 奇偶 */
	public int clipRule;

	public RenderOptions output;
	public PaintState progress;

	/**
	 * Stack of Object[] snapshots pushed by saveState, with the newest last.
	 */
	private ArrayList saved = new ArrayList();

	/**
	 * Resets done on the options so isDone reports rendering in progress. It concatenates ctm onto
	 * the Graphics2D once, and skips an identity ctm.
	 */
	public RenderContext(PdfPage page, PaintState paintState, AffineTransform ctm, RenderOptions options) {
		this.page = page;
		this.paintState = paintState;
		this.progress = paintState;
		this.output = options;
		if (options != null) {
			options.setDone(false);
		}
		if (paintState != null && ctm != null && !ctm.isIdentity()) {
			paintState.transform(ctm);
		}
	}

	/**
	 * 保存图形状态 (q)
	 */
	public void saveState() {
		// The snapshot keeps the current GraphicsState object, and work goes on with a copy, so
		// text-state changes after q touch only the copy. The int settings are stored in the float
		// array without loss.
		Object[] s = new Object[] { graphicsState, fillColor, strokeColor, fillResolver, strokeResolver,
				new float[] { lineWidth, lineCap, lineJoin, miterLimit, dashPhase, textMode }, dashPattern,
				composite, paintState == null ? null : paintState.getTransform(),
				paintState == null ? null : paintState.getShape() };
		saved.add(s);
		graphicsState = graphicsState.copy();
	}

	/**
	 * 恢复最近保存的图形状态 (Q)
	 */
	public void restoreState() {
		if (saved.isEmpty()) {
			return;
		}
		Object[] s = (Object[]) saved.remove(saved.size() - 1);
		graphicsState = (GraphicsState) s[0];
		fillColor = (Color) s[1];
		strokeColor = (Color) s[2];
		fillResolver = (ColorResolver) s[3];
		strokeResolver = (ColorResolver) s[4];
		float[] f = (float[]) s[5];
		lineWidth = f[0];
		lineCap = (int) f[1];
		lineJoin = (int) f[2];
		miterLimit = f[3];
		dashPhase = f[4];
		textMode = (int) f[5];
		dashPattern = (float[]) s[6];
		composite = (Composite) s[7];
		if (paintState != null) {
			paintState.setTransform((AffineTransform) s[8]);
			paintState.setClip((Shape) s[9]);
		}
	}

	/**
	 * 将矩阵连接到当前变换矩阵 (cm)
	 */
	public void transform(AffineTransform at) {
		if (paintState != null) {
			paintState.transform(at);
		}
	}

	/**
	 * 开始新的子路径 (m)
	 */
	public void moveTo(float x, float y) {
		if (path == null) {
			path = new GeneralPath();
		}
		path.moveTo(x, y);
	}

	/**
	 * 以当前填充色填充路径, 然后结束路径 (f, f*)
	 */
	public void fillPath(boolean evenOdd) {
		if (path != null && paintState != null) {
			path.setWindingRule(evenOdd ? GeneralPath.WIND_EVEN_ODD : GeneralPath.WIND_NON_ZERO);
			paintState.setComposite(composite);
			paintState.setPaint(fillColor);
			paintState.fill(path);
		}
		endPath();
	}

	/**
	 * 以当前描边色和线型描绘路径, 然后结束路径 (S)
	 */
	public void strokePath() {
		if (path != null && paintState != null) {
			paintState.setComposite(composite);
			paintState.setPaint(strokeColor);
			paintState.setStroke(createStroke());
			paintState.draw(path);
		}
		endPath();
	}

	/**
	 * 结束路径, 应用挂起的剪裁 (n 及所有绘制操作符)
	 */
	public void endPath() {
		// Clipping comes after painting, so a path that is both painted and clipped shows in full,
		// and the clip narrows only later drawing.
		if (clipRule != 0 && path != null && paintState != null) {
			path.setWindingRule(clipRule == 2 ? GeneralPath.WIND_EVEN_ODD : GeneralPath.WIND_NON_ZERO);
			paintState.clip(path);
		}
		clipRule = 0;
		path = null;
		state = 0;
	}

	public BasicStroke createStroke() {
		float[] dash = dashPattern;
		if (dash != null) {
			boolean allZero = true;
			for (int i = 0; i < dash.length; i++) {
				if (dash[i] != 0) {
					allZero = false;
				}
			}
			// BasicStroke rejects a dash array that is empty or all zeros, so both become null,
			// which gives a solid line: {0, 0} draws solid. Caps and joins 0 to 2 match
			// BasicStroke's constants, and the miter limit is raised to the 1 that BasicStroke
			// requires for miter joins.
			if (dash.length == 0 || allZero) {
				dash = null;
			}
		}
		return new BasicStroke(lineWidth, lineCap, lineJoin, Math.max(1.0F, miterLimit), dash, dashPhase);
	}
}
