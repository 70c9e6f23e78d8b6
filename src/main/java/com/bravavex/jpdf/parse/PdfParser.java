/*
 * Parses PDF object syntax from bytes into PdfObject trees, using one OperandStack per parse.
 * parseAll calls parseToken until the lexer runs out of tokens. parseToken pushes scalars and open
 * markers, then folds finished arrays and dictionaries with parseOperands and parseDictionary
 * until its nesting counter, streamLevel, returns to zero. Each finished dictionary gets its
 * concrete class from createObject, which tries typeMap, then the Type and Subtype names, and
 * finally the caller's Codes value through createByKind. Stream and inline-image bodies are read
 * as raw bytes straight from the lexer, right after their dictionary has been built.
 */
package com.bravavex.jpdf.parse;

import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.errors.PdfSecurityException;
import com.bravavex.jpdf.objects.AnnotationList;
import com.bravavex.jpdf.objects.ChangeListener;
import com.bravavex.jpdf.objects.Document;
import com.bravavex.jpdf.objects.FontFileStream;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDict;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfFieldDict;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfNumber2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage2;
import com.bravavex.jpdf.objects.PdfPageDict;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfPageTreeNode;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfRef;
import com.bravavex.jpdf.objects.PdfResourcesDict;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.action.Action2;
import com.bravavex.jpdf.action.GoToAction;
import com.bravavex.jpdf.action.GoToRemoteAction;
import com.bravavex.jpdf.action.LaunchAction;
import com.bravavex.jpdf.objects.font.CidFontType0;
import com.bravavex.jpdf.glyphlist.FontProgramInfo;
import com.bravavex.jpdf.objects.font.FontSubset;
import com.bravavex.jpdf.objects.font.OpenTypeFont;
import com.bravavex.jpdf.objects.font.SymbolFont;
import com.bravavex.jpdf.objects.font.TrueTypeFont;
import com.bravavex.jpdf.objects.font.Type1CFont;
import com.bravavex.jpdf.objects.font.Type1Font;
import com.bravavex.jpdf.objects.font.Type3Font;
import com.bravavex.jpdf.field.appearance.CheckBoxAppearance;
import com.bravavex.jpdf.field.appearance.RadioButtonAppearance;
import com.bravavex.jpdf.objects.image.ImageResource;
import com.bravavex.jpdf.objects.image.ImageResourceBase;
import com.bravavex.jpdf.objects.image.PdfStreamXref;
import com.bravavex.jpdf.page.PdfPage;
import com.bravavex.jpdf.objects.function.PdfFlateStream;
import com.bravavex.jpdf.objects.function.PdfLzwStream;
import com.bravavex.jpdf.objects.function.PdfRawStream;
import com.bravavex.jpdf.objects.function.PdfTextStream;
import com.bravavex.jpdf.page2.Trailer;
import com.bravavex.jpdf.dictionary.ObjectBuilder;
import com.bravavex.jpdf.dictionary.TypeAlphaDict;
import com.bravavex.jpdf.dictionary.TypeBetaDict;
import com.bravavex.jpdf.dictionary.TypeGammaDict;
import com.bravavex.util.ByteArrayStream;
import com.bravavex.util.ByteBuffer2;
import com.bravavex.util.ByteFormat;
import com.bravavex.util.ByteInput;
import com.bravavex.util.IoUtils;
import com.bravavex.util.TraceLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EmptyStackException;

/**
 * A single shared instance does all the work. Its only instance state is typeMap, which is filled
 * once in the constructor, and each parse gets a fresh lexer and stack from its caller.
 */
public final class PdfParser {
	public static PdfParser getInstance() {
		return INSTANCE;
	}

