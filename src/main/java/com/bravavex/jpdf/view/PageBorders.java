package com.bravavex.jpdf.view;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * The borders drawn around page views.
 */
final class PageBorders {

  private PageBorders() {
  }

  /**
   * Returns the default page border: a thin frame with a shadow
   * on the right and bottom.
   */
  static Border createDefault() {
    return BorderFactory.createCompoundBorder(
        BorderFactory.createMatteBorder(0, 0, 2, 2, Color.darkGray),
        BorderFactory.createLineBorder(Color.gray));
  }
}
