/*
 * Models a challenge with four text fields (additional info, app label, app URL, continue label)
 * that extends NativeChallenge and is built either from a JSON message or from an Android Parcel.
 * The JSON constructor reads the top-level fields first, then scans the message extensions, and
 * every extension that isRelevant accepts replaces the app label and URL with values from its
 * nested data. The Parcelable creator reaches its helpers through dispatch, which picks a helper
 * from the sum of its first two int arguments. The static counters are shared by all methods and
 * rewritten modulo 128. decode depends on key, which initKey sets during class initialization.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import json.JsonArray;
import json.JsonObject;

import math.ArithmeticHelper;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;

import codec.core.DecodeState;

import com.adyen.threeds2.ChallengeResult;
import com.adyen.threeds2.InitializeResultKt;
import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Parcel layout is the base class fields followed by challengeAddInfo, oobAppLabel, oobAppUrl and
 * oobContinueLabel, and writeToParcel and the Parcel constructor must both keep that order.
 */
public final class OutOfBandChallenge extends NativeChallenge {
    private static int tempIndex = 0;
    private static int tempStep = 1;

    
    /**
     * Seed used by decode. The static block below assigns it through initKey, and static
     * initializers run in source order, so it is set before the CREATOR block calls decode.
     */
    private static long key;
static {
        initKey();
    }
    
    
    /**
     * counter and state hold no challenge data. Every write to them is (one of them plus a
     * positive constant) % 128, so starting from 0 and 1 they stay within 0 to 127.
     */
    private static int counter = 0;
    private static int state = 1;
public static final Parcelable.Creator<OutOfBandChallenge> CREATOR;
    /**
     * Holds one decoded id. isRelevant accepts an extension whose id is null or is contained in
     * this list.
     */
    private final static List<String> knownIds;

