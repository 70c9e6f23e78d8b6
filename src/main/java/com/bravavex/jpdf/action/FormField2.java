package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.FieldTree;
import com.bravavex.jpdf.PdfFormatException;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.parse.Codes;

import java.io.IOException;
import java.net.URL;

/*
 * Dictionary holding an array of fields, a set of flag bits and a file URL.
 */
public final class FormField2 extends FormField{
	// bit indices accepted by getFlag and setFlag
	public static final int FLAG_READONLY=7;
	public static final int FLAG_REQUIRED=13;
	public static final int FLAG_NONE=0;
	public static final int FLAG_MULTILINE=11;
	public static final int FLAG_NOEXPORT=2;
	public static final int FLAG_HIDDEN=3;

	public static final int FLAG_PRINT=6;
	public static final int FLAG_NOVIEW=4;

	public static final int FLAG_COMBO=10;
	public static final int FLAG_PASSWORD=8;
	public static final int FLAG_SORT=9;
	public static final int FLAG_EDIT=1;


	public static final int FLAG_FILES=5; 


	public static boolean isFormField(PdfObject object)

	{int i;
	i = object.getTypeCode();
	i = i == 2314 ? 1 : 0;
	return (i & 1) != 0;}

	public FormField2() {
		super();
	}
	private FormField2(FormField2 formField) {
		super(formField);
	}

	// valid indices are 0 to 13, except 12
	private void checkFlagIndex(int index)throws PdfException {
		if( (index < FLAG_NONE || index == 12)
				||index > FLAG_REQUIRED){
			throw new PdfException(
					strings[0]);
		}
	}

	public PdfObject copy() {
		return new FormField2(this);
	}


	/*
	 * Get the names of the fields in the field array.
	 *
	 * <p>
	 * Return null if there is no field array or it is empty.
	 */
	public String[] getFieldNames()throws PdfException, IOException{
		com.bravavex.jpdf.objects.form.FormField[] formFields = getFieldArray();
		if(formFields == null || formFields.length <= 0) return null;
		String[] output = new String[formFields.length];
		for(int i = 0; i<formFields.length; i++){
			output[i] = formFields[i].getFieldName();
		}
		return output;
	}

	/*
	 * Get the fields of the field array; entries are references or field names. Return null if no array of fields is present or it is empty.
	 */
	public com.bravavex.jpdf.objects.form.FormField[] getFieldArray()throws PdfException,IOException{
		if (!(hasKey(PdfKeys.FIELDS))) return null;
		PdfArray fieldArray= (PdfArray)get(PdfKeys.FIELDS);
		if (fieldArray.size()==0) return null;
		com.bravavex.jpdf.objects.form.FormField[] fields= new com.bravavex.jpdf.objects.form.FormField[fieldArray.size()];
		for (int i= fieldArray.size()-1; i >=0; i--) {
			if (IndirectRef.matchesType(fieldArray.getList().get(i)))
				fields[i]= (com.bravavex.jpdf.objects.form.FormField)fieldArray.getTyped(i, Codes.FORM_FIELD);
			else if (PdfString.isString(fieldArray.getList().get(i))) {
				fields[i]= new FieldTree(getDocument()).lookup(((PdfString)fieldArray.get(i)).toString());

				if (fields[i] == null)
					throw new PdfException(strings[2]+((PdfString)fieldArray.get(i)).toString());
			}
			else throw new PdfException(strings[3]);
		}
		return fields;
	}

	public int getTypeCode() {
		return 2314;
	}

	/*
	 * Get the URL of the file entry.
	 *
	 * <p>
	 * Return null if there is no file entry.
	 */
	public URL getFileUrl()throws PdfException, IOException{
		if(!( hasKey(PdfKeys.FILE))) return null;
		PdfStream2 urlStream = (PdfStream2) getTyped(PdfKeys.FILE, Codes.STREAM);
		return urlStream.toUrl();
	}

	public void initialize()throws PdfException,IOException{
		super.initialize();
		setAttribute(PdfKeys.FORM_FIELD_TYPE);
	}

