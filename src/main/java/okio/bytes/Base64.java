package okio.bytes;

import app.support.SdkUtils;

public abstract class Base64 {
    public static final byte[] BASE64;

    static {
        // Reads ByteString.EMPTY so that ByteString is initialized first.
        ByteString empty = ByteString.EMPTY;
        // Standard Base64 alphabet: entry n is the output byte for six-bit value n, for n from 0
        // to 63.
        BASE64 = SdkUtils.utf8ToByteString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        // The URL-safe alphabet is encoded but not kept.
        SdkUtils.utf8ToByteString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
