/*
 * Builds a two-group Swing form whose combos and color choosers mirror fields of a PrintSettings,
 * and copies values between them as a SettingsSection. Each control is created lazily by its
 * getter while the shared PageSetupDialog.flowFlag is 0, and buildUi sets the order by requesting
 * the two group panels, which pull in their own controls. loadSettings maps stored numbers onto
 * combo items, saveSettings maps items back to numbers, and updateControls, fired by the first
 * color chooser's item listener, enables or disables the orientation and index combos. Display
 * strings come from Messages, using keys decoded by the local XOR helpers.
 */
package com.bravavex.jpdf.pagesetup;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfCounter;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.ui.layout.ButtonFlowLayout;
import com.bravavex.jpdf.ui.layout.GridFormLayout;
import com.bravavex.jpdf.navtree.shapes.PrintSettings;
import com.bravavex.jpdf.ui.swing.ColorChooser;

import java.awt.Color;
import java.awt.Component;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class PageSetupPanel extends JPanel implements SettingsSection {
   /**
    * Copies item shared by load and save: a stored copy count of 0 is shown as this item, and
    * selecting it saves 0.
    */
   private static final String autoValue;
   private static final String portraitItem;
   private static final String landscapeItem;
   private static final String defaultItem;
   /**
    * Position matters only for display; load and save compare the selected item by reference
    * against portraitItem and landscapeItem, not by index.
    */
   private static final String[] orientationItems;
   private static final String indexItemOne;
   private static final String indexItemTwo;
   private static final String indexItemThree;
   private static final String indexItemFour;
   private static final String indexItemFive;
   /**
    * A combo position in this array is stored directly as the settings index, so item 0 saves
    * index 0, and so on up to 4.
    */
   private static String[] indexItems;
   /**
    * Holds the string forms of fourteen PdfKeys font constants; the selected string is written
    * with setPaperSize.
    */
   private static final String[] paperSizeItems;
   /**
    * The first entry is autoValue; any other selected entry is turned into a copy count with
    * Integer.parseInt when saving.
    */
   private static final Object[] copyItems;
   private JPanel sizePanel = null;
   private JPanel layoutPanel = null;
   private JLabel sizeLabel = null;
   private ColorChooser colorSelector = null;
   private JLabel marginLabel = null;
   private JComboBox orientationCombo = null;
   private JLabel offsetLabel = null;
   private ColorChooser fillColorSelector = null;
   private JLabel rotationLabel = null;
   private JComboBox indexCombo = null;
   private JLabel paperLabel = null;
   private ColorChooser strokeColorSelector = null;
   private JLabel colorLabel = null;
   private JComboBox paperSizeCombo = null;
   private JLabel copiesLabel = null;
   private JComboBox copiesCombo = null;
   /**
    * Decoded strings read by position; some serve as Messages keys and others, such as entries 5,
    * 7, 12 and 13, only as GridFormLayout constraint objects.
    */
   private static final String[] keys = new String[]{fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))};


   /**
    * When flowFlag is 0, every child control exists once the constructor returns, because buildUi
    * reaches each lazy getter through the two group panels.
    */
   public PageSetupPanel() {
      this.buildUi();
   }

   /**
    * Lazy getter: with flowFlag 0 the chooser is created on the first call and reused afterwards;
    * otherwise the field is returned as it is, which can be null. In this class only this chooser
    * gets an ItemChangeListener, so its changes drive updateControls.
    */
   private ColorChooser getColorSelector() {
      ColorChooser selector = this.colorSelector;
      if(PageSetupDialog.flowFlag == 0) {
         if(selector == null) {
            this.colorSelector = new ColorChooser();
            this.colorSelector.addItemListener(new ItemChangeListener(this));
         }

         selector = this.colorSelector;
      }

      return selector;
   }

   /**
    * Creates the labels and the first group panel once, adding label and control pairs in display
    * order; each child getter creates its control at the moment it is added.
    */
   private JPanel getSizePanel() {
      JPanel panel = this.sizePanel;
      if(PageSetupDialog.flowFlag == 0) {
         if(panel == null) {
            this.rotationLabel = new JLabel();
            this.rotationLabel.setText(Messages.lookup(keys[4]));
            this.offsetLabel = new JLabel();
            this.offsetLabel.setText(Messages.lookup(keys[3]));
            this.marginLabel = new JLabel();
            this.marginLabel.setText(Messages.lookup(keys[2]));
            this.sizeLabel = new JLabel();
            this.sizeLabel.setText(Messages.lookup(keys[6]));
            this.sizePanel = new JPanel();
            this.sizePanel.setLayout(new GridFormLayout());
            // The two zero arguments are TitledBorder's default justification and position, and
            // the null border and font fall back to look-and-feel defaults.
            this.sizePanel.setBorder(BorderFactory.createTitledBorder(null, Messages.lookup(keys[8]), 0, 0, null, null));
            this.sizePanel.add(this.sizeLabel, "");
            this.sizePanel.add(this.getColorSelector(), keys[7]);
            this.sizePanel.add(this.marginLabel, keys[7]);
            this.sizePanel.add(this.getOrientationCombo(), keys[7]);
            this.sizePanel.add(this.offsetLabel, keys[5]);
            this.sizePanel.add(this.getFillColorSelector(), keys[7]);
            this.sizePanel.add(this.rotationLabel, keys[7]);
            this.sizePanel.add(this.getIndexCombo(), keys[7]);
         }

         panel = this.sizePanel;
      }

      return panel;
   }

   private ColorChooser getFillColorSelector() {
      ColorChooser selector = this.fillColorSelector;
      if(PageSetupDialog.flowFlag == 0) {
         if(selector == null) {
            this.fillColorSelector = new ColorChooser();
         }

         selector = this.fillColorSelector;
      }

      return selector;
   }

   private ColorChooser getStrokeColorSelector() {
      ColorChooser selector = this.strokeColorSelector;
      if(PageSetupDialog.flowFlag == 0) {
         if(selector == null) {
            this.strokeColorSelector = new ColorChooser();
         }

         selector = this.strokeColorSelector;
      }

      return selector;
   }

   /**
    * Same lazy pattern as getSizePanel for the second group: copies, then the stroke color
    * chooser, then the paper size combo.
    */
   private JPanel getLayoutPanel() {
      JPanel panel = this.layoutPanel;
      if(PageSetupDialog.flowFlag == 0) {
         if(panel == null) {
            this.paperLabel = new JLabel();
            this.paperLabel.setText(Messages.lookup(keys[11]));
            this.colorLabel = new JLabel();
            this.colorLabel.setText(Messages.lookup(keys[15]));
            this.copiesLabel = new JLabel();
            this.copiesLabel.setText(Messages.lookup(keys[16]));
            this.layoutPanel = new JPanel();
            this.layoutPanel.setLayout(new GridFormLayout());
            this.layoutPanel.setBorder(BorderFactory.createTitledBorder(null, Messages.lookup(keys[14]), 0, 0, null, null));
            this.layoutPanel.add(this.copiesLabel, keys[13]);
            this.layoutPanel.add(this.getCopiesCombo(), keys[7]);
            this.layoutPanel.add(this.colorLabel, keys[7]);
            this.layoutPanel.add(this.getStrokeColorSelector(), keys[7]);
            this.layoutPanel.add(this.paperLabel, keys[5]);
            this.layoutPanel.add(this.getPaperSizeCombo(), keys[12]);
         }

         panel = this.layoutPanel;
      }

      return panel;
   }

   private JComboBox getPaperSizeCombo() {
      JComboBox combo = this.paperSizeCombo;
      if(PageSetupDialog.flowFlag == 0) {
         if(combo == null) {
            this.paperSizeCombo = new JComboBox();
            this.paperSizeCombo.setModel(new DefaultComboBoxModel(paperSizeItems));
            this.paperSizeCombo.setToolTipText(Messages.lookup(keys[9]));
         }

         combo = this.paperSizeCombo;
      }

      return combo;
   }

   private JComboBox getCopiesCombo() {
      JComboBox combo = this.copiesCombo;
      if(PageSetupDialog.flowFlag == 0) {
         if(combo == null) {
            this.copiesCombo = new JComboBox();
            this.copiesCombo.setModel(new DefaultComboBoxModel(copyItems));
            this.copiesCombo.setToolTipText(Messages.lookup(keys[1]));
         }

         combo = this.copiesCombo;
      }

      return combo;
   }

   private JComboBox getIndexCombo() {
      JComboBox combo = this.indexCombo;
      if(PageSetupDialog.flowFlag == 0) {
         if(combo == null) {
            this.indexCombo = new JComboBox();
            this.indexCombo.setModel(new DefaultComboBoxModel(indexItems));
            this.indexCombo.setToolTipText(Messages.lookup(keys[10]));
         }

         combo = this.indexCombo;
      }

      return combo;
   }

   private JComboBox getOrientationCombo() {
      JComboBox combo = this.orientationCombo;
      if(PageSetupDialog.flowFlag == 0) {
         if(combo == null) {
            this.orientationCombo = new JComboBox();
            this.orientationCombo.setModel(new DefaultComboBoxModel(orientationItems));
            this.orientationCombo.setToolTipText(Messages.lookup(keys[0]));
         }

         combo = this.orientationCombo;
      }

      return combo;
   }

   /**
    * Fills the controls from settings; since every getter is called here, loading also creates any
    * control not yet built.
    */
   public void loadSettings(PrintSettings settings) throws PdfException, IOException {
      int flag = PageSetupDialog.flowFlag;
      int orientation = settings.getOrientation();
      int value = orientation;
      int limit = 1;
      orientationSet: {
         if(flag == 0) {
            // With flag 0, orientation values up to 1 select portraitItem, 2 and 3 select
            // landscapeItem, and anything above 3 selects defaultItem; for example 3 shows
            // landscapeItem and 4 shows defaultItem.
            if(value <= limit) {
               this.getOrientationCombo().setSelectedItem(portraitItem);
               if(flag == 0) {
                  break orientationSet;
               }

               int count = PdfCounter.counter;
               count++;
               PdfCounter.counter = count;
            }

            value = orientation;
            limit = 3;
         }

         if(value <= limit) {
            this.getOrientationCombo().setSelectedItem(landscapeItem);
            if(flag != 0) {
               this.getOrientationCombo().setSelectedItem(defaultItem);
            }
         } else {
            this.getOrientationCombo().setSelectedItem(defaultItem);
         }
      }

      Color color;
      // An orientation of 0 sets the first color chooser to NO_COLOR and leaves the index combo
      // untouched; any other orientation loads the stored color and selects the stored index.
      if(orientation == 0) {
         this.getColorSelector().setSelectedItem(ColorChooser.NO_COLOR);
         if(flag != 0) {
            color = settings.getColor();
            this.getColorSelector().setColor(color);
            this.getIndexCombo().setSelectedIndex(settings.getIndex());
         }
      } else {
         color = settings.getColor();
         this.getColorSelector().setColor(color);
         this.getIndexCombo().setSelectedIndex(settings.getIndex());
      }

      // Fill and stroke colors are loaded whatever the orientation is.
      Color fillColor = settings.getFillColor();
      this.getFillColorSelector().setColor(fillColor);
      Color strokeColor = settings.getStrokeColor();
      this.getStrokeColorSelector().setColor(strokeColor);
      int copies = settings.getCopies();
      int copyCount = copies;
      String copiesItem;
      // A stored copy count of 0 selects autoValue; any other count is passed to setSelectedItem
      // as its decimal string, e.g. 2 becomes "2".
      if(flag == 0) {
         if(copyCount == 0) {
            copiesItem = autoValue;
            if(flag != 0) {
               copyCount = copies;
               copiesItem = String.valueOf(copyCount);
            }
         } else {
            copyCount = copies;
            copiesItem = String.valueOf(copyCount);
         }
      } else {
         copiesItem = String.valueOf(copyCount);
      }

      this.getCopiesCombo().setSelectedItem(copiesItem);
      String paperSize = settings.getPaperSize();
      this.getPaperSizeCombo().setSelectedItem(paperSize);
   }

   /**
    * Adding the group panels here triggers creation of every child control; the null constraint
    * leaves placement to ButtonFlowLayout.
    */
   private void buildUi() {
      this.setLayout(new ButtonFlowLayout());
      this.setSize(443, 336);
      this.add(this.getSizePanel(), (Object)null);
      this.add(this.getLayoutPanel(), (Object)null);
   }

   /**
    * Runs on each item change of the first color chooser and reads the fields directly, so the
    * controls must already be built. With flag 0 nothing changes while that chooser has no
    * selection; otherwise the orientation and index combos are enabled exactly when its color is
    * non-null.
    */
   public void updateControls() {
      ColorChooser selector = this.colorSelector;
      if(PageSetupDialog.flowFlag == 0) {
         if(!selector.hasSelection()) {
            return;
         }

         selector = this.colorSelector;
      }

      Color color = selector.getColor();
      boolean enabled = false;
      if(color != null) {
         enabled = true;
      }

      this.orientationCombo.setEnabled(enabled);
      enabled = false;
      if(color != null) {
         enabled = true;
      }

      this.indexCombo.setEnabled(enabled);
   }

   /**
    * Writes the controls back into settings. The three colors and the copy count are always
    * written; index, orientation and paper size only when their combo is enabled, so a disabled
    * combo leaves the stored value as it was.
    */
   public void saveSettings(PrintSettings settings) throws PdfException, IOException {
      int flag = PageSetupDialog.flowFlag;
      settings.setFillColor(this.getFillColorSelector().getColor());
      settings.setColor(this.getColorSelector().getColor());
      settings.setStrokeColor(this.getStrokeColorSelector().getColor());
      int enabled = this.getIndexCombo().isEnabled() ? 1 : 0;
      if(flag == 0) {
         if(enabled != 0) {
            int selectedIndex = this.getIndexCombo().getSelectedIndex();
            enabled = selectedIndex;
            if(flag == 0) {
               // The setter is skipped when the value is unchanged, here and for orientation
               // below.
               if(enabled != settings.getIndex()) {
                  settings.setIndex(selectedIndex);
               }

               enabled = this.getOrientationCombo().isEnabled() ? 1 : 0;
            }
         } else {
            enabled = this.getOrientationCombo().isEnabled() ? 1 : 0;
         }
      }

      Object copiesSource;
      copiesRead: {
         paperSizeCheck: {
            if(flag == 0) {
               if(enabled != 0) {
                  String selectedItem = (String)this.getOrientationCombo().getSelectedItem();
                  String item = selectedItem;
                  String expected = portraitItem;
                  int orientation;
                  orientationChosen: {
                     if(flag == 0) {
                        // Reference comparison works because the combo hands back the same String
                        // objects that orientationItems holds.
                        if(item == expected) {
                           orientation = 1;
                           if(flag == 0) {
                              break orientationChosen;
                           }
                        }

                        item = selectedItem;
                        expected = landscapeItem;
                     }

                     // portraitItem saves 1, landscapeItem 3 and defaultItem 5, so a loaded 2,
                     // shown as landscape, is saved back as 3 when the combo is enabled.
                     if(item == expected) {
                        orientation = 3;
                        if(flag != 0) {
                           orientation = 5;
                        }
                     } else {
                        orientation = 5;
                     }
                  }

                  enabled = settings.getOrientation();
                  if(flag != 0) {
                     break paperSizeCheck;
                  }

                  if(enabled != orientation) {
                     settings.setOrientation(orientation);
                  }
               }

               // The variable first holds the paper size combo only to read its enabled state, and
               // is then reused for the selected copies item.
               copiesSource = this.getPaperSizeCombo();
               if(flag != 0) {
                  break copiesRead;
               }

               enabled = ((Component)copiesSource).isEnabled() ? 1 : 0;
            }
         }

         if(enabled != 0) {
            settings.setPaperSize((String)this.getPaperSizeCombo().getSelectedItem());
         }

         copiesSource = this.getCopiesCombo().getSelectedItem();
      }

      String copiesItem = (String)copiesSource;
      // equals matches autoValue by content, and it saves 0; any other item is parsed, e.g. "3"
      // gives 3, and a non-numeric item makes parseInt throw NumberFormatException, which
      // ApplyListener reports.
      int isAuto = copiesItem.equals(autoValue) ? 1 : 0;
      int copies;
      if(flag == 0) {
         if(isAuto != 0) {
            copies = 0;
            if(flag != 0) {
               isAuto = Integer.parseInt(copiesItem);
               copies = isAuto;
            }
         } else {
            isAuto = Integer.parseInt(copiesItem);
            copies = isAuto;
         }
      } else {
         copies = isAuto;
      }

      settings.setCopies(copies);
      if(PdfCounter.counter != 0) {
         flag++;
         PageSetupDialog.flowFlag = flag;
      }
   }

   // First step of decoding an encoded string constant.
   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      // Only a one-char array gets this extra XOR; longer or empty arrays pass to fromXorChars
      // unchanged.
      if(chars.length == 1) {
         chars[0] ^= 91;
      }

      return chars;
   }

   // Second step of decoding: XORs each char with a key cycling over five values.
   private static String fromXorChars(char[] chars) {
      for(int index = 0; index < chars.length; index++) {
         int key;
         switch(index % 5) {
         case 0:
            key = 53;
            break;
         case 1:
            key = 11;
            break;
         case 2:
            key = 34;
            break;
         case 3:
            key = 33;
            break;
         default:
            key = 91;
            break;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      // Interning makes equal decoded strings share a single instance.
      return (new String(chars)).intern();
   }

   static {
      // Statements run in order, so the item strings exist before orientationItems and copyItems
      // capture them; keys is already filled because its initializer appears earlier in the class.
      autoValue = Messages.lookup(fromXorChars(toXorChars("")));
      portraitItem = Messages.lookup(fromXorChars(toXorChars("")));
      landscapeItem = Messages.lookup(fromXorChars(toXorChars("")));
      defaultItem = Messages.lookup(fromXorChars(toXorChars("")));
      orientationItems = new String[]{portraitItem, landscapeItem, defaultItem};
      indexItemOne = Messages.lookup(fromXorChars(toXorChars("")));
      indexItemTwo = Messages.lookup(fromXorChars(toXorChars("")));
      indexItemThree = Messages.lookup(fromXorChars(toXorChars("")));
      indexItemFour = Messages.lookup(fromXorChars(toXorChars("")));
      indexItemFive = Messages.lookup(fromXorChars(toXorChars("")));
      // Fourteen entries, the string forms of the PdfKeys constants named after the standard PDF
      // fonts, in the combo's display order.
      paperSizeItems = new String[]{PdfKeys.COURIER.toString(), PdfKeys.COURIER_BOLD.toString(), PdfKeys.COURIER_BOLD_OBLIQUE.toString(), PdfKeys.COURIER_OBLIQUE.toString(), PdfKeys.HELVETICA.toString(), PdfKeys.HELVETICA_BOLD.toString(), PdfKeys.HELVETICA_BOLD_OBLIQUE.toString(), PdfKeys.HELVETICA_OBLIQUE.toString(), PdfKeys.SYMBOL.toString(), PdfKeys.TIMES_BOLD.toString(), PdfKeys.TIMES_BOLD_ITALIC.toString(), PdfKeys.TIMES_ITALIC.toString(), PdfKeys.TIMES_ROMAN.toString(), PdfKeys.ZAPF_DINGBATS.toString()};
      copyItems = new Object[]{autoValue, "", "", "", fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))};
      // Filled element by element so that combo position i holds item number i+1, matching the
      // index that saveSettings stores.
      indexItems = new String[5];
      indexItems[0] = indexItemOne;
      indexItems[1] = indexItemTwo;
      indexItems[2] = indexItemThree;
      indexItems[3] = indexItemFour;
      indexItems[4] = indexItemFive;
   }
}
