package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.BasePage;
import com.bravavex.jpdf.forms.FieldFactory;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.util.PdfDictionary;
import com.bravavex.jpdf.wrapper.ObjectWrapper;

import java.io.IOException;

/**
 * Loader class for Form Field Attributes
 * @see com.bravavex.jpdf.forms.FieldFactory
 */
public final class FieldLoader extends ObjectWrapper implements FieldFactory {
  private static final FieldLoader INSTANCE = new FieldLoader();

  public static FieldLoader getInstance() {
    return INSTANCE;
  }

  private FieldLoader() {
    super(null);
  }

  /**
   * Resolves a Wrapper for the Object
   * @param source Source Object
   * @return Wrapped Object
   */
  public BasePage fromObject(PdfObject source) {
    return (source == null) ? null : wrap((FormField) source);
  }

  /**
   * Instantiates a {@link FormField} of the given class and registers it with the document.
   * @param document Source Document
   * @param type Type of concrete Field Widget (Widget Class)
   * @param page page (not used here)
   * @return Field Object
   */
  public BasePage create(PdfDocument document, Class type, PdfDictionary page) throws PdfException, IOException {
    FormField field;
    try {
      field = (FormField) type.newInstance();
      document.registerObject(field);
      field.initialize();
    }
    catch (InstantiationException ie) {
      throw new PdfException(ie.getMessage());
    }
    catch (IllegalAccessException ae) {
      throw new PdfException(ae.getMessage());
    }
    return fromObject(field);
  }

  public PdfObject toObject(BasePage wrapper) {
    return unwrap(wrapper);
  }
}
