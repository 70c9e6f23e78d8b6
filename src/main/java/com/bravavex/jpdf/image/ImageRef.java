package com.bravavex.jpdf.image;

import java.awt.image.BufferedImage;

/**
 * An image to place into a document.
 */
public abstract class ImageRef {
    public static int mode;

    protected final BufferedImage image;

    protected ImageRef(BufferedImage image) {
        this.image = image;
    }

    public BufferedImage getImage() {
        return image;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    /**
     * @return whether the image is kept as JPEG data (DCTDecode) in a document
     */
    public abstract boolean isJpeg();
}