	/**
	 * Fills typeMap with one class per PdfKeys constant. Each key is paired with its own static
	 * cache field and strings index, so follow the pairing written here, not the field names. A
	 * class is loaded only while its cache field is null. An empty name makes loadClass return
	 * null, so typeMap can hold null values, and createObject treats a null the same as no
	 * mapping.
	 */
	private PdfParser() {
		typeMap.put(PdfKeys.DICTIONARY_TYPE, dictionaryClass == null ? (dictionaryClass = PdfParser
				.loadClass(strings[25])) : dictionaryClass);
		typeMap.put(PdfKeys.PAGE_TYPE, numberClass == null ? (numberClass = PdfParser
				.loadClass(strings[36])) : numberClass);
		typeMap.put(PdfKeys.FONT_TYPE, nameClass == null ? (nameClass = PdfParser
				.loadClass(strings[26])) : nameClass);
		typeMap.put(PdfKeys.ANNOT_TYPE, booleanClass == null ? (booleanClass = PdfParser
				.loadClass(strings[23])) : booleanClass);
		typeMap.put(PdfKeys.ACTION_TYPE, stringClass == null ? (stringClass = PdfParser
				.loadClass(strings[34])) : stringClass);
		typeMap
				.put(
						PdfKeys.FORM_FIELD_TYPE,
						arrayClass == null ? (arrayClass = PdfParser
								.loadClass(strings[35])) : arrayClass);
		typeMap
				.put(
						PdfKeys.OUTLINE_TYPE,
						streamClass == null ? (streamClass = PdfParser
								.loadClass(strings[33])) : streamClass);
		typeMap.put(PdfKeys.FUNCTION_TYPE, nullClass == null ? (nullClass = PdfParser
				.loadClass(strings[20])) : nullClass);
		typeMap
				.put(
						PdfKeys.PATTERN_TYPE,
						referenceClass == null ? (referenceClass = PdfParser
								.loadClass(strings[28]))
								: referenceClass);
		typeMap.put(PdfKeys.SHADING_TYPE, fontClass == null ? (fontClass = PdfParser
				.loadClass(strings[30])) : fontClass);
		typeMap.put(PdfKeys.XOBJECT_TYPE, pageClass == null ? (pageClass = PdfParser
				.loadClass(strings[32])) : pageClass);
		typeMap.put(PdfKeys.XREF_TYPE, annotClass == null ? (annotClass = PdfParser
				.loadClass(strings[31])) : annotClass);
		typeMap.put(PdfKeys.FILTER_NAME, imageClass == null ? (imageClass = PdfParser
				.loadClass(strings[22]))
				: imageClass);
		typeMap.put(PdfKeys.FLATE_FILTER, xrefClass == null ? (xrefClass = PdfParser
				.loadClass(strings[21])) : xrefClass);
		typeMap.put(PdfKeys.PAGE_LAYOUT, actionClass == null ? (actionClass = PdfParser
				.loadClass(strings[27]))
				: actionClass);
		typeMap.put(PdfKeys.ROOT, colorClass == null ? (colorClass = PdfParser
				.loadClass(strings[19])) : colorClass);
		typeMap.put(PdfKeys.PAGES, pathClass == null ? (pathClass = PdfParser
				.loadClass(strings[24])) : pathClass);
		typeMap.put(PdfKeys.INFO, shadingClass == null ? (shadingClass = PdfParser
				.loadClass(strings[29])) : shadingClass);
		typeMap.put(PdfKeys.ID, patternClass == null ? (patternClass = PdfParser
				.loadClass(strings[37]))
				: patternClass);
	}

	/**
	 * Closes the innermost array. Closing ends one nesting level, so the counter is decremented
	 * here, and the updated counter must be returned. Dictionaries still open above the last array
	 * marker are closed first, and each of those decrements the counter as well.
	 */
	private int parseOperands(PdfDocument doc, OperandStack stack,
			int streamLevel) throws PdfException, IOException {
		streamLevel--;
		ArrayList entries = new ArrayList(4);
		// Stays true only while every collected entry is a PdfNumber2. It decides whether the
		// result becomes a rectangle.
		boolean isNumber = true;
		int top;
		// close any dictionaries opened after the last array marker
		for (;;) {
			top = stack.findLastMarker();
			if (top == -1)
				break;
			if (stack.get(top) == OperandStack.openMarker)
				break;
			streamLevel = parseDictionary(doc, stack, Codes.TOP_LEVEL,
					streamLevel);
		}

		// With no marker at all, the whole stack becomes the array. If the stack held exactly one
		// PdfArray, that array is pushed back unchanged instead of being wrapped.
		if (top == -1) {
			while (!stack.isEmpty()) {
				Object entry = stack.pop();
				if (!(entry instanceof PdfNumber2))
					isNumber = false;
				entries.add(entry);
			}
			if (entries.size() == 1) {
				Object entry = entries.get(0);
				if (entry instanceof PdfArray) {
					stack.push(entry);
					return streamLevel;
				}
			}
		} else {
			// Pops down to the open marker. Entries that are not PdfObject, such as the plain
			// String sentinel, are dropped.
			Object entry = stack.pop();
			while (entry != OperandStack.openMarker) {
				if (entry instanceof PdfObject) {
					if (!(entry instanceof PdfNumber2))
						isNumber = false;
					entries.add(entry);
				}
				entry = stack.pop();
			}
		}

		// four numbers make a rectangle
		if (isNumber && entries.size() == 4) {
			PdfRectangle rect = new PdfRectangle(
					(PdfNumber2) entries.get(3), (PdfNumber2) entries.get(2),
					(PdfNumber2) entries.get(1), (PdfNumber2) entries.get(0));
			rect.setDocument(doc);
			stack.push(rect);
			return streamLevel;
		}

		PdfArray array = new PdfArray();
		// Walks backwards so the array keeps the order in which the elements appeared in the
		// source.
		for (int index = entries.size(); --index >= 0;) {
			array.add((PdfObject) entries.get(index));
		}

		array.setDocument(doc);
		stack.push(array);
		return streamLevel;
	}