    static {
        CREATOR = new Parcelable.Creator() {
            private static int creatorIndex = 0;
            private static int creatorState = 1;

            // objArr[0] is the creator and objArr[1] the parcel. The dispatch arguments sum to
            // -1227542800 + 1227542803 = 3, which routes to readChallenge.
            private static Object createChallenge(Object[] objArr) {
                Parcelable.Creator creatorCreator = (Parcelable.Creator) objArr[0];
                Object[] args = {(Parcel) objArr[1]};
                int i2 = creatorState;
                // (x | 0x50) << 1 minus (x ^ 0x50) equals x + 0x50, so i3 is creatorState + 79;
                // with creatorState 1 that gives 80, creatorIndex 80 and i4 0.
                int i3 = ((i2 | 0x50) << 1) - (i2 ^ 0x50) - 1;
                creatorIndex = i3 % 128;
                int i4 = i3 % 2;
                long jCurrentTimeMillis = System.currentTimeMillis();
                if (i4 != 0) {
                    OutOfBandChallenge challenge = (OutOfBandChallenge) dispatch(args, -1227542800, 1227542803, (int) jCurrentTimeMillis);
                    throw null;
                }
                OutOfBandChallenge challenge = (OutOfBandChallenge) dispatch(args, -1227542800, 1227542803, (int) jCurrentTimeMillis);
                int i5 = creatorState;
                creatorIndex = (((i5 ^ 0x67 | i5 & 0x67) << 1) - (~i5 & 0x67 | i5 & ~0x67)) % 128;
                return challenge;
            }

            // Allocates an array of the requested length whose slots are all null; a negative
            // length makes the allocation throw NegativeArraySizeException.
            private static Object createChallengeArray(Object[] objArr) {
                int iIntValue = ((Number) objArr[0]).intValue();
                int i = creatorIndex;
                int i1 = i & 0x4f;
                int i2 = ArithmeticHelper.subtractMod((i ^ 0x4f | i1) << 1, ~-((i | 0x4f) & ~i1), 1, 128);
                creatorState = i2;
                OutOfBandChallenge[] outOfBandChallengeArr = new OutOfBandChallenge[iIntValue];
                // i3 is i2 ^ 0x61 and i4 is twice (i2 & 0x61), and (a & b) + (a | b) equals a + b,
                // so i5 works out to i2 + 97.
                int i3 = i2 & ~0x61 | ~i2 & 0x61;
                int i4 = -(-((i2 & 0x61) << 1));
                int i5 = (i3 & i4) + (i4 | i3);
                creatorIndex = i5 % 128;
                if (i5 % 2 != 0) {
                    throw null;
                }
                return outOfBandChallengeArr;
            }

            // objArr[1] is the requested length. The dispatch arguments sum to 998769219 -
            // 998769218 = 1, which routes to createChallengeArray.
            private static Object createArray(Object[] objArr) {
                Parcelable.Creator creatorCreator = (Parcelable.Creator) objArr[0];
                int iIntValue = ((Number) objArr[1]).intValue();
                int i = creatorState;
                // Reduces to creatorState + 81, by the same identity as in createChallenge.
                int i2 = ((i | 0x51) << 1) - (~i & 0x51 | i & ~0x51);
                creatorIndex = i2 % 128;
                if (i2 % 2 != 0) {
                    OutOfBandChallenge[] outOfBandChallengeArrNewArray = (OutOfBandChallenge[]) dispatch(new Object[]{Integer.valueOf(iIntValue)}, 998769219, -998769218, iIntValue);
                    throw null;
                }
                OutOfBandChallenge[] outOfBandChallengeArrNewArray = (OutOfBandChallenge[]) dispatch(new Object[]{Integer.valueOf(iIntValue)}, 998769219, -998769218, iIntValue);
                int i3 = creatorState;
                int i4 = (i3 ^ 0x35) + ((i3 & 0x35) << 1);
                creatorIndex = i4 % 128;
                if (i4 % 2 != 0) {
                    throw null;
                }
                return outOfBandChallengeArrNewArray;
            }

            // Routes with an argument sum of 1 to createChallengeArray.
            private static OutOfBandChallenge[] newChallengeArray(int challengeCount) {
                return (OutOfBandChallenge[]) dispatch(new Object[]{Integer.valueOf(challengeCount)}, 998769219, -998769218, challengeCount);
            }

            // objArr[0] must be the Parcel; the constructor reads fields from it in the write
            // order.
            private static Object readChallenge(Object[] objArr) {
                Parcel parcel = (Parcel) objArr[0];
                OutOfBandChallenge outOfBandChallenge = new OutOfBandChallenge(parcel);
                int i = creatorIndex + 111;
                creatorState = i % 128;
                if (i % 2 == 0) {
                    throw null;
                }
                return outOfBandChallenge;
            }

            // Routes with an argument sum of 3 to readChallenge, the same path createChallenge
            // takes.
            private static OutOfBandChallenge readFromParcel(Parcel parcel) {
                return (OutOfBandChallenge) dispatch(new Object[]{parcel}, -1227542800, 1227542803, (int) System.currentTimeMillis());
            }

            // Selects the implementation to run from the arithmetic of the three int arguments
            public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
                // Evaluated bit by bit, the weighted terms cancel down to i7 = i + i2, so i3 never
                // affects the choice. For example, createFromParcel passes 627402618 and
                // -627402618, which sum to 0 and fall to the default createChallenge, and
                // newArray's 1082979561 and -1082979559 sum to 2, which selects createArray.
                int i4 = ~i;
                int i5 = ~i3;
                int i6 = ~(i4 | i2);
                int i7 = (~(i | ~i2) | (i3 | i6)) * 397
                        + (i6 * -397 + ((~(i5 | i2) | (~(i4 | i5) | i6)) * -397 + (i2 * -396 + i * 398)));
                switch (i7) {
                    case 1:
                        return createChallengeArray(objArr);
                    case 2:
                        return createArray(objArr);
                    case 3:
                        return readChallenge(objArr);
                    default:
                        return createChallenge(objArr);
                }
            }

            @Override // android.os.Parcelable.Creator
            public final Object createFromParcel(Parcel parcel) {
                // The argument array layout (creator, parcel) matches what createChallenge
                // unpacks; the identity hash only fills the ignored third argument.
                return dispatch(new Object[]{this, parcel}, 627402618, -627402618, System.identityHashCode(this));
            }

            @Override // android.os.Parcelable.Creator
            public final Object[] newArray(int i) {
                // The length is boxed so createArray can read it back with Number.intValue.
                return (Object[]) dispatch(new Object[]{this, Integer.valueOf(i)}, 1082979561, -1082979559, i);
            }
        };
        // PointF.length(0, 0) is 0, so i21 evaluates to 1 and is passed to decode as its length
        // argument.
        float x = PointF.length(0.0f, 0.0f);
        int i21 = (x > 0.0f ? 1 : (x == 0.0f ? 0 : -1)) + 1;
        Object[] objArr = new Object[1];
        decode("", i21, objArr);
        // Collections.singletonList gives an immutable one-element list.
        knownIds = Collections.singletonList(((String) objArr[0]).intern());
        int i22 = counter + 87;
        state = i22 % 128;
        if (i22 % 2 == 0) {
            throw null;
        }
    }

    private String challengeAddInfo;

    private String oobAppLabel;

    private String oobAppUrl;

    private String oobContinueLabel;

    /**
     * Fills the four fields from the top-level JSON and then lets matching message extensions
     * override two of them.
     */
    public OutOfBandChallenge(JsonObject jsonObject) throws ThreeDS2ChallengeException {
        super(jsonObject);
        this.challengeAddInfo = ((String) JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.CHALLENGE_ADD_INFO).getOrThrow());
        this.oobAppLabel = ((String) JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.OOP_APP_LABEL).getOrThrow());
        this.oobAppUrl = ((String) JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.OOB_APP_URL).getOrThrow());
        // Unlike the other three fields, the continue label is read with getString rather than
        // getOptString.
        this.oobContinueLabel = ((String) JsonObjectExtensionsKt.getString(jsonObject, MessageField.OOB_CONTINUE_LABEL).getOrThrow());

        // Must run after the top-level reads, because parseChallengeData overwrites oobAppLabel
        // and oobAppUrl.
        this.parseMessageExtensions(jsonObject);
    }

    /**
     * An absent extension array leaves the fields unchanged. Extensions are visited in array
     * order, so when several are relevant the last one's label and URL are the ones kept.
     */
    private void parseMessageExtensions(JsonObject jsonObject) throws ThreeDS2ChallengeException {
        state = (counter + 121) % 128;
        JsonArray messageExtensions = (JsonArray) JsonObjectExtensionsKt.getOptJsonArray(jsonObject, MessageField.MESSAGE_EXTENSION).getOrThrow();

        if (messageExtensions != null) {
            int i3 = counter + 59;
            state = i3 % 128;
            Iterator<MessageExtension> it;
            if (i3 % 2 == 0) {
                it = MessageExtension.fromJsonArray(messageExtensions).iterator();
                int i = 95 / 0;
            } else {
                it = MessageExtension.fromJsonArray(messageExtensions).iterator();
            }

            while (it.hasNext()) {
                state = (counter + 9) % 128;
                MessageExtension messageExtensionItem = it.next();

                if (isRelevant(messageExtensionItem)) {
                    int i1 = counter + 79;
                    state = i1 % 128;
                    if (i1 % 2 == 0) {
                        parseChallengeData(messageExtensionItem);
                        throw null;
                    }
                    parseChallengeData(messageExtensionItem);
                }
            }
        }
    }


    /**
     * Accepts an extension only when its name matches a decoded string, its criticality matches
     * another decoded string, and its id is null or listed in knownIds.
     */
    private static boolean isRelevant(MessageExtension messageExtensionItem) {
        // normalizeMetaState(0) yields 0, so decode receives 1.
        int i = 1 - KeyEvent.normalizeMetaState(0);
        Object[] objArr = new Object[1];
        decode("", i, objArr);
        // The name is obtained through MessageExtension.dispatch with argument sum 500102484 -
        // 500102484 = 0.
        boolean nameIsCorrect = ((String) objArr[0]).intern().equals((String) MessageExtension.dispatch(new Object[]{messageExtensionItem}, 500102484, -500102484, System.identityHashCode(messageExtensionItem)));
        // lastIndexOf on an empty string returns -1, so i2 is 1.
        int i2 = -TextUtils.lastIndexOf("", '0', 0, 0);
        Object[] objArr2 = new Object[1];
        decode("", i2, objArr2);
        boolean criticalFlagSet = ((String) objArr2[0]).intern().equals(messageExtensionItem.getCriticality());
        boolean formFactorSupported;
        // A missing id counts as supported; only a present id must appear in knownIds.
        if (messageExtensionItem.getId() != null) {
            state = (counter + 111) % 128;
            if (!knownIds.contains(messageExtensionItem.getId())) {
                formFactorSupported = false;
            } else {
                state = (counter + 125) % 128;
                formFactorSupported = true;
            }
        } else {
            state = (counter + 125) % 128;
            formFactorSupported = true;
        }
        // All three conditions must hold; a name match alone still returns false.
        if (nameIsCorrect) {
            int stateValue = state;
            counter = (stateValue + 93) % 128;
            if (criticalFlagSet && formFactorSupported) {
                counter = (stateValue + 57) % 128;
                return true;
            }
        }
        return false;
    }

 // Decodes an encoded string literal and stores the result in objArr[0]
 private static void decode(String s, int i,Object[] objArr) {
        // When s is null, charArray stays null and reaches DecodeState.prepare as a null array.
        Object charArray = s;
        int i1 = tempIndex;
        int i2 = i1 + 59;
        tempStep = i2 % 128;
        toChars: {
            if (i2 % 2 == 0) {
                int i3 = 43 / 0;
                if (s == null) {
                    break toChars;
                }
            } else if (s == null) {
                break toChars;
            }
            i1 += 3;
            tempStep = i1 % 128;
            if (i1 % 2 == 0) {
                s.toCharArray();
                throw null;
            }
            charArray = s.toCharArray();
        }
        char[] cArr = (char[]) charArray;
        DecodeState decodeState = new DecodeState();
        // prepare is given the key mixed with a constant and the length i; its output starts with
        // four mask characters.
        char[] cArrCancel = DecodeState.prepare(key ^ 0x1e22cd2f140bc253L, cArr, i);
        // Decoding starts at index 4 because the first four characters serve only as the repeating
        // mask.
        decodeState.index = 4;
        while (true) {
            int i3 = decodeState.index;
            if (i3 >= cArrCancel.length) {
                break;
            }
            int i4 = decodeState.offset = i3 - 4;
            // Each character is XORed with mask character i3 % 4 and then passed to decodeChar
            // with its offset from the data start. For example, index 6 uses mask character 2 and
            // offset 2, and advance moves to the next index.
            cArrCancel[i3] = ChallengeResult.Cancelled.decodeChar(cArrCancel[i3] ^ cArrCancel[i3 % 4], i4, key);
            InitializeResultKt.advance(decodeState, decodeState);
        }
        // The four mask characters are excluded from the resulting string.
        String str = new String(cArrCancel, 4, cArrCancel.length - 4);
        int i5 = tempIndex + 91;
        tempStep = i5 % 128;
        if (i5 % 2 == 0) {
            int i6 = 2 / 0;
            objArr[0] = str;
            return;
        }
        objArr[0] = str;
    }

