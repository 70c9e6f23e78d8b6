/*
 * Translates byte codes taken from text into character values, using mapping entries read from a
 * text stream, from a named file kept in a temp directory, or from a single run of chars given
 * directly. getByName picks a shared identity or predefined mapper by name prefix; for other names
 * it builds a map from the named file, downloading it when it is not already stored, and caches
 * the result under the name. Each way of filling the entries list ends by computing the sorted
 * distinct code lengths, which decode and lookup index into. decode tries those lengths shortest
 * first and takes the first entry that contains the code; if none does, it hands off to a parent
 * mapper or emits a replacement character. lastCodeLength tells the caller how many bytes the last
 * match used.
 */
package com.bravavex.jpdf.q.i.cmap;

import com.bravavex.jpdf.q.e.glyphs.GlyphBuffer;
import com.bravavex.jpdf.ui.swing.Downloader;
import com.bravavex.jpdf.util.BoundedMap;
import com.bravavex.jpdf.util.IntList;
import com.bravavex.util.ByteFormat;
import com.bravavex.util.ByteInput;
import com.bravavex.util.IoUtils;
import com.bravavex.util.TraceLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * A character map (CMap) that offers methods of translating a sequence of bytes
 * into chars.
 */
public final class CMap implements CodeMapper {
    /**
     * Delimiter set passed to every StringTokenizer that splits a data line into its code and
     * value tokens.
     */
    private final static String tokenDelimiter;

    /**
     * Shared mappers that getByName returns for names starting with the matching prefix; they are
     * public and static, so every caller sees any replacement of them.
     */
    public static IdentityCMap identity;
    public static IdentityCMap predefined;

    /**
     * Maps each name passed to getByName to the mapper built for it, including the identity
     * fallback stored after a failed load.
     */
    private static BoundedMap cache;

    // entry types
    private final static int KIND_NONE = 0;
    private final static int KIND_SINGLE_CHAR = 1;  // <start> <end> followed by a byte string or a list of them
    private final static int KIND_RANGE_CHAR = 2;  // <code> followed by a byte string
    private final static int KIND_RANGE_BYTES = 3;  // <start> <end> followed by a decimal char
    private final static int KIND_RANGE_SINGLE = 4;  // <code> followed by a decimal char

    /**
     * CMapEntry objects in the order they were added; findEntry returns the first one that
     * contains a code, so earlier entries win where ranges overlap.
     */
    private ArrayList entries = new ArrayList();
    /**
     * Distinct code lengths of all entries in ascending order, rebuilt by computeCodeLengths after
     * each setData or parse; decode walks it front to back, and index 0 is the fallback length.
     */
    private int[] codeLengths;
    /**
     * Set only by a writing-mode line in a parsed stream; stays 0 otherwise.
     */
    private int writingMode = 0;
    /**
     * Byte length of the code consumed by the last decode or lookup, read by callers through
     * getLastCodeLength to advance their offset.
     */
    private int lastCodeLength;
    /**
     * Mapper named on a parent line of the stream; decode hands an unmatched code to it.
     */
    private CodeMapper parent;

    /**
     * Global switch: while set, create returns the map it was given unchanged and lookup returns
     * 0.
     */
    public static boolean abortFlag;

    /**
     * Sixteen text constants: index 0 is the log target, 1 and 2 the predefined and identity name
     * prefixes, 3 to 11 the section markers parseStream looks for, 12 the temp subdirectory name,
     * 13 and 14 the pieces of the load error message, and 15 the base that a name is appended to
     * when fetching.
     */
    private static final String[] strings;

