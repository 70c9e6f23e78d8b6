/*
 * Holds a name, the ImageResource it belongs to and a visibility flag. The attach overloads turn a
 * file, a path or an AWT Image into an ImageRef through ImageLoader. They then pass it under this
 * name to the resource owner's metadata. The getters read depth, index and image straight from the
 * resource.
 */
package com.bravavex.jpdf.image;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.image.ImageResource;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.io.IOException;

public class NamedImage {
    protected String name;
    private ImageResource resource;
    private boolean visible;

    public NamedImage(String name, ImageResource resource) {
        // Visibility starts true; resource is briefly null before the argument replaces it.
        this.visible = true;
        this.resource = null;
        this.resource = resource;
        this.name = name;
    }

    /**
     * Same as the one-argument form, but passes the flag on through the refreshing metadata call.
     */
    public void attach(ImageRef image, boolean flag) throws IOException, PdfException {
        this.resource.getOwner().getMetadata().setFontResourceAndRefresh(this.name, image, flag);
    }

    public int getDepth() throws IOException, PdfException {
        return this.resource.getDepth();
    }

    /**
     * Renders the resource with black as the colour argument.
     */
    public ImageRef toImage() throws IOException, PdfException {
        return this.resource.toImage(Color.black);
    }

    public String getName() {
        return this.name;
    }

    public int getIndex() throws IOException, PdfException {
        return this.resource.getIndex();
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Only stored; nothing in this class reads it.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void attach(ImageRef image) throws IOException, PdfException {
        this.resource.getOwner().getMetadata().setFontResource(this.name, image);
    }

    /**
     * Fails with ImageLoader's IOException when the file is null, missing or cannot be decoded.
     */
    public void attach(File file) throws IOException, PdfException {
        attach(ImageLoader.getInstance().readImage(file));
    }

    public void attach(Image image) throws IOException, PdfException {
        attach(ImageLoader.getInstance().wrapImage(image));
    }

    public void attach(String path) throws IOException, PdfException {
        attach(ImageLoader.getInstance().readImagePath(path));
    }
}
