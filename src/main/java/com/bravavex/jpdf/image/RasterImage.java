package com.bravavex.jpdf.image;

import java.awt.image.BufferedImage;

/**
 * An image kept as its samples (compressed without loss in a document).
 */
public final class RasterImage extends ImageRef {

    public RasterImage(BufferedImage image) {
        super(image);
    }

    public boolean isJpeg() {
        return false;
    }
}