    static {
        // Builds each constant by XORing every char with a key picked by its position modulo 5
        // (positions 0 to 4 use 81, 60, 34, 25 and 90, then the cycle repeats), then interning the
        // result; the same loop repeats once per constant.
        String[] dst = new String[16];
        char[] chars0 = "".toCharArray();
        int length0 = chars0.length;
        for (int pos = 0; length0 > pos; pos++) {
            char[] target = chars0;
            int index = pos;
            char ch = target[index];
            int key;
            switch (pos % 5) {
                case 0: {
                    key = 81;
                    break;
                }
                case 1: {
                    key = 60;
                    break;
                }
                case 2: {
                    key = 34;
                    break;
                }
                case 3: {
                    key = 25;
                    break;
                }
                default: {
                    key = 90;
                }
            }
            target[index] = (char) (ch ^ key);
        }
        String value0 = new String(chars0).intern();
        // tokenDelimiter is built first and on its own, outside the strings table.
        tokenDelimiter = value0;
        char[] chars1 = "".toCharArray();
        int length1 = chars1.length;
        for (int pos = 0; length1 > pos; pos++) {
            char[] target = chars1;
            int index = pos;
            char ch = target[index];
            int key;
            switch (pos % 5) {
                case 0: {
                    key = 81;
                    break;
                }
                case 1: {
                    key = 60;
                    break;
                }
                case 2: {
                    key = 34;
                    break;
                }
                case 3: {
                    key = 25;
                    break;
                }
                default: {
                    key = 90;
                }
            }
            target[index] = (char) (ch ^ key);
        }
        String value1 = new String(chars1).intern();
        dst[0] = value1;
        char[] chars2 = "".toCharArray();
        int length2 = chars2.length;
        for (int pos = 0; length2 > pos; pos++) {
            char[] target = chars2;
            int index = pos;
            char ch = target[index];
            int key;
            switch (pos % 5) {
                case 0: {
                    key = 81;
                    break;
                }
                case 1: {
                    key = 60;
                    break;
                }
                case 2: {
                    key = 34;
                    break;
                }
                case 3: {
                    key = 25;
                    break;
                }
                default: {
                    key = 90;
                }
            }
            target[index] = (char) (ch ^ key);
        }
        String value2 = new String(chars2).intern();
        dst[1] = value2;
        char[] chars3 = "".toCharArray();
        int length3 = chars3.length;
        for (int pos = 0; length3 > pos; pos++) {
            char[] target = chars3;
            int index = pos;
            char ch = target[index];
            int key;
            switch (pos % 5) {
                case 0: {
                    key = 81;
                    break;
                }
                case 1: {
                    key = 60;
                    break;
                }
                case 2: {
                    key = 34;
                    break;
                }
                case 3: {
                    key = 25;
                    break;
                }
                default: {
                    key = 90;
                }
            }
            target[index] = (char) (ch ^ key);
        }
        String value3 = new String(chars3).intern();
        dst[2] = value3;
        char[] chars4 = "".toCharArray();
        int length4 = chars4.length;
        for (int pos = 0; length4 > pos; pos++) {
            char[] target = chars4;
            int index = pos;
            char ch = target[index];
            int key;
            switch (pos % 5) {
                case 0: {
                    key = 81;
                    break;
                }
                case 1: {
                    key = 60;
                    break;
                }
                case 2: {
                    key = 34;
                    break;
                }
                case 3: {
                    key = 25;
                    break;
                }
                default: {
                    key = 90;
                }
            }
            target[index] = (char) (ch ^ key);
        }
        String value4 = new String(chars4).intern();
        dst[3] = value4;
        char[] chars5 = "".toCharArray();
        int length5 = chars5.length;
        for (int pos = 0; length5 > pos; pos++) {
            char[] target = chars5;
            int index = pos;
            char ch = target[index];
            int key;
            switch (pos % 5) {
                case 0: {
                    key = 81;
                    break;
                }
                case 1: {
                    key = 60;
                    break;
                }
                case 2: {
                    key = 34;
                    break;
                }
                case 3: {
                    key = 25;
                    break;
                }
                default: {
                    key = 90;
                }
            }
            target[index] = (char) (ch ^ key);
        }
        String value5 = new String(chars5).intern();
        dst[4] = value5;
        char[] chars6 = "".toCharArray();
        int length6 = chars6.length;
        for (int pos = 0; length6 > pos; pos++) {
            char[] target = chars6;
            int index = pos;
            char ch = target[index];
            int key;
            switch (pos % 5) {
                case 0: {
                    key = 81;
                    break;
                }
                case 1: {
                    key = 60;
                    break;
                }
                case 2: {
                    key = 34;
                    break;
                }
                case 3: {
                    key = 25;
                    break;
                }
                default: {
                    key = 90;
                }
            }
            target[index] = (char) (ch ^ key);
        }
        String value6 = new String(chars6).intern();
        dst[5] = value6;
        char[] chars7 = "".toCharArray();
        int length7 = chars7.length;
        for (int pos = 0; length7 > pos; pos++) {
            char[] target = chars7;
            int index = pos;
            char ch = target[index];
            int key;
            switch (pos % 5) {
                case 0: {
                    key = 81;
                    break;
                }
                case 1: {
                    key = 60;
                    break;
                }
                case 2: {
                    key = 34;
                    break;
                }
                case 3: {
                    key = 25;
                    break;
                }
                default: {
                    key = 90;
                }
            }
            target[index] = (char) (ch ^ key);
        }
        String value7 = new String(chars7).intern();
        dst[6] = value7;
        char[] chars8 = "".toCharArray();
        int length8 = chars8.length;
        for (int pos = 0; length8 > pos; pos++) {
            char[] target = chars8;
            int index = pos;
            char ch = target[index];
            int key;
            switch (pos % 5) {
                case 0: {
                    key = 81;
                    break;
                }
                case 1: {
                    key = 60;
                    break;
                }
                case 2: {
                    key = 34;
                    break;
                }
                case 3: {
                    key = 25;
                    break;
                }
                default: {
                    key = 90;
                }
            }
            target[index] = (char) (ch ^ key);
        }
        String value8 = new String(chars8).intern();
        dst[7] = value8;
        char[] chars9 = "".toCharArray();
        int length9 = chars9.length;
        for (int pos = 0; length9 > pos; pos++) {
            char[] target = chars9;
            int index = pos;
            char ch = target[index];
            int key;
            switch (pos % 5) {
                case 0: {
                    key = 81;
                    break;
                }
                case 1: {
                    key = 60;
                    break;
                }
                case 2: {
                    key = 34;
                    break;
                }
                case 3: {
                    key = 25;
                    break;
                }
                default: {
                    key = 90;
                }
            }
            target[index] = (char) (ch ^ key);
        }
        String value9 = new String(chars9).intern();
        dst[8] = value9;
        char[] chars10 = "".toCharArray();
        int length10 = chars10.length;
        for (int pos = 0; length10 > pos; pos++) {
            char[] target = chars10;
            int index = pos;
            char ch = target[index];
            int key;
            switch (pos % 5) {
                case 0: {
                    key = 81;
                    break;
                }
                case 1: {
                    key = 60;
                    break;
                }
                case 2: {
                    key = 34;
                    break;
                }
                case 3: {
                    key = 25;
                    break;
                }
                default: {
                    key = 90;
                }
            }
            target[index] = (char) (ch ^ key);
        }
        String value10 = new String(chars10).intern();
        dst[9] = value10;
        char[] chars11 = "".toCharArray();
        int length11 = chars11.length;
        for (int pos = 0; length11 > pos; pos++) {
            char[] target = chars11;
            int index = pos;
            char ch = target[index];
            int key;
            switch (pos % 5) {
                case 0: {
                    key = 81;
                    break;
                }
                case 1: {
                    key = 60;
                    break;
                }
                case 2: {
                    key = 34;
                    break;
                }
                case 3: {
                    key = 25;
                    break;
                }
                default: {
                    key = 90;
                }
            }
            target[index] = (char) (ch ^ key);
        }
        String value11 = new String(chars11).intern();
        dst[10] = value11;
        char[] chars12 = "".toCharArray();
        int length12 = chars12.length;
        for (int pos = 0; length12 > pos; pos++) {
            char[] target = chars12;
            int index = pos;
            char ch = target[index];
            int key;
            switch (pos % 5) {
                case 0: {
                    key = 81;
                    break;
                }
                case 1: {
                    key = 60;
                    break;
                }
                case 2: {
                    key = 34;
                    break;
                }
                case 3: {
                    key = 25;
                    break;
                }
                default: {
                    key = 90;
                }
            }
            target[index] = (char) (ch ^ key);
        }
        String value12 = new String(chars12).intern();
        dst[11] = value12;
        char[] chars13 = "".toCharArray();
        int length13 = chars13.length;
        for (int pos = 0; length13 > pos; pos++) {
            char[] target = chars13;
            int index = pos;
            char ch = target[index];
            int key;
            switch (pos % 5) {
                case 0: {
                    key = 81;
                    break;
                }
                case 1: {
                    key = 60;
                    break;
                }
                case 2: {
                    key = 34;
                    break;
                }
                case 3: {
                    key = 25;
                    break;
                }
                default: {
                    key = 90;
                }
            }
            target[index] = (char) (ch ^ key);
        }
        String value13 = new String(chars13).intern();
        dst[12] = value13;
        char[] chars14 = "".toCharArray();
        int length14 = chars14.length;
        for (int pos = 0; length14 > pos; pos++) {
            char[] target = chars14;
            int index = pos;
            char ch = target[index];
            int key;
            switch (pos % 5) {
                case 0: {
                    key = 81;
                    break;
                }
                case 1: {
                    key = 60;
                    break;
                }
                case 2: {
                    key = 34;
                    break;
                }
                case 3: {
                    key = 25;
                    break;
                }
                default: {
                    key = 90;
                }
            }
            target[index] = (char) (ch ^ key);
        }
        String value14 = new String(chars14).intern();
        dst[13] = value14;
        char[] chars15 = "".toCharArray();
        int length15 = chars15.length;
        for (int pos = 0; length15 > pos; pos++) {
            char[] target = chars15;
            int index = pos;
            char ch = target[index];
            int key;
            switch (pos % 5) {
                case 0: {
                    key = 81;
                    break;
                }
                case 1: {
                    key = 60;
                    break;
                }
                case 2: {
                    key = 34;
                    break;
                }
                case 3: {
                    key = 25;
                    break;
                }
                default: {
                    key = 90;
                }
            }
            target[index] = (char) (ch ^ key);
        }
        String value15 = new String(chars15).intern();
        dst[14] = value15;
        char[] chars16 = "".toCharArray();
        int length16 = chars16.length;
        for (int pos = 0; length16 > pos; pos++) {
            char[] target = chars16;
            int index = pos;
            char ch = target[index];
            int key;
            switch (pos % 5) {
                case 0: {
                    key = 81;
                    break;
                }
                case 1: {
                    key = 60;
                    break;
                }
                case 2: {
                    key = 34;
                    break;
                }
                case 3: {
                    key = 25;
                    break;
                }
                default: {
                    key = 90;
                }
            }
            target[index] = (char) (ch ^ key);
        }
        String value16 = new String(chars16).intern();
        dst[15] = value16;
        // The table is published only after all sixteen slots are filled, before the shared
        // mappers and the cache are created.
        strings = dst;

        identity = new IdentityCMap();
        predefined = new PredefinedCMap();
        cache = new BoundedMap();
    }