	/**
	 * Warning: Calling method modifies streamLevel, so assign to it the return
	 * value
	 */
	private int parseDictionary(PdfDocument doc, OperandStack stack,
			Codes topLevel, int streamLevel) throws PdfException, IOException {
		// Closing a dictionary ends one nesting level. Arrays still open above the last dictionary
		// marker are folded first by parseOperands, which also decrements the counter.
		streamLevel--;
		Object local = null;
		int top;
		// close any arrays opened after the last dictionary marker
		for (;;) {
			top = stack.findLastMarker();
			if (top == -1)
				break;
			local = stack.get(top);
			if (local == OperandStack.dictMarker)
				break;
			streamLevel = parseOperands(doc, stack, streamLevel);
		}

		ArrayList stackContents;
		// With no dictionary marker on the stack, the event is logged and the whole stack is
		// taken. If only one object was found and the last item popped is a dictionary, that item
		// is pushed back as it was.
		if (top == -1) {
			doc.logEvent(new PdfSecurityException(strings[7], strings[4]));
			stackContents = new ArrayList(stack.size());
			while (!stack.isEmpty()) {
				local = stack.pop();
				if (local instanceof PdfObject)
					stackContents.add(local);
			}

			if (stackContents.size() == 1 && local instanceof PdfDictionary) {
				stack.push(local);
				return streamLevel;
			}
		} else {
			// The capacity is the number of items above the marker.
			stackContents = new ArrayList(stack.size() - top - 1);
			local = stack.pop();

			while (local != OperandStack.dictMarker) {
				if (local instanceof PdfObject)
					stackContents.add(local);
				else
					doc.logEvent(new PdfSecurityException(strings[7],
							strings[3]));
				local = stack.pop();
			}
		}

		PdfDictionary dict = new PdfDictionary();
		PdfName dictName = null;
		// Reads from the end, which is source order, alternating key then value. An item that is
		// not a name where a key is expected is logged and skipped, and the next item is tried as
		// the key. For "5 /A 1", the 5 is logged and A maps to 1.
		for (int index = stackContents.size(); --index >= 0;) {
			local = stackContents.get(index);
			if (dictName == null) {
				if (local instanceof PdfName)
					dictName = (PdfName) local;
				else {
					doc
							.logEvent(new PdfSecurityException(strings[7],
									strings[6]));
				}
				continue;
			}

			// A value that is a stream is replaced by a copy of its dictionary, so its bytes are
			// discarded. Discarding non-empty data is logged.
			if (local instanceof PdfStream2) {
				// a stream is not allowed as a value, keep only its dictionary
				PdfStream2 s = (PdfStream2) local;
				if (s.getData().size() > 0) {
					doc.logEvent(new PdfSecurityException(strings[7],
							strings[2]));
				}
				PdfDictionary attributes = new PdfDictionary();
				attributes.putAll(s.getDictionary());
				local = attributes;
			} else if (local instanceof IndirectRef
					&& ((IndirectRef) local).getObjectNumber() <= 0) {
				doc.logEvent(new PdfSecurityException(strings[7],
						strings[5]));
				local = null;
			}

			if (local != null) {
				dict.put(dictName, (PdfObject) local);
			}

			dictName = null;
		}

		// createObject only picks and builds the class. The entries are copied in afterwards, so
		// any code in that class that runs at construction sees an empty dictionary.
		PdfDictionary object = createObject(doc, dict, topLevel);
		object.putAll(dict);

		object.setDocument(doc);
		stack.push(object);
		return streamLevel;
	}

	/**
	 * Counts the CR and LF bytes at the end of the buffer without removing them. Each round takes
	 * one end-of-line byte and then an optional second one. The count stops once the scan position
	 * drops below the declared length. Trace: "abc\r\n" with length 3 takes LF, then CR, and then
	 * position 2 is below 3, so it returns 2.
	 */
	private int skipTrailingEol(ByteBuffer2 buffer, int length) {
		int removed = 0;
		int last = buffer.size() - 1;
		byte b = buffer.byteAt(last);

		for (;;) {
			if (last <= 0 || b != 10 && b != 13)
				break;
			last--;
			removed++;
			b = buffer.byteAt(last);
			if (last > 1 && (b == 13 || b == 10)) {
				last--;
				removed++;
				b = buffer.byteAt(last);
			}
			if (last < length)
				break;
		}

		return removed;
	}

	/**
	 * The first match decides the class. A mapped Type is instantiated by reflection, and failures
	 * are wrapped with the class name. Next come the Subtype and Type name tests in the order
	 * written. Then NEXT_KEY or NUMBER_KEY is tried, and last the Codes value. TOP_LEVEL without
	 * any match always gives a plain PdfDictionary.
	 */
	private PdfDictionary createObject(PdfDocument doc,
			PdfDictionary dict, Codes topLevel)
			throws PdfException, IOException {
		PdfObject type = (PdfObject) dict.get(PdfKeys.TYPE_KEY);
		PdfObject subType = (PdfObject) dict.get(PdfKeys.SUBTYPE_KEY);
		Class classTemplate = (Class) typeMap.get(type);
		if (classTemplate != null) {
			try {
				return (PdfDictionary) classTemplate.newInstance();
			} catch (Exception e) {
				throw new PdfException(strings[8]
						+ classTemplate.getName());
			}
		}

		if (PdfKeys.ANNOT_KEY.matchesType(subType)) {
			return ObjectFactory.getInstance().createAnnotation(dict);
		} else if (PdfKeys.PATTERN_KEY.matchesType(type)) {
			return ObjectFactory.getInstance().createPattern(dict);
		} else if (PdfKeys.XOBJECT_KEY.matchesType(subType)) {
			return ObjectFactory.getInstance().createXObject(dict);
		} else if (PdfKeys.FUNCTION_KEY.matchesType(type)) {
			return ObjectFactory.getInstance().createFunction(dict);
		} else if (PdfKeys.OUTLINE_KEY.matchesType(subType)) {
			return ObjectFactory.getInstance().createOutline(dict);
		} else if (PdfKeys.FONT_KEY.matchesType(type)) {
			// For font dictionaries the Subtype is cast to PdfName and selects the font class.
			return createFromName((PdfName) subType);
		}

		PdfObject entry = (PdfObject) dict.get(PdfKeys.NEXT_KEY);
		if (entry != null) {
			return createFromNumber((PdfNumber2) entry);
		} else {
			entry = (PdfObject) dict.get(PdfKeys.NUMBER_KEY);

			if (entry != null) {
				return createDefault((PdfNumber2) entry);
			} else {
				return topLevel != Codes.TOP_LEVEL ? createByKind(dict, topLevel) : new PdfDictionary();
			}
		}
	}

