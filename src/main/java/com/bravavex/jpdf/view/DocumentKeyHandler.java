package com.bravavex.jpdf.view;

import com.bravavex.jpdf.navtree.Dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Hands the key presses of a {@link DocumentView} to the view's hot keys.
 */
final class DocumentKeyHandler extends KeyAdapter {

  private final DocumentView view;

  DocumentKeyHandler(DocumentView view) {
    this.view = view;
  }

  public void keyPressed(KeyEvent e) {
    try {
      if (view.handleKeyPress(e)) {
        e.consume();
      }
    }
    catch (Exception ex) {
      Dialogs.showException(ex);
    }
  }
}
