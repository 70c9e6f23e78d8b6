package com.bravavex.jpdf.image;

import java.awt.image.BufferedImage;

/**
 * An image read from a JPEG file, kept as JPEG data (DCTDecode) in a document.
 */
public final class ImageWrapper extends ImageRef {

    public ImageWrapper(BufferedImage image) {
        super(image);
    }

    public boolean isJpeg() {
        return true;
    }
}