	/**
	 * Unknown subtype names are logged and fall back to Type1Font, so every font dictionary gets a
	 * font class.
	 */
	private PdfDictionary createFromName(PdfName entry) {
		if (PdfKeys.TYPE1_FONT_NAME.matchesName(entry)) {
			return new Type1Font();
		} else if (PdfKeys.TRUETYPE_FONT_NAME.matchesName(entry)) {
			return new TrueTypeFont();
		} else if (PdfKeys.TYPE3_FONT_NAME.matchesName(entry)) {
			return new Type3Font();
		} else if (PdfKeys.OPENTYPE_FONT_NAME.matchesName(entry)) {
			return new OpenTypeFont();
		} else if (PdfKeys.CID_TYPE0_FONT_NAME.matchesName(entry)) {
			return new CidFontType0();
		} else if (PdfKeys.SYMBOL_FONT_NAME.matchesName(entry)) {
			return new SymbolFont();
		} else if (PdfKeys.TYPE1C_FONT_NAME.matchesName(entry)) {
			return new Type1CFont();
		} else {
			TraceLog.logMessage(PdfParser.LOG_TAG,
					strings[1] + entry
							+ strings[0]);
			return new Type1Font();
		}
	}

	/**
	 * Maps the number's int value to a stream class: 4, 3, 2 and 0 have their own classes. Every
	 * other value, including 1, is logged and gets a plain PdfDictionary.
	 */
	private PdfDictionary createFromNumber(PdfNumber2 entry) {
		int kind = entry.intValue();
		switch (kind) {
		case 4:
			return new PdfRawStream();
		case 3:
			return new PdfLzwStream();
		case 2:
			return new PdfFlateStream();
		case 0:
			return new PdfTextStream();
		default:
			TraceLog.logMessage(PdfParser.LOG_TAG,
					strings[9] + kind);
		}
		return new PdfDictionary();
	}

	/** Expands the abbreviated keys and names of an inline image. */
	private ImageResourceBase createStream(PdfDocument doc, PdfDictionary dict) throws PdfException, IOException {
		boolean isXref = false;
		PdfObject value = dict.remove(PdfKeys.IMAGE_MASK_ABBREV);
		if (value != null) {
			dict.put(PdfKeys.IMAGE_MASK, value);
			isXref = ((PdfBoolean) value).getValue();
		}

		value = dict.remove(PdfKeys.WIDTH_ABBREV);
		if (value != null) {
			dict.put(PdfKeys.WIDTH, value);
		}

		value = dict.remove(PdfKeys.INTERPOLATE_ABBREV);
		if (value != null) {
			dict.put(PdfKeys.INTERPOLATE, value);
		}

		value = dict.remove(PdfKeys.HEIGHT_ABBREV);
		if (value != null) {
			dict.put(PdfKeys.HEIGHT, value);
		}

		value = dict.remove(PdfKeys.FILTER_ABBREV);
		if (value != null) {
			// Filter names are expanded one by one. For an array, the elements are replaced in
			// place in the array's own element list.
			if (!(value instanceof PdfArray)) {
				value = toAlternateName((PdfObject) value);
			} else {
				ArrayList<PdfObject> vec = ((PdfArray) value).getElements();
				for (int index = vec.size(); --index >= 0;) {
					vec.set(index, toAlternateName(vec.get(index)));
				}
			}
			dict.put(PdfKeys.FILTER, value);
		}

		value = dict.remove(PdfKeys.DECODE_PARMS_ABBREV);
		if (value != null) {
			dict.put(PdfKeys.DECODE_PARMS, value);
		}

		value = dict.remove(PdfKeys.COLOR_SPACE_ABBREV);
		if (value != null) {
			if (!(value instanceof PdfArray)) {
				value = toStandardName((PdfObject) value);
			} else {
				ArrayList<PdfObject> vec = ((PdfArray) value).getElements();
				for (int index = vec.size(); --index >= 0;) {
					vec.set(index, toStandardName(vec.get(index)));
				}
			}
			dict.put(PdfKeys.COLOR_SPACE, value);
		}

		value = dict.remove(PdfKeys.BITS_PER_COMPONENT_ABBREV);
		if (value != null) {
			dict.put(PdfKeys.BITS_PER_COMPONENT, value);
		}

		value = dict.remove(PdfKeys.DECODE_ABBREV);
		if (value != null) {
			dict.put(PdfKeys.DECODE, value);
		}

		ImageResourceBase retVal;
		if (isXref) {
			retVal = new PdfStreamXref();
			retVal.putAll(dict);
			retVal.setDocument(doc);
		} else {
			retVal = new ImageResource();
			retVal.putAll(dict);
			retVal.setDocument(doc);
		}
		return retVal;
	}

	/**
	 * Returns a fresh PdfRef whatever the number's value is.
	 */
	private PdfDictionary createDefault(PdfNumber2 entry) {
		return new PdfRef();
	}

