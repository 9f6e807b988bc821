/*
 * XORs a string's bytes with a random key of the same length and packs the encoded key and the
 * encoded result into one encoded string. decrypt undoes that layout by decoding the outer layer,
 * splitting on the separator and XORing the two decoded parts. CodecHelper supplies the charset
 * and the toEncoded and toPlain conversions on both paths.
 */
package atd.codec;

import atd.strings.StringDecryptor;

import java.nio.charset.Charset;
import java.security.SecureRandom;

public final class StringCipher {
    private static final String key = StringDecryptor.decode(-899122688425060L);

    public static String decrypt(String toDecrypt) {
        CodecHelper helper = CodecHelper.instance();
        Charset charset = helper.charset();
        // Input without the separator yields a single part, so reading encodedParts[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] encodedParts = helper.toPlain(toDecrypt).split(StringDecryptor.decode(-899114098490468L));
        byte[] bytesXor1 = helper.toPlain(encodedParts[0]).getBytes(charset);
        byte[] bytesXor2 = helper.toPlain(encodedParts[1]).getBytes(charset);

        // The output has the first part's length, and the second part is reused cyclically when
        // shorter.
        byte[] decoded = xorBytes(bytesXor1, bytesXor2);

        return new String(decoded, charset);
    }

    public static String encrypt(String toEncrypt) {
        CodecHelper helper = CodecHelper.instance();
        Charset charset = helper.charset();
        byte[] toEncrypt2 = toEncrypt.getBytes(charset);
        int keyLength = toEncrypt2.length;
        // The key has as many bytes as the input, so xorBytes never wraps around the key when
        // encrypting.
        byte[] keyBytes = randomBytes(keyLength);

        byte[] encrypted = xorBytes(toEncrypt2, keyBytes);

        toEncrypt = helper.toEncoded(keyBytes);

        String encryptedStr = helper.toEncoded(encrypted);

        // The encoded key and the encoded XOR result are joined by a separator and encoded again
        return helper.toEncoded(
                com.google.android.libraries.places.internal.b_2.s(toEncrypt).append(
                        StringDecryptor.decode(-899105508555876L)
                ).append(encryptedStr).toString()
        );
    }

    private static byte[] xorBytes(byte[] bytes1, byte[] bytes2) {
        byte[] encrypted = new byte[bytes1.length];

        for (int i = 0; i < bytes1.length; i++) {
            // i % bytes2.length repeats a shorter bytes2; an empty bytes2 with a non-empty bytes1
            // throws ArithmeticException.
            encrypted[i] = (byte)(bytes1[i] ^ bytes2[i % bytes2.length]);
        }

        return encrypted;
    }

    private static byte[] randomBytes(int bytes) {
        byte[] randomBytes = new byte[bytes];
        SecureRandom r = new SecureRandom();
        r.nextBytes(randomBytes);

        for (int i = 0; i < randomBytes.length; i++) {
            // Maps each signed byte into 0 to 126: -5 becomes 5, -128 becomes 128 % 127 = 1, and
            // 127 becomes 0.
            randomBytes[i] = (byte)(Math.abs(randomBytes[i]) % 127);
        }

        return randomBytes;
    }
}
