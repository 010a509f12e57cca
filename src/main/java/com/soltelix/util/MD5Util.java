package com.soltelix.util;

import java.security.MessageDigest;

public class MD5Util {
    /**
     * 小写十六进制的MD5
     */
    public static String MD5Encode(String origin) {
        try {
            StringBuilder sb = new StringBuilder();
            // Uses UTF-8 bytes so non-ASCII input hashes the same on every device. A null origin
            // ends up wrapped in the RuntimeException below.
            for (byte b : MessageDigest.getInstance("MD5").digest(origin.getBytes("UTF-8"))) {
                // & 0xff maps the byte to 0..255 and %02x pads it, so 0x0f gives "0f" and -1 gives
                // "ff". The result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
