/*
 * Combines the job's input files into its output file. The first input is exported to the output,
 * which is then reopened, and each remaining input is passed in order to getColorSpaces().add
 * before the document is closed.
 */
package com.bravavex.jpdf.pagerange;

import java.io.File;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.tasks.Task;

class MergeFilesTask extends Task {

    private final MergeFilesPanel owner;

    MergeFilesTask(MergeFilesPanel owner) {
        this.owner = owner;
        return;
    }

    public Object execute() throws Exception {

        File[] files = ((MergeJob) this.owner.info).getInputFiles();
        File file = ((MergeJob) this.owner.info).getOutputFile();
        // Any existing output file is deleted first; the boolean result of delete is ignored.
        file.delete();

        DocumentSettings settings = new DocumentSettings();
        settings.setAppendMode(true);

        // files[0] is read without a length check, so an empty input array throws
        // ArrayIndexOutOfBoundsException.
        PdfDocument2 colorSpaces = new PdfDocument2(files[0], settings);
        colorSpaces.export(file);
        colorSpaces.close();

        // The output is reopened with the same settings, which have setAppendMode(true), so the
        // later additions go into the exported file.
        colorSpaces = new PdfDocument2(file, settings);

        for (int index = 1; index < files.length; index++) {
            colorSpaces.getColorSpaces().add(files[index]);
        }

        colorSpaces.close();

        return null;
    }

}
