/*
 * Produces a radio button's state entries and its drawn mark, following the check-box flow with
 * different values. applyState sets flag 32768 and, when checked, adds a width-1 border with dash
 * 3, a black entry and the second state marker. drawAppearance paints the base. Only for a checked
 * button does it then draw a mark chosen by style, between two operator strings.
 */
package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.annotation.BorderStyle;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.render2.ContentStream;
import com.bravavex.jpdf.render2.TextPainter;

import java.awt.Color;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;

public final class RadioButtonAppearance extends AppearanceBase {
   /**
    * Operator strings placed around a checked mark: index 0 opens it and index 1 closes it.
    */
   private static final String[] strings = new String[]{unmask(""), unmask("")};

   // Strings are stored XOR-masked with a repeating five-value key.
   private static String unmask(String masked) {
      char[] chars = masked.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         // The five keys repeat along the string; for example, position 3 gives 3 % 5 = 3, so key
         // 46.
         switch (i % 5) {
         case 0:
            key = 104;
            break;
         case 1:
            key = 10;
            break;
         case 2:
            key = 21;
            break;
         case 3:
            key = 46;
            break;
         default:
            key = 82;
            break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   public static final boolean isRadioButton(PdfObject object) {
      int value = object.getTypeCode();
      // With guard zero, only 17155, this class's own type code, gives true; otherwise the raw
      // code's low bit decides.
      if (AbstractWidget.guard == 0) {
         value = value == 17155 ? 1 : 0;
      }
      return (value & 1) != 0;
   }

   public RadioButtonAppearance() {
   }

   private RadioButtonAppearance(RadioButtonAppearance other) {
      super(other);
   }

   public PdfObject copy() {
      return new RadioButtonAppearance(this);
   }

   public final int getTypeCode() {
      return 17155;
   }

   public void applyState(boolean checked) throws PdfException, IOException {
      super.applyState(checked);
      // Flags are replaced by 32768 after the base state is applied, not combined with it.
      this.setFlags(32768L);
      if (AbstractWidget.guard == 0) {
         if (!checked) {
            return;
         }

         // The dash is 3 here, where the check box uses 0; with guard zero, unchecked buttons
         // return before these settings.
         this.getBorderStyle().setWidth(1);
         this.getBorderStyle().setDash(3);
         this.getAppearance().add(new PdfArray(Color.black));
      }

      this.getAppearance().add(STATES[1]);
   }

   public void drawAppearance(ContentStream stream, boolean checked, int style, String text, Color color) throws IOException, PdfException {
      int guard = AbstractWidget.guard;
      // Style 1 draws the base through the variant that takes 1, and a nonzero guard also draws
      // the plain base after it.
      if (style == 1) {
         super.drawBase(stream, 1);
         if (guard != 0) {
            super.drawBase(stream);
         }
      } else {
         super.drawBase(stream);
      }

      if (checked) {
         stream.writeOperator(strings[0]);
         stream.setColor(color);
         Rectangle2D bounds = this.getBounds();
         BorderStyle borderStyle = this.getBorderStyle();
         RectangularShape shape;
         // Without a border style the raw bounds are used; otherwise the border style's
         // transformed area.
         if (guard == 0 && borderStyle == null) {
            shape = bounds;
         } else {
            shape = borderStyle.transform(bounds);
         }

         float centerX = (float) shape.getCenterX();
         float centerY = (float) shape.getCenterY();
         // With guard zero, each case breaks to the shared closing operator; otherwise each case
         // falls through into the next.
         switch(style) {
         case 1:
            // The dot is half of each side, so a 20 by 10 area gives a 10 by 5 ellipse centred in
            // it.
            float width = (float) shape.getWidth() / 2.0F;
            float height = (float) shape.getHeight() / 2.0F;
            stream.fill(new Ellipse2D.Double(centerX - width / 2.0, centerY - height / 2.0, width, height));
            if (guard == 0) {
               break;
            }
         case 2:
            // The diagonals are inset one unit per edge; for example, a 20 by 10 area gives a
            // cross spanning 18 by 8.
            float lineWidth = (float) (shape.getWidth() - 2.0D);
            float lineHeight = (float) (shape.getHeight() - 2.0D);
            stream.drawLine(centerX - lineWidth / 2.0F, centerY - lineHeight / 2.0F, centerX + lineWidth / 2.0F, centerY + lineHeight / 2.0F);
            stream.drawLine(centerX - lineWidth / 2.0F, centerY + lineHeight / 2.0F, centerX + lineWidth / 2.0F, centerY - lineHeight / 2.0F);
            if (guard == 0) {
               break;
            }
         default:
            float textWidth = (float) shape.getWidth();
            float textHeight = (float) shape.getHeight();
            TextPainter painter = new TextPainter(text, stream.getFont(), 1, 0, true, false);
            painter.setSize(textWidth, textHeight);
            double x = shape.getX();
            double y = shape.getY();
            // Text is painted relative to the shape's origin, and the reverse translate restores
            // the offset before the closing operator.
            stream.translate(x, y);
            painter.paint(stream);
            stream.translate(-x, -y);
         }

         stream.writeOperator(strings[1]);
      }
   }
}
