// Replacement for the JDK's removed com.sun.image.codec.jpeg codec (gone since Java 7);
// encodes through javax.imageio.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;

public class JPEGImageEncoder {

    private final OutputStream out;

    JPEGImageEncoder(OutputStream out) {
        this.out = out;
    }

    public void encode(BufferedImage image) throws IOException {
        BufferedImage rgb = image;
        // Alpha is flattened onto white here, whereas the JDK codec kept it.
        if (image.getColorModel().hasAlpha() || image.getType() == BufferedImage.TYPE_CUSTOM) {
            rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            rgb.createGraphics().drawImage(image, 0, 0, java.awt.Color.WHITE, null);
        }
        if (!ImageIO.write(rgb, "jpeg", out)) {
            throw new IOException("no JPEG writer");
        }
        out.flush();
    }
}
