/*
 * Works through a queue of page views on one background thread, drawing each page into graphics
 * from its view. enqueue puts a view at the front and addComponents appends unrendered views at
 * the back; either call starts the thread if none is alive. run takes views until the queue
 * empties or running is cleared. renderPage maps PDF coordinates onto the graphics and hands the
 * page to a PageRenderer, kept in a field so stopRendering can cancel it. Errors are logged to the
 * page's document and recorded in failed.
 */
package com.bravavex.jpdf.render;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.errors.PdfSecurityException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.view.PdfPageView;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * 渲染PDF文档的线程
 */
public class PageRenderThread implements Runnable, RenderQueue2 {
	/**
	 * Checked by run before each page; stopThread clears it so the loop ends after the current
	 * page, and run clears it on exit.
	 */
	protected boolean running = false;

	private RenderQueue queue;
	protected RenderOptions device;
	private PageRenderer renderer;

	private Thread thread = null;

	/**
	 * Set on any PdfException or IOException in run and never cleared by this class.
	 */
	private boolean failed = false;

	public PageRenderThread(RenderOptions dv) {
		queue = new RenderQueue();
		device = dv;
	}

	public void enqueue(PdfPageView view_) {
		if (view_ == null) {
			return;
		}

		if (view_.getPage() == null) {
			return;
		}

		// Moving the view to the front makes the latest request render next.
		queue.addFirstUnique(view_);
		startThread();
	}

	public void clearQueue() {
		queue.clear();
	}

	public void removeComponents(Component[] cs) {
		queue.removeComponents(cs);
	}

	/**
	 * Queues the page views among the given components that have no image yet behind the
	 * waiting ones, so that they are rendered ahead of being shown.
	 */
	public void addComponents(Component[] cs) {
		// RenderQueue's own methods lock on the queue, so holding that lock keeps the contains
		// check and addLast together as one step.
		synchronized (queue) {
			for (int i = 0; i < cs.length; i++) {
				if (cs[i] instanceof PdfPageView && !queue.contains(cs[i])
					&& ((PdfPageView) cs[i]).getPageImage() == null && ((PdfPageView) cs[i]).getPage() != null) {
					queue.addLast(cs[i]);
				}
			}
		}
		startThread();
	}

	/**
	 * @return true if rendering a page ended with an error
	 */
	public boolean hasFailed() {
		return failed;
	}

	protected Graphics2D createGraphics(PdfPageView view_) {
		return view_.prepareRenderGraphics(device);
	}

	private synchronized boolean isRenderThreadAlive() {
		if (thread == null)
			return false;
		return thread.isAlive();
	}

	public boolean isDone() {
		return device.isDone();
	}

	/**
	 * 依次渲染队列中的页面
	 */
	public void run() {

		while (running && !queue.isEmpty()) {
			PdfPageView ppv = (PdfPageView) this.queue.take();

			try {
				PdfPage ppage = ppv.getPage();

				renderPage(ppage, ppv.getZoom(), createGraphics(ppv), ppv);
			} catch (PdfException e) {
				// After a failing page is logged, the loop continues with the next view.
				failed = true;
				ppv.getPage().getDocument().logEvent(new PdfSecurityException(strings[3], e.toString()));
			} catch (IOException e) {
				failed = true;
				ppv.getPage().getDocument().logEvent(new PdfSecurityException(strings[3], e.toString()));
			}
		}

		running = false;
	}