	/**
	 * Runs after the stream keyword. The body is read up to STREAM_END, and the dictionary just
	 * below it on the stack supplies Length. A missing Length is logged and set from the number of
	 * bytes read.
	 */
	private void parseStreamBody(PdfDocument doc, PdfLexer lexer, OperandStack stack)
			throws IOException, PdfException {
		lexer.skipEndOfLine();
		ByteBuffer2 data = new ByteBuffer2(512);
		lexer.readUntil(data, PdfKeys.STREAM_END);
		PdfDictionary top = (PdfDictionary) stack.pop();
		boolean lengthWasIncorrect = false;
		PdfNumber2 len = (PdfNumber2) top.get(PdfKeys.LENGTH_KEY);
		if (len == null) {
			doc.logEvent(new PdfSecurityException(strings[7],
					strings[14]));
			len = new PdfNumber2(data.size());
			top.put(PdfKeys.LENGTH_KEY, len);
			lengthWasIncorrect = true;
		}
		int lengthToUse = len.intValue();

		// With Length 100 and 102 bytes ending in CRLF, skip is 2 and the sizes agree. Filtered
		// data then keeps all 102 bytes, and unfiltered data is cut to 100. With Length 90, the 90
		// is below 100, so the mismatch is logged and the data is cut to 90.
		if (data.size() != lengthToUse) {
			int skip = skipTrailingEol(data, lengthToUse);
			if (lengthToUse != data.size() - skip) {
				if (lengthToUse < data.size() - skip) {
					String msg = strings[13] + data.size() + strings[16]
							+ lengthToUse
							+ strings[15];
					doc.logEvent(new PdfSecurityException(strings[7], msg));
					data.truncate(lengthToUse);
					lengthWasIncorrect = true;
				}

				else if (lengthToUse > data.size()) {
					String msg = strings[12] + data.size() + strings[16]
							+ lengthToUse
							+ strings[15];
					doc.logEvent(new PdfSecurityException(strings[7], msg));
					top.put(PdfKeys.LENGTH_KEY, new PdfNumber2(data.size()
							- skip));
					lengthWasIncorrect = true;
				}
			} else if (top.get(PdfKeys.FILTER) != null) {
				// filtered data keeps up to two trailing end-of-line bytes
				if (skip > 2) {
					data.truncate(lengthToUse);
				}
			} else {
				data.truncate(lengthToUse);
			}
		}

		// A dictionary that already is a stream keeps its identity and receives the data. Any
		// other dictionary is wrapped in a new PdfStream2.
		if (PdfStream2.isStream(top)) {
			((PdfStream2) top).setData(data);
			stack.push(top);
		} else {
			stack.push(new PdfStream2(top, data));
		}

		// A corrected or missing Length marks the stream as indirect.
		if (lengthWasIncorrect) {
			((PdfStream2) stack.peek()).setIndirect(true);
		}
	}

	/**
	 * Turns a Codes value into a fresh, empty instance. Some codes are passed to ObjectFactory
	 * together with the dictionary. Both checkbox codes give CheckBoxAppearance, and both array
	 * codes give a plain PdfDictionary. An unmatched code is logged and null is returned.
	 */
	PdfDictionary createByKind(PdfDictionary dict, Codes topLevel)
			throws PdfException, IOException {
		if (topLevel == Codes.TRAILER) {
			return new Trailer();
		} else if (topLevel == Codes.RESOURCES) {
			return new PdfResourcesDict();
		} else if (topLevel == Codes.ANNOTATION_LIST) {
			return new AnnotationList();
		} else if (topLevel == Codes.FONT_PROGRAM) {
			return new FontProgramInfo();
		} else if (topLevel == Codes.ANNOTATION) {
			return ObjectFactory.getInstance().createAnnotation(dict);
		} else if (topLevel == Codes.CHECKBOX) {
			return new CheckBoxAppearance();
		} else if (topLevel == Codes.CHECKBOX_ALT) {
			return new CheckBoxAppearance();
		} else if (topLevel == Codes.STREAM) {
			return new PdfStream2();
		} else if (topLevel == Codes.PAGE_TREE) {
			return new PdfPageTree();
		} else if (topLevel == Codes.PAGE) {
			return new PdfPage();
		} else if (topLevel == Codes.FONT_SUBSET) {
			return new FontSubset();
		} else if (topLevel == Codes.DICT) {
			return new PdfDict();
		} else if (topLevel == Codes.XREF) {
			return ObjectFactory.getInstance().createXref(dict);
		} else if (topLevel == Codes.PAGE2) {
			return new PdfPage2();
		} else if (topLevel == Codes.OBJECT_BUILDER) {
			return new ObjectBuilder();
		} else if (topLevel == Codes.XOBJECT) {
			return ObjectFactory.getInstance().createXObject(dict);
		} else if (topLevel == Codes.TYPE_ALPHA) {
			return new TypeAlphaDict();
		} else if (topLevel == Codes.TYPE_BETA) {
			return new TypeBetaDict();
		} else if (topLevel == Codes.TYPE_GAMMA) {
			return new TypeGammaDict();
		} else if (topLevel == Codes.RADIO) {
			return new RadioButtonAppearance();
		} else if (topLevel == Codes.PAGE_TREE_NODE) {
			return new PdfPageTreeNode();
		} else if (topLevel == Codes.FIELD) {
			return new PdfFieldDict();
		} else if (topLevel == Codes.ACTION) {
			return new Action2();
		} else if (topLevel == Codes.LAUNCH) {
			return new LaunchAction();
		} else if (topLevel == Codes.GO_TO) {
			return new GoToAction();
		} else if (topLevel == Codes.GO_TO_REMOTE) {
			return new GoToRemoteAction();
		} else if (topLevel == Codes.FONT_FILE) {
			return new FontFileStream();
		} else if (topLevel == Codes.DOCUMENT) {
			return new Document();
		} else if (topLevel == Codes.CHANGE_LISTENER) {
			return new ChangeListener();
		} else if (topLevel == Codes.ARRAY_ALT) {
			return new PdfDictionary();
		} else if (topLevel == Codes.ARRAY) {
			return new PdfDictionary();
		} else if (topLevel == Codes.DICT_VALUE) {
			return ObjectFactory.getInstance().createDictionaryValue(dict);
		} else if (topLevel == Codes.PATTERN) {
			return ObjectFactory.getInstance().createPattern(dict);
		} else if (topLevel == Codes.OUTLINE) {
			return ObjectFactory.getInstance().createOutline(dict);
		} else if (topLevel == Codes.OBJECT) {
			return ObjectFactory.getInstance().createObject(dict);
		} else if (topLevel == Codes.FUNCTION) {
			return ObjectFactory.getInstance().createFunction(dict);
		} else if (topLevel == Codes.PAGE_DICT) {
			return new PdfPageDict();
		}

		TraceLog.dispatchToTarget(strings[18], strings[17] + topLevel);
		return null;
	}

