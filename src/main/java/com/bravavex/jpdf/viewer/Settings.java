/*
 * Holds the viewer's preferences in a Properties map read from a config file in the temporary
 * directory. Typed getters supply defaults when a key is missing, and setters mark the object
 * modified; save writes the file back only after such a change. The static mode field is shared by
 * all instances and picks the branch in many methods: in mode 0 setters compare with the current
 * value and store it, while in a nonzero mode several setters only set the modified flag. Property
 * keys, file names and the key-store password are static strings built by prepareChars and
 * decodeString when the class initialises. The class also loads and saves a KeyStore file, and
 * applySettings pushes stored values into JVM system properties.
 */
package com.bravavex.jpdf.viewer;

import com.bravavex.jpdf.licensing.ProxyAuthenticator;
import com.bravavex.jpdf.navtree.Dialogs;
import com.bravavex.jpdf.objects.PdfCounter;
import com.bravavex.jpdf.render.RenderOptions;
import com.bravavex.util.IoUtils;
import com.bravavex.util.TraceLog;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.UIManager;

public class Settings
{
	
	/**
	 * Set by setters when a stored value changes and cleared by save; while it is false, save
	 * writes nothing.
	 */
	private boolean modified = false;
	/**
	 * Created in load; every getter reads this map and every setter writes it, so an instance only
	 * works after load has run.
	 */
	private Properties properties;
	/**
	 * Static, so one value governs every instance. buildViewOptions increments it whenever
	 * PdfCounter.count is nonzero. In a nonzero mode, getWindowBounds increments that counter each
	 * time it falls back to the default, so the two feed each other.
	 */
	public static int mode;
	/**
	 * Fifteen strings decoded at class initialisation. Their indices serve as default values, log
	 * texts, system property names, the key-store type and a proxy prefix, so reordering the
	 * entries changes behaviour at every place that uses them.
	 */
	private final static String[] stringTable = new String[] {
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars(""))
	};
	

	/**
	 * Always returns a new, unmodified instance with an empty map. The map is filled from the
	 * config file only when mode is 0 and the file exists as a regular file. A read error is
	 * logged and leaves whatever was loaded before it.
	 */
	public static Settings load() {
		Settings settings = null;
		final Settings result;
		final File file;
		settings = new Settings();
		file = new File(IoUtils.getTempDirectory(), configFileName);
		result = settings;
		result.properties = new Properties();
		if (mode == 0) {
			settings.modified = false;
			if (file.isFile()) {
				try {
					final InputStream in = new FileInputStream(file);
					result.properties.load(in);
					in.close();
				}
				catch (final IOException e) {
					TraceLog.logMessage(stringTable[3], stringTable[6]);
				}
			}
		}
		return result;
	}
	
	/**
	 * Private, so instances come only from load, which also creates the properties map.
	 */
	private Settings() {
		super();
	}
	
	
	/**
	 * Boolean getters of this form use stringTable[1] when the key is missing and return true only
	 * when the value equals stringTable[0], ignoring case.
	 */
	public boolean isAutoSave() {
		final String value = this.properties.getProperty(autoSave, stringTable[1]);
		return value.equalsIgnoreCase(stringTable[0]);
	}
	
	public boolean isFullScreen() {
		final String value = this.properties.getProperty(fullScreen, stringTable[1]);
		return value.equalsIgnoreCase(stringTable[0]);
	}
	
	/**
	 * A missing key means true. Otherwise new Boolean(value) is true only for "true" in any case,
	 * so any other text reads as false.
	 */
	public boolean isShowToolbar() {
		final String value = this.properties.getProperty(showToolbar);
		if (value == null) {
			return true;
		}
		return new Boolean(value);
	}
	
	public boolean isShowStatusBar() {
		final String value = this.properties.getProperty(showStatusBar);
		if (value == null) {
			return true;
		}
		return new Boolean(value);
	}
	
	public boolean isContinuousScroll() {
		final String value = this.properties.getProperty(continuousScroll, stringTable[1]);
		return value.equalsIgnoreCase(stringTable[0]);
	}
	
	public boolean isAntialias() {
		final String value = this.properties.getProperty(antialias);
		if (value == null) {
			return true;
		}
		return new Boolean(value);
	}
	
	public boolean isSmoothText() {
		final String value = this.properties.getProperty(smoothText);
		if (value == null) {
			return true;
		}
		return new Boolean(value);
	}
	
	/**
	 * Parses the stored value into x, y, width and height. If parsing fails or the values are
	 * rejected, it falls back to a default rectangle computed from the screen size, so the result
	 * is never null.
	 */
	public Rectangle getWindowBounds() {
		final int _mode_1 = mode;
		final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		final String str = this.properties.getProperty(windowBounds);
		Rectangle result = null;
		if (str != null) {
			try {
				final StringTokenizer tokenizer = new StringTokenizer(str, "");
				final int x = Integer.parseInt(tokenizer.nextToken().trim());
				final int y = Integer.parseInt(tokenizer.nextToken().trim());
				final int width = Integer.parseInt(tokenizer.nextToken().trim());
				final int height = Integer.parseInt(tokenizer.nextToken().trim());
				if (_mode_1 == 0) {
					// stored bounds are only used when large enough and on screen
					if (width > 16 && height > 16
						&& x < screenSize.width - 100
						&& y < screenSize.height - 100)
					{
						result = new Rectangle(x, y, width, height);
					}
				}
				else if (width < 16) {
					result = new Rectangle(x, y, width, height);
				}
			}
			catch (final NumberFormatException e) {
				// ignore
			}
		}
		if (result == null)
		{
			// Both margins are taken from the screen width. Example: on a 1920x1080 screen the
			// margin is 288 and the top margin is 192, giving the rectangle (288, 192, 1344, 696).
			final int margin = screenSize.width * 15 / 100;
			final int topMargin = screenSize.width * 10 / 100;
			result = new Rectangle(margin, topMargin, screenSize.width - 2 * margin, screenSize.height - 2 * topMargin);
			if (_mode_1 != 0) {
				// Each fallback in a nonzero mode raises the shared counter, which
				// buildViewOptions then checks.
				PdfCounter.count++;
			}
		}
		
		return result;
	}
	
	public File getLastFile() {
		final String str = this.properties.getProperty(lastFile);
		if (str == null) {
			return null;
		}
		return new File(str);
	}
	
	public File getLastDirectory() {
		// When no directory is stored, falls back to the JVM system property named by
		// stringTable[12].
		return new File(this.properties.getProperty(lastDirectory, System.getProperty(stringTable[12])));
	}
	
	public String getLastSearch() {
		return this.properties.getProperty(lastSearch, "");
	}
	
	/**
	 * Creates a KeyStore of the type in stringTable[14]; if that type is unavailable, it shows an
	 * error dialog and rethrows. In mode 0 an existing key-store file is loaded with keyPassword
	 * and returned. Otherwise, and always when no file exists, the store is initialised empty by
	 * load(null, null).
	 */
	public KeyStore loadKeyStore() throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		final KeyStore ks;
		try {
			ks = KeyStore.getInstance(stringTable[14]);
		}
		catch (final KeyStoreException e) {
			Dialogs.showError(null, stringTable[13]);
			throw e;
		}
		final File file = new File(IoUtils.getTempDirectory(), keyStoreFileName);
		if (file.isFile()) {
			final InputStream in = new FileInputStream(file);
			ks.load(in, keyPassword);
			in.close();
			if (mode == 0) {
				return ks;
			}
		}
		ks.load(null, null);
		return ks;
	}
	
	/**
	 * Only the language is stored, so country and variant are lost; an empty or missing value
	 * gives the JVM default locale.
	 */
	public Locale getLocale() {
		final String language = this.properties.getProperty(locale, "");
		if (language.length() == 0) {
			return Locale.getDefault();
		}
		return new Locale(language, "", "");
	}
	
	public String getLookAndFeel() {
		return this.properties.getProperty(lookAndFeel, UIManager.getSystemLookAndFeelClassName());
	}
	
	public String getProxyHost() {
		return this.properties.getProperty(proxyHost, "");
	}
	
	/**
	 * Uses stringTable[2] when the key is missing. A non-numeric value throws
	 * NumberFormatException to the caller.
	 */
	public int getRecentFileCount() {
		final String count = this.properties.getProperty(recentFileCount, stringTable[2]);
		return Integer.parseInt(count);
	}
	
	/**
	 * In mode 0, display mode 0 gives single-page, non-continuous rendering and any other value
	 * gives continuous multi-page rendering. In a nonzero mode only single-page is cleared. Also
	 * copies auto-save, the auxiliary file and the last file. As a side effect it increments the
	 * static mode whenever PdfCounter.count is nonzero, which moves every mode-dependent method of
	 * all instances to its other branch.
	 */
	public RenderOptions buildViewOptions() {
		final int _mode_1 = mode;
		final RenderOptions options = new RenderOptions(false);
		final int displayMode = getDisplayMode();
		if (_mode_1 == 0) {
			switch (displayMode) {
				case 0:
					options.setContinuous(false);
					options.setSinglePage(true);
				break;
				default:
					options.setContinuous(true);
					options.setSinglePage(false);
				break;
			}
		}
		else {
			options.setSinglePage(false);
		}
		
		options.setAutoSave(isAutoSave());
		options.setAuxiliaryFile(getAuxiliaryFile());
		options.setLastFile(getLastFile());
		if (PdfCounter.count != 0) {
			mode++;
		}
		return options;
	}
	
	public File getAuxiliaryFile() {
		final String str = this.properties.getProperty(auxiliaryFile);
		if (str == null) {
			return null;
		}
		return new File(str);
	}
	
	public String getDefaultPath() {
		return this.properties.getProperty(defaultPath, "");
	}
	
	
	/**
	 * Yields 0 both when the key is missing and when the text is not a number. In a nonzero mode a
	 * null value reaches parseInt, whose NumberFormatException is caught, so the result is 0 there
	 * as well.
	 */
	public int getZoomLevel() {
		final String stringValue = this.properties.getProperty(zoomLevel);
		try {
			String valueToParse = stringValue;
			if (mode == 0) {
				if (stringValue == null) {
					return 0;
				}
			}
			return Integer.parseInt(valueToParse);
		}
		catch (final NumberFormatException e) {}
		return 0;
	}
	
	public String getSkinName() {
		return this.properties.getProperty(skinName, "");
	}
	
	public String getProxyUser() {
		return this.properties.getProperty(proxyUser, "");
	}
	
	/**
	 * A missing key parses as the empty string. Its NumberFormatException yields 1, which
	 * buildViewOptions treats as continuous in mode 0.
	 */
	public int getDisplayMode() {
		try {
			return Integer.parseInt(this.properties.getProperty(displayMode, ""));
		}
		catch (final NumberFormatException e) {
			return 1;
		}
	}
	
	/**
	 * Does nothing unless a setter marked a change. In mode 0 an existing file is deleted first.
	 * Then the whole map is written with the stringTable[5] header comment, and a write error is
	 * logged. modified is cleared even after a failed write, so a later save does not retry.
	 */
	public void save() {
		if (this.modified) {
			final File file = new File(IoUtils.getTempDirectory(), configFileName);
			final boolean exists = file.exists();
			if (mode == 0 && exists) {
				file.delete();
			}
			
			try {
				final FileOutputStream out = new FileOutputStream(file);
				this.properties.store(out, stringTable[5]);
				out.close();
			}
			catch (final IOException e) {
				TraceLog.logMessage(stringTable[3], stringTable[4]);
			}
			
			this.modified = false;
		}
	}
	
	/**
	 * Setters of this pattern compare and store only in mode 0, returning early when nothing
	 * changed. In a nonzero mode they skip the store but still set modified, so save rewrites the
	 * map unchanged.
	 */
	public void setAutoSave(final boolean autoSave) {
		if (mode == 0) {
			if (this.isAutoSave() == autoSave) {
				return;
			}
			this.properties.setProperty(Settings.autoSave, new Boolean(autoSave).toString());
		}
		this.modified = true;
	}
	
	public void setFullScreen(final boolean fullScreen) {
		if (mode == 0) {
			if (this.isFullScreen() == fullScreen) {
				return;
			}
			this.properties.setProperty(Settings.fullScreen, new Boolean(fullScreen).toString());
		}
		this.modified = true;
	}
	
	/**
	 * Compares against getZoomLevel, so setting 0 while the key is missing stores nothing.
	 */
	public void setZoomLevel(final int level) {
		if (level != this.getZoomLevel()) {
			this.properties.setProperty(Settings.zoomLevel, Integer.toString(level));
			this.modified = true;
		}
	}
	
	/**
	 * Compared with getWindowBounds, which returns the computed default when nothing valid is
	 * stored, so setting exactly the default writes nothing. Values are stored as
	 * "x,y,width,height", for example "100,50,800,600".
	 */
	public void setWindowBounds(final Rectangle bounds) {
		if (!bounds.equals(this.getWindowBounds())) {
			final StringBuffer buffer = new StringBuffer();
			buffer.append(bounds.x).append(',').append(bounds.y).append(',');
			buffer.append(bounds.width).append(',').append(bounds.height);
			final String str = buffer.toString();
			this.properties.setProperty(Settings.windowBounds, str);
			this.modified = true;
		}
	}
	
	public void setLastFile(final File file) {
		if (mode == 0) {
			if (file.equals(this.getLastFile())) {
				return;
			}
			this.properties.setProperty(Settings.lastFile, file.getAbsolutePath());
		}
		this.modified = true;
	}
	
	/**
	 * In mode 0 this ignores null and an unchanged value, and uses the parent of a path that does
	 * not exist. It stores the absolute path only if the chosen directory exists and is a
	 * directory. Example: an existing file /docs/a.pdf stores /docs.
	 */
	public void setLastDirectory(final File dir) {
		final int _mode_1 = mode;
		File dirToUse;
		boolean flag;
		if (_mode_1 == 0)
		{
			if (dir == null) {
				return;
			}
		}
		// In a nonzero mode, this equality alone decides below whether dir itself or its parent is
		// used, and only existence is checked before storing.
		flag = dir.equals(this.getLastDirectory());
		if (_mode_1 == 0) {
			if (flag) {
				return;
			}
			flag = dir.exists();
		}
		if (flag) {
			dirToUse = dir;
			// a plain file stands for the directory that contains it
			if (_mode_1 == 0 && !dir.isDirectory()) {
				dirToUse = dir.getParentFile();
			}
		}
		else {
			dirToUse = dir.getParentFile();
		}
		if (_mode_1 == 0) {
			if (dirToUse == null) {
				return;
			}
		}
		flag = dirToUse.exists();
		if (_mode_1 == 0) {
			if (!flag) {
				return;
			}
			flag = dirToUse.isDirectory();
		}
		if (!flag) {
			return;
		}
		this.properties.setProperty(Settings.lastDirectory, dirToUse.getAbsolutePath());
		this.modified = true;
	}
	
	public void setLastSearch(final String search) {
		if (mode == 0) {
			if (search.equals(this.properties.getProperty(lastSearch, ""))) {
				return;
			}
			this.properties.setProperty(Settings.lastSearch, search);
		}
		this.modified = true;
	}
	
	/**
	 * Unlike the mode-guarded setters, these two compare and store in every mode. The stored
	 * "true" or "false" reads back through new Boolean.
	 */
	public void setShowToolbar(final boolean show) {
		if (show != this.isShowToolbar()) {
			this.properties.setProperty(Settings.showToolbar, String.valueOf(show));
			this.modified = true;
		}
	}
	
	public void setShowStatusBar(final boolean show) {
		if (show != this.isShowStatusBar()) {
			this.properties.setProperty(Settings.showStatusBar, String.valueOf(show));
			this.modified = true;
		}
	}
	
	/**
	 * Writes the store, protected with keyPassword, to the file loadKeyStore reads; in mode 0 an
	 * existing file is deleted first. Errors from opening or storing propagate to the caller.
	 */
	public void saveKeyStore(final KeyStore ks) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		final File file = new File(IoUtils.getTempDirectory(), keyStoreFileName);
		final boolean exists = file.isFile();
		if (mode == 0 && exists) {
			file.delete();
		}
		final FileOutputStream out = new FileOutputStream(file);
		ks.store(out, keyPassword);
		out.close();
	}
	
	/**
	 * Compares whole Locale objects but stores only the language. A locale with a country
	 * therefore never equals what getLocale returns, and every call marks the settings modified.
	 */
	public void setLocale(final Locale loc) {
		if (mode == 0) {
			if (loc.equals(this.getLocale())) {
				return;
			}
			this.properties.setProperty(locale, loc.getLanguage());
		}
		this.modified = true;
	}
	
	/**
	 * Always marks modified, even when the value is unchanged.
	 */
	public void setLookAndFeel(final String laf) {
		this.properties.setProperty(Settings.lookAndFeel, laf);
		this.modified = true;
	}
	
	/**
	 * In mode 0 a non-empty host gets the stringTable[11] prefix unless it already has it, and is
	 * stored only if it differs from the stored value. In a nonzero mode a non-empty host returns
	 * without storing, while an empty host is stored.
	 */
	public void setProxyHost(final String host) {
		final int _mode_1 = mode;
		final int length = host.length();
		boolean unchanged = length != 0;
		String hostToSet = host;
		if (_mode_1 == 0)
		{
			// a non-empty host is stored with the prefix
			if (length > 0 && !host.startsWith(stringTable[11])) {
				hostToSet = new StringBuffer().append(stringTable[11]).append(host).toString();
			}
			unchanged = hostToSet.equals(this.properties.getProperty(proxyHost, ""));
		}
		if (unchanged) {
			return;
		}
		this.properties.setProperty(Settings.proxyHost, hostToSet);
		this.modified = true;
	}
	
	/**
	 * In a nonzero mode the value is always written. In mode 0 it is written only when it differs
	 * from getRecentFileCount, which throws if the stored text is not numeric.
	 */
	public void setRecentFileCount(final int count) {
		int value = count;
		if (mode != 0 || 
			value != this.getRecentFileCount())
		{
			this.modified = true;
			final String str = Integer.toString(value);
			this.properties.setProperty(Settings.recentFileCount, str);
		}
	}
	
	public void setDisplayMode(final int dm) {
		if (mode == 0) {
			if (this.getDisplayMode() == dm) {
				return;
			}
			this.properties.setProperty(Settings.displayMode, String.valueOf(dm));
		}
		this.modified = true;
	}
	
	public void setAuxiliaryFile(final File file) {
		if (mode == 0) {
			if (file.equals(this.getAuxiliaryFile())) {
				return;
			}
			this.properties.setProperty(Settings.auxiliaryFile, file.getAbsolutePath());
		}
		this.modified = true;
	}
	
	public void setSkinName(final String skinName) {
		if (mode == 0) {
			if (skinName.equals(this.getSkinName())) {
				return;
			}
			this.properties.setProperty(Settings.skinName, skinName);
		}
		this.modified = true;
	}
	
	public void setProxyUser(final String proxyUser) {
		if (mode == 0) {
			if (proxyUser.equals(this.getProxyUser())) {
				return;
			}
			this.properties.setProperty(Settings.proxyUser, proxyUser);
		}
		this.modified = true;
	}
	
	/**
	 * Stored as the text "true" or "false", which isAntialias reads back.
	 */
	public void setAntialias(final boolean antialias) {
		if (antialias != this.isAntialias()) {
			this.properties.setProperty(Settings.antialias, new StringBuffer().append("").append(antialias).toString());
			this.modified = true;
		}
	}
	
	public void setSmoothText(final boolean smoothText) {
		if (smoothText != this.isSmoothText()) {
			this.properties.setProperty(Settings.smoothText, new StringBuffer().append("").append(smoothText).toString());
			this.modified = true;
		}
	}
	
	public void setDefaultPath(final String path) {
		if (mode == 0) {
			if (path.equals(this.getDefaultPath())) {
				return;
			}
			this.properties.setProperty(Settings.defaultPath, path);
		}
		this.modified = true;
	}
	
	public void setContinuousScroll(final boolean continuousScroll) {
		if (mode == 0) {
			if (this.isContinuousScroll() == continuousScroll) {
				return;
			}
			this.properties.setProperty(Settings.continuousScroll, new Boolean(continuousScroll).toString());
		}
		this.modified = true;
	}
	
	/**
	 * Copies preferences into JVM system properties. In mode 0 it does nothing unless full screen
	 * is set; it then publishes the proxy host without its prefix and the recent-file count, and
	 * goes on only if continuous scroll is enabled. In a nonzero mode it goes on only when the
	 * stored host starts with the prefix. Continuing publishes the skin name and proxy user and
	 * installs ProxyAuthenticator.
	 */
	public void applySettings() {
		final int _mode_1 = mode;
		if (_mode_1 == 0) {
			if (!this.isFullScreen()) {
				return;
			}
		}
		String hostValue = this.getProxyHost();
		boolean proceed = hostValue.startsWith(stringTable[11]);
		if (_mode_1 == 0) {
			// drop the prefix added by setProxyHost
			if (proceed) {
				hostValue = hostValue.substring(7);
			}
			System.setProperty(stringTable[7], hostValue);
			final String maxItems = Integer.toString(this.getRecentFileCount());
			System.setProperty(stringTable[9], maxItems);
			proceed = this.isContinuousScroll();
		}
		if (!proceed)
		{
			return;
		}
		final String sn = this.getSkinName();
		System.setProperty(stringTable[10], sn);
		final String pu = this.getProxyUser();
		System.setProperty(stringTable[8], pu);
		ProxyAuthenticator.install();
	}
	
	/**
	 * Decoded once at class load and used by both loadKeyStore and saveKeyStore; both must use the
	 * same value, or a saved store cannot be reopened.
	 */
	private static final char[] keyPassword = decodeString(prepareChars("")).toCharArray();
	
	/**
	 * Returns the characters of the string. When the input has exactly one character, that
	 * character is XORed with 124 first; other inputs pass through unchanged before decodeString
	 * applies its own XOR.
	 */
	private static final char[] prepareChars(final String value) {
		final char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 124;
		}
		return chars;
	}
	
	
	/**
	 * Property keys and file names, each decoded at class initialisation. Changing one moves that
	 * preference to a different key, so values already in an existing config file would no longer
	 * be found.
	 */
	private static final String lastSearch = decodeString(prepareChars(""));
	private static final String lastFile = decodeString(prepareChars(""));
	private static final String recentFileCount = decodeString(prepareChars(""));
	private static final String showStatusBar = decodeString(prepareChars(""));
	private static final String lastDirectory = decodeString(prepareChars(""));
	private static final String auxiliaryFile = decodeString(prepareChars(""));
	private static final String zoomLevel = decodeString(prepareChars(""));
	private static final String keyStoreFileName = decodeString(prepareChars(""));
	private static final String smoothText = decodeString(prepareChars(""));
	private static final String displayMode = decodeString(prepareChars(""));
	private static final String configFileName = decodeString(prepareChars(""));
	private static final String lookAndFeel = decodeString(prepareChars(""));
	private static final String showToolbar = decodeString(prepareChars(""));
	private static final String fullScreen = decodeString(prepareChars(""));
	private static final String autoSave = decodeString(prepareChars(""));
	private static final String locale = decodeString(prepareChars(""));
	private static final String proxyHost = decodeString(prepareChars(""));
	private static final String skinName = decodeString(prepareChars(""));
	private static final String proxyUser = decodeString(prepareChars(""));
	private static final String defaultPath = decodeString(prepareChars(""));
	private static final String windowBounds = decodeString(prepareChars(""));
	private static final String continuousScroll = decodeString(prepareChars(""));
	private static final String antialias = decodeString(prepareChars(""));
	
	/**
	 * XORs each character with a key chosen by its index modulo 5 (43, 66, 6, 69, then 124),
	 * writes it back into the same array and returns the interned string. Example: index 7 gives 7
	 * % 5 = 2, so that character is XORed with 6. Because the array is changed in place, each
	 * caller passes a fresh array.
	 */
	private static String decodeString(char[] chars) {
		final int len = chars.length;
		for (int index = 0; index < len; ++index) {
			final char[] array = chars;
			final int n = index;
			char ch = array[n];
			switch (index % 5) {
				case 0: ch = (char)(ch ^ 43); break;
				case 1: ch = (char)(ch ^ 66); break;
				case 2: ch = (char)(ch ^ 6); break;
				case 3: ch = (char)(ch ^ 69); break;
				default: ch = (char)(ch ^ 124); break;
			}
			array[n] = ch;
		}
		return new String(chars).intern();
	}

	
}
