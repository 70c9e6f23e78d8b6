package com.bravavex.jpdf.pagerange;

import com.bravavex.jpdf.PdfDocument2;
import com.bravavex.jpdf.PdfSettings;
import com.bravavex.jpdf.security.EncryptionSettings;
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
            PdfSettings settings = new PdfSettings();
            settings
                    .setEncryption(new EncryptionSettings(
                            ((PdfSaveJob) this.owner.job)
                                    .getUserPassword(),
                            ((PdfSaveJob) this.owner.job)
                                    .getOwnerPassword(),
                            ((PdfSaveJob) this.owner.job)
                                    .getKeyLength()));
            settings.setPermissions(65);
            settings.setFlags(33);
            settings.setOptions(((PdfSaveJob) this.owner.job)
                    .getOptions());
            document = new PdfDocument2(
                    ((PdfSaveJob) this.owner.job).getInputFile());
            document.getFontCache().write(((PdfSaveJob) this.owner.job)
                    .getOutputFile(), settings);
        } finally {
            if (document != null) {
                document.close();
            }
        }
        return null;
    }

}
