/*
 * Opens the job's input PDF, removes each annotation listed by the object returned from
 * getSecurity, saves the result to the job's output file and closes the document.
 */
package com.bravavex.jpdf.pagerange;

import java.util.Iterator;

import com.bravavex.jpdf.FontCache;
import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.annotation.PdfAnnotation;
import com.bravavex.tasks.Task;

class PdfCleanTask extends Task {

    private final PdfCleanPanel owner;

    PdfCleanTask(PdfCleanPanel owner) {
        super();
        this.owner = owner;
    }

    public Object execute() throws Exception {
        PdfDocument2 document = null;
        try {
            document = new PdfDocument2(((PdfCleanJob) this.owner.info)
                    .getInputFile());
            FontCache pageTree = document.getSecurity();

            // Each annotation is removed by passing its getContents value to removeAnnotation.
            Iterator annotations = pageTree.getAnnotations().iterator();
            while (annotations.hasNext()) {
                PdfAnnotation annotation = (PdfAnnotation) annotations.next();
                pageTree.removeAnnotation(annotation.getContents());
            }

            document.save(((PdfCleanJob) this.owner.info).getOutputFile());
            document.close();
        } finally {
            if (document != null) {
                document.close();
            }
        }
        return null;
    }

}
