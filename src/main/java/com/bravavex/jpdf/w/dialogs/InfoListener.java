/*
 * On each action, builds a fresh PageInfoPanel from the StatusPanel's permissions, page count,
 * resolution and page format. It then shows the panel in a plain modal message box, owned by the
 * panel's owner and titled through Messages.
 */
package com.bravavex.jpdf.w.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class InfoListener implements ActionListener {

  private final StatusPanel panel;

  private static final String TITLE_KEY = decode("");
  
  InfoListener(StatusPanel pnl) {
    
    panel = pnl;
  }

  /**
   * Restores a string stored in XOR-masked form.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // Each position takes one of five keys in turn by i % 5, so index 5 reuses the key of index
      // 0.
      switch (i % 5) {
        case 0:
          key = 112;
          break;
        case 1:
          key = 99;
          break;
        case 2:
          key = 48;
          break;
        case 3:
          key = 4;
          break;
        default:
          key = 57;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // The result has the same length as the input and is interned.
    return new String(chars).intern();
  }
  
  public void actionPerformed(ActionEvent e) {
    
    final PageInfoPanel infoPanel = new PageInfoPanel();
    
    infoPanel.showInfo(panel.permissions, panel.pageCount, panel.resolution, 
                       panel.pageFormat);
    JOptionPane.showMessageDialog(panel.owner, infoPanel, 
                                  Messages.getMessage(TITLE_KEY),
                                  JOptionPane.PLAIN_MESSAGE);
  }
}
