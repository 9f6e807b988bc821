package com.adyen.threeds2.internal.jose.jwk;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import atd.strings.DecoderState;

import com.adyen.threeds2.exception.InvalidInputException;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.event.RuntimeErrorEventImpl;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionAlgorithms;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey;
import com.adyen.threeds2.internal.jose.jwa.keymanagement.KeyManagementAlgorithms;
import com.adyen.threeds2.internal.jose.jwe.CryptoContext;
import com.adyen.threeds2.internal.jose.jwe.JWEHeader;
import com.adyen.threeds2.internal.jose.util.BigEndianBigInt;
import com.adyen.threeds2.internal.jose.util.ConcatKdf;
import com.adyen.threeds2.internal.jose.util.Curve;
import com.adyen.threeds2.internal.jose.util.ECUtil;
import com.adyen.threeds2.internal.util.Base64;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPoint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ECJsonWebKey
 * <p>
 * An elliptic curve json web key.
 */
public final class ECJsonWebKey extends JsonWebKeyPair {

    // control flow counters used by the string decoder
    private static int decodeCounter;
    private static int decodeCounterSeed = 1;

    private static int decoderKey;

    // control flow counters used by the instance methods
    private static int flowCounter = 1;
    private static int flowCounterSeed;

    private Curve curve;

    private ECPublicKey publicKey;

    private ECPrivateKey privateKey;

    static {
        initDecoderKey();
        Color.argb(0, 0, 0, 0);
        ViewConfiguration.getKeyRepeatTimeout();
        ViewConfiguration.getZoomControlsTimeout();
        flowCounterSeed = (flowCounter + 49) % 128;
    }

    /**
     * Creates a new EC json web key with the given {@code id} and {@code curve} and a randomly generated key pair.
     *
     * @param id    The {@code kid} value to identify this json web key.
     * @param curve The {@link Curve curve} providing further context on the key details.
     */
    public ECJsonWebKey(String id, Curve curve) {
        super(id, decodeKeyType());

        this.curve = curve;

        KeyPair keyPair = ECUtil.initKeyPair(this.curve);

        this.publicKey = (ECPublicKey) keyPair.getPublic();
        this.privateKey = (ECPrivateKey) keyPair.getPrivate();
    }

    /**
     * Creates a new EC json web key from {@code jsonObject}.
     *
     * @param jsonObject The JsonObject.
     * @throws JSONException If unable to parse the jsonObject.
     */
    public ECJsonWebKey(JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        Base64 base64 = Base64.get();

        int xOffset = android.os.Process.getGidForName("") + 140;
        int xRotation = 1 - Color.argb(0, 0, 0, 0);
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        int xLength = elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1;
        Object[] xName = new Object[1];
        decodeString(xOffset, xRotation, "\0", false, xLength, xName);
        BigInteger x = BigEndianBigInt.fromMagnitude(base64.decode(jsonObject.getString(((String) xName[0]).intern())));

        int yOffset = (android.os.Process.myTid() >> 22) + 140;
        int yRotation = 1 - View.MeasureSpec.getSize(0);
        int yLength = -MotionEvent.axisFromString("");
        Object[] yName = new Object[1];
        decodeString(yOffset, yRotation, "\0", false, yLength, yName);
        BigInteger y = BigEndianBigInt.fromMagnitude(base64.decode(jsonObject.getString(((String) yName[0]).intern())));

        int hasOffset = 119 - View.resolveSize(0, 0);
        int hasRotation = 49 - AndroidCharacter.getMirror('0');
        int hasLength = 1 - View.resolveSize(0, 0);
        Object[] hasName = new Object[1];
        decodeString(hasOffset, hasRotation, "\0", true, hasLength, hasName);
        BigInteger d = null;
        if (jsonObject.has(((String) hasName[0]).intern())) {
            int dOffset = 119 - TextUtils.getOffsetBefore("", 0);
            int dRotation = -TextUtils.indexOf("", '0', 0, 0);
            int dLength = -TextUtils.indexOf("", '0', 0);
            Object[] dName = new Object[1];
            decodeString(dOffset, dRotation, "\0", true, dLength, dName);
            d = BigEndianBigInt.fromMagnitude(base64.decode(jsonObject.getString(((String) dName[0]).intern())));
        }

        int curveOffset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 129;
        int curveRotation = View.resolveSizeAndState(0, 0, 0) + 3;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int curveLength = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 2;
        Object[] curveName = new Object[1];
        decodeString(curveOffset, curveRotation, "\ufff5\u0004\b", false, curveLength, curveName);
        this.curve = Curve.of(jsonObject.getString(((String) curveName[0]).intern()));

        this.publicKey = ECUtil.createPublicKey(curve, x, y);
        this.privateKey = d != null ? ECUtil.createPrivateKey(curve, d) : null;
    }

    private static String decodeKeyType() {
        int offset = Drawable.resolveOpacity(0, 0) + 87;
        int rotation = 2 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        int length = 2 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        Object[] result = new Object[1];
        decodeString(offset, rotation, "\u0001\uffff", false, length, result);
        return ((String) result[0]).intern();
    }

