/*
 * encrypt packs the bytes into little-endian ints with the byte length as an extra last int, runs
 * the rounds in place and returns all the ints as bytes. decrypt reverses the rounds and uses that
 * last int to drop the padding, rejecting blocks whose length doesn't fit.
 */
package com.mitanix.support.utils;

import java.nio.charset.StandardCharsets;

/**
 * XXTEA (corrected Block TEA) over bytes, with a 16-byte key taken from the key string (cut or
 * padded with zeros). The plain text's length travels inside the encrypted block.
 */
public class XXTEA {
    private static final int DELTA = 0x9E3779B9;

    public static byte[] encrypt(String data, String key) {
        return encrypt(data.getBytes(StandardCharsets.UTF_8), key);
    }

    public static byte[] encrypt(byte[] data, String key) {
        if (data.length == 0) return data;
        return toBytes(encrypt(toInts(data, true), keyInts(key)), false);
    }

    /** @return null when the data is not a block of this key */
    public static byte[] decrypt(byte[] data, String key) {
        if (data == null || data.length == 0) return data;
        return toBytes(decrypt(toInts(data, false), keyInts(key)), true);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        // (p & 3) ^ e picks one of the four key words, varying with position and round.
        return ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) return v;
        int z = v[n], y, p, sum = 0, e;
        // Fewer ints get more rounds: 2 ints give 6 + 52/2 = 32 rounds.
        for (int q = 6 + 52 / (n + 1); q > 0; q--) {
            sum += DELTA;
            e = sum >>> 2 & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            // After the inner loop p equals n, so the last word mixes with key word (n & 3) ^ e
            // and wraps round to v[0].
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) return v;
        int z, y = v[0], p, e;
        // This is the sum encrypt reached after its rounds. int overflow wraps the same way, so
        // subtracting DELTA once per round ends exactly at 0.
        int sum = (6 + 52 / (n + 1)) * DELTA;
        while (sum != 0) {
            e = sum >>> 2 & 3;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum -= DELTA;
        }
        return v;
    }

    private static int[] keyInts(String key) {
        byte[] k = new byte[16];
        byte[] given = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(given, 0, k, 0, Math.min(16, given.length));
        return toInts(k, false);
    }

    private static int[] toInts(byte[] data, boolean withLength) {
        int n = (data.length + 3) >>> 2;
        int[] result = new int[withLength ? n + 1 : n];
        if (withLength) result[n] = data.length;
        for (int i = 0; i < data.length; i++) {
            // Byte i lands in int i/4 at bit 8*(i%4), so bytes 01 02 03 give 0x030201, with length
            // word 3.
            result[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toBytes(int[] data, boolean withLength) {
        int n = data.length << 2;
        if (withLength) {
            int m = data[data.length - 1];
            n -= 4;
            // For "abc", encrypt gives 2 ints. On decrypt n = 8 - 4 = 4 and m = 3 lies in 1..4, so
            // 3 bytes come back.
            if (m < n - 3 || m > n) return null;
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