    /**
     * Reuses a map when one is passed, adding another entry for the given range to it; with a null
     * map it builds a new one. While abortFlag is set it returns its argument as is, which may be
     * null.
     */
    public static CMap create(CMap cmap, long start, int len, char[] data) {
        if (abortFlag) {
            return cmap;
        }
        if (cmap == null) {
            return new CMap(start, len, data);
        }
        cmap.setData(start, len, data);
        return cmap;
    }

    public static CodeMapper load(InputStream in) throws IOException {
        return new CMap(in);
    }

    /**
     * Name prefixes are checked before the cache, so identity and predefined names never reach the
     * cache or the file system.
     */
    public static CodeMapper getByName(String name) {
        if (name.startsWith(strings[2])) {
            return identity;
        }
        if (name.startsWith(strings[1])) {
            return predefined;
        }
        CodeMapper result = (CodeMapper) cache.get(name);
        // Double-checked: the unlocked get serves the common hit, and the second get inside the
        // lock stops two threads that both missed from reading the same file twice.
        if (result == null) {
            // this is so we don't try to load the same object multiple times
            synchronized (cache) {
                result = (CodeMapper) cache.get(name);
                if (result == null) {
                    try {
                        result = new CMap(name);
                    } catch (IOException eek) {
                        // A failed fetch or parse is logged and identity is cached in its place,
                        // so later requests for that name get identity without another attempt.
                        TraceLog.dispatchToTarget(strings[0], eek.getMessage());
                        result = identity;
                    }
                    cache.put(name, result);
                }
            }
        }
        return result;
    }