/**
 * Called from the static initializer; calling it again reassigns the same value.
 */
public static void initKey() {
        key = 9076025001442236948L;
    }

    /**
     * Reads the nested challenge-data object from the extension with the non-optional
     * getJsonObject, then replaces oobAppLabel and oobAppUrl with whatever the optional reads
     * yield, regardless of the top-level values.
     */
    private void parseChallengeData(MessageExtension messageExtensionItem) throws ThreeDS2ChallengeException {
        state = (counter + 31) % 128;
        JsonObject messageExtensionData = (JsonObject) JsonObjectExtensionsKt.getJsonObject(messageExtensionItem.getData(), MessageField.MESSAGE_EXTENSION_CHALLENGE_DATA).getOrThrow();
        this.oobAppLabel = ((String) JsonObjectExtensionsKt.getOptString(messageExtensionData, MessageField.OOP_APP_LABEL).getOrThrow());
        this.oobAppUrl = ((String) JsonObjectExtensionsKt.getOptString(messageExtensionData, MessageField.OOB_APP_URL).getOrThrow());
        int i = counter + 79;
        state = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }

    /**
     * Reads the four strings in exactly the order writeToParcel writes them, after the base class
     * has consumed its own part.
     */
    public OutOfBandChallenge(Parcel parcel) {
        super(parcel);
        this.challengeAddInfo = parcel.readString();
        this.oobAppLabel = parcel.readString();
        this.oobAppUrl = parcel.readString();
        this.oobContinueLabel = parcel.readString();
    }

    /**
     * Returns the stored field; the counter update has no effect on the result.
     */
    public final String getChallengeAddInfo() {
        int state = OutOfBandChallenge.state;
        String str = this.challengeAddInfo;
        counter = (state + 23) % 128;
        return str;
    }

    public final String getOobAppLabel() {
        int i = state + 5;
        counter = i % 128;
        if (i % 2 != 0) {
            String obj = this.oobAppLabel;
            int i1 = 42 / 0;
            return obj;
        }

        return this.oobAppLabel;
    }

    /**
     * The same field is returned on either branch; only the shared counters differ.
     */
    public final String getOobAppURL() {
        int counter2 = counter + 21;
        int state = (counter2) % 128;
        this.state = state;
        String str;
        if (counter2 % 2 == 0) {
            str = this.oobAppUrl;
            int i = 5 / 0;
        } else {
            str = this.oobAppUrl;
        }
        int i2 = state + 83;
        counter = (i2) % 128;
        if (i2 % 2 != 0) {
            int i3 = 17 / 0;
        }
        return str;
    }

    public final String getOobContinueLabel() {
        int i = state;
        int i2 = i + 107;
        counter = (i2) % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        String str = this.oobContinueLabel;
        int i3 = i + 1;
        counter = (i3) % 128;
        return str;
    }

    /**
     * 0 signals that the parcel carries no special objects such as file descriptors.
     */
    @Override
    public final int describeContents() {
        counter = (state + 111) % 128;
        return 0;
    }

    /**
     * Base class fields go first, then the four strings in the order the Parcel constructor reads
     * them.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int i3 = counter + 67;
        state = i3 % 128;
        if (i3 % 2 == 0) {
            super.writeToParcel(parcel, flags);
            parcel.writeString(this.challengeAddInfo);
            parcel.writeString(this.oobAppLabel);
            parcel.writeString(this.oobAppUrl);
            parcel.writeString(this.oobContinueLabel);
            throw null;
        }
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.challengeAddInfo);
        parcel.writeString(this.oobAppLabel);
        parcel.writeString(this.oobAppUrl);
        parcel.writeString(this.oobContinueLabel);
        state = (counter + 37) % 128;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            counter = (state + 73) % 128;
            return true;
        }
        if (other != null) {
            int i = counter + 19;
            state = i % 128;
            if (i % 2 == 0) {
                throw null;
            }
            Class<?> clazz = other.getClass();
             // Requires the exact same class, then defers to the base class before comparing the
             // four fields.
             if (OutOfBandChallenge.class == clazz) {
            if (!super.equals(other)) {
                return false;
            }

            OutOfBandChallenge challenge = (OutOfBandChallenge) other;
            // Objects.equals treats two nulls as equal, so a field that is absent on both sides
            // does not break equality.
            if (!Objects.equals(this.challengeAddInfo, challenge.challengeAddInfo)) {
                return false;
            }
            if (!Objects.equals(this.oobAppLabel, challenge.oobAppLabel)) {
                counter = (state + 75) % 128;
                return false;
            }
            if (!Objects.equals(this.oobAppUrl, challenge.oobAppUrl)) {
                state = (counter + 81) % 128;
                return false;
            }
            return Objects.equals(this.oobContinueLabel, challenge.oobContinueLabel);
        }
     }
    return false;
    }

    @Override
    public final int hashCode() {
        int i = counter + 125;
        state = i % 128;
        int i1 = i % 2;
        int i2 = 0;
        int result;
        int addInfoHash;
        if (i1 == 0) {
            result = super.hashCode() % 53;
            if (this.challengeAddInfo == null) {
                addInfoHash = 0;
            } else {
                addInfoHash = this.challengeAddInfo.hashCode();
            }
        } else {
            result = super.hashCode() * 31;
            if (this.challengeAddInfo == null) {
                addInfoHash = 0;
            } else {
                addInfoHash = this.challengeAddInfo.hashCode();
            }
        }
        // Folds in each field with a multiplier of 31, counting a null field as 0. For example,
        // with a base hash of 1 and all four fields null on the *31 path, the result is 1 * 31^4 =
        // 923521.
        int i5 = (result + addInfoHash) * 31;
        String label = this.oobAppLabel;
        int labelHash;
        if (label != null) {
            state = (counter + 97) % 128;
            labelHash = label.hashCode();
        } else {
            labelHash = 0;
        }
        int i6 = (i5 + labelHash) * 31;
        String url = this.oobAppUrl;
        int urlHash;
        if (url != null) {
            int i7 = counter + 81;
            state = i7 % 128;
            if (i7 % 2 == 0) {
                url.hashCode();
                throw null;
            }
            urlHash = url.hashCode();
        } else {
            urlHash = 0;
        }
        int i8 = (i6 + urlHash) * 31;
        String continueLabel = this.oobContinueLabel;
        int hash = i8 + (continueLabel != null ? continueLabel.hashCode() : i2);
        counter = (state + 63) % 128;
        return hash;
    }

    /**
     * Resets the base class state and then nulls all four fields, so every getter returns null
     * afterwards.
     */
    @Override
    public final void clear() {
        int i = counter + 15;
        state = i % 128;
        if (i % 2 == 0) {
            super.clear();
            this.challengeAddInfo = null;
            this.oobAppLabel = null;
            this.oobAppUrl = null;
            this.oobContinueLabel = null;
            throw null;
        }
        super.clear();
        this.challengeAddInfo = null;
        this.oobAppLabel = null;
        this.oobAppUrl = null;
        this.oobContinueLabel = null;
        int i1 = counter + 99;
        state = (i1) % 128;
        if (i1 % 2 == 0) {
            throw null;
        }
    }
}
