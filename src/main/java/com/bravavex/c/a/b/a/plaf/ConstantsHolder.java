/*
 * Holder that cannot be instantiated and only inherits the members of StringUtil.
 */
package com.bravavex.c.a.b.a.plaf;

import com.bravavex.jpdf.ui.view.StringUtil;

final class ConstantsHolder extends StringUtil {

    private ConstantsHolder() {
    }
}
