package com.mivabex.d;

import java.util.Base64;

/**
 * Stand-in for com.mivabex.d.d, the Base64 codec of a library that is not available: encodes and
 * decodes with java.util.Base64.
 */
public class d {

    public static String a(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] a(String data) {
        return Base64.getMimeDecoder().decode(data);
    }
}
