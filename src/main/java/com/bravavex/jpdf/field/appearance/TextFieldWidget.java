/*
 * Manages a text-type form field widget: its flag bits, option list, kid registration and the
 * painting of its value. applyState sets the flags to exactly 131072, while setMultiline and
 * isMultiline work on bit 262144. addOption and addOptions reject a new option unless that bit is
 * set, so after applyState, setMultiline(true) must be called before options are added. drawValue
 * paints the first selected option inside the field area, between two operator strings. Many
 * methods branch on the static AbstractWidget.guard, and the notes here describe its zero case.
 */
package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.ChoiceOption;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.annotation.BorderStyle;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.form.FormField;
import com.bravavex.jpdf.render2.ContentStream;
import com.bravavex.jpdf.render2.TextPainter;

import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;

public final class TextFieldWidget extends FieldBase {
   /**
    * Index 1 goes before the field name and index 0 after it in exception messages; indexes 2 and
    * 3 open and close drawValue.
    */
   private static final String[] strings = new String[]{unmask(""), unmask(""), unmask(""), unmask("")};

   // Strings are stored XOR-masked with a repeating five-value key.
   private static String unmask(String masked) {
      char[] chars = masked.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         // For example, position 9 gives 9 % 5 = 4 and falls to the default key 4.
         switch (i % 5) {
         case 0:
            key = 101;
            break;
         case 1:
            key = 104;
            break;
         case 2:
            key = 30;
            break;
         case 3:
            key = 31;
            break;
         default:
            key = 4;
            break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   public static final boolean isTextField(PdfObject object) {
      int value = object.getTypeCode();
      // With guard zero, only 17157, this class's type code, gives true; otherwise the raw code's
      // low bit decides.
      if (AbstractWidget.guard == 0) {
         value = value == 17157 ? 1 : 0;
      }
      return (value & 1) != 0;
   }

   public TextFieldWidget() {
   }

   private TextFieldWidget(TextFieldWidget other) {
      super(other);
   }

   public boolean hasValue() {
      // Reports whether the underlying form field's kids array has elements.
      return this.getFormField().getKids().hasElements();
   }

   public PdfObject copy() {
      return new TextFieldWidget(this);
   }

   public final int getTypeCode() {
      return 17157;
   }

   public PdfObject getFirstChild() throws IOException, PdfException {
      int guard = AbstractWidget.guard;
      // A null child stays null, an array yields its first element, and any other object is
      // returned unchanged.
      PdfObject child = super.getFirstChild();
      if (guard == 0) {
         if (child == null) {
            return null;
         }

         if (PdfArray.isArray(child)) {
            return ((PdfArray) child).get(0);
         }
      }

      return child;
   }

   public void applyState(boolean checked) throws PdfException, IOException {
      super.applyState(checked);
      // Flags become exactly 131072, which clears the multiline bit, since 131072 & 262144 = 0.
      this.setFlags(131072L);
   }

   public boolean isMultiline() {
      // The mask is positive, so masked is either 0 or 262144, and the result is 1 exactly when
      // the multiline bit is set.
      long masked = this.getFlags() & 262144L;
      int result = masked < 0L ? -1 : (masked == 0L ? 0 : 1);
      if (AbstractWidget.guard == 0) {
         result = result != 0 ? 1 : 0;
      }
      return (result & 1) != 0;
   }

   public void drawValue(ContentStream stream, int alignment, boolean wrap) throws IOException, PdfException {
      int guard = AbstractWidget.guard;
      super.drawBase(stream);
      stream.writeOperator(strings[2]);
      Rectangle2D bounds = this.getBounds();
      BorderStyle borderStyle = this.getBorderStyle();
      RectangularShape shape;
      // No border style means the raw bounds are used; otherwise the border style's transformed
      // area.
      if (guard == 0 && borderStyle == null) {
         shape = bounds;
      } else {
         shape = borderStyle.transform(bounds);
         if (guard != 0) {
            shape = bounds;
         }
      }

      ChoiceOption[] values = this.getSelectedOptions();
      String text;
      // A null selection paints an empty string; otherwise only the first selected option's value
      // is shown.
      if (guard == 0 && values == null) {
         text = "";
      } else {
         text = values[0].getValue();
      }

      // alignment and wrap go straight to TextPainter, which is sized to the area and painted from
      // its origin; the translate is undone afterwards.
      TextPainter painter = new TextPainter(text, stream.getFont(), alignment, 0, wrap, false);
      painter.setSize((float) shape.getWidth(), (float) shape.getHeight());
      stream.translate(shape.getX(), shape.getY());
      painter.paint(stream);
      stream.translate(-shape.getX(), -shape.getY());
      stream.writeOperator(strings[3]);
   }

   public void attachKids() throws IOException, PdfException {
      int guard = AbstractWidget.guard;
      super.attachKids();
      // A field carrying the widget marker key registers itself as its own kid and skips its kids
      // array.
      if (guard == 0 && this.hasKey(PdfKeys.WIDGET_MARKER)) {
         this.addKid(this);
         return;
      }

      PdfArray kids = this.getKids();
      int index = 0;
      boolean checkBound = guard == 0;
      // The loop alternates a bound check with an addKid call, so each kids element is added once,
      // in order. Every element must be a FormField or the cast throws, and an empty array adds
      // nothing.
      while (true) {
         if (checkBound) {
            if (index >= kids.size()) {
               break;
            }

            checkBound = false;
         } else {
            this.addKid((FormField) kids.get(index));
            index++;
            checkBound = true;
         }
      }
   }

   public void setAction(PdfString action) throws PdfException, IOException {
      // The action flag is set before the string is stored under the action key.
      this.setActionFlag(true);
      this.put(PdfKeys.ACTION, action);
   }

   public void setMultiline(boolean multiline) throws PdfException, IOException {
      int guard = AbstractWidget.guard;
      long flags = this.getFlags();
      // With guard zero, false clears bit 262144 and true sets it, leaving other bits unchanged;
      // for example, flags 131072 become 393216.
      if (guard == 0) {
         if (!multiline) {
            flags &= -262145L;
            this.setFlags(flags);
            return;
         }

         flags |= 262144L;
      }

      if (guard != 0) {
         flags &= -262145L;
      }

      this.setFlags(flags);
   }

   public final void addOption(ChoiceOption option) throws PdfException, IOException {
      int guard = AbstractWidget.guard;
      // Only options not found by indexOf are checked here. A field that is not multiline throws
      // with a message naming the field; otherwise the option is appended to a copied array.
      if (guard == 0 && this.indexOf(option) == -1) {
         if (!this.isMultiline()) {
            throw new PdfException(strings[1] + this.getFieldName() + strings[0]);
         }

         ChoiceOption[] current = this.getOptions();
         ChoiceOption[] extended;
         if (current == null) {
            extended = new ChoiceOption[1];
            extended[0] = option;
         } else {
            // The array grows by one: two existing options give a length-3 array with the new
            // option at index 2.
            extended = new ChoiceOption[current.length + 1];
            System.arraycopy(current, 0, extended, 0, current.length);
            extended[current.length] = option;
         }

         this.setOptions(extended);
      }

      // The parent's addOption still runs afterwards, including for options already present.
      super.addOption(option);
   }

   public final void addOptions(ChoiceOption[] options) throws PdfException, IOException {
      int guard = AbstractWidget.guard;
      int index = 0;
      boolean checkBound = guard == 0;
      // Each pass checks the bound and then handles options[index]. After the last option, the
      // whole array goes to the parent's addOptions, so an empty array only reaches that call.
      while (true) {
         if (checkBound) {
            if (index < options.length) {
               checkBound = false;
               continue;
            }

            super.addOptions(options);
            if (guard == 0) {
               return;
            }
         } else {
            // With guard zero, an option already present is skipped; a new one throws unless the
            // field is multiline, in which case it is appended.
            int found = this.indexOf(options[index]);
            if (guard == 0) {
               if (found != -1) {
                  index++;
                  checkBound = true;
                  continue;
               }

               found = this.isMultiline() ? 1 : 0;
            }

            if (found == 0) {
               throw new PdfException(strings[1] + this.getFieldName() + strings[0]);
            }

            ChoiceOption[] current = this.getOptions();
            // A null option list starts from an empty array, so the first new option lands at
            // index 0.
            if (current == null) {
               current = new ChoiceOption[0];
            }
            ChoiceOption[] extended = new ChoiceOption[current.length + 1];
            System.arraycopy(current, 0, extended, 0, current.length);
            extended[current.length] = options[index];
            this.setOptions(extended);
         }

         index++;
         checkBound = true;
      }
   }
}
