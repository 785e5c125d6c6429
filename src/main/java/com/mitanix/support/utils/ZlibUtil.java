/*
 * Inflates zlib data into one array, 4096 bytes of output at a time, until the stream reports its
 * end; null input, malformed data or data that stops before the end gives null instead of an
 * exception.
 */
package com.mitanix.support.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class ZlibUtil {

    /** @return the inflated bytes, null when the data is not zlib */
    public static byte[] decompress(byte[] data) {
        if (data == null) return null;
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                // Without this check, truncated input would loop forever, because inflate keeps
                // returning 0 and finished never turns true.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) return null;
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
    }
}
