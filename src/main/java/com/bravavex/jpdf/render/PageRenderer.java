/*
 * Draws one page or other drawable in a single pass. render runs its content stream, then the
 * appearance stream of each annotation that should show, passing every parsed object to the shared
 * RenderContext. A RenderException from one object is logged and that object skipped; any other
 * exception ends the pass and is logged. cancel is checked between objects. The finally block
 * marks the output done and drops its references, so an instance renders only once.
 */
package com.bravavex.jpdf.render;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.content.PdfBaseObject;
import com.bravavex.jpdf.errors.PdfSecurityException;
import com.bravavex.jpdf.filter.ObjectReader;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfPage2;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.annotation.PdfAnnotationBase;
import com.bravavex.jpdf.pdfobject.colorspace.HandlerFactory;
import com.bravavex.jpdf.parse.Codes;
import com.bravavex.jpdf.render2.Drawable;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * 渲染页面
 */
public final class PageRenderer {
	private Drawable document;
	private RenderContext context;
	/**
	 * Shared by the page stream and all annotation streams, so the 2-second progress timer runs
	 * across them.
	 */
	private long lastCheckTime;
	private static final int INTERVAL = 200;
	private boolean cancelled;

	/**
	 * 构造函数,创建一个新的页面渲染器
	 * 
	 * @param page
	 *            需要渲染的页面
	 * @param cxt
	 *            渲染上下文
	 */
	public PageRenderer(Drawable page, RenderContext cxt) {
		document = page;
		context = cxt;
	}

	public void render() {
		lastCheckTime = System.currentTimeMillis();
		try {
			ObjectReader reader = document.createReader();
			renderStream(reader);
			reader.close();
			renderPages();
		} catch (Exception e2) {
			getLog().logEvent(
					new PdfSecurityException(strings[1], e2.toString()));
		} finally {
			context.output.setDone(true);
			context = null;
			document = null;
		}
	}

	private PdfDocument getLog() {
		return document.getDocument();
	}

	private void renderPages() throws PdfException, IOException {
		PdfArray pages = document.getAnnotations();

		if (pages != null) {
			for (int i = 0; i < pages.size(); i++) {
				PdfAnnotationBase annot = (PdfAnnotationBase) pages.get(i, Codes.DICTIONARY);
				// When printing, only printable annotations are kept; on screen, only hidden ones
				// are skipped.
				if (context.output.isPrinting()) {
					if (!annot.isPrintable()) {
						continue;
					}
				} else {
					if (annot.isHidden()) {
						continue;
					}
				}

				PdfPage2 pg = annot.getAppearanceStream();
				
				if (pg == null) {
					continue;
				}
				
				
				// The saved state is reset to default line, dash and black DeviceGray colour
				// values so nothing from the page stream carries into the annotation; restoreState
				// undoes all of it afterwards.
				context.saveState();

				context.lineCap = 0;
				context.lineWidth = 1.0f;
				context.lineJoin = 0;
				context.miterLimit = 10;
				context.dashPattern = null;
				context.dashPhase = 0;
				context.fillColor = Color.black;
				context.strokeColor = Color.black;
				context.fillResolver = context.strokeResolver = HandlerFactory
						.getInstance().createHandler(getLog(), PdfKeys.DEVICE_GRAY);

				PdfRectangle t = annot.getRect();
				PdfRectangle s = pg.getBox(PdfKeys.MEDIA_BOX);

				// Fits the appearance box into the annotation rectangle uniformly: a 50 x 80
				// rectangle over a 100 x 100 box gives min(0.5, 0.8) = 0.5.
				float scale = Math.min(t.getWidth() / s.getWidth(), t.getHeight() / s.getHeight());

				// The combined matrix applies the appearance matrix first, then the scale, then
				// the move to the rectangle's lower-left corner.
				AffineTransform at = AffineTransform.getTranslateInstance(t.getLeft(), t.getBottom());

				if (scale != 1.0) {
					AffineTransform at2 = AffineTransform.getScaleInstance(scale, scale);
					at.concatenate(at2);
				}

				AffineTransform am = pg.getTransform();
				// This is a reference comparison, so only the shared identity constant is skipped.
				if (am != PdfKeys.IDENTITY_MATRIX) {
					at.concatenate(am);
				}

				context.transform(at);

				ObjectReader reader = pg.createReader();
				renderStream(reader);
				reader.close();
				context.restoreState();
			}
		}
	}

	/**
	 * 对字符流进行渲染
	 */
	private void renderStream(ObjectReader reader) throws IOException, PdfException {
		PdfBaseObject obj;
		int count = 0;

		while (!cancelled) {
			obj = reader.nextObject();
			if (obj != null) {
				try {
					obj.writeAndFinish(context);

					// count++ tests the old value, so the clock is read after objects 1, 201, 401
					// and so on, and progress updates only when more than 2000 ms have passed.
					if (count++ % INTERVAL == 0) {
						long now = System.currentTimeMillis();

						if (now - lastCheckTime > 2000) {
							context.progress.update();
							lastCheckTime = System.currentTimeMillis();
						}
					}
				} catch (RenderException ex) {
					getLog().logEvent(
							new PdfSecurityException(strings[0], ex.toString()));
				}
			} else {
				break;
			}
		}
	}

	public void cancel() {
		cancelled = true;
	}
	
	private static final String[] strings;

	static {
		String[] _ss = new String[2];
		
		char[] _tmp = "".toCharArray();
		   for (int _i = 0, _s = _tmp.length;_s > _i;_i++) _tmp[_i] ^= (char)(_i % 5 == 0 ? 0x62 : _i % 5 == 1 ? 0x4 : _i % 5 == 2 ? 0x7c : _i % 5 == 3 ? 0x14 : 0x5f);
		 String _tmp2 = String.valueOf(_tmp);
		  	  
		   _ss[0] = _tmp2.intern();
		_tmp = "".toCharArray();
		   for (int _i = 0, _s = _tmp.length;_s > _i;_i++) _tmp[_i] ^= (char)(_i % 5 == 0 ? 0x62 : _i % 5 == 1 ? 0x4 : _i % 5 == 2 ? 0x7c : _i % 5 == 3 ? 0x14 : 0x5f);
		 _tmp2 = String.valueOf(_tmp);
		  	  
		   _ss[1] = _tmp2.intern();strings= _ss;
		
	}
}
