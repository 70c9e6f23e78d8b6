/*
 * Turns an image file, a path or an AWT Image into an ImageRef through one shared instance.
 * readImage checks the file, takes the text after the last dot as its extension, and tries a
 * decoder found by reflection first. If that gives nothing, it falls back to ImageIcon loading and
 * the com.sun JPEG codec, tried in an order set by the extension. Results come back as
 * ImageWrapper for extensions isJpegExtension accepts and RasterImage otherwise. The static
 * ImageRef.mode gates most checks, and a lookup table built in the static initializer supplies
 * extensions, messages and reflective names.
 */
package com.bravavex.jpdf.image;

import com.bravavex.jpdf.navtree.Dialogs;
import com.bravavex.jpdf.objects.PdfCounter;
import com.bravavex.util.IoUtils;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;

public final class ImageLoader {
  /**
   * Ten entries filled by the static initializer. Indexes 0, 3 and 4 are compared with file
   * extensions, 1 and 2 are exception messages, and 5 to 9 are the class and method names used by
   * decodeReflectively.
   */
  private static final String[] strings;
  /**
   * Created at the very end of the static initializer, so it is non-null once the class has been
   * initialised.
   */
  private static final ImageLoader INSTANCE;
  /**
   * Parameter type for the reflective decode, loaded lazily and kept here for later calls; it
   * stays null until decodeReflectively first runs with mode 0.
   */
  static Class fileClass;
  
  public static ImageLoader getInstance() {
    return INSTANCE;
  }
  
  /**
   * Draws the image onto a new BufferedImage sized by getWidth/getHeight(null), which AWT reports
   * as -1 while the dimensions are not yet known.
   */
  static BufferedImage renderImage(Image image, AffineTransform transform) {
    int state = ImageRef.mode;
    if (state == 0 && 
      transform == null)
      transform = new AffineTransform(); 
    BufferedImage bufferedImage = Dialogs.createImage(image
        .getWidth(null), image
        .getHeight(null));
    Graphics2D graphics2D = bufferedImage.createGraphics();
    graphics2D.drawImage(image, transform, null);
    graphics2D.dispose();
    // A non-zero PdfCounter.count increments ImageRef.mode after each render, which turns off the
    // mode-0 checks elsewhere in this class.
    if (PdfCounter.count != 0) {
      state++; 
      ImageRef.mode = state;
    }
    return bufferedImage;
  }
  
  /**
   * Case-insensitive match against table entry 4, then entry 3 as a second chance only while mode
   * is 0; for example "JPG" and "jpg" give the same answer.
   */
  private boolean isJpegExtension(String extension) {
    int state = ImageRef.mode;
    boolean matches = strings[4].equalsIgnoreCase(extension);
    if (state == 0 && !matches)
      matches = strings[3].equalsIgnoreCase(extension);
    return matches;
  }
  
  /**
   * With mode 0, a null or missing file raises an IOException whose message is entry 2 followed by
   * the file.
   */
  public ImageRef readImage(File file) throws IOException {
    int state = ImageRef.mode;
    if (state == 0 && 
      file == null)
      throw new IOException(strings[2] + file); 
    int dot = file.exists() ? 1 : 0;
    if (state == 0) {
      if (dot == 0)
        throw new IOException(strings[2] + file); 
      // lastIndexOf gives -1 when there is no dot, so substring(0) keeps the whole name; for
      // "scan.tif" the dot is at 4 and the extension is "tif".
      dot = file.getName().lastIndexOf('.');
    }
    String str = file.getName().substring(dot + 1);
    // Runs first for every file, whatever its extension; the fallbacks below only run when it
    // returns null.
    BufferedImage bufferedImage = decodeReflectively(file);
    // Fall back to the other decoders, trying the one that fits the extension first
    if (state == 0 && bufferedImage == null) {
      // For the extension in entry 0, ImageIcon loading comes first and its result is returned as
      // RasterImage; the JPEG codec is only the second choice.
      if (strings[0].equalsIgnoreCase(str)) {
        bufferedImage = loadViaImageIcon(file);
        if (bufferedImage != null)
          return new RasterImage(bufferedImage); 
        bufferedImage = decodeJpeg(file);
      } else if (isJpegExtension(str)) {
        bufferedImage = decodeJpeg(file);
        if (bufferedImage != null)
          return new ImageWrapper(bufferedImage); 
        bufferedImage = decodeJpeg(file);
      } else {
        // Any other extension still gets the JPEG codec before the ImageIcon fallback.
        bufferedImage = decodeJpeg(file);
      } 
      if (bufferedImage != null)
        return new ImageWrapper(bufferedImage); 
      // Last resort once the other decoders for this extension have returned null.
      bufferedImage = loadViaImageIcon(file);
    } 
    // An image produced by the reflective decoder or by the ImageIcon fallback is classified here
    // by extension.
    if (bufferedImage != null) {
      if (isJpegExtension(str))
        return new ImageWrapper(bufferedImage); 
      RasterImage rasterImage = new RasterImage(bufferedImage);
      // Outside mode 0 each raster result bumps the shared PdfCounter.count, which renderImage
      // reads.
      if (state != 0)
        PdfCounter.count++; 
      return rasterImage;
    } 
    // Reached only when every decoder returned null; the message is entry 1.
    throw new IOException(strings[1]);
  }
  
