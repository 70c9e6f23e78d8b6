/*
 * PrinterJob that renders a Pageable into a new PDF document instead of a physical printer.
 * Dialogs run through PdfBuilder in run(), on the Swing event thread, with dialogMode choosing the
 * page-setup or print variant. run() stores the accepted output file, settings and page format in
 * fields that print() later uses. print() creates one page object per page index, lets each
 * Printable draw on it, and adds the pages that exist to the page tree. Most branches depend on
 * PdfGraphics2D.flag being zero.
 */
package com.bravavex.jpdf.api;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.StringDecoder;
import com.bravavex.jpdf.navtree.dialog.PdfBuilder;
import com.bravavex.jpdf.objects.PdfCounter;
import com.bravavex.jpdf.objects.PdfDict;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.render2.PrintableBook;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterIOException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

final public class PdfPrinterJob extends PrinterJob implements StringDecoder, Runnable {

	private int copies = 1;
	private PageFormat pageFormat;
	private boolean printAccepted;
	private File destinationFile = null;
	private boolean cancelled = false;
	private Pageable pageable = null;
	/**
	 * 1 for the page dialog and 0 for the print dialog; run() passes it to PdfBuilder.
	 */
	private int dialogMode;
	private String jobName;
	/**
	 * A clone, so changes to it leave StandardPageFormat.LETTER untouched.
	 */
	private PageFormat defaultPageFormat = (PageFormat)StandardPageFormat.LETTER.clone();

	private DocumentSettings settings;

	/**
	 * The static initializer fills this with the five-cycle XOR decoder: entry 0 is the
	 * missing-pageable message, 1 the default job name and 2 the user name.
	 */
	private static final String[] strings;

	// Decodes the string table
	static {
		String strings4[] = new String[3];
		char obfuscated[] = "".toCharArray();
		int max = obfuscated.length;
		char deobfuscated[] = obfuscated;
		for (int i = 0 ; max>i ; i++)
		{
		  char c = deobfuscated[i];
		  int modulus = i % 5;
		  int mask;
		  switch(modulus)
		  {
		   case 0 :
		    mask = 43;
		   break;

		   case 1 :
		    mask = 102;
		   break;

		   case 2 :
		    mask = 58;
		   break;

		   case 3 :
		    mask = 6;
		   break;

		   default :
		    mask = 109;
		   break;
		  }
		  deobfuscated[i] = (char)(c ^ mask);
		}
		String decrypted3 = (new String(deobfuscated)).intern();
		strings4[0] = decrypted3;
		 obfuscated = "".toCharArray();
		 max = obfuscated.length;
		deobfuscated = obfuscated;
		for (int i = 0 ; max>i ; i++)
		{
			char c = deobfuscated[i];
			int modulus = i % 5;
			int mask;
			switch(modulus)
			{
				case 0 :
					mask = 43;
					break;

				case 1 :
					mask = 102;
					break;

				case 2 :
					mask = 58;
					break;

				case 3 :
					mask = 6;
					break;

				default :
					mask = 109;
					break;
			}
			deobfuscated[i] = (char)(c ^ mask);
		}
		String decrypted1 = (new String(deobfuscated)).intern();
		strings4[1] = decrypted1;
		 obfuscated = "".toCharArray();
		 max = obfuscated.length;
		deobfuscated = obfuscated;
		for (int i = 0 ; max>i ; i++)
		{
			char c = deobfuscated[i];
			int modulus = i % 5;
			int mask;
			switch(modulus)
			{
				case 0 :
					mask = 43;
					break;

				case 1 :
					mask = 102;
					break;

				case 2 :
					mask = 58;
					break;

				case 3 :
					mask = 6;
					break;

				default :
					mask = 109;
					break;
			}
			deobfuscated[i] = (char)(c ^ mask);
		}
		String decrypted0 = (new String(deobfuscated)).intern();
		strings4[2] = decrypted0;
		strings = strings4;
	}

	static public final PrinterJob createPrinterJob() {
		return new PdfPrinterJob();
	}

	/**
	 * Starts with the shared default page format and fresh settings; when PdfCounter.flag is
	 * nonzero, it sets PdfGraphics2D.flag to one more than its earlier value.
	 */
	public PdfPrinterJob() {
		int foo = PdfGraphics2D.flag;
		jobName = strings[1];
		pageFormat = defaultPageFormat;
		setSettings(new DocumentSettings());
		if (PdfCounter.flag!=0)
			PdfGraphics2D.flag = foo + 1;
	}

	public void cancel() {
		cancelled = true;
	}

	/**
	 * Ignores pf and returns a new clone of the default each time, so callers may change it
	 * freely.
	 */
	public PageFormat defaultPage(PageFormat pf) {
		return (PageFormat) defaultPageFormat.clone();
	}

	public int getCopies() {
		return copies;
	}

	public File getDestinationFile() {
		return destinationFile;
	}

	public String getJobName() {
		return jobName;
	}

