/*
 * Writes the job's input PDF to its output file with settings built from the job. The user
 * password, owner password and key length go into SecuritySettings, and the job's options are
 * copied, while permissions and flags use fixed values.
 */
package com.bravavex.jpdf.pagerange;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.security.SecuritySettings;
import com.bravavex.tasks.Task;

class PdfSaveTask extends Task {

    private final PdfSavePanel owner;

    PdfSaveTask(PdfSavePanel owner) {
        super();
        this.owner = owner;
        return;
    }

    public Object execute() throws Exception {
        PdfDocument2 document = null;
        try {
            DocumentSettings settings = new DocumentSettings();
            settings
                    .setEncryption(new SecuritySettings(
                            ((PdfSaveJob) this.owner.info)
                                    .getUserPassword(),
                            ((PdfSaveJob) this.owner.info)
                                    .getOwnerPassword(),
                            ((PdfSaveJob) this.owner.info)
                                    .getKeyLength()));
            // Fixed values 65 and 33, not taken from the job.
            settings.setPermissions(65);
            settings.setFlags(33);
            settings.setOptions(((PdfSaveJob) this.owner.info)
                    .getOptions());
            // The input is opened only after all settings are assembled; if building them throws,
            // document is still null and the finally block skips close.
            document = new PdfDocument2(
                    ((PdfSaveJob) this.owner.info).getInputFile());
            document.getFontCache().write(((PdfSaveJob) this.owner.info)
                    .getOutputFile(), settings);
        } finally {
            // The document is closed whether write succeeds or throws.
            if (document != null) {
                document.close();
            }
        }
        return null;
    }

}