	/**
	 * 将页面渲染到给定的 Graphics2D, scale 为 1 时一个 PDF 单位为一个像素
	 */
	protected void renderPage(PdfPage ppage, float scale, Graphics2D g2, PdfPageView ppv) throws PdfException, IOException {
		PdfDocument pdf = ppage.getDocument();

		// Stores this thread's options in the document's settings before any drawing.
		pdf.getSettings().renderOptions = device;

		AffineTransform transform = AffineTransform.getScaleInstance(scale, scale);

		// 进行初始转化，将PDF的坐标调整为Graphics坐标，PDF的原点为左下角，Graphics坐标为左上角
		int rotate = ppage.getRotation();
		PdfRectangle cropBox = ppage.getBox(PdfKeys.CROP_BOX);

		// Each case leaves PDF y pointing down. For 0, the crop box's top-left lands at (0, 0) and
		// its bottom-left at (0, height * scale). For 90, x and y swap. For 180, x becomes width -
		// x and y stays unflipped. For 270, x becomes height - y and y becomes width - x. All of
		// these are measured from the crop box corner and then scaled.
		switch (rotate) {
		// Any other rotation is logged and then falls through to the rotation 0 case.
		default:
			ppage.getDocument().logEvent(new PdfSecurityException(strings[3], strings[1] + rotate + strings[2]));
			// 无效的方向按0度处理
		case 0:
			transform.scale(1, -1);
			transform.translate(0, -cropBox.getHeight());
			break;
		case 90:
			transform.scale(-1, 1);
			transform.rotate(Math.toRadians(rotate));
			break;
		case 180:
			transform.scale(-1, 1);
			transform.translate(-cropBox.getWidth(), 0);
			break;
		case 270:
			transform.rotate(Math.toRadians(rotate));
			transform.translate(-cropBox.getWidth(), 0);
			transform.scale(1, -1);
			transform.translate(0, -cropBox.getHeight());
			break;
		}

		// Applied first to each point, this moves the crop box's lower-left corner to the origin,
		// so the clip below can be given in PDF units.
		transform.translate(-cropBox.getLeft(), -cropBox.getBottom());

		g2.transform(transform);
		g2.setClip(cropBox.toRectangle());

		PaintState paintState = new PaintState(g2, ppv);

		RenderContext context = new RenderContext(ppage, paintState, new AffineTransform(), device);

		// Kept in a field so stopThread can cancel the page in progress.
		renderer = new PageRenderer(ppage, context);
		renderer.render();

		paintState.flush();
		paintState.dispose();
	}

	protected void startThread() {
		if (isRenderThreadAlive()) {
			return;
		}

		running = true;
		thread = new Thread(this, strings[0]);
		thread.start();

	}

	public void stopRendering() {
		queue.clear();
		stopThread();
	}
	
	private void stopThread() {
		if (!isRenderThreadAlive()) {
			return;
		}

		running = false;
		if (renderer != null) {
			renderer.cancel();
		}

		// Interrupts and waits in 500 ms steps until the thread dies; if the waiting thread is
		// itself interrupted, it ignores that and keeps waiting.
		for (;;) {
			if (!thread.isAlive()) {
				thread = null;
				renderer = null;
				return;
			}

			try {
				thread.interrupt();
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * strings[0] names the thread, [1] and [2] surround an invalid rotation value, and [3] is the
	 * first argument of each logged exception.
	 */
	private static final String[] strings;

	static {
		String[] _ss = new String[4];
		
		char[] _tmp = "".toCharArray();
		   for (int _i = 0, _s = _tmp.length;_s > _i;_i++) _tmp[_i] ^= (char)(_i % 5 == 0 ? 0x5e : _i % 5 == 1 ? 0x7b : _i % 5 == 2 ? 0x2d : _i % 5 == 3 ? 0x6c : 0x34);
		 String _tmp2 = String.valueOf(_tmp);
		  	  
		   _ss[0] = _tmp2.intern();
		_tmp = "".toCharArray();
		   for (int _i = 0, _s = _tmp.length;_s > _i;_i++) _tmp[_i] ^= (char)(_i % 5 == 0 ? 0x5e : _i % 5 == 1 ? 0x7b : _i % 5 == 2 ? 0x2d : _i % 5 == 3 ? 0x6c : 0x34);
		 _tmp2 = String.valueOf(_tmp);
		  	  
		   _ss[1] = _tmp2.intern();
		_tmp = "".toCharArray();
		   for (int _i = 0, _s = _tmp.length;_s > _i;_i++) _tmp[_i] ^= (char)(_i % 5 == 0 ? 0x5e : _i % 5 == 1 ? 0x7b : _i % 5 == 2 ? 0x2d : _i % 5 == 3 ? 0x6c : 0x34);
		 _tmp2 = String.valueOf(_tmp);
		  	  
		   _ss[2] = _tmp2.intern();
		_tmp = "".toCharArray();
		   for (int _i = 0, _s = _tmp.length;_s > _i;_i++) _tmp[_i] ^= (char)(_i % 5 == 0 ? 0x5e : _i % 5 == 1 ? 0x7b : _i % 5 == 2 ? 0x2d : _i % 5 == 3 ? 0x6c : 0x34);
		 _tmp2 = String.valueOf(_tmp);
		  	  
		   _ss[3] = _tmp2.intern();strings= _ss;
		
	}
}