    @Override
    public final PrivateKey getPrivateKey() {
        int next = flowCounterSeed + 9;
        flowCounter = next % 128;
        if (next % 2 == 0) {
            privateKeyField();
            throw null;
        }
        return privateKeyField();
    }

    @Override
    public final PublicKey getPublicKey() {
        flowCounter = (flowCounterSeed + 93) % 128;
        ECPublicKey key = publicKeyField();
        int next = flowCounter + 53;
        flowCounterSeed = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return key;
    }

    /**
     * Creates a new {@code CryptoContext} containing the {@code JSON Web Encryption header} and {@code Content Encryption Key}
     * to be used for encrypting/decrypting a {@code json web encryption json web signature payload} of the AReq/ARes.
     *
     * @return The newly created Crypto Context containing the Content Encryption Key and the {@code JSON Web Encryption Header JWEHeader}.
     * @throws JSONException If unable to build the header.
     */
    @Override
    public final CryptoContext generateCryptoContext() throws JSONException {
        final ECJsonWebKey ephemeralPrivateKey = new ECJsonWebKey(getId(),
                Curve.P256);

        JSONObject headerJson = new JSONObject();
        {
            String id = ephemeralPrivateKey.getId();
            if (id != null) {
                int next = flowCounter + 7;
                flowCounterSeed = next % 128;
                if (next % 2 != 0) {
                    id.isEmpty();
                    throw null;
                }
                if (!id.isEmpty()) {
                    flowCounterSeed = (flowCounter + 107) % 128;
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    int idOffset = 123 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                    int idRotation = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 3;
                    int idLength = 3 - TextUtils.getOffsetAfter("", 0);
                    Object[] idName = new Object[1];
                    decodeString(idOffset, idRotation, "\u0003\u0001\ufffc", false, idLength, idName);
                    headerJson.put(((String) idName[0]).intern(), id);
                }
            }
        }
        int keyOffset = 125 - (android.os.Process.myPid() >> 22);
        int keyRotation = 2 - TextUtils.indexOf("", "", 0, 0);
        int keyLength = ExpandableListView.getPackedPositionType(0L) + 3;
        Object[] keyName = new Object[1];
        decodeString(keyOffset, keyRotation, "\u0006\ufffb\u0001", true, keyLength, keyName);
        headerJson.put(((String) keyName[0]).intern(), ephemeralPrivateKey.toPublicJson());

        JWEHeader joseHeader = new JWEHeader(KeyManagementAlgorithms.ECDH_ES
                , ContentEncryptionAlgorithms.A128CBC_HS256
                , headerJson);

        final byte[] sharedKey = ephemeralPrivateKey.deriveSharedKey(null
                , null, getId()
                , publicKeyField());
        SharedJsonWebKey jsonWebKey = new SharedJsonWebKey(getId(), sharedKey);
        ContentEncryptionKey contentEncryptionKey = KeyManagementAlgorithms.DIRECT.createContentEncryptionKey(
                ContentEncryptionAlgorithms.A128CBC_HS256, sharedKey);
        CryptoContext context = new CryptoContext(joseHeader, contentEncryptionKey,
                jsonWebKey);

        jsonWebKey.destroy();
        flowCounter = (flowCounterSeed + 19) % 128;
        return context;
    }

    @Override
    public final boolean isDestroyed() {
        boolean curveCleared = curve == null;
        if (curveCleared) {
            flowCounter = (flowCounterSeed + 101) % 128;
        }
        boolean publicKeyCleared = publicKey == null;
        if (publicKeyCleared) {
            flowCounter = (flowCounterSeed + 27) % 128;
        }
        return curveCleared && publicKeyCleared && privateKey == null;
    }

    public final ECPrivateKey privateKeyField() {
        int next = flowCounter + 85;
        int nextState = next % 128;
        flowCounterSeed = nextState;
        if (next % 2 != 0) {
            throw null;
        }
        ECPrivateKey key = this.privateKey;
        nextState += 85;
        flowCounter = nextState % 128;
        return key;
    }

    public final ECPublicKey publicKeyField() {
        int next = flowCounterSeed + 115;
        int nextState = next % 128;
        flowCounter = nextState;
        ECPublicKey key;
        if (next % 2 == 0) {
            key = this.publicKey;
            int unused = 48 / 0;
        } else {
            key = this.publicKey;
        }
        nextState += 41;
        flowCounterSeed = nextState % 128;
        return key;
    }

