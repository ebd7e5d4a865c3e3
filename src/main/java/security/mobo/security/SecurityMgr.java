/*
 * Loads a native library when the class is first used, then relies on native code for the
 * app-level checks and for the parameter digest. init passes the context to the native
 * checkSignInfo. mdEncryption sends the parameter map to the native md5Update and hex-encodes the
 * bytes it returns.
 */
package security.mobo.security;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

public class SecurityMgr {

    static{
        // Class loading runs this first, so the native methods are bound before init or
        // mdEncryption can call them.
        System.loadLibrary("security-mobo");
    }

    public static void init(Context context) {
        checkSignInfo(context);
    }

    public static String mdEncryption(Context context, Map<String, String> params) {
        byte[] entries = md5Update(context, params);
        if (entries != null) {
            return decodeEncryption(entries);
        }
        // A null digest from native code becomes a null result rather than an empty string.
        return null;
    }

    /**
     * Keys are upper-cased into a TreeMap, so {b=2, a=1} becomes "A=1B=2". Keys differing only in
     * case collapse to one entry. A null or empty map returns null.
     */
    private static StringBuilder getSortedString(Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            Map<String, String> treeMap = new TreeMap<>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                treeMap.put(entry.getKey().toUpperCase(), entry.getValue());
            }
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> entry : treeMap.entrySet()) {
                query.append(entry.getKey()).append("=").append(entry.getValue());
            }
            return query;
        }
        return null;
    }

    // Converts the digest bytes to a lowercase hex string.
    private static String decodeEncryption(byte[] entries) {
        StringBuilder hex = new StringBuilder(entries.length * 2);
        for (byte n : entries) {
            int decode;
            // Masking turns a negative byte such as -1 into 255, so toHexString gives "ff" rather
            // than "ffffffff".
            decode = (int) (n) & 0xFF;
            // The zero pad keeps every byte at two characters, so 10 becomes "0a".
            if (decode < 0x10) hex.append("0");
            hex.append(Integer.toHexString(decode));
        }
        return hex.toString();
    }

    private static native void checkPackageName(Context context);

    private static native void checkSignInfo(Context context);

    private static native byte[] md5Update(Context context, Map<String, String> params);

    private static native String getSignInfo(Context context);

    private static native String getPackageName(Context context);
}
