/*
 * Builds a request signature from a parameter map and a key in one static pass, with no state kept
 * between calls.
 */
package com.garrodor.sdk.component.network;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a request the way the SDK's server checks it: the non-empty pairs that are sent, sorted by
 * key as k=v joined with '&', then "&key=" and the game key, as lowercase hex MD5.
 */
public final class HttpSigner {

    public static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the pairs by key in String order, so the result doesn't
        // depend on the order of the caller's map.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // Example: {b=2, a=1, c=""} yields "a=1&b=2&" here, because c's empty value is
            // skipped.
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // The loop's trailing '&' joins the key part, and with no usable pairs the input is just
        // "key=" plus the key.
        sb.append("key=").append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x prints each byte, negative ones included, as two lowercase digits, so the
                // result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