	/**
	 * Warning: Calling method modifies streamLevel, so assign to it the return
	 * value
	 */
	private int parseEntry(PdfDocument doc, OperandStack stack,
			Codes topLevel, int streamLevel) throws PdfException, IOException {
		doc.logEvent(new PdfSecurityException(strings[7], strings[10]));

		int top = stack.findLastMarker();
		String marker = (String) stack.get(top);
		if (marker == OperandStack.dictMarker) {
			// A finished dictionary directly above the marker, with no key after the marker, needs
			// no folding. Only the marker is removed from under it, and the level is dropped by
			// one.
			if (stack.peek() instanceof PdfDictionary) {
				if (stack.get(top + 1) instanceof PdfName) {
					streamLevel = parseDictionary(doc, stack, topLevel,
							streamLevel);
				} else {
					// drop the unused marker below the finished dictionary
					streamLevel--;
					Object entry = stack.pop();
					stack.pop();
					stack.push(entry);
				}
			} else {
				streamLevel = parseDictionary(doc, stack, topLevel,
						streamLevel);
			}
		} else if (marker == OperandStack.openMarker) {
			if (stack.peek() instanceof PdfArray) {
				// Only the array itself above the marker means it is already folded, so the marker
				// is simply removed from under it.
				if (stack.size() - top - 1 > 1) {
					streamLevel = parseOperands(doc, stack, streamLevel);
				} else {
					// drop the unused marker below the finished array
					streamLevel--;
					Object entry = stack.pop();
					stack.pop();
					stack.push(entry);
				}
			} else {
				streamLevel = parseOperands(doc, stack, streamLevel);
			}
		} else {
			System.err.println(strings[11]);
		}
		Object local = stack.peek();
		if (local != null && local instanceof PdfObject) {
			((PdfObject) local).setIndirect(true);
		}
		return streamLevel;
	}

	/**
	 * Each call parses with a fresh lexer and a fresh stack, so no parser state carries over
	 * between calls.
	 */
	public PdfObject parseFromStream(PdfDocument doc, ByteBuffer2 buffer,
			Codes topLevel) throws IOException, PdfException {
		return parseAll(doc, new PdfLexer(new ByteInput(new ByteArrayStream(
				buffer))), new OperandStack(), topLevel);
	}

	public PdfObject parseBytes(PdfDocument doc, InputStream stream,
			Codes topLevel) throws IOException, PdfException {
		return parseAll(doc, new PdfLexer(new ByteInput(stream)),
				new OperandStack(), topLevel);
	}

	/**
	 * Only the bottom stack element is returned, and extra objects above it are ignored. An empty
	 * stack gives PdfNull.INSTANCE.
	 */
	public PdfObject parseAll(PdfDocument doc, PdfLexer lexer, OperandStack stack,
			Codes topLevel) throws IOException, PdfException {
		for (; lexer.hasMoreTokens(); parseToken(doc, lexer, stack, topLevel))
			;
		PdfObject result;
		if (stack.size() == 0) {
			result = PdfNull.INSTANCE;
		} else {
			result = (PdfObject) stack.get(0);
		}
		return result;
	}

	/**
	 * Reads the byte before the offset. If it is a digit, the source is seeked back so parsing
	 * starts at that digit. Otherwise the read has already advanced to the offset. Bytes up to
	 * KEYWORD_BYTES are then parsed. Synchronization means two parseAt calls on this instance
	 * cannot interleave their seek and read.
	 */
	public synchronized PdfObject parseAt(PdfDocument doc, int offset,
			Codes kind) throws IOException, PdfException {
		ByteSource source = doc.getSource();
		source.seek(offset - 1);
		if (Character.isDigit((char) source.readByte())) {
			source.seek(offset - 1);
		}
		return parseFromStream(doc, IoUtils.readUntil(source,
				PdfParser.KEYWORD_BYTES), kind);
	}

