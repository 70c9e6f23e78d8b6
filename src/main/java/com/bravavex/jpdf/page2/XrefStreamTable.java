/*
 * Cross-reference table that can place objects into compressed object streams. readTable loads a
 * section's predecessors before its own entries. addObject2 and replaceEntry decide per object
 * between a plain entry and a compressed, pending one. onLoad later packs the pending compressed
 * entries into ObjectStream objects, and writeTo appends an incremental table built from the
 * source section.
 */
package com.bravavex.jpdf.page2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.IndirectRef;
import com.bravavex.jpdf.objects.ObjectStream;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.util.ByteBuffer2;
import com.bravavex.util.ByteBuffer2;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

public final class XrefStreamTable extends XrefTable {
	/**
	 * Because getCount() > MAX_STREAM_OBJECTS is checked before each write, a stream receives up
	 * to 201 objects before the next one is opened.
	 */
	private static final int MAX_STREAM_OBJECTS = 200;
	private static final java.lang.String errorMessage;

	static {
		// decodes the stored message text
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 15;
					break;
				case 1:
					key = 29;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 5;
					break;
				default:
					key = 116;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		errorMessage = new java.lang.String(chars).intern();
	}

	public XrefStreamTable(final PdfDocument document,
		final boolean rebuild)
	{
		super(document, rebuild);
	}

	// reads the section at the given position and, first, the sections before it
	protected PageAccess readTable(final PdfDocument document, final int position)
		throws IOException, PdfException
	{
		try {
			final PdfPage section = PdfPage.load(document, position);
			if (entries == null) {
				// Only the first section loaded sizes the entry list, using its getStructParent
				// value as the capacity.
				final int structParent = section.getStructParent();
				entries = new ArrayList<>(structParent);
				ensureSize(structParent);
			}
			final int previous = section.getRotate();
			if (PdfPage.skipFlag == 0) {
				if (previous != 0) {
					readTable(document, previous);
				}
				readEntries(section);
			}
			return section;
		}
		catch (final EOFException e) {
			throw new PdfException(XrefStreamTable.errorMessage);
		}
	}

	@Override
	public void writeTo(final ByteBuffer2 byteBuffer2) throws PdfException,
		IOException
	{
		final ByteBuffer2 refTable = this.writeIncremental(
			(PdfPage) this.source, this.startXref);
		byteBuffer2.append(refTable);
	}

	@Override
	public IndirectRef getReference() {
		// The source must be a PdfPage, or the cast fails.
		return ((PdfPage) source).getReference();
	}

	protected IndirectRef addObject2(final PdfObject object) {
		final int skip = PdfPage.skipFlag;
		boolean flag = PdfStream2.isIndirect(object);
		if (skip == 0) {
			if (flag) {
				return super.addObject2(object);
			}
			flag = com.bravavex.jpdf.page.PdfPage.hasTypeCode(object);
		}
		if (skip == 0) {
			if (flag) {
				return super.addObject2(object);
			}
			flag = this.getDocument().getSettings().useObjectStreams();
		}
		// With skipFlag 0, an object gets a compressed entry only if it is neither indirect nor
		// typed and the document settings use object streams.
		if (flag) {
			final ObjectEntry entry = new ObjectEntry();
			entry.setState(2);
			entry.setPending(true);
			// The new object number is the entry list size before appending, with generation 0;
			// with 10 entries, the object becomes 10 0.
			final IndirectRef ref = IndirectRef.getCached(entries.size(), 0);
			entries.add(entry);
			object.setReference(ref);
			entry.setObject(object);
			return ref;
		}
		return super.addObject2(object);
	}

	// packs the pending compressed entries into object streams, starting a new
	// stream once the current one holds more than MAX_STREAM_OBJECTS objects
	@Override
	protected void onLoad() throws PdfException, IOException {
		ObjectStream stream = null;
		for (int counter = 0; counter < entries.size(); counter++) {
			final ObjectEntry entry = entries.get(counter);
			if (!entry.isPending() || entry.getState() != 2) {
				continue;
			}
			final PdfObject object = entry.getObject();
			if (object == null) {
				continue;
			}
			if (stream == null || stream.getCount() > MAX_STREAM_OBJECTS) {
				if (stream != null) {
					stream.write();
				}
				stream = new ObjectStream();
				// The stream is registered as an object before its attributes are updated, which
				// gives it the reference whose number is read below.
				this.addObject(stream);
				stream.updateAttributes();
			}
			final int objectNumber = stream.getReference().getObjectNumber();
			// For a compressed entry, the offset holds the containing stream's object number and
			// the generation holds the object's index in that stream.
			entry.setOffset(objectNumber);
			entry.setGeneration(stream.getCount());
			stream.writeEntry(counter, object);
		}
		if (stream != null) {
			stream.write();
		}
	}

	@Override
	protected void replaceEntry(final PdfObject object, final ObjectEntry entry) {
		final int skip = PdfPage.skipFlag;
		boolean flag = this.getDocument().getSettings().useObjectStreams();
		decided: {
			if (skip == 0) {
				if (!flag) {
					break decided;
				}
				flag = com.bravavex.jpdf.page.PdfPage.hasTypeCode(object);
			}
			if (skip == 0) {
				if (flag) {
					break decided;
				}
				flag = PdfStream2.isIndirect(object);
			}
			// With skipFlag 0, this branch is reached only when object streams are enabled and the
			// object is neither typed nor indirect.
			if (!flag) {
				entry.setState(2);
				entry.setPending(true);
				entry.setObject(object);
				entry.setGeneration(object.getReference().getGeneration());
				return;
			}
		}
		entry.setState(1);
		if (skip != 0) {
			entry.setState(2);
		}
		entry.setPending(true);
		entry.setObject(object);
		// Both branches copy the generation from the object's reference, so the object must
		// already have one.
		entry.setGeneration(object.getReference().getGeneration());
	}
}
