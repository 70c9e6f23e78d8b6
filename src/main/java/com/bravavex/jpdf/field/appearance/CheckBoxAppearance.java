/*
 * Produces a check box's state entries and its drawn mark. applyState resets the flags and, for a
 * checked box, adds a solid one-unit border, a black colour entry and the first state marker.
 * drawAppearance paints the base and then a mark chosen by the style code. Both read the static
 * AbstractWidget.guard, and when it is zero an unchecked box stops after the base work.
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

public final class CheckBoxAppearance extends AppearanceBase {
   /**
    * Operator strings used by drawAppearance: index 1 opens the mark and index 0 closes it.
    */
   private static final String[] strings = new String[]{unmask(""), unmask("")};

   // Strings are stored XOR-masked with a repeating five-value key.
   private static String unmask(String masked) {
      char[] chars = masked.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         // The key repeats every five characters; for example, position 7 gives 7 % 5 = 2 and key
         // 122.
         switch (i % 5) {
         case 0:
            key = 31;
            break;
         case 1:
            key = 44;
            break;
         case 2:
            key = 122;
            break;
         case 3:
            key = 34;
            break;
         default:
            key = 105;
            break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   public static final boolean isCheckBox(PdfObject object) {
      int value = object.getTypeCode();
      // With guard zero, only the exact code 17154, which getTypeCode returns here, gives true;
      // otherwise the low bit of the raw code decides.
      if (AbstractWidget.guard == 0) {
         value = value == 17154 ? 1 : 0;
      }
      return (value & 1) != 0;
   }

   public CheckBoxAppearance() {
   }

   private CheckBoxAppearance(CheckBoxAppearance other) {
      super(other);
   }

   public PdfObject copy() {
      return new CheckBoxAppearance(this);
   }

   public final int getTypeCode() {
      return 17154;
   }

   public void applyState(boolean checked) throws PdfException, IOException {
      super.applyState(checked);
      // Flags are reset to zero after the base state is applied, discarding any bits set before
      // this point.
      this.setFlags(0L);
      if (AbstractWidget.guard == 0) {
         if (!checked) {
            return;
         }

         // A checked box gets a border of width 1 with dash 0 and a black colour entry, added
         // before the state marker.
         this.getBorderStyle().setWidth(1);
         this.getBorderStyle().setDash(0);
         this.getAppearance().add(new PdfArray(Color.black));
      }

      this.getAppearance().add(STATES[0]);
   }

   public void drawAppearance(ContentStream stream, boolean checked, int style, String text, Color color) throws IOException, PdfException {
      int guard = AbstractWidget.guard;
      super.drawBase(stream);
      if (guard == 0) {
         if (!checked) {
            return;
         }

         stream.writeOperator(strings[1]);
         stream.setColor(color);
      }

      Rectangle2D bounds = this.getBounds();
      BorderStyle borderStyle = this.getBorderStyle();
      RectangularShape shape;
      // A missing border style leaves the raw bounds; otherwise the border style's transform gives
      // the area the mark is fitted to.
      if (guard == 0 && borderStyle == null) {
         shape = bounds;
      } else {
         shape = borderStyle.transform(bounds);
      }

      float centerX = (float) shape.getCenterX();
      float centerY = (float) shape.getCenterY();
      // With guard zero, each style writes the closing operator and returns; otherwise each case
      // falls through into the next.
      switch(style) {
      case 1:
         // The ellipse takes 80% of each side around the centre, so a 20 by 10 area gives a 16 by
         // 8 ellipse.
         float width = (float) (0.8 * shape.getWidth());
         float height = (float) (0.8 * shape.getHeight());
         stream.fill(new Ellipse2D.Double(centerX - width / 2.0, centerY - height / 2.0, width, height));
         if (guard == 0) {
            stream.writeOperator(strings[0]);
            return;
         }
      case 2:
         // Both diagonals are inset one unit per edge, so a 20 by 10 area gives a cross spanning
         // 18 by 8.
         float lineWidth = (float) (shape.getWidth() - 2.0D);
         float lineHeight = (float) (shape.getHeight() - 2.0D);
         stream.drawLine(centerX - lineWidth / 2.0F, centerY - lineHeight / 2.0F, centerX + lineWidth / 2.0F, centerY + lineHeight / 2.0F);
         stream.drawLine(centerX - lineWidth / 2.0F, centerY + lineHeight / 2.0F, centerX + lineWidth / 2.0F, centerY - lineHeight / 2.0F);
         if (guard == 0) {
            stream.writeOperator(strings[0]);
            return;
         }
      default:
         float textWidth = (float) shape.getWidth();
         float textHeight = (float) shape.getHeight();
         TextPainter painter = new TextPainter(text, stream.getFont(), 1, 0, true, false);
         painter.setSize(textWidth, textHeight);
         double x = shape.getX();
         double y = shape.getY();
         // Text is painted relative to the shape's origin, and the reverse translate restores the
         // stream's position for later drawing.
         stream.translate(x, y);
         painter.paint(stream);
         stream.translate(-x, -y);
         stream.writeOperator(strings[0]);
      }
   }
}
