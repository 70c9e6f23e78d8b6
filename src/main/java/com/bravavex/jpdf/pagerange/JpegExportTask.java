/*
 * Renders the job's page at the job's scale and writes the resulting image as a JPEG to the job's
 * output file. The owner's info must be a JpegExportJob, or each cast throws ClassCastException.
 */
package com.bravavex.jpdf.pagerange;

import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.tasks.Task;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;

class JpegExportTask extends Task {

    private final JpegExportPanel owner;

    JpegExportTask(JpegExportPanel owner) {
        super();
        this.owner = owner;
    }

    public Object execute() throws Exception {
        PdfPage page = ((JpegExportJob) this.owner.info).getPage();
        // The document and page index both come from the page itself, so the renderer of the
        // page's own document is used.
        BufferedImage image = page.getDocument().getRenderer().renderPage(
                page.getPageIndex(), ((JpegExportJob) this.owner.info).getScale());
        FileOutputStream ostream = new FileOutputStream(((JpegExportJob) this.owner.info)
                .getOutputFile());
        JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(ostream);
        encoder.encode(image);
        ostream.close();
        return null;
    }

}