    private CMap(InputStream in) throws IOException {
        parseStream(in);
    }

    private CMap(long start, int len, char[] data) {
        setData(start, len, data);
    }

    /**
     * Reads the map from the file that fetchFile returns for the name; the stream is closed in the
     * finally block whether parsing ends normally or throws.
     */
    private CMap(String name) throws IOException {
        File f = fetchFile(name);
        ByteInput in = null;
        try {
            in = new ByteInput(new FileInputStream(f));
            parseStream(in);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    // stores the chars as one char range if they are consecutive,
    // otherwise as a string; both use two-byte codes
    private void setData(long start, int len, char[] data) {
        // Checks that data rises by exactly one per char: prev starts at data[0] and goes up by
        // one each step. For data {'A','B','C'} with start 0x20 this adds one char range 0x20 to
        // 0x22 that begins at 'A'; {'A','C'} becomes a string entry instead.
        boolean consecutive = true;
        for (int ii = 0, prev = data[0]; ii < data.length; ii++, prev++) {
            if (prev != data[ii]) {
                consecutive = false;
                break;
            }
        }
        if (consecutive) {
            // The last code is start plus the char count minus one, so each char gets one code.
            entries.add(new CharRangeEntry(this, start,
                    start + data.length - 1, 2, data[0]));
        } else {
            entries.add(new StringEntry(this, start, 2, data));
        }
        // now compute codeLengths
        computeCodeLengths();
    }

    /**
     * Tests the char's numeric value as a code against the entries, not the chars they produce.
     */
    public boolean containsChar(char c) {
        return (findEntry(c) != null);
    }

    /**
     * Reads the code from buf starting at offset. For each length in codeLengths it builds a
     * big-endian code from that many chars and stops at the first length whose code some entry
     * contains. Example: with lengths {1,2} and chars 0x81 0x40 at offset, it first tries 0x81 and
     * then 0x8140. The loop ends early once offset plus the length passes the end of buf.
     */
    public void decode(GlyphBuffer out, StringBuffer buf, int offset) {
        boolean match = false;
        CMapEntry entry = null;
        long cmapcode = 0L;
        int codeLength;
        for (int ii = 0; ii < codeLengths.length; ii++) {
            codeLength = codeLengths[ii];
            if (offset + codeLength <= buf.length()) {
                // big-endian code built from the low byte of each char
                cmapcode = 0L;
                for (int jj = 0; jj < codeLength; jj++) {
                    cmapcode = cmapcode << 8 | buf.charAt(offset + jj) & 0xff;
                }
                entry = findEntry(cmapcode);
                if (entry != null) {
                    match = true;
                    lastCodeLength = codeLength;
                    break;
                }
            } else {
                break;
            }
        }
        if (match) {
            // The entry writes its output for the matched code into out; lastCodeLength already
            // holds the matched length.
            entry.decode(out, cmapcode);
        } else {
            if (parent != null) {
                parent.decode(out, buf, offset);
            } else {
                // With no match and no parent, one replacement character (U+FFFD) is written and
                // the shortest code length is reported, so the caller skips at least that many
                // bytes.
                lastCodeLength = codeLengths[0];
                out.add(65533);
            }
        }
    }

    /**
     * Gives the file for a name in the temp subdirectory. A file that exists and is not empty is
     * used as is. An empty file or a non-file at that path is deleted, and the file is downloaded
     * again from the base URL plus the name, copied into place and the download removed. If the
     * download returns null, an IOException is raised.
     */
    private File fetchFile(String name) throws IOException {
        File dir = IoUtils.getTempSubdirectory(strings[12]);
        File f = new File(dir, name);
        // The name is joined onto the directory path, so a name with parent segments such as
        // "../x" could resolve outside it; such names are refused before any file is touched.
        if (!isInside(dir, f)) {
            throw new IOException(strings[13] + name + strings[14]);
        }
        boolean found = false;
        if (f.isFile()) {
            long len = f.length();
            if (len > 0) {
                found = true;
            } else {
                f.delete();
            }
        } else {
            f.delete();
        }
        if (!found) {
            URL url = new URL(strings[15] + name);
            File tmp = Downloader.download(url);
            if (tmp == null) {
                throw new IOException(strings[13] + name + strings[14]);
            }
            IoUtils.copyFile(tmp, f);
            tmp.delete();
        }
        return f;
    }

    /**
     * Compares canonical paths, so links and "." or ".." segments are resolved first. The
     * separator is appended to the base so that a sibling directory whose name only begins with
     * the same text, such as "cmaps2" next to "cmaps", does not pass the prefix test.
     */
    private static boolean isInside(File dir, File f) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return f.getCanonicalPath().startsWith(base);
    }

    /**
     * Linear scan in insertion order; returns null when no entry contains the code.
     */
    private CMapEntry findEntry(long code) {
        CMapEntry entry;
        for (int ii = 0; ii < entries.size(); ii++) {
            entry = (CMapEntry) entries.get(ii);
            if (entry.contains(code)) {
                return entry;
            }
        }
        return null;
    }

    public int getLastCodeLength() {
        return lastCodeLength;
    }

    public int getWritingMode() {
        return writingMode;
    }

    // collects the distinct code lengths of the entries, sorted
    private void computeCodeLengths() {
        // Example: entries with code lengths 2, 1 and 2 give {1, 2}. Duplicates are skipped before
        // the sort.
        IntList tmp = new IntList();
        CMapEntry entry;
        for (int ii = 0; ii < entries.size(); ii++) {
            entry = (CMapEntry) entries.get(ii);
            int codeLength = entry.getCodeLength();
            if (!tmp.contains(codeLength)) {
                tmp.add(codeLength);
            }
        }
        tmp.sort();
        codeLengths = tmp.toArray();
    }

    /**
     * Reads the stream line by line. Lines holding a section marker set kind and are not parsed as
     * entries. Each other line is parsed according to the current kind, and lines met while kind
     * is KIND_NONE are skipped. The markers are tested in a fixed order, so a line containing
     * several is handled by the first one matched. The reader is closed and the code lengths
     * computed once the stream ends.
     */
    private void parseStream(InputStream in) throws IOException {
        int kind = KIND_NONE;
        String line, token1;
        BufferedReader br =
                new BufferedReader(new InputStreamReader(in));
        line = br.readLine();
        // read entries
        while (line != null) {
            if (line.indexOf(strings[4]) >= 0) {
                kind = KIND_RANGE_BYTES;
            } else if (line.indexOf(strings[5]) >= 0) {
                kind = KIND_RANGE_SINGLE;
            } else if (line.indexOf(strings[6]) >= 0) {
                kind = KIND_SINGLE_CHAR;
            } else if (line.indexOf(strings[8]) >= 0) {
                kind = KIND_RANGE_CHAR;
            } else if (line.indexOf(strings[11]) >= 0) {
                kind = KIND_NONE;
            } else if (line.indexOf(strings[3]) >= 0) {
                kind = KIND_NONE;
            } else if (line.indexOf(strings[7]) >= 0) {
                kind = KIND_NONE;
            } else if (line.indexOf(strings[10]) >= 0) {
                // A parent line: if its first space-separated token starts with '/', the rest
                // names the parent map, which getByName resolves and may fetch while this map is
                // still being parsed.
                StringTokenizer st =
                        new StringTokenizer(line, " ");
                token1 = st.nextToken().trim();
                // parent cmap referenced by name
                if (token1.charAt(0) == '/') {
                    parent = getByName(token1.substring(1));
                }
                kind = KIND_NONE;
            } else if (line.indexOf(strings[9]) >= 0) {
                StringTokenizer st =
                        new StringTokenizer(line, " ");
                st.nextToken();
                // The writing mode is taken from the second space-separated token and must parse
                // as a decimal integer.
                writingMode = Integer.parseInt(st.nextToken().trim());
            } else if (kind == KIND_RANGE_SINGLE) {
                // <code> <char>
                StringTokenizer st = new StringTokenizer(line, tokenDelimiter);
                token1 = st.nextToken();
                // The code length in bytes is half the number of hex digits, so "8140" gives code
                // 0x8140 with length 2; the char is a decimal number, so "65" gives 'A'.
                long startcode = Long.parseLong(token1, 16);
                char ch = (char) Integer.parseInt(st.nextToken());
                entries.add(new SingleCharEntry(this, startcode, token1.length() >> 1, ch));
            } else if (kind == KIND_RANGE_CHAR) {
                // <code> <chars>
                StringTokenizer st = new StringTokenizer(line, tokenDelimiter);
                token1 = st.nextToken();
                int len = token1.length() >> 1;
                long startcode = Long.parseLong(token1, 16);
                // The value token is turned into bytes and then into chars; a single char becomes
                // a single-char entry and longer results keep all their chars.
                char[] cs = ByteFormat.toChars(ByteFormat.toBytes(st.nextToken()));
                if (cs.length == 1) {
                    entries.add(new SingleCharEntry(this, startcode, len, cs[0]));
                } else {
                    entries.add(new CharArrayEntry(this, startcode, len, cs));
                }
            } else if (kind == KIND_RANGE_BYTES) {
                // <startcode> <endcode> <char>
                StringTokenizer st = new StringTokenizer(line, tokenDelimiter);
                token1 = st.nextToken();
                int len = token1.length() >> 1;
                long startcode = Long.parseLong(token1, 16);
                long endcode = Long.parseLong(st.nextToken(), 16);
                char ch = (char) Integer.parseInt(st.nextToken());
                // A range whose start and end are equal is stored as one single-char entry;
                // otherwise each code from start to end maps to ch plus its offset from start.
                if (startcode == endcode) {
                    entries.add(new SingleCharEntry(this, startcode, len, ch));
                } else {
                    entries.add(new CharRangeEntry(this, startcode,
                            endcode, len, ch));
                }
            } else if (kind == KIND_SINGLE_CHAR) {
                // <startcode> <endcode> <chars> or a list of chars per code
                StringTokenizer st = new StringTokenizer(line, tokenDelimiter);
                token1 = st.nextToken();
                int len = token1.length() >> 1;
                long startcode = Long.parseLong(token1, 16);
                long endcode = Long.parseLong(st.nextToken(), 16);
                token1 = st.nextToken();
                // When the third token is empty, one value token is read per code, from startcode
                // through endcode, and each gets its own entry.
                if (token1.equals("")) {
                    for (long current = startcode; current <= endcode; current++) {
                        // get the actual value of the char
                        char[] cs = ByteFormat.toChars(ByteFormat.toBytes(st.nextToken()));
                        if (cs.length == 1) {
                            entries.add(new SingleCharEntry(this, current, len, cs[0]));
                        } else {
                            entries.add(new CharArrayEntry(this, current, len, cs));
                        }
                    }
                } else {
                    byte[] b2 = ByteFormat.toBytes(token1);
                    if (startcode == endcode) {
                        char[] cs = ByteFormat.toChars(b2);
                        if (cs.length == 1) {
                            entries.add(new SingleCharEntry(this,
                                    startcode, len, cs[0]));
                        } else {
                            entries.add(new CharArrayEntry(this,
                                    startcode, len, cs));
                        }
                    } else if (b2.length <= 2) {
                        char[] cs = ByteFormat.toChars(b2);
                        entries.add(new CharRangeEntry(this,
                                startcode, endcode, len, cs[0]));
                    } else {
                        entries.add(new ByteRangeEntry(this,
                                startcode, endcode, len, b2));
                    }
                }
            }
            line = br.readLine();
        }
        br.close();
        // Must run after all entries are read, since decode and lookup index into codeLengths.
        computeCodeLengths();
    }

    public int map(int code) {
        return lookup(code);
    }

    public int mapChar(char c) {
        return lookup(c);
    }

    /**
     * Ignores its argument: the answer is true whenever the longest code length of the map is
     * above one byte.
     */
    public boolean isMultiByte(char c) {
        return codeLengths[codeLengths.length - 1] > 1;
    }

    /**
     * Returns the shortest code length, the same one decode reports when nothing matches.
     */
    public int getByteCount() {
        return codeLengths[0];
    }

    /**
     * Returns the entry's value for code c, or 0 when abortFlag is set or when no entry contains
     * c; in the no-entry case lastCodeLength is also set to the shortest code length.
     */
    public int lookup(int c) {
        CMapEntry entry = findEntry(c);
        if (abortFlag) {
            return 0;
        }
        if (entry != null) {
            return entry.lookup(c);
        }
        lastCodeLength = codeLengths[0];
        return 0;
    }
}
