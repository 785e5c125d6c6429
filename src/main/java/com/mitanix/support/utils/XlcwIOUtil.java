/*
 * Small storage helpers: string values in one private SharedPreferences file, UTF-8 text files
 * under a given folder, and XXTEA-encrypted assets decrypted with the shared key. Read failures
 * come back as "" rather than exceptions.
 */
package com.mitanix.support.utils;

import android.content.Context;

import com.mitanix.support.Contants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class XlcwIOUtil {
    private static final String PREFS = "xlcw_local_data";

    /** 本地数据, "" when absent */
    public static String getLocalData(Context context, String name) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(name, "");
    }

    public static void save2Local(Context context, String name, String value) {
        // apply writes asynchronously, but a read right after still sees the new value from
        // memory.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(name, value).apply();
    }

    /** 读取磁盘文件, "" when the folder or the file is absent */
    public static String readBuffDataToDisk(String dir, String name) {
        // A null folder gives "" at once instead of resolving the name on its own.
        if (dir == null) return "";
        try (InputStream in = new FileInputStream(new File(dir, name))) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static void writeBuffDataToDisk(String dir, String name, String data) {
        if (dir == null) return;
        // The file is overwritten, not appended, and failures are only logged.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            XLog.i("XlcwIOUtil", "write " + dir + "/" + name + ": " + e);
        }
    }

    /** assets中XXTEA加密的文本, "" when it can't be read */
    public static String getFromAssetsAndDecrypt(Context context, String asset) {
        try (InputStream in = context.getAssets().open(asset)) {
            byte[] data = XXTEA.decrypt(readAll(in), Contants.key);
            // A block whose length word doesn't fit gives null from decrypt, and so "" here.
            return data == null ? "" : new String(data, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies in 4 KB chunks until read reports the end with -1.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
