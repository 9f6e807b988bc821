/*
 * Holds up to three issuer image strings, one each for medium, high and extra-high density, built
 * either from a challenge JSON object through parse or from a Parcel through CREATOR. parse
 * fetches the nested object for the given field, and the private constructor reads the three
 * optional strings, rejecting an object with none of them; parse rethrows that rejection as a
 * format error naming the field. writeToParcel and the Parcel constructor handle the fields in the
 * same order. The static key chars are set when the class loads and feed decrypt, which builds the
 * exception message text.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import json.JsonObject;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import atd.decoding.DecodeState;

import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType;
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionRequestedChecker;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.EnabledInputMethods;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.ResultCode;

import java.util.Objects;

/**
 * This class holds the different images of the Issuer
 */
public final class Image implements Parcelable {

    /**
     * Read by decrypt in its rounds; the static block sets all four before any static method can
     * run.
     */
    private static char cipherKey0;
    private static char cipherKey1;
    private static char cipherKey2;
    private static char cipherKey3;

    static {
        initCipherKeys();
    }

    /**
     * Medium density image
     */
    private String medium;

    /**
     * High density image
     */
    private String high;

    /**
     * Extra High density image
     */
    private String extraHigh;

    private Image(final JsonObject jsonObject) throws ThreeDS2ChallengeException {
        // getOrThrow passes on any failure from reading a field; a field that comes back null
        // counts as absent.
        medium = JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.ISSUER_IMAGE_MEDIUM).getOrThrow();
        high = JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.ISSUER_IMAGE_HIGH).getOrThrow();
        extraHigh = JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.ISSUER_IMAGE_EXTRA_HIGH).getOrThrow();

        // At least one density must be present; an object with only the medium string passes, and
        // one with none of the three fails.
        if ((medium == null) && (high == null) && (extraHigh == null)) {
            throw new ThreeDS2ChallengeException(
                    decrypt("", 24).intern(),
                    ErrorType.DATA_ELEMENT_INVALID_FORMAT,
                    ResultCode.MESSAGE_ISSUER_IMAGE_NO_DENSITY_PRESENT
            );
        }
    }

    /**
     * Reads in the order writeToParcel writes (medium, high, extraHigh); changing the order on
     * only one side would swap values between fields.
     */
    public Image(final Parcel source) {
        medium = readOptionalString(source);
        high = readOptionalString(source);
        extraHigh = readOptionalString(source);
    }

    public static void initCipherKeys() {
        cipherKey0 = '\ua7d4';
        cipherKey1 = '\ua778';
        cipherKey2 = '\u7257';
        cipherKey3 = '\u0cd6';
    }

    /**
     * Decodes an obfuscated string constant, deciphering it two characters at a time.
     */
    private static String decrypt(final String encrypted, final int length) {
        // Each pass of the loop takes two chars, runs them through 16 rounds and stores the pair
        // at the same position, so the input needs an even count because every step also reads
        // position + 1; the result is cut to the first length chars.
        final char[] input = encrypted.toCharArray();
        final DecodeState state = new DecodeState();
        final char[] output = new char[input.length];
        state.position = 0;
        final char[] block = new char[2];
        while (state.position < input.length) {
            block[0] = input[state.position];
            block[1] = input[state.position + 1];
            // sum restarts for every pair and drops by 40503 after each round, so each pair is
            // processed on its own.
            int sum = 58224;
            for (int round = 0; round < 16; round++) {
                final char first = block[0];
                // The second char is updated first from the first char and two keys, and the new
                // second char then updates the first, so the order of these two steps matters.
                final char second = PermissionRequestedChecker.decipherRound(block[1],
                        first + sum ^ (first << 4) + (char) (int) (cipherKey0 ^ 0x7ccf099184049c05L), first >>> 5,
                        cipherKey1);
                block[1] = second;
                block[0] = PermissionRequestedChecker.decipherRound(block[0],
                        second + sum ^ (second << 4) + (char) (int) (cipherKey3 ^ 0x7ccf099184049c05L), second >>> 5,
                        cipherKey2);
                sum -= 40503;
            }
            final int position = state.position;
            output[position] = block[0];
            output[position + 1] = block[1];
            // The loop ends only when this call moves state.position up to the input length.
            EnabledInputMethods.Companion.advancePosition(state, state);
        }
        return new String(output, 0, length);
    }

    /**
     * Parses an optional Image JSON object.
     *
     * @param jsonObject   The parsed JSON object.
     * @param messageField The message field.
     * @return The parsed {@link Image} object, {@code null} otherwise.
     */
    public static Image parse(final JsonObject jsonObject, final MessageField messageField) throws ThreeDS2ChallengeException {
        // A failure here propagates unchanged because it is outside the try; a null result skips
        // construction and parse returns null.
        final JsonObject imageJson = JsonObjectExtensionsKt.getOptJsonObject(jsonObject, messageField).getOrThrow();
        try {
            if (imageJson != null) {
                return new Image(imageJson);
            }
        } catch (final ThreeDS2ChallengeException e) {
            // Replaces the constructor's error with a field format error whose message is the
            // decrypt text followed by the field's identifier, and the field itself is attached.
            throw new ThreeDS2ChallengeException(
                    decrypt("", 25).intern() + messageField.getIdentifier(),
                    ErrorType.DATA_ELEMENT_INVALID_FORMAT,
                    ResultCode.MESSAGE_FIELD_INVALID_FORMAT,
                    messageField
            );
        }

        return null;
    }

    /**
     * Reads a string, treating an empty one as absent.
     */
    private static String readOptionalString(final Parcel source) {
        final String value = source.readString();
        // An empty string is read back as null, so an image written with "" in a field returns
        // with null there.
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return null;
    }

    private static void writeOptionalString(final Parcel dest, final String value) {
        // A null value is written as a null string, which readOptionalString turns back into null.
        if (value != null) {
            dest.writeString(value);
            return;
        }
        dest.writeString(null);
    }

    /**
     * @return the medium density image.
     */
    public String getMedium() {
        return medium;
    }

    /**
     * @return the high density image.
     */
    public String getHigh() {
        return high;
    }

    /**
     * @return the extra high density image.
     */
    public String getExtraHigh() {
        return extraHigh;
    }

    /**
     * After this, no density is present; the object can still be written, and the Parcel
     * constructor accepts it because it does no presence check.
     */
    public void clear() {
        medium = null;
        high = null;
        extraHigh = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        writeOptionalString(dest, medium);
        writeOptionalString(dest, high);
        writeOptionalString(dest, extraHigh);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        // Matching on the exact class, not instanceof, keeps equals symmetric.
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        final Image image = (Image) o;

        if (!Objects.equals(medium, image.medium)) {
            return false;
        }

        if (!Objects.equals(high, image.high)) {
            return false;
        }

        return Objects.equals(extraHigh, image.extraHigh);
    }

    @Override
    public int hashCode() {
        // Combines the three fields with multiplier 31 and counts null as 0, so an image with
        // every field null hashes to 0, matching equals.
        int result = (medium != null) ? medium.hashCode() : 0;
        result = (31 * result) + ((high != null) ? high.hashCode() : 0);
        result = (31 * result) + ((extraHigh != null) ? extraHigh.hashCode() : 0);
        return result;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {

        @Override
        public Image createFromParcel(final Parcel source) {
            // Delegates to the Parcel constructor, which reads the fields back in the order
            // writeToParcel wrote them.
            return new Image(source);
        }

        @Override
        public Image[] newArray(final int size) {
            return new Image[size];
        }
    };
}
