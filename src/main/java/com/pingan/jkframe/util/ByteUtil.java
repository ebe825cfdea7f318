package com.pingan.jkframe.util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class ByteUtil {

    public static final String STRING_UTF8 = "UTF-8";
    public static final Charset CHARSET_UTF8 = Charset.forName(STRING_UTF8);

    private ByteUtil() {
    }

    /**
     * Converts a given String to an array of byte values using UTF-8
     * encoding.
     */
    public static final byte[] fromString(final String s) {
        byte[] result = null;
        // Null or empty input returns null, not an empty array.
        if (StringUtil.isNullOrEmpty(s)) {
            // pass
        } else {
            try {
                result = s.getBytes(STRING_UTF8);
            } catch (final UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this default-charset
                // fallback is not expected to run.
                result = s.getBytes();
            }
        }
        return result;
    }

    public static boolean isEmpty(final byte[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Returns a ByteBuffer that encodes the given String.
     */
    public static final ByteBuffer toByteBuffer(final String s) {
        final byte[] src = fromString(s);
        return src == null ? null : ByteBuffer.wrap(src);
    }

    /**
     * Returns a ByteBuffer that encodes the given array of bytes.
     */
    public static final ByteBuffer toByteBuffer(final byte[] bytes) {
        return bytes == null ? null : ByteBuffer.wrap(bytes);
    }

    /**
     * Converts a given ByteBuffer to a byte array with correct array limits.
     */
    public static byte[] toBytes(final ByteBuffer buf) {
        byte[] result = null;
        if (buf == null) {
            // pass
        } else {
            // Copies only the bytes between position and limit and advances position to limit, so
            // a second call on the same buffer returns an empty array.
            final byte[] remainingBytes = new byte[buf.limit() - buf.position()];
            try {
                buf.get(remainingBytes);
            } catch (final Exception e) {
                e.printStackTrace();
            }
            result = remainingBytes;
        }
        return result;
    }

    public static String toString(final ByteBuffer buffer) {
        return toString(toBytes(buffer));
    }

    /**
     * Converts a given array of byte values to a String using UTF-8
     * encoding.
     */
    public static final String toString(final byte[] bytes) {
        String result = null;
        // An empty array returns null, so toString(fromString("")) is null rather than "".
        if (bytes == null || bytes.length == 0) {
            // pass
        } else {
            try {
                result = new String(bytes, STRING_UTF8);
            } catch (final UnsupportedEncodingException e) {
                result = new String(bytes);
            }
        }
        return result;
    }
}
