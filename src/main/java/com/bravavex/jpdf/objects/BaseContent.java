package com.bravavex.jpdf.objects;

public abstract class BaseContent extends PdfCounter {

    public static int mode = 0;


    public BaseContent() {
        this.content = null;
    }

    protected BaseContent(final BaseContent counter) {
        super(counter);
        this.attributes = counter.attributes;
    }


    /**
     * Contained object, if set.
     */

    private PdfObject content = null;

    /**
     * Indirect reference of the object.
     */

    private IndirectRef attributes;

    /**
     * Returns true when the object has attributes but no content.
     */

    public boolean isEmpty() {

        PdfObject ret = this.attributes;

        if (mode == 0) {
            if (ret == null)
                return false;

            ret = this.content;
        }

        if (ret == null)
            return true;

        return false;
    }

    public void setContent(final PdfObject object) {
        this.content = object;
    }

    /**
     * Attributes of the object
     */

    public void setAttributes(final IndirectRef ref) {
        this.attributes = ref;
    }

    public PdfObject getContent() {
        return this.content;
    }

    public IndirectRef getAttributes() {
        return this.attributes;
    }

}
