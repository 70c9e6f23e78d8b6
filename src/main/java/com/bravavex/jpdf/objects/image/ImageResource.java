package com.bravavex.jpdf.objects.image;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.image.ImageRef;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.util.ByteBuffer2;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;

/**
 * An image XObject of a document.
 */
public final class ImageResource extends ImageResourceBase {

    public ImageResource() {
    }

    private ImageResource(ImageResource source) {
        super(source, source.getData());
    }

    public PdfObject copy() {
        return new ImageResource(this);
    }

    /**
     * @return the object number of the image in its document, -1 if it is no indirect object
     */
    public int getIndex() {
        return getReference() == null ? -1 : getReference().getObjectNumber();
    }

    /**
     * Stores the image as the samples of this XObject: JPEG data of a JPEG image, RGB samples compressed
     * with Flate otherwise.
     */
    public void setImage(ImageRef ref) throws PdfException, IOException {
        BufferedImage image = ref.getImage();
        put(PdfKeys.TYPE, PdfKeys.XOBJECT_TYPE);
        put(PdfKeys.SUBTYPE, PdfKeys.IMAGE);
        put(PdfKeys.WIDTH, new PdfNumber2(image.getWidth()));
        put(PdfKeys.HEIGHT, new PdfNumber2(image.getHeight()));
        put(PdfKeys.COLOR_SPACE, PdfKeys.DEVICE_RGB);
        put(PdfKeys.BITS_PER_COMPONENT, new PdfNumber2(8));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (ref.isJpeg() && ImageIO.write(toRgb(image), "jpeg", bytes)) {
            put(PdfKeys.FILTER, PdfKeys.DCT_DECODE);
        } else {
            bytes.reset();
            DeflaterOutputStream out = new DeflaterOutputStream(bytes);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int rgb = image.getRGB(x, y);
                    out.write(rgb >> 16);
                    out.write(rgb >> 8);
                    out.write(rgb);
                }
            }
            out.close();
            put(PdfKeys.FILTER, PdfKeys.FLATE_DECODE);
        }
        setData(new ByteBuffer2(bytes.toByteArray()));
        put(PdfKeys.LENGTH_KEY, new PdfNumber2(bytes.size()));
    }

    /**
     * Takes the entries and samples of the other image, keeping this object (and its references);
     * with remove set the other image is removed from its document.
     */
    public void replaceWith(ImageResource other, boolean remove) throws PdfException, IOException {
        clear();
        putAll(other);
        setData(other.getData());
        setModified(true);
        if (remove && other.getDocument() != null) {
            other.getDocument().removeObject(other);
        }
    }

    private static BufferedImage toRgb(BufferedImage image) {
        if (image.getType() == BufferedImage.TYPE_INT_RGB) {
            return image;
        }
        BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        rgb.createGraphics().drawImage(image, 0, 0, null);
        return rgb;
    }
}