  public ImageRef wrapImage(Image image) {
    // A BufferedImage is passed on as is, with no redraw; any other Image is first drawn through
    // renderImage.
    if (image instanceof BufferedImage)
      return new RasterImage((BufferedImage)image); 
    return new RasterImage(renderImage(image, null));
  }
  
  public ImageRef readImagePath(String path) throws IOException {
    // Goes through the shared instance, so the same checks and decoder order as readImage apply;
    // File resolves a relative path against the working directory.
    return ImageLoader.getInstance().readImage(new File(path));
  }
  
  private BufferedImage loadViaImageIcon(File file) {
    // ImageIcon blocks until loading finishes, and the image is then redrawn into a BufferedImage
    // by renderImage.
    Image image = (new ImageIcon(file.getAbsolutePath())).getImage();
    BufferedImage bufferedImage = renderImage(image, null);
    return bufferedImage;
  }
  
  /**
   * Any exception, from opening the file to a bad stream, yields null, so readImage can move on to
   * the next decoder.
   */
  private BufferedImage decodeJpeg(File file) {
    FileInputStream fileInputStream = null;
    try {
      fileInputStream = new FileInputStream(file);
      JPEGImageDecoder decoder = JPEGCodec.createJPEGDecoder(fileInputStream);
      return decoder.decodeAsBufferedImage();
    } catch (Exception exception) {
      return null;
    } finally {
      // Runs on every path; if the FileInputStream constructor failed, the variable is still null
      // when it is handed over.
      IoUtils.closeQuietly(fileInputStream);
    } 
  }
  
  // Decodes through a class looked up by name; returns null if it is missing or fails
  private BufferedImage decodeReflectively(File file) throws IOException {
    try {
      // Every lookup or invoke failure below ends in the catch and returns null, except the
      // NoClassDefFoundError raised by loadClass, which is an Error and not caught here.
      Class<?> targetClass = Class.forName(strings[5]);
      Class[] paramTypes = new Class[1];
      Class argType = fileClass;
      // With mode 0 the type is loaded once from entry 9 and cached; otherwise whatever fileClass
      // holds, possibly null, is used.
      if (ImageRef.mode == 0) {
        if (argType == null) {
          argType = loadClass(strings[9]);
          fileClass = argType;
        } else {
          argType = fileClass;
        } 
      } 
      paramTypes[0] = argType;
      Method fileMethod = targetClass.getMethod(strings[7], paramTypes);
      Object[] args = new Object[1];
      args[0] = file;
      // invoke with a null target means both methods are static; the file is the only argument.
      Object object = fileMethod.invoke(null, args);
      if (object == null)
        return null; 
      // The same one-slot arrays are reused for the second call, which converts the first call's
      // result into the BufferedImage.
      paramTypes[0] = Class.forName(strings[8]);
      Method resultMethod = targetClass.getMethod(strings[6], paramTypes);
      args[0] = object;
      return (BufferedImage)resultMethod.invoke(null, args);
    } catch (Exception exception) {
      return null;
    } 
  }
  
  private ImageLoader() {}
  
