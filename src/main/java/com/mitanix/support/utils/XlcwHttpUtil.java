/*
 * Posts to the game's server over HttpURLConnection, either raw bytes or a url-encoded form. Both
 * go through post, which returns the whole reply body only for HTTP 200 and null on any error or
 * other status. handleByte only Base64-decodes a reply.
 */
package com.mitanix.support.utils;

import android.util.Base64;

import org.apache.http.NameValuePair;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class XlcwHttpUtil {

    /** POST原始数据, @return the reply's bytes, null on any failure */
    public static byte[] request_post(String url, byte[] data, int timeout) {
        return post(url, data, "application/octet-stream", timeout);
    }

    /** POST表单, @return the reply's text, null on any failure */
    public static String request_post(String url, List<NameValuePair> params, int timeout) {
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : params) {
                // Pairs are joined as name=value with &, both URL-encoded in UTF-8, so a=1 and b=x
                // y becomes a=1&b=x+y; a null value is sent as the text null.
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
            }
            byte[] reply = post(url, form.toString().getBytes(StandardCharsets.UTF_8),
                    "application/x-www-form-urlencoded", timeout);
            return reply == null ? null : new String(reply, StandardCharsets.UTF_8);
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    /** 服务器回复为加密数据的Base64文本 */
    public static byte[] handleByte(byte[] data) {
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Text that is not valid Base64 gives null rather than throwing.
            return null;
        }
    }

    private static byte[] post(String url, byte[] body, String type, int timeout) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The one timeout, in milliseconds, bounds both connecting and each read.
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", type);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            // Any status other than 200, other 2xx codes included, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            try (InputStream in = conn.getInputStream()) {
                return XlcwIOUtil.readAll(in);
            }
        } catch (Exception e) {
            XLog.i("XlcwHttpUtil", url + ": " + e);
            return null;
        } finally {
            // The connection is dropped on every path, success included.
            if (conn != null) conn.disconnect();
        }
    }
}
