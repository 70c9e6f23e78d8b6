// Replacement for the JDK's removed com.sun.image.codec.jpeg codec (gone since Java 7);
// decodes through javax.imageio.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class JPEGImageDecoder {

    private final InputStream in;

    JPEGImageDecoder(InputStream in) {
        this.in = in;
    }

    public BufferedImage decodeAsBufferedImage() throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) {
            throw new IOException("not a JPEG stream");
        }
        return image;
    }
}
