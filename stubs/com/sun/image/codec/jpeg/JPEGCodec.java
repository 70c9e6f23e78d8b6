// Replacement for the JDK's removed com.sun.image.codec.jpeg codec (gone since Java 7);
// only the members this project calls, handing the work on to javax.imageio.
package com.sun.image.codec.jpeg;

import java.io.InputStream;
import java.io.OutputStream;

public class JPEGCodec {

    private JPEGCodec() {
    }

    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }

    public static JPEGImageDecoder createJPEGDecoder(InputStream in) {
        return new JPEGImageDecoder(in);
    }
}