    /**
     * Generates a ECDH-ES shared key based on the given parameters.
     *
     * @param algorithmID The algorithm id.
     * @param partyUInfo  The party U info.
     * @param partyVInfo  The party V info.
     * @param publicKey   The public key to use in derivation.
     * @return The resulting shared key bytes.
     */
    public final byte[] deriveSharedKey(String algorithmID, String partyUInfo, String partyVInfo,
                           ECPublicKey publicKey) {
        int next = flowCounter + 87;
        flowCounterSeed = next % 128;
        if (next % 2 != 0) {
            byte[] sharedSecret = ECUtil.generateSharedSecret(publicKey,
                    this.privateKey);
            return ConcatKdf.deriveKeyForSharedSecret(sharedSecret, sharedSecret.length >>> 4
                    , algorithmID,
                    partyUInfo, partyVInfo);
        }
        byte[] sharedSecret = ECUtil.generateSharedSecret(publicKey,
                this.privateKey);
        return ConcatKdf.deriveKeyForSharedSecret(sharedSecret, sharedSecret.length << 3
                , algorithmID,
                partyUInfo, partyVInfo);
    }

    @Override
    public final void destroy() {
        flowCounterSeed = (flowCounter + 57) % 128;
        super.destroy();

        this.curve = null;
        this.publicKey = null;
        try {
            if (this.privateKey != null) {
                this.privateKey.destroy();
                this.privateKey = null;
            }
        } catch (Throwable th) {
            // keys that cannot be destroyed are left as they are
            return;
        }
        flowCounter = (flowCounterSeed + 97) % 128;
    }

    @Override
    public final JSONObject toPublicJson() {
        ECPoint w = publicKey.getW();

        Base64 base64 = Base64.get();
        String x = base64.encodeToString(BigEndianBigInt.getMagnitude(w.getAffineX()));
        String y = base64.encodeToString(BigEndianBigInt.getMagnitude(w.getAffineY()));

        JSONObject pk = new JSONObject();
        try {
            float maxVolume = AudioTrack.getMaxVolume();
            int typeOffset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 132;
            int typeRotation = 1 - ExpandableListView.getPackedPositionGroup(0L);
            int typeLength = 3 - ExpandableListView.getPackedPositionGroup(0L);
            Object[] typeName = new Object[1];
            decodeString(typeOffset, typeRotation, "\ufff9\u0007\u0002", true, typeLength, typeName);
            String typeKey = ((String) typeName[0]).intern();
            int valueOffset = 87 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            int valueRotation = View.combineMeasuredStates(0, 0) + 2;
            int valueLength = (ViewConfiguration.getFadingEdgeLength() >> 16) + 2;
            Object[] typeValue = new Object[1];
            decodeString(valueOffset, valueRotation, "\u0001\uffff", false, valueLength, typeValue);
            pk.put(typeKey, ((String) typeValue[0]).intern());

            int curveOffset = 128 - TextUtils.indexOf("", '0', 0, 0);
            int curveRotation = Drawable.resolveOpacity(0, 0) + 3;
            int curveLength = 3 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            Object[] curveName = new Object[1];
            decodeString(curveOffset, curveRotation, "\ufff5\u0004\b", false, curveLength, curveName);
            pk.put(((String) curveName[0]).intern(), curve.getApiName());

            int xOffset = 139 - Color.argb(0, 0, 0, 0);
            int xRotation = (ViewConfiguration.getWindowTouchSlop() >> 8) + 1;
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int xLength = zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1;
            Object[] xName = new Object[1];
            decodeString(xOffset, xRotation, "\0", false, xLength, xName);
            pk.put(((String) xName[0]).intern(), x);

            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int yOffset = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 139;
            int yRotation = View.getDefaultSize(0, 0) + 1;
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            int yLength = currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1;
            Object[] yName = new Object[1];
            decodeString(yOffset, yRotation, "\0", false, yLength, yName);
            pk.put(((String) yName[0]).intern(), y);
        } catch (JSONException e) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
        int next = flowCounter + 101;
        flowCounterSeed = next % 128;
        if (next % 2 != 0) {
            int unused = 99 / 0;
        }
        return pk;
    }

    public static void initDecoderKey() {
        decoderKey = 1599387406;
    }

    private static void decodeString(int offset, int rotation, String encoded, boolean reverse, int length, Object[] result) {
        char[] encodedChars = null;
        if (encoded != null) {
            decodeCounterSeed = (decodeCounter + 11) % 128;
            encodedChars = encoded.toCharArray();
        }
        DecoderState state = new DecoderState();
        char[] decoded = new char[length];

        state.index = 0;
        while (state.index < length) {
            int index = state.index;
            decoded[index] = InvalidInputException.transformChar(decoded[index] = (char) ((state.current = encodedChars[index])
                    + offset), decoderKey);
            RuntimeErrorEventImpl.advanceIndex(state, state);
        }

        // rotate the decoded characters left by the given amount
        if (rotation > 0) {
            state.rotation = rotation;
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation);
            System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation);
        }

        if (reverse) {
            char[] reversed = new char[length];

            state.index = 0;
            while (state.index < length) {
                int index = state.index;
                decodeCounter = (decodeCounterSeed + 91) % 128;
                reversed[index] = decoded[length - index - 1];
                RuntimeErrorEventImpl.advanceIndex(state, state);
            }
            decodeCounter = (decodeCounterSeed + 123) % 128;
            decoded = reversed;
        }

        result[0] = new String(decoded);
    }
}