	public void parseToken(PdfDocument doc, PdfLexer lexer, OperandStack stack,
			Codes topLevel) throws IOException, PdfException {
		// A local counter, so each call consumes one complete top-level object. Scalars return
		// after one token, and arrays or dictionaries repeat until every level opened in this call
		// is closed.
		int streamLevel = 0;

		do {
			String str = lexer.readToken();
			// A missing token folds the open structure. In a do-while, continue jumps to the level
			// test, so a level of zero ends the call.
			if (str == null) {
				streamLevel = parseEntry(doc, stack, topLevel, streamLevel);
				continue;
			}
			char ch = str.charAt(0);

			switch (ch) {
			// Tokens starting with this character code are skipped.
			case 37:
				break;

			case 91:
				streamLevel++;
				stack.beginArray();
				break;

			case 93:
				streamLevel = parseOperands(doc, stack, streamLevel);
				break;

			case 40:
				stack.push(new PdfString(str, false));
				break;

			case 47:
				stack.push(PdfName.of(str));
				break;

			// Pops the generation first, then the object number, because the number was pushed
			// first. "12 0 R" gives the cached reference 12 0.
			case 82:
				PdfNumber2 gen = (PdfNumber2) stack.pop();
				stack.push(IndirectRef.getCached(((PdfNumber2) stack.pop())
						.intValue(), gen.intValue()));
				break;

			default:
				streamLevel = parseOperator(doc, lexer, stack, topLevel,
						streamLevel, str);
				break;
			}
		} while (streamLevel > 0);

	}

	private PdfObject toStandardName(PdfObject obj) {
		if (PdfName.isName(obj)) {
			if (PdfKeys.GRAY_ABBREV.matchesType(obj)) {
				return PdfKeys.DEVICE_GRAY;
			}
			if (PdfKeys.RGB_ABBREV.matchesType(obj)) {
				return PdfKeys.DEVICE_RGB;
			}
			if (PdfKeys.CMYK_ABBREV.matchesType(obj)) {
				return PdfKeys.DEVICE_CMYK;
			}
			if (PdfKeys.INTERPOLATE_ABBREV.matchesType(obj)) {
				return PdfKeys.INDEXED;
			}
		}
		return obj;
	}

	private PdfObject toAlternateName(PdfObject obj) {
		if (PdfName.isName(obj)) {
			if (PdfKeys.ASCII_HEX_ABBREV.matchesType(obj)) {
				return PdfKeys.ASCII_HEX_DECODE;
			}
			if (PdfKeys.ASCII85_ABBREV.matchesType(obj)) {
				return PdfKeys.ASCII85_DECODE;
			}
			if (PdfKeys.LZW_ABBREV.matchesType(obj)) {
				return PdfKeys.LZW_DECODE;
			}
			if (PdfKeys.FLATE_ABBREV.matchesType(obj)) {
				return PdfKeys.FLATE_DECODE;
			}
			if (PdfKeys.RUN_LENGTH_ABBREV.matchesType(obj)) {
				return PdfKeys.RUN_LENGTH_DECODE;
			}
			if (PdfKeys.CCITT_FAX_ABBREV.matchesType(obj)) {
				return PdfKeys.CCITT_FAX_DECODE;
			}
			if (PdfKeys.DCT_ABBREV.matchesType(obj)) {
				return PdfKeys.DCT_DECODE;
			}
		}
		return obj;
	}

	/**
	 * Warning: Calling method modifies streamLevel, so assign to it the return
	 * value
	 */
	private int parseOperator(PdfDocument doc, PdfLexer lexer,
			OperandStack stack, Codes topLevel, int streamLevel, String operator)
			throws PdfException, IOException {
		try {
			char first = operator.charAt(0);
			if (Character.isDigit(first)
					|| first == '-'
					|| first == '.') {
				stack.push(new PdfNumber2(operator));
				return streamLevel;
			}

			switch (OPERATOR_NAMES.indexOf(operator)) {
			case 0:
				streamLevel++;
				stack.beginDict();
				break;

			case 2:
				streamLevel = parseDictionary(doc, stack, topLevel,
						streamLevel);
				break;

			// Pushes a plain String sentinel, which the case that sets references later expects to
			// find beneath the value.
			case 4:
				stack.push(strings[43]);
				break;

			// The stack is expected to hold number, generation, sentinel and value, from the
			// bottom up. The value gets the reference and is pushed back alone. Each missing or
			// wrong part throws its own PdfException.
			case 7: {
				PdfObject value = (PdfObject) stack.pop();
				// A name is copied first, so the reference is set on a fresh PdfName rather than
				// on the instance that was pushed.
				if (PdfName.isName(value)) {
					value = new PdfName((PdfName) value);
				}
				Object strCompare = stack.pop();
				if (!strCompare.equals(strings[43])) {
					throw new PdfException(strings[39]);
				}
				Object temp = stack.pop();
				if (temp instanceof PdfNumber2) {
					int gen2 = ((PdfNumber2) temp).intValue();
					temp = stack.pop();
					if (temp instanceof PdfNumber2) {
						int num2 = ((PdfNumber2) temp).intValue();
						value.setReference(IndirectRef.getCached(num2, gen2));
						stack.push(value);
					} else {
						throw new PdfException(strings[41]);
					}
				} else {
					throw new PdfException(strings[42]);
				}
				break;
			}

			case 13:
				parseStreamBody(doc, lexer, stack);
				break;

			case 19:
				stack.push(new PdfNull());
				break;

			case 23:
				stack.push(new PdfBoolean(true));
				break;

			case 27:
				stack.push(new PdfBoolean(false));
				break;

			case 32:
				streamLevel++;
				stack.beginDict();
				break;

			case 34: {
				// inline image: collect the dictionary, then read the raw data
				streamLevel--;
				PdfDictionary dict = new PdfDictionary();
				Object value = stack.pop();
				while (value != OperandStack.dictMarker) {
					Object key = stack.pop();
					dict.put((PdfName) key, (PdfObject) value);
					value = stack.pop();
				}

				ImageResourceBase s = createStream(doc, dict);
				lexer.skipEndOfLine();
				ByteBuffer2 data = new ByteBuffer2(512);
				// Here the end is accepted only after at least three bytes have been read, when
				// the last byte is CR or LF and the next character is whitespace. Otherwise the
				// delimiter belonged to the image bytes and is appended back.
				if (s.hasMarker()) {
					// the end keyword counts only after an end of line and before whitespace
					for (;;) {
						lexer.readUntil(data, PdfParser.EOL_BYTES);
						int size = data.size();
						if (size >= 3) {
							byte lastByte = data.byteAt(size - 1);
							if (lastByte == 10 || lastByte == 13) {
								// mark(1) and reset let one character be peeked without consuming
								// it.
								lexer.reader.mark(1);
								char next = (char) lexer.reader.read();
								if (lexer.isWhitespace(next))
									break;
								lexer.reader.reset();
							}
							data.append(PdfParser.EOL_BYTES);
						}
					}
				} else {
					for (;;) {
						lexer.readUntil(data, PdfParser.EOL_BYTES);
						lexer.reader.mark(1);
						char next = (char) lexer.reader.read();
						if (lexer.isWhitespace(next))
							break;
						lexer.reader.reset();
						data.append(PdfParser.EOL_BYTES);
					}
				}

				s.setData(data);
				stack.push(s);
				// The delimiter consumed by readUntil is handed back to the lexer as the next
				// token.
				lexer.pushBack(strings[40]);
				break;
			}

			case 36:
			case 40:
				break;

			// Tokens starting with '<' become strings, and any other unknown token is dropped.
			default:
				if (first == '<') {
					stack.push(new PdfString(operator, false));
				}
				break;
			}

		} catch (EmptyStackException e) {
			throw new PdfException(strings[38]
					+ operator);
		}
		return streamLevel;
	}

