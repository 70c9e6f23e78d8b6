/*
 * Decodes an image XObject's stream into a raster image. toImage first tries the data as JPEG when
 * the last filter is DCT and the bytes start with the JPEG start marker. Otherwise it unpacks raw
 * samples row by row using /Width, /Height, /BitsPerComponent and a component count taken from
 * /ColorSpace, and turns gray, RGB, CMYK or stencil-mask samples into ARGB pixels. getDepth
 * reports bits per pixel from the same entries.
 */
package com.bravavex.jpdf.objects.image;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.image.ImageRef;
import com.bravavex.jpdf.image.RasterImage;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStreamRef;
import com.bravavex.util.ByteBuffer2;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * An image XObject (/Subtype /Image): decodes its samples into an image.
 */
public abstract class ImageResourceBase extends PdfStreamRef {

    protected ImageResourceBase() {
    }

    protected ImageResourceBase(PdfDictionary dictionary, ByteBuffer2 data) {
        super(dictionary, data);
    }

    /**
     * A missing or non-numeric entry gives the default.
     */
    protected int getInt(PdfName key, int defaultValue) throws PdfException, IOException {
        PdfObject value = get(key);
        return (value instanceof PdfNumber2) ? ((PdfNumber2) value).intValue() : defaultValue;
    }

    public boolean isMask() throws PdfException, IOException {
        PdfObject value = get(PdfKeys.IMAGE_MASK);
        // Only a boolean true counts as a mask.
        return (value instanceof PdfBoolean) && ((PdfBoolean) value).getValue();
    }

    private int getComponents() throws PdfException, IOException {
        PdfObject space = get(PdfKeys.COLOR_SPACE);
        // For an array colour space only its first element is checked. Anything unmatched, an
        // absent entry included, counts as one component.
        if (space instanceof PdfArray && ((PdfArray) space).size() > 0) {
            space = ((PdfArray) space).get(0);
        }
        if (PdfKeys.DEVICE_CMYK.matches(space)) {
            return 4;
        }
        if (PdfKeys.DEVICE_RGB.matches(space) || PdfKeys.ALT_STREAM_COLOR_SPACE.matches(space)) {
            return 3;
        }
        return 1;
    }

    /**
     * @return the bits of one pixel
     */
    public int getDepth() throws PdfException, IOException {
        if (isMask()) {
            return 1;
        }
        return getInt(PdfKeys.BITS_PER_COMPONENT, 8) * getComponents();
    }

    private boolean isJpeg() throws PdfException, IOException {
        PdfObject filter = get(PdfKeys.FILTER);
        if (filter instanceof PdfArray && ((PdfArray) filter).size() > 0) {
            // Only the last filter of a chain is checked.
            filter = ((PdfArray) filter).get(((PdfArray) filter).size() - 1);
        }
        return PdfKeys.DCT_DECODE.matches(filter) || PdfKeys.DCT_ABBREV.matches(filter);
    }

    /**
     * Decodes the image: gray, RGB or CMYK samples of 1 to 8 bits, JPEG data, or a stencil mask painted
     * in the color given.
     */
    public ImageRef toImage(Color color) throws PdfException, IOException {
        byte[] data = readBytes();
        if (isJpeg() && data.length > 1 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
            BufferedImage jpeg = ImageIO.read(new ByteArrayInputStream(data));
            // If ImageIO can't read the data, decoding falls through to the raw-sample path.
            if (jpeg != null) {
                return new RasterImage(jpeg);
            }
        }
        int width = getInt(PdfKeys.WIDTH, 0);
        int height = getInt(PdfKeys.HEIGHT, 0);
        // A missing or non-positive size throws PdfException naming the object reference.
        if (width <= 0 || height <= 0) {
            throw new PdfException(String.valueOf(getReference()));
        }
        boolean mask = isMask();
        int bits = mask ? 1 : getInt(PdfKeys.BITS_PER_COMPONENT, 8);
        int components = mask ? 1 : getComponents();
        // Rows start on byte boundaries: width 10 at 1 bit and 1 component gives 10 bits, padded
        // to 2 bytes.
        int rowBytes = (width * components * bits + 7) / 8;
        int max = (1 << bits) - 1;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        int[] c = new int[4];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int k = 0; k < components; k++) {
                    int bit = (x * components + k) * bits;
                    int index = y * rowBytes + bit / 8;
                    int b = (index < data.length) ? data[index] & 0xff : 0;
                    // Below 8 bits the sample is shifted down from its place in the byte, high
                    // bits first; 4 bits at bit offset 4 shift by 0 and keep the low nibble.
                    // Samples then scale to 0..255, so a 2-bit value of 2 becomes 170.
                    int v = (bits == 8) ? b : (b >> (8 - bits - bit % 8)) & max;
                    c[k] = v * 255 / max;
                }
                int argb;
                // Mask pixels that are not painted get ARGB 0, which is fully transparent.
                if (mask) {
                    // sample 0 paints, 1 leaves the background
                    argb = (c[0] == 0) ? color.getRGB() : 0;
                } else if (components == 4) {
                    // Each ink plus black is subtracted from 255, capped at 255. Example: C 0, M
                    // 128, Y 255, K 64 gives RGB 191, 63, 0.
                    int r = 255 - Math.min(255, c[0] + c[3]);
                    int g = 255 - Math.min(255, c[1] + c[3]);
                    int bl = 255 - Math.min(255, c[2] + c[3]);
                    argb = 0xff000000 | (r << 16) | (g << 8) | bl;
                } else if (components == 3) {
                    argb = 0xff000000 | (c[0] << 16) | (c[1] << 8) | c[2];
                } else {
                    // Gray repeats one value in all three channels.
                    argb = 0xff000000 | (c[0] << 16) | (c[0] << 8) | c[0];
                }
                image.setRGB(x, y, argb);
            }
        }
        return new RasterImage(image);
    }
}
