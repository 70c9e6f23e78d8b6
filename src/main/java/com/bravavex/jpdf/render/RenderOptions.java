/*
 * Holds render settings as plain fields with accessors; only printing, quality and done feed
 * derived answers. done can be set only within this package, and RenderContext sets it to false
 * when it is created.
 */
package com.bravavex.jpdf.render;

import java.io.File;

/**
 * 渲染选项: 输出设备 (屏幕或打印) 与渲染质量
 */
public class RenderOptions {
	private boolean printing;
	private boolean continuous = true;
	private boolean singlePage;
	private boolean autoSave;
	private File auxiliaryFile;
	private File lastFile;
	private boolean compressed;
	private boolean flag;
	private int quality = 100;
	private float scale = 1.0F;
	/**
	 * Starts true, so options not yet used by a RenderContext report finished.
	 */
	private boolean done = true;

	public RenderOptions() {
		this(false);
	}

	/**
	 * The no-argument constructor passes false, for screen output.
	 */
	public RenderOptions(boolean printing) {
		this.printing = printing;
	}

	public boolean isPrinting() {
		return printing;
	}

	public void setPrintMode(boolean printing) {
		this.printing = printing;
	}

	/**
	 * 渲染中为 false, 页面渲染完毕后为 true
	 */
	public boolean isDone() {
		return done;
	}

	void setDone(boolean done) {
		this.done = done;
	}

	/**
	 * 低质量 (quality &lt; 50) 时优先速度
	 */
	public boolean preferSpeed() {
		// With the default of 100 this is false, and any quality of 49 or less makes it true.
		return quality < 50;
	}

	public boolean isAntialiased() {
		// Antialiasing follows the device: on for screen, off when printing.
		return !printing;
	}

	public boolean isContinuous() {
		return continuous;
	}

	public void setContinuous(boolean continuous) {
		this.continuous = continuous;
	}

	public boolean isSinglePage() {
		return singlePage;
	}

	public void setSinglePage(boolean singlePage) {
		this.singlePage = singlePage;
	}

	public boolean isAutoSave() {
		return autoSave;
	}

	public void setAutoSave(boolean autoSave) {
		this.autoSave = autoSave;
	}

	public File getAuxiliaryFile() {
		return auxiliaryFile;
	}

	public void setAuxiliaryFile(File auxiliaryFile) {
		this.auxiliaryFile = auxiliaryFile;
	}

	public File getLastFile() {
		return lastFile;
	}

	public void setLastFile(File lastFile) {
		this.lastFile = lastFile;
	}

	public boolean isCompressed() {
		return compressed;
	}

	public void setCompressed(boolean compressed) {
		this.compressed = compressed;
	}

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
}
