package com.bravavex.c.a.b.a.plaf;

import com.bravavex.jpdf.navtree.util.StringUtil;

final class ConstantsHolder extends StringUtil {

    private ConstantsHolder() {
    }
}
