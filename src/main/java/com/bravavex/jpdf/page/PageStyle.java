/*
 * Declares the flag queries, line width, revision, encryption support and bit conversion of the
 * styles that StyleFactory returns. StyleFactory.applyStyle copies these flags into
 * PermissionBits.
 */
package com.bravavex.jpdf.page;

import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.security.PermissionBits;

/**
 * Styling for page components.
 */
public interface PageStyle {
    boolean isEnabled();

    boolean isFilled();

    boolean isStroked();

    boolean isDashed();

    boolean isClosed();

    boolean isVisible();

    boolean isHidden();

    boolean isRounded();

    boolean isBold();

    boolean equals(Object obj);

    PdfNumber2 getLineWidth();

    PermissionBits toBits();

    int getRevision();

    boolean supportsEncryption();
}
