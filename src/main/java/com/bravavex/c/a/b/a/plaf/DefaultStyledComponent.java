package com.bravavex.c.a.b.a.plaf;

import com.bravavex.common.ui.swing.widgets.BaseStyledComponent;

/** Default styled component implementation. */
public class DefaultStyledComponent extends BaseStyledComponent {
}
