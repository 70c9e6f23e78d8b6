package com.bravavex.jpdf.objects.print;

import com.bravavex.jpdf.objects.PdfDocument;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Prints a range of pages of a document with a printer job.
 */
public final class PagePrinter {

    private final PdfDocument document;

    public PagePrinter(PdfDocument document) {
        this.document = document;
    }

    /**
     * Prints the pages from first to last on paper of the given format.
     * @param job The printer job, already set up by its dialogs.
     * @param jobName The name of the job, or null to keep the job's name.
     * @param format The page format of every page.
     * @param first The number of the first page (1 is the first page of the document).
     * @param last The number of the last page.
     */
    public void print(PrinterJob job, String jobName, PageFormat format, int first, int last)
        throws PrinterException {
        if (jobName != null) {
            job.setJobName(jobName);
        }
        Book book = new Book();
        for (int page = first; page <= last; page++) {
            book.append(document.getPrintable(page - 1), format);
        }
        job.setPageable(book);
        job.print();
    }
}
