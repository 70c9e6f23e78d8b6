/*
 * Collects static stream and file helpers for the jpdf code. The close helpers print an
 * IOException instead of throwing it, so cleanup in finally blocks never replaces the exception
 * that caused it. The copy helpers move data in fixed-size chunks and delegate to copyStream. The
 * temp-file helpers take their names from the strings table, which the static initializer fills
 * once at class load before any method runs. The byte-pattern readers scan a ByteSource or
 * ByteInput one byte at a time while counting how much of the pattern has matched so far.
 */
package com.bravavex.util;

import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.PdfException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 *
 * 描述：I/O 相关的实用方法集合。
 */
public final class IoUtils {

    /**
     * Holds eight text constants: temp-file name parts, a system property key and exception
     * message fragments. Only the static initializer fills it, and every use reads it by position,
     * so reordering entries changes behavior.
     */
    private static final String[] strings;

    /**
     * 安静地关闭流，出现异常时只打印堆栈。
     */
    public static void closeQuietly(RandomAccessFile file) {
        // A null argument is accepted so callers can close in a finally block without checking
        // whether the open succeeded.
        if (file == null) return;
        try {
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 安静地关闭流，出现异常时只打印堆栈。
     */
    public static void closeQuietly(InputStream stream) {
        if (stream == null) return;
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 安静地关闭流，出现异常时只打印堆栈。
     */
    public static void closeQuietly(OutputStream stream) {
        if (stream == null) return;
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制文件。
     */
    public static void copyFile(File src, File dest) throws IOException {
        // Both streams start null so the finally block can close whichever one was opened; if
        // opening dest fails, the source that is already open is still closed.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] b = new byte[1024];
            int c;
            // Copying ends when read returns -1 at end of file; with the 1024-byte buffer, a
            // 3000-byte file takes reads of 1024, 1024 and 952 bytes.
            while ((c = in.read(b)) > 0)
                out.write(b, 0, c);
        } finally {
            // Input is closed before output; errors from either close are printed, not thrown, so
            // an exception from the copy loop propagates unchanged.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * 将输入流中的所有字节读入输出流中，最后刷新输出流。
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Neither stream is closed here and ownership stays with the caller, which is why
        // copyToFile and copyToTempFile close their own output.
        byte[] b = new byte[2048];
        int c = -1;
        while (true) {
            if ((c = in.read(b)) == -1) {
                // The flush happens once, only at end of stream; an exception partway through
                // leaves without flushing.
                out.flush();
                return;
            }
            out.write(b, 0, c);
        }
    }

    /**
     * 将<code>InputStream</code>中的所有字节流读入到<code>File</code>中，
     * 所有该文件的先前内容被覆盖。
     */
    public static void copyToFile(InputStream src, File dest) throws IOException {
        // Opening a FileOutputStream truncates dest, which is what overwrites earlier content; src
        // is left open for the caller.
        FileOutputStream out = new FileOutputStream(dest);
        try {
            copyStream(src, out);
        } finally {
            out.close();
        }
    }

    /**
     * 将输入流复制到新的临时文件中并返回该文件。
     */
    public static File copyToTempFile(InputStream src) throws IOException {
        // createTempFile has already marked the returned file for deletion at JVM exit, so a
        // caller that needs the data afterwards must copy it.
        File dest = createTempFile();
        FileOutputStream out = new FileOutputStream(dest);
        try {
            copyStream(src, out);
        } finally {
            out.close();
        }
        return dest;
    }

    /**
     * 返回要包含所有临时文件的目录。
     */
    public static File getTempDirectory() {
        // When strings[6] is empty the parent is null and the directory resolves against the
        // working directory; otherwise the parent is the value of the system property named by
        // strings[6]. A plain file at that path is deleted so a directory can take its place, and
        // mkdir creates only the last level, so the parent must already exist.
        File f = new File(strings[6].isEmpty() ? null : System.getProperty(strings[6]), strings[7]);
        if (!f.isDirectory()) {
            if (f.exists()) f.delete();
            f.mkdir();
        }
        return f;
    }

    /**
     * 返回临时文件的子目录。
     */
    public static File getTempSubdirectory(String subdir) {
        File f = getTempDirectory();

        // The subdir name resolves inside the shared temp directory, and the same
        // replace-file-then-mkdir step runs one level down.
        f = new File(f, subdir);
        if (!f.isDirectory()) {
            if (f.exists()) f.delete();
            f.mkdir();
        }
        return f;
    }

    public static File createTempFile() throws IOException {
        // Files.createTempFile places the file in the default temporary-file directory, not in
        // getTempDirectory, with strings[5] as prefix and strings[4] as suffix.
        File f = java.nio.file.Files.createTempFile(strings[5], strings[4]).toFile(); // File.createTempFile refuses a prefix under 3 characters
        f.deleteOnExit();
        return f;
    }

    /**
     * 使<code>ByteSource</code>跳过直到给定字节序列为止的所有字节。
     */
    public static void skipPast(ByteSource source, byte[] pattern) throws IOException {
        // The first byte is read before the loop, so each pass compares the current byte and then
        // fetches the next one.
        byte c = (byte) source.readByte();
        int i = 0;
        while (true) {
            // i counts consecutive bytes equal to the start of pattern, and a mismatch resets it
            // to 0; for a three-byte pattern the method returns once i reaches 2.
            if (i >= pattern.length - 1)
                return;
            if (c == pattern[i])
                ++i;
            else
                i = 0;
            c = (byte) source.readByte();
        }
    }

    /**
     * 将给定<code>ByteInput</code>中的所有内容读入<code>ByteBuffer2</code>。
     */
    public static void readAllInto(ByteBuffer2 buf, ByteInput in) throws IOException {
        // Each chunk of up to 2048 bytes is appended using the count that read returned, so a
        // short final read adds only the bytes actually read; the loop ends when read reports -1.
        byte[] b = new byte[2048];
        int c = 0;
        while (true) {
            if ((c = in.read(b)) == -1)
                return;
            buf.append(b, c);
        }
    }

    /**
     * 读取直到给定字节序列的数据并返回读数据。
     * 字节序列将作为结束的一部分包含在返回数据中。<b />
     * 如果到达数据的末尾或读取失败，则抛出异常。
     */
    public static ByteBuffer2 readUntil(ByteSource source, byte[] pattern) throws PdfException {
        // The buffer keeps every byte read, including the first, so the error message can show all
        // the data consumed before the failure.
        ByteBuffer2 buf = new ByteBuffer2();
        try {
            int c = source.readByte();
            buf.append((byte) c);
            int i = 0;
            while (true) {
                // Uses the same match counter as skipPast; the return follows the inner loop
                // directly, so the outer while(true) never repeats.
                while (i < pattern.length - 1) {
                    if (c == pattern[i]) ++i;
                    else i = 0;
                    c = source.readByte();
                    // A -1 from readByte marks end of data; turning it into an IOException lets
                    // the single catch block build the PdfException for both end of data and read
                    // failure.
                    if (c == -1) {
                        throw new IOException(strings[3]);
                    }
                    buf.append((byte) c);
                }
                return buf;
            }
        } catch (IOException e) {
            // The message joins strings[2], the pattern decoded with the platform charset,
            // strings[1] and the formatted bytes read so far.
            throw new PdfException(strings[2] + new String(pattern) + strings[1] + ByteFormat.format(buf.toByteArray()));
        }
    }

    /**
     * 读取直到给定字节序列的数据并返回读数据。
     * 字节序列将作为结束的一部分包含在返回数据中。<b />
     * 如果读取失败，则抛出异常。
     */
    public static ByteBuffer2 readUntil(ByteInput source, byte[] pattern) throws PdfException {
        // This overload checks for no -1 value: each value read is appended as a byte, and only an
        // IOException from read produces the PdfException, which has prefix strings[0].
        ByteBuffer2 buf = new ByteBuffer2();
        try {
            int c = source.read();
            buf.append((byte) c);
            int i = 0;
            while (true) {
                while (i < pattern.length - 1) {
                    if (c == pattern[i]) ++i;
                    else i = 0;
                    c = source.read();
                    buf.append((byte) c);
                }
                return buf;
            }
        } catch (IOException e) {
            throw new PdfException(strings[0] + new String(pattern) + strings[1] + ByteFormat.format(buf.toByteArray()));
        }
    }

    private IoUtils() {
    }

    static {
        // Fills all eight entries at class load. Each literal's characters are XORed with a key
        // that cycles through 46, 22, 127, 25 and 48 by position modulo 5, and the result is
        // interned; for example, position 7 uses key 127 because 7 % 5 is 2.
        String[] obj0 = new String[8];
        strings = obj0;
        int j = 0;
        int k = 0;
        char[] chars = "".toCharArray();
        for (j = 0; j < chars.length; j++) {
            switch (j % 5) {
                case 0: 	k = 46; break;
                case 1: 	k = 22; break;
                case 2: 	k = 127; break;
                case 3: 	k = 25; break;
                default:	k = 48; break;
            }
            chars[j] = (char) (chars[j] ^ k);
        }
        String string = new String(chars).intern();
        strings[0] = string;

        // From here the loops use k as the index and j as the key, the reverse of the first block;
        // the arithmetic is the same.
        chars = "".toCharArray();
        for (k = 0; k < chars.length; k++) {
            switch (k % 5) {
                case 0: 	j = 46; break;
                case 1: 	j = 22; break;
                case 2: 	j = 127; break;
                case 3: 	j = 25; break;
                default:	j = 48; break;
            }
            chars[k] = (char) (chars[k] ^ j);
        }
        string = new String(chars).intern();
        strings[1] = string;

        chars = "".toCharArray();
        for (k = 0; k < chars.length; k++) {
            switch (k % 5) {
                case 0: 	j = 46; break;
                case 1: 	j = 22; break;
                case 2: 	j = 127; break;
                case 3: 	j = 25; break;
                default:	j = 48; break;
            }
            chars[k] = (char) (chars[k] ^ j);
        }
        string = new String(chars).intern();
        strings[2] = string;

        chars = "".toCharArray();
        for (k = 0; k < chars.length; k++) {
            switch (k % 5) {
                case 0: 	j = 46; break;
                case 1: 	j = 22; break;
                case 2: 	j = 127; break;
                case 3: 	j = 25; break;
                default:	j = 48; break;
            }
            chars[k] = (char) (chars[k] ^ j);
        }
        string = new String(chars).intern();
        strings[3] = string;

        chars = "".toCharArray();
        for (k = 0; k < chars.length; k++) {
            switch (k % 5) {
                case 0: 	j = 46; break;
                case 1: 	j = 22; break;
                case 2: 	j = 127; break;
                case 3: 	j = 25; break;
                default:	j = 48; break;
            }
            chars[k] = (char) (chars[k] ^ j);
        }
        string = new String(chars).intern();
        strings[4] = string;

        chars = "".toCharArray();
        for (k = 0; k < chars.length; k++) {
            switch (k % 5) {
                case 0: 	j = 46; break;
                case 1: 	j = 22; break;
                case 2: 	j = 127; break;
                case 3: 	j = 25; break;
                default:	j = 48; break;
            }
            chars[k] = (char) (chars[k] ^ j);
        }
        string = new String(chars).intern();
        strings[5] = string;

        chars = "".toCharArray();
        for (k = 0; k < chars.length; k++) {
            switch (k % 5) {
                case 0: 	j = 46; break;
                case 1: 	j = 22; break;
                case 2: 	j = 127; break;
                case 3: 	j = 25; break;
                default:	j = 48; break;
            }
            chars[k] = (char) (chars[k] ^ j);
        }
        string = new String(chars).intern();
        strings[6] = string;

        chars = "".toCharArray();
        for (k = 0; k < chars.length; k++) {
            switch (k % 5) {
                case 0: 	j = 46; break;
                case 1: 	j = 22; break;
                case 2: 	j = 127; break;
                case 3: 	j = 25; break;
                default:	j = 48; break;
            }
            chars[k] = (char) (chars[k] ^ j);
        }
        string = new String(chars).intern();
        strings[7] = string;
    }
}
