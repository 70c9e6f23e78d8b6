package com.bravavex.jpdf.api;

/**
 *
 * Settings selecting which content of a PDF page (images, text, paths) is
 * processed, and a quality level.
 *
 */
public class RenderSettings {
	private int quality;
	private boolean drawImages;
	private boolean drawText;
	private boolean drawPaths;

	public RenderSettings() {
		reset();
	}

	public int getQuality() {
		return quality;
	}

	public boolean isDrawImages() {
		return drawImages;
	}

	public boolean isDrawText() {
		return drawText;
	}

	public boolean isDrawPaths() {
		return drawPaths;
	}

	/**
	 * Enables all content types and resets the quality to 0.
	 */
	public void reset() {
		drawImages = true;
		drawText = true;
		drawPaths = true;
		quality = 0;
	}
	
	public void setDrawImages(boolean drawImages) { this.drawImages = drawImages; }
	public void setDrawText(boolean drawText) { this.drawText = drawText; }
	public void setDrawPaths(boolean drawPaths) { this.drawPaths = drawPaths; }
	public void setQuality(int quality) { this.quality = quality; }
}
