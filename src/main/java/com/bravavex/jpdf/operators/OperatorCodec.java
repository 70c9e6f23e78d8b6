/*
 * Converts between a composite PDF object, whose kind number selects an operation and whose
 * numbered slots hold its arguments, and the Java Operator value classes. parseOperator reads the
 * kind and slots into a new operator, and writeOperator resets the editable target to a kind and
 * fills the matching slots, so the two undo each other for the x, y, width and height values.
 * Vertical positions are flipped against the PageFormat's imageable height both ways: the stored
 * slot value is that height minus the Java y. Subclasses decide where the page format comes from,
 * and createOperator picks the subclass from the object's runtime type.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.BasePage;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.pdfobject.PdfCompositeObject;
import com.bravavex.jpdf.pdfobject.PdfIntegerObject;
import com.bravavex.jpdf.pdfobject.PdfRealObject;

import java.awt.print.PageFormat;
import java.io.IOException;

public abstract class OperatorCodec extends BasePage 
{
    /**
     * messages[0] is used for an unknown kind or operator type, messages[1] for a missing page
     * format.
     */
    private static final String[] messages = new String[] {
          "",
          "",
    };
    
    // ************
    // constructors
    
    protected OperatorCodec(PdfCompositeObject pdfObject) 
    {
        super(pdfObject);
    }
    
    // ***************
    // internal access

    protected OperatorCodec createOperator(PdfCompositeObject pdfObject) 
    {
        // A PdfRealObject becomes a NamedOperator and a PdfIntegerObject an IndexedOperator; any
        // other object type yields null, so callers must check the result.
        if (pdfObject instanceof PdfRealObject)
        {
            return new NamedOperator((PdfRealObject)pdfObject);
        }
        if (pdfObject instanceof PdfIntegerObject)
        {
            return new IndexedOperator((PdfIntegerObject)pdfObject);
        }
        return null;
    }
    
    protected Operator parseOperator(PageFormat format) throws PdfException, IOException
    {
        // The wrapped object must be a PdfCompositeObject; each case reads only the slots it uses.
        PdfCompositeObject operator = (PdfCompositeObject)getObject();
        Operator jpdfOperator = null;
        
        // Kinds 12 font, 8 move, 10 color, 7 width, 9 end path, 11 line, 6 close path and 5
        // rectangle are handled; only 12, 8, 11 and 5 need a format, and any other kind throws
        // messages[0].
        switch (operator.getKind())
        {
            case 12:
            {
                // A missing or non-numeric slot2 gives a null font rather than 0, because
                // toInteger returns null where pdfIntValue would return 0.
                Integer font = toInteger(operator.getSlot2());
                Integer y = null;
                Float size = null;
                
                if (format == null)
                {
                    throw new PdfException(messages[1]);
                }
                
                // y is set only when slot4 is present; imageable height 720 and slot4 100 give y =
                // 620, and the int cast truncates a fractional result, so 692.5 becomes 692.
                if (operator.getSlot4() != null)
                {
                    y = new Integer((int)(format.getImageableHeight() - pdfIntValue(operator.getSlot4())));
                }
                if (operator.getSlot1() != null)
                {
                    // A present slot1 must be a PdfNumber2, since it is cast directly without the
                    // isNumber check the helpers use.
                    size = new Float(((PdfNumber2)operator.getSlot1()).floatValue());
                }
                jpdfOperator = new FontOperator(font, y, size);
                break;
            }
            case 8:
            {
                Integer maxY = null;
                
                if (format == null)
                {
                    throw new PdfException(messages[1]);
                }

                // Here slot4 goes through pdfIntValue, so a missing slot4 counts as 0 and maxY
                // becomes the full imageable height.
                maxY = new Integer((int)(format.getImageableHeight() - pdfIntValue(operator.getSlot4())));
                jpdfOperator = new MoveOperator(maxY);
                break;
            }
            case 10:
            {
                Integer color = toInteger(operator.getSlot2());
                
                jpdfOperator = new SetColorOperator(color);
                break;
            }
            case 7:
            {
                Integer width = toInteger(operator.getSlot2());
                
                jpdfOperator = new SetWidthOperator(width);
                break;
            }
            case 9:
            {
                jpdfOperator = new EndPathOperator();
                break;
            }
            case 11:
            {
                Integer Y = null;
                
                if (format == null)
                {
                    throw new PdfException(messages[1]);
                }
                
                Y = new Integer((int)(format.getImageableHeight() - pdfIntValue(operator.getSlot4())));
                jpdfOperator = new LineOperator(Y);
                break;
            }
            case 6:
            {
                jpdfOperator = new ClosePathOperator();
                break;
            }
            case 5:
            {
                // for a rectangle we have different
                // slots
                
                Integer x = toInteger(operator.getSlot2());
                Integer y = null;
                Integer width = null;
                Integer height = null;

                if (format == null)
                {
                    throw new PdfException(messages[1]);
                }

                // slot4 is taken as the upper edge and slot0 as the lower one: with imageable
                // height 720, slot2 50, slot3 150, slot0 100 and slot4 300 the result is x 50, y
                // 720 - 300 = 420, height 300 - 100 = 200, width 150 - 50 = 100.
                y = new Integer((int)(format.getImageableHeight() - pdfIntValue(operator.getSlot4())));
                height = new Integer(pdfIntValue(operator.getSlot4()) - pdfIntValue(operator.getSlot0()));
                width = new Integer(pdfIntValue(operator.getSlot3()) - pdfIntValue(operator.getSlot2()));
                
                jpdfOperator = new RectOperator(x, y, width, height);
                break;
            }
            default:
            {
                throw new PdfException(messages[0]);
            }
        }
        return jpdfOperator; 
    }
    
    protected void writeOperator(Operator operator, PageFormat format) throws PdfException, IOException
    {
        // Every branch calls resetToKind before setting slots, so the object takes the new kind
        // before its arguments are written.
        PdfCompositeObject pdfOperator = (PdfCompositeObject)getEditableTarget();
        
        // Branches test the runtime class in turn; an operator matching none, including null or a
        // bare Operator, throws messages[0].
        if (operator instanceof FontOperator)
        {
            FontOperator fontOperator = (FontOperator)operator;
            
            pdfOperator.resetToKind(12);
            pdfOperator.setSlot2(toPdfNumber(fontOperator.getFont()));
            if (fontOperator.getY() == null)
            {
                pdfOperator.setSlot4(new PdfNull());
            }
            else
            {
                // Unlike the other branches the value is not cast to int, so a fractional
                // imageable height is kept; format must be non-null whenever y is set.
                pdfOperator.setSlot4(new PdfNumber2(format.getImageableHeight() - fontOperator.getY().intValue()));
            }
            if (fontOperator.getSize() == null)
            {
                pdfOperator.setSlot1(new PdfNull());
            }
            else
            {
                pdfOperator.setSlot1(new PdfNumber2(fontOperator.getSize().floatValue()));
            }
        }
        else
        if (operator instanceof EndPathOperator)
        {
            pdfOperator.resetToKind(9);
        }
        else
        if (operator instanceof LineOperator)
        {
            LineOperator lineOperator = (LineOperator)operator;
            
            pdfOperator.resetToKind(11);
            // Needs a non-null y and format, since getY().intValue() and getImageableHeight() are
            // called directly.
            pdfOperator.setSlot4(new PdfNumber2((int)(format.getImageableHeight() - lineOperator.getY().intValue())));
        }
        else
        if (operator instanceof SetColorOperator)
        {
            SetColorOperator colorOperator = (SetColorOperator)operator;
            
            pdfOperator.resetToKind(10);
            pdfOperator.setSlot2(toPdfNumber(colorOperator.getColor()));
        }
        else
        if (operator instanceof RectOperator)
        {
            RectOperator rectOperator = (RectOperator)operator;
            
            pdfOperator.resetToKind(5);
            pdfOperator.setSlot2(toPdfNumber(rectOperator.getX()));
            // Reverses the parse: with imageable height 720, x 50, y 420, width 100 and height 200
            // the slots become slot4 300, slot3 150 and slot0 720 - 620 = 100; x, y, width and
            // height must all be non-null here.
            pdfOperator.setSlot4(new PdfNumber2((int)(format.getImageableHeight() - rectOperator.getY().intValue())));
            pdfOperator.setSlot3(new PdfNumber2(rectOperator.getX().intValue() + rectOperator.getWidth().intValue()));
            pdfOperator.setSlot0(new PdfNumber2((int)(format.getImageableHeight() - (rectOperator.getY().intValue() + rectOperator.getHeight().intValue()))));
        }
        else
        if (operator instanceof ClosePathOperator)
        {
            pdfOperator.resetToKind(6);
        }
        else
        if (operator instanceof MoveOperator)
        {
            MoveOperator moveOperator = (MoveOperator)operator;
            
            pdfOperator.resetToKind(8);
            // Needs a non-null y and format, stored the same way as the line branch.
            pdfOperator.setSlot4(new PdfNumber2((int)(format.getImageableHeight() - moveOperator.getY().intValue())));
        }
        else
        if (operator instanceof SetWidthOperator)
        {
            SetWidthOperator widthOperator = (SetWidthOperator)operator;
            
            pdfOperator.resetToKind(7);
            pdfOperator.setSlot2(toPdfNumber(widthOperator.getWidth()));
        }
        else
        {
            throw new PdfException(messages[0]);
        }
    }
    
    // ***********
    // private access
    
    
    private int pdfIntValue(PdfObject value)
    {
        // Missing or non-numeric values read as 0, so callers cannot tell them from a stored zero.
        if ((value != null) && PdfNumber2.isNumber(value)) return ((PdfNumber2)value).intValue();
        return 0;
    }
    
    private Integer toInteger(PdfObject value)
    {
        // Returns null rather than 0, keeping an absent argument apart from zero.
        if ((value != null) && PdfNumber2.isNumber(value))
        {
            return new Integer(((PdfNumber2)value).intValue());
        }
        return null;
    }
    
    private PdfObject toPdfNumber(Integer value)
    {
        // null is written as a PdfNull, so the slot always receives an explicit object.
        if (value == null) return new PdfNull();
        return new PdfNumber2(value.intValue());
    }
}