	public boolean getFlag(int i)
			throws IOException,
			PdfException {
		checkFlagIndex(i);
		if(!(hasKey(PdfKeys.FLAGS)))
				return false;
		long j = ((PdfNumber2)getObject(PdfKeys.FLAGS)).longValue();
		long k = j & 1L << i;
		if((k) != 0)
			return true;
		else
			return false;
	}

	/*
	 * Set or clear the flag bit at the given index.
	 *
	 */
	public void setFlag(int index, boolean value)
			throws IOException,
			PdfException {
		checkFlagIndex(index);
		long currentFlag = hasKey(PdfKeys.FLAGS) ? ((PdfNumber2)getObject(PdfKeys.FLAGS)).longValue() : 0L;
		if (value)
			currentFlag = currentFlag | (1L << index);
		else // clear the flag
			currentFlag = currentFlag & (~(1L << index));
		put( PdfKeys.FLAGS, new PdfNumber2(currentFlag));
	}

	/*
	 * Set the field array.
	 *
	 * fieldArray is the array of fields, may be null
	 * <p>
	 * A string entry must name an existing field, and every other entry must be an indirect reference.
	 *
	 */
	public void setFieldArray(PdfArray fieldArray)
			throws PdfFormatException,
			PdfException,
			IOException {
		if(fieldArray != null){
			for(int i = 0; i < fieldArray.size() ;i++){
				PdfObject field = fieldArray.getList().get(i);
				if(PdfString.isString(field)) {
					if(new FieldTree(getDocument()).lookup(field.toString()) == null)
						throw new PdfException(strings[2] + field.toString());
				}
				else if(!IndirectRef.matchesType(field))
					throw new PdfException(strings[1]);
			}
		}
		put(PdfKeys.FIELDS, fieldArray);
	}

	/*
	 * Set the field array from field references.
	 *
	 * fieldObjects is the array of field references, may be null
	 *
	 */
	public void setFieldObjects(IndirectRef[] fieldObjects)
			throws PdfException,
			IOException {
		PdfArray fields = null;
		if (fieldObjects != null) {
			fields = new PdfArray(fieldObjects.length);
			for (int i= 0; i < fieldObjects.length ; i++) {
				fields.add( fieldObjects[i] );
			}
		}
		setFieldArray(fields);
	}

	/*
	 * Set the field array from field names.
	 *
	 * fieldNames is the array of field names, may be null
	 *
	 */
	public void setFieldNames(String[] fieldNames)
			throws PdfException,
			IOException {
		PdfArray fields = null;
		if (fieldNames != null) {
			fields = new PdfArray(fieldNames.length);
			for (int i= 0; i < fieldNames.length ; i++) {
				fields.add( new PdfString(fieldNames[i]) );
			}
		}
		setFieldArray(fields);
	}

	/*
	 * Set the URL of the file entry, creating the entry if it is missing.
	 */
	public void setFileUrl(URL url)
			throws PdfException, IOException {
		PdfStream2 urlStream = null;
		if(!( hasKey(PdfKeys.FILE))) put( PdfKeys.FILE, new PdfStream2() );
		urlStream = (PdfStream2) getTyped(PdfKeys.FILE, Codes.STREAM);
		urlStream.setUrl(url);
	}
	static {
		String[] decoded = new String[4];
		char[] array = "".toCharArray(); for(int i = 0, len = array.length; i < len; i++){array[i]^=(i%5)==0?15:(i%5)==1?32:(i%5)==2?70:(i%5)==3?109:114;}
		decoded[0] = new String(array).intern();
		array = "".toCharArray(); for(int i = 0, len = array.length; i < len; i++){array[i]^=(i%5)==0?15:(i%5)==1?32:(i%5)==2?70:(i%5)==3?109:114;}
		decoded[1] = new String(array).intern();
		array = "".toCharArray(); for(int i = 0, len = array.length; i < len; i++){array[i]^=(i%5)==0?15:(i%5)==1?32:(i%5)==2?70:(i%5)==3?109:114;}
		decoded[2] = new String(array).intern();
		array = "".toCharArray(); for(int i = 0, len = array.length; i < len; i++){array[i]^=(i%5)==0?15:(i%5)==1?32:(i%5)==2?70:(i%5)==3?109:114;}
		decoded[3] = new String(array).intern();
		strings = decoded;
	}
	private static final String[] strings;
}