  static {
    // Builds each table entry by XOR-ing every char with a key chosen by its position mod 5; for
    // index 7, 7 % 5 = 2 selects the third key. Entries are interned and stored before INSTANCE is
    // created.
    String[] decoded = new String[10];
    char[] chars1 = "".toCharArray();
    for (int index = 0, count = chars1.length; index < count; index++) {
      char[] chars = chars1;
      int pos = index;
      char ch = chars[pos];
      byte key = 0;
      switch (index % 5) {
        case 0:
          key = 86;
          break;
        case 1:
          key = 57;
          break;
        case 2:
          key = 118;
          break;
        case 3:
          key = 19;
          break;
        default:
          key = 80;
          break;
      } 
      chars[pos] = (char)(ch ^ key);
    } 
    String str = (new String(chars1)).intern();
    decoded[0] = str;
    char[] chars2 = "".toCharArray();
    for (int index = 0, count = chars2.length; index < count; index++) {
      char[] chars = chars2;
      int pos = index;
      char ch = chars[pos];
      byte key = 0;
      switch (index % 5) {
        case 0:
          key = 86;
          break;
        case 1:
          key = 57;
          break;
        case 2:
          key = 118;
          break;
        case 3:
          key = 19;
          break;
        default:
          key = 80;
          break;
      } 
      chars[pos] = (char)(ch ^ key);
    } 
    str = (new String(chars2)).intern();
    decoded[1] = str;
    char[] chars3 = "".toCharArray();
    for (int index = 0, count = chars3.length; index < count; index++) {
      char[] chars = chars3;
      int pos = index;
      char ch = chars[pos];
      byte key = 0;
      switch (index % 5) {
        case 0:
          key = 86;
          break;
        case 1:
          key = 57;
          break;
        case 2:
          key = 118;
          break;
        case 3:
          key = 19;
          break;
        default:
          key = 80;
          break;
      } 
      chars[pos] = (char)(ch ^ key);
    } 
    str = (new String(chars3)).intern();
    decoded[2] = str;
    char[] chars4 = "".toCharArray();
    for (int index = 0, count = chars4.length; index < count; index++) {
      char[] chars = chars4;
      int pos = index;
      char ch = chars[pos];
      byte key = 0;
      switch (index % 5) {
        case 0:
          key = 86;
          break;
        case 1:
          key = 57;
          break;
        case 2:
          key = 118;
          break;
        case 3:
          key = 19;
          break;
        default:
          key = 80;
          break;
      } 
      chars[pos] = (char)(ch ^ key);
    } 
    str = (new String(chars4)).intern();
    decoded[3] = str;
    char[] chars5 = "".toCharArray();
    for (int index = 0, count = chars5.length; index < count; index++) {
      char[] chars = chars5;
      int pos = index;
      char ch = chars[pos];
      byte key = 0;
      switch (index % 5) {
        case 0:
          key = 86;
          break;
        case 1:
          key = 57;
          break;
        case 2:
          key = 118;
          break;
        case 3:
          key = 19;
          break;
        default:
          key = 80;
          break;
      } 
      chars[pos] = (char)(ch ^ key);
    } 
    str = (new String(chars5)).intern();
    decoded[4] = str;
    char[] chars6 = "".toCharArray();
    for (int index = 0, count = chars6.length; index < count; index++) {
      char[] chars = chars6;
      int pos = index;
      char ch = chars[pos];
      byte key = 0;
      switch (index % 5) {
        case 0:
          key = 86;
          break;
        case 1:
          key = 57;
          break;
        case 2:
          key = 118;
          break;
        case 3:
          key = 19;
          break;
        default:
          key = 80;
          break;
      } 
      chars[pos] = (char)(ch ^ key);
    } 
    str = (new String(chars6)).intern();
    decoded[5] = str;
    char[] chars7 = "".toCharArray();
    for (int index = 0, count = chars7.length; index < count; index++) {
      char[] chars = chars7;
      int pos = index;
      char ch = chars[pos];
      byte key = 0;
      switch (index % 5) {
        case 0:
          key = 86;
          break;
        case 1:
          key = 57;
          break;
        case 2:
          key = 118;
          break;
        case 3:
          key = 19;
          break;
        default:
          key = 80;
          break;
      } 
      chars[pos] = (char)(ch ^ key);
    } 
    str = (new String(chars7)).intern();
    decoded[6] = str;
    char[] chars8 = "".toCharArray();
    for (int index = 0, count = chars8.length; index < count; index++) {
      char[] chars = chars8;
      int pos = index;
      char ch = chars[pos];
      byte key = 0;
      switch (index % 5) {
        case 0:
          key = 86;
          break;
        case 1:
          key = 57;
          break;
        case 2:
          key = 118;
          break;
        case 3:
          key = 19;
          break;
        default:
          key = 80;
          break;
      } 
      chars[pos] = (char)(ch ^ key);
    } 
    str = (new String(chars8)).intern();
    decoded[7] = str;
    char[] chars9 = "".toCharArray();
    for (int index = 0, count = chars9.length; index < count; index++) {
      char[] chars = chars9;
      int pos = index;
      char ch = chars[pos];
      byte key = 0;
      switch (index % 5) {
        case 0:
          key = 86;
          break;
        case 1:
          key = 57;
          break;
        case 2:
          key = 118;
          break;
        case 3:
          key = 19;
          break;
        default:
          key = 80;
          break;
      } 
      chars[pos] = (char)(ch ^ key);
    } 
    str = (new String(chars9)).intern();
    decoded[8] = str;
    char[] chars10 = "".toCharArray();
    for (int index = 0, count = chars10.length; index < count; index++) {
      char[] chars = chars10;
      int pos = index;
      char ch = chars[pos];
      byte key = 0;
      switch (index % 5) {
        case 0:
          key = 86;
          break;
        case 1:
          key = 57;
          break;
        case 2:
          key = 118;
          break;
        case 3:
          key = 19;
          break;
        default:
          key = 80;
          break;
      } 
      chars[pos] = (char)(ch ^ key);
    } 
    str = (new String(chars10)).intern();
    decoded[9] = str;
    strings = decoded;
    INSTANCE = new ImageLoader();
  }
  
  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying the same
   * message, so callers need no checked handler.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException classNotFoundException) {
      throw new NoClassDefFoundError(classNotFoundException.getMessage());
    } 
  }
}