	/**
	 * A class that cannot be found becomes NoClassDefFoundError, an unchecked Error, so the
	 * constructor needs no handling and the failure aborts creation of INSTANCE.
	 */
	static Class loadClass(String name) {
		// the hidden class names are empty: no class is mapped to their type
		if (name.length() == 0)
			return null;
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	/**
	 * Only a single-character input is changed, by XOR with 115. Longer inputs come back as their
	 * plain char array.
	 */
	private static char[] transformChars(String input) {
		char[] result = input.toCharArray();
		if (result.length == 1) {
			result[0] ^= 115;
		}
		return result;
	}

	/**
	 * XORs each char in place with a key chosen by its position modulo five, so the caller's array
	 * is overwritten. The result is interned, so equal results share one String instance.
	 */
	private static String buildString(char[] chars) {
		char[] newChars = chars;
		for (int i = 0, limit = newChars.length; limit > i; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 108;
				break;
			case 1:
				key = 72;
				break;
			case 2:
				key = 62;
				break;
			case 3:
				key = 18;
				break;
			default:
				key = 115;
				break;

			}
			newChars[i] ^= (char) key;
		}

		return new String(newChars).intern();
	}

	/**
	 * Tag passed to TraceLog for this parser's messages.
	 */
	private static final String LOG_TAG = PdfParser.buildString(PdfParser
			.transformChars(""));
	/**
	 * Lookup string whose character offsets serve as the case labels in parseOperator.
	 */
	private static final String OPERATOR_NAMES = PdfParser
			.buildString(PdfParser.transformChars(""));

	/**
	 * Positional table. The constructor reads indices 19 through 37 as class names for loadClass.
	 * The rest supply log and exception texts, the terminator (40) and the sentinel (43).
	 */
	private static final String[] strings = {
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")),
			PdfParser.buildString(PdfParser.transformChars("")) };

	/**
	 * Delimiter for reading inline-image data. It is built from the same string the lexer is given
	 * back afterwards.
	 */
	private static final byte[] EOL_BYTES = ByteFormat
			.toBytes(strings[40]);

	/**
	 * parseAt reads the source up to these bytes before parsing.
	 */
	private static final byte[] KEYWORD_BYTES = ByteFormat
			.toBytes(PdfParser
					.buildString(PdfParser.transformChars("")));

	/**
	 * Must stay below strings and the byte tables. Static fields are initialized in textual order,
	 * and the constructor reads strings.
	 */
	private static final PdfParser INSTANCE = new PdfParser();

	/** mapping from type name to the class instantiated for it */
	private java.util.HashMap typeMap = new java.util.HashMap(
			18);
	/**
	 * Class caches filled by the constructor. A non-null value skips loadClass, and a null from an
	 * empty name is looked up again on each construction.
	 */
	static Class dictionaryClass;
	static Class numberClass;
	static Class nameClass;
	static Class booleanClass;
	static Class stringClass;
	static Class arrayClass;
	static Class streamClass;
	static Class nullClass;
	static Class referenceClass;
	static Class fontClass;
	static Class pageClass;
	static Class annotClass;
	static Class imageClass;
	static Class xrefClass;
	static Class actionClass;
	static Class colorClass;
	static Class pathClass;
	static Class shadingClass;
	static Class patternClass;
}
