/*
 * Signs a fixed text built from the user id, SDKAPPID, the current time in seconds and EXPIRETIME.
 * It then packs the same values and the base64 signature into a JSON object, which is
 * zlib-compressed and turned into a URL-style base64 string. A failure in signing or in building
 * the JSON yields an empty string.
 */
package com.zy.youyou.signature;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds an IM user signature locally (TLS signature version 2): a JSON document signed with
 * HMAC-SHA256 over SECRETKEY, deflated and base64url-encoded. For testing only: the secret key
 * must not ship in a real app.
 */
public class GenerateTestUserSig {
    public static final int SDKAPPID = 1400244889;
    // 7 days, in seconds
    private static final int EXPIRETIME = 604800;
    public static final String SECRETKEY = "YOUR_SECRET_KEY";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String genTestUserSig(String userId) {
        // Seconds, not milliseconds; the time is read once, so the signed text and the JSON carry
        // the same value.
        long time = System.currentTimeMillis() / 1000;
        String sig = hmacsha256(userId, time);
        if (sig.length() == 0) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("TLS.ver", "2.0");
            json.put("TLS.identifier", userId);
            json.put("TLS.sdkappid", SDKAPPID);
            json.put("TLS.expire", EXPIRETIME);
            json.put("TLS.time", time);
            json.put("TLS.sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        byte[] compressed = deflate(json.toString().getBytes(UTF8));
        return base64Url(compressed);
    }

    private static String hmacsha256(String identifier, long time) {
        // The field names, their order and the newline after every line are all part of what gets
        // signed, so the text must keep this exact shape.
        String content = "TLS.identifier:" + identifier + "\n"
                + "TLS.sdkappid:" + SDKAPPID + "\n"
                + "TLS.time:" + time + "\n"
                + "TLS.expire:" + EXPIRETIME + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRETKEY.getBytes(UTF8), "HmacSHA256"));
            byte[] hash = mac.doFinal(content.getBytes(UTF8));
            // NO_WRAP keeps the base64 on one line, with no inserted line breaks.
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static byte[] deflate(byte[] input) {
        // A default Deflater writes zlib-wrapped output.
        Deflater deflater = new Deflater();
        deflater.setInput(input);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Each deflate call fills at most the 1024-byte buffer, so the loop drains the output
        // chunk by chunk until all finished input has been written.
        while (!deflater.finished()) {
            int n = deflater.deflate(buffer);
            out.write(buffer, 0, n);
        }
        // end releases the Deflater's native memory, which it would otherwise hold until garbage
        // collection.
        deflater.end();
        return out.toByteArray();
    }

    // base64 with '+', '/' and '=' replaced by '*', '-' and '_', as the IM service reads it
    private static String base64Url(byte[] input) {
        String s = Base64.encodeToString(input, Base64.NO_WRAP);
        return s.replace('+', '*').replace('/', '-').replace('=', '_');
    }
}