	public String getUserName() {
		return strings[2];
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Stores initialPage in the settings for the dialog. On the event thread run() is called
	 * directly; otherwise invokeAndWait runs it and any Throwable is swallowed, leaving pageFormat
	 * as it was.
	 */
	public PageFormat pageDialog(PageFormat initialPage) {
		int foo = PdfGraphics2D.flag;
		settings.setPageFormat(initialPage);
		dialogMode = 1;
		if (foo==0)
		{
			if (SwingUtilities.isEventDispatchThread()) {
			    run();
			    if (foo==0)
			    	return pageFormat;
			}
			try {
			    javax.swing.SwingUtilities.invokeAndWait(this);
			}
			catch (Throwable e) {
			}
		}
		return pageFormat;
	}

	public void print() throws PrinterException {
		int foo = PdfGraphics2D.flag;
		if (pageable == null)
		    throw new PrinterException(strings[0]);
		// With the flag zero and a destination file already set, the dialog is skipped; otherwise
		// printing goes ahead only if the dialog is accepted.
		boolean b = (foo != 0 || destinationFile == null) ? printDialog(): true;
		if (b) {
		    // PDF failures are rethrown as PrinterException with their message and I/O failures
		    // are wrapped in PrinterIOException, in both cases after the stack trace is printed.
		    try {
		    	PdfDocument doc = null;
				if (settings != null)
					doc = new PdfDocument(settings);
				// Uses a document built from the chosen settings; without settings, a default
				// document is made and its settings are adopted.
				if (doc == null || foo != 0)
				{
					doc = new PdfDocument();
					settings = doc.getSettings();
				}
			    // One registered dictionary serves as the resources of every page.
			    PdfDict pageTree = new PdfDict();
			    pageTree.initialize();
			    doc.registerObject(pageTree);
			    printPages(doc, pageTree);
			    doc.load(destinationFile);
			    doc.close();
		    }
		    catch (PdfException pe) {
		    	pe.printStackTrace();
		    	throw new PrinterException(pe.getMessage());
		    }
		    catch (IOException ioe) {
		    	ioe.printStackTrace();
		    	throw new PrinterIOException(ioe);
		    }
		}
	}

	public boolean printDialog() {
		int foo = PdfGraphics2D.flag;
		dialogMode = 0;
		printAccepted = false;
		if (foo== 0)
		{
			if (SwingUtilities.isEventDispatchThread()) {
			    run();
			    if (foo==0)
			    	return printAccepted;
			}
			try {
			    javax.swing.SwingUtilities.invokeAndWait(this);
			}
			catch (Throwable e) {
			}
		}
		return printAccepted;
	}

	private void printPages(
	    PdfDocument document,
	    PdfDict pageTree) throws PdfException, IOException, PrinterException {
	    int foo = PdfGraphics2D.flag;
	    // With the flag zero, the loop stops at the page count or once cancel() has been called,
	    // which is checked before each page; cancelling while page 1 draws lets page 1 finish, and
	    // the loop then ends.
	    for (int j = 0; (foo== 0) ? (j < pageable.getNumberOfPages() && !cancelled) : (j == 0 || j < pageable.getNumberOfPages()); j++) {
		    PageFormat pageFormat = pageable.getPageFormat(j);
		    Printable printable = pageable.getPrintable(j);
		    PdfPage pdfPage = new PdfPage();
		    document.registerObject(pdfPage);
		    pdfPage.setPageFormat(pageFormat);
		    pdfPage.put(PdfKeys.RESOURCES, pageTree);
		    Graphics pdfGraphics = pdfPage.createGraphics(true);
		    int result = printable.print(pdfGraphics, pageFormat, j);
		    // The graphics is disposed before the result is checked; a page whose result is not
		    // PAGE_EXISTS stays registered but is not added to the page tree.
		    pdfGraphics.dispose();
		    if (result == Printable.PAGE_EXISTS)
			 document.getPageTree().addPage(pdfPage);
		}
	}

	/**
	 * Reads the page format before the builder can replace the settings. A nonzero error code
	 * rejects the dialog; on success the output file and settings are taken from the builder.
	 */
	public void run() {
		int foo = PdfGraphics2D.flag;
		PageFormat initialPage = settings.getPageFormat();
	    PdfBuilder builder = new PdfBuilder(null, pageable, dialogMode, destinationFile);
	    builder.setSettings(settings);
	    int errorCode = builder.getErrorCode();
	    if (foo==0)
	    {
		    if (errorCode != 0) {
		    	printAccepted = false;
		    	return;
		    }
		    destinationFile = builder.getOutputFile();
		    settings = builder.getSettings();
		    pageFormat = initialPage;
		    printAccepted = true;
		    return;
	    }
	    printAccepted = false;
	}

	public void setCopies(int copies) {
		this.copies = copies;
	}

	public void setDestinationFile(File file) {
		this.destinationFile = file;
	}

	public void setJobName(String name) {
		this.jobName = name;
	}

	public void setPageable(Pageable pageable) throws NullPointerException {
		this.pageable = pageable;
	}

	public void setSettings(DocumentSettings settings) {
		this.settings = settings;
	}

	/**
	 * Uses the current pageFormat, falling back to StandardPageFormat.LETTER itself, not a clone,
	 * when pageFormat is null and the flag is zero.
	 */
	public void setPrintable(Printable printable) {
		if ( (PdfGraphics2D.flag == 0) && pageFormat == null)
		    pageFormat = StandardPageFormat.LETTER;
		pageable = new PrintableBook(printable, pageFormat);
	}

	/**
	 * Sets pageFormat first so that the book built by setPrintable uses pf.
	 */
	public void setPrintable(Printable printable, PageFormat pf) {
		pageFormat = pf;
		setPrintable(printable);
	}

	/**
	 * Works on a clone and widens its imageable area to the whole paper; for a 612 by 792 paper
	 * that gives 0, 0, 612, 792.
	 */
	public PageFormat validatePage(PageFormat pf) {
		PageFormat clonedFormat = (PageFormat) pf.clone();
		Paper paper = clonedFormat.getPaper();
		paper.setImageableArea(0.0, 0.0, paper.getWidth(), paper.getHeight());
		clonedFormat.setPaper(paper);
		return clonedFormat;
	}

}
