/*
 * Sends 3-D Secure challenge messages to one endpoint over HTTP and turns each reply into a
 * MessageResponse or a ThreeDS2ChallengeException. sendMessage builds the request with
 * buildRequest, which serializes the message to JSON and, when the message requires encryption,
 * turns it into a JWE compact string with the CryptoContext and sends it with JOSE headers. The
 * reply goes through parseResponse, which decrypts JOSE bodies via dispatch and decryptBody,
 * parses the JSON and rejects plain replies that should have been encrypted. validateResponse then
 * checks version, transaction identifiers and counters against the request, and createCallable
 * packages send plus validation into a ChallengeMessageCallable. The endpoint, the crypto context
 * and every JWE made by encrypt stay on the instance until clear destroys them.
 */
package com.adyen.threeds2.internal.api.challenge;

import jsonmodel.JsonDocument;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import atd.decode.DecodeCursor;
import atd.decode.DecodeState;

import com.adyen.threeds2.internal.Charsets;
import com.adyen.threeds2.internal.Protocol;
import com.adyen.threeds2.internal.SdkIdentifier;
import com.adyen.threeds2.internal.api.Api;
import com.adyen.threeds2.internal.api.Headers;
import com.adyen.threeds2.internal.api.JsonExtensionsKt;
import com.adyen.threeds2.internal.api.Request;
import com.adyen.threeds2.internal.api.Response;
import com.adyen.threeds2.internal.api.challenge.model.ChallengeMessageResponse;
import com.adyen.threeds2.internal.api.challenge.model.MessageRequest;
import com.adyen.threeds2.internal.api.challenge.model.MessageResponse;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType;
import com.adyen.threeds2.internal.api.challenge.model.type.MessageType;
import com.adyen.threeds2.internal.api.json.Json;
import com.adyen.threeds2.internal.api.json.JsonSerializable;
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoCaps;
import com.adyen.threeds2.internal.event.CompletionEventImpl;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.jose.jwe.CryptoContext;
import com.adyen.threeds2.internal.jose.jwe.JsonWebEncryption;
import com.adyen.threeds2.internal.parameters.AuthenticationRequestParametersImpl;
import com.adyen.threeds2.internal.result.ResultCode;
import com.adyen.threeds2.internal.security.checker.MaliciousApps;
import com.adyen.threeds2.internal.util.JSONExtensionsKt;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides Api's timeout getters and uses its execute method for the HTTP exchange.
 */
final class ChallengeApi extends Api {
    /**
     * Byte table read by decodeKey to build the names of the CryptoContext methods that encrypt
     * and decryptBody invoke; its entries at index 10 and 7 also supply the decodeKey arguments.
     */
    private static byte[] methodNameData;
    private static int methodNameSeed;
    /**
     * Static counters that the decode helpers advance modulo 128.
     */
    private static int decodeStep;
    private static int decodeRound = 1;
    /**
     * Character table that decodeString converts and then slices a window from.
     */
    private static char[] encodedChars;
    /**
     * Constants that decodeMessage uses, together with messageOffset and messageKey, to locate and
     * decode table entries.
     */
    private static int messageBase;
    private static short[] encodedShorts;
    private static int messageKey;
    private static byte[] encodedBytes;
    private static int messageOffset;
    /**
     * Static counters that most methods advance modulo 128 and whose parity selects branches; all
     * instances share them.
     */
    private static int flowState;
    private static int flowStep;
    /**
     * Both timeouts are 10 seconds, held as 10000 milliseconds.
     */
    private static final int connectTimeoutMillis;
    private static final int readTimeoutMillis;
    private static final Charset UTF8;
    /**
     * Every JWE produced by encrypt is kept here so that clear can destroy it when the exchange
     * ends; clear also sets the list to null.
     */
    private ArrayList<JsonWebEncryption> encryptions = new ArrayList<>();
    private String endpointUrl;
    /**
     * Supplies the reflective encrypt and decrypt calls; clear destroys it and sets it to null.
     */
    private CryptoContext cryptoContext;

    static {
        // initStringKeys runs first so that methodNameData exists before any decodeKey call;
        // initTables then fills the message tables.
        initStringKeys();
        flowState = 0;
        flowStep = 1;
        initTables();
        TimeUnit unit = TimeUnit.SECONDS;
        // TimeUnit converts 10 seconds to 10000 ms for both the connect and the read timeout.
        connectTimeoutMillis = (int) unit.toMillis(10L);
        readTimeoutMillis = (int) unit.toMillis(10L);
        // Default charset for request bodies and for replies that declare no charset.
        UTF8 = Charsets.UTF_8;
        int next = flowStep + 55;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Routes by a selector computed from code, check and hash. The pair passed by createCallable
     * builds a ChallengeMessageCallable from args[0] and args[1]. The pair passed by parseResponse
     * and decrypt reaches decryptBody with {api, body, charset}. hash is the caller's identity
     * hash code.
     */
    public static Object dispatch(Object[] args, int code, int check, int hash) {
        int notCode = ~code;
        int notCheck = ~check;
        // The selector is 1 for the decryption arguments; any other value builds the callable
        if ((~(notCode | hash) | notCheck) * 318 + ((~(code | hash) | ~(notCheck | code)) * -318
                + ((~(check | (~hash | code)) | ~(notCode | notCheck | hash)) * -318 + (check * 319 + code * -317))) != 1) {
            ChallengeApi api = (ChallengeApi) args[0];
            MessageRequest request = (MessageRequest) args[1];
            ChallengeMessageCallable callable = new ChallengeMessageCallable(api, request);
            flowState = (flowStep + 47) % 128;
            return callable;
        }
        return decryptBody(args);
    }

    /**
     * Serializes the message to a JSONObject, renders it as text, calls destroy on the JSONObject
     * and returns the UTF-8 bytes of the text; buildRequest later zero-fills the returned array.
     */
    private static byte[] toJsonBytes(JsonSerializable jsonSerializable) throws JSONException {
        flowState = (flowStep + 119) % 128;
        JSONObject json = jsonSerializable.serialize();
        String text = json.toString();
        JSONExtensionsKt.destroy(json);
        byte[] bytes = text.getBytes(UTF8);
        int next = flowStep + 65;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return bytes;
    }

    /**
     * Always posts to endpointUrl. requiresEncryption is read twice: once to pick JOSE or JSON
     * headers, once to choose between the JWE compact form from encrypt and the raw JSON bytes as
     * the body.
     */
    private Request buildRequest(MessageRequest request) throws JSONException, GeneralSecurityException {
        Request.Builder url = new Request.Builder().url(this.endpointUrl);
        Map<String, List<String>> headers;
        if (request.requiresEncryption()) {
            flowState = (flowStep + 69) % 128;
            headers = Json.getJoseHeaders();
        } else {
            headers = Json.getJsonHeaders();
        }
        byte[] jsonBytes = toJsonBytes(request);
        byte[] payload;
        if (request.requiresEncryption()) {
            payload = encrypt(jsonBytes);
        } else {
            payload = jsonBytes;
        }
        url.headers(headers).post(payload);
        // Both arrays are overwritten with zeros after post has received them; without encryption
        // payload and jsonBytes are the same array, so it is filled twice.
        if (jsonBytes != null) {
            flowStep = (flowState + 17) % 128;
            Arrays.fill(jsonBytes, (byte) 0);
        }
        if (payload != null) {
            flowStep = (flowState + 15) % 128;
            Arrays.fill(payload, (byte) 0);
        }
        return url.build();
    }

    /**
     * Builds and executes the request and hands the reply to parseResponse, which returns null for
     * an empty body. JSON or crypto failures while building are wrapped in RuntimeException
     * instead of being mapped to a challenge error.
     */
    public MessageResponse sendMessage(MessageRequest request) throws ThreeDS2ChallengeException {
        Request httpRequest;
        Response execute;
        try {
            httpRequest = buildRequest(request);
        } catch (JSONException | GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
        flowState = (flowStep + 45) % 128;
        try {
            execute = execute(httpRequest);
        } catch (SocketTimeoutException e) {
            Object[] decoded = new Object[1];
            decodeString("", false, new int[]{}, decoded);
            String message = ((String) decoded[0]).intern();
            throw new ThreeDS2ChallengeException(message, ErrorType.TRANSACTION_TIMED_OUT, ResultCode.POST_MESSAGE_RESPONSE_TIMEOUT);
        } catch (IOException e) {
            Object[] decoded = new Object[1];
            decodeString("", false, new int[]{}, decoded);
            String message = ((String) decoded[0]).intern();
            throw new ThreeDS2ChallengeException(message, ErrorType.SYSTEM_CONNECTION_FAILURE, ResultCode.POST_ERROR_ESTABLISHING_CONNECTION);
        }
        flowState = (flowStep + 39) % 128;
        return parseResponse(execute);
    }

    /**
     * Drops the endpoint, destroys the CryptoContext and every JWE kept by encrypt, then sets the
     * list to null. encrypt and decryptBody read the fields this sets to null, so clear ends the
     * instance's use. A second call does nothing further, because each step checks for null first.
     */
    public final void clear() {
        this.endpointUrl = null;
        CryptoContext context = this.cryptoContext;
        if (context != null) {
            context.destroy();
            this.cryptoContext = null;
        }
        ArrayList<JsonWebEncryption> arrayList = this.encryptions;
        if (arrayList != null) {
            Iterator<JsonWebEncryption> it = arrayList.iterator();
            flowState = (flowStep + 81) % 128;
            while (it.hasNext()) {
                JsonWebEncryption encryption = it.next();
                if (encryption != null) {
                    int next = flowState + 105;
                    flowStep = next % 128;
                    if (next % 2 == 0) {
                        encryption.destroy();
                        int trap = 32 / 0;
                    } else {
                        encryption.destroy();
                    }
                }
                flowStep = (flowState + 27) % 128;
            }
            this.encryptions.clear();
            this.encryptions = null;
        }
    }

    /**
     * Encrypts the serialized request with the CryptoContext, records the resulting JWE in
     * encryptions for clear, and returns its compact serialization as UTF-8 bytes.
     */
    private byte[] encrypt(byte[] data) throws GeneralSecurityException {
        try {
            int next = flowStep + 71;
            int round = next % 128;
            flowState = round;
            if (next % 2 != 0) {
                throw null;
            }
            CryptoContext context = this.cryptoContext;
            round += 21;
            flowStep = round % 128;
            JsonWebEncryption encryption;
            try {
                Object[] callArgs = {data};
                byte first = methodNameData[10];
                byte negated = (byte) -first;
                Object[] decoded = new Object[1];
                decodeKey((byte) (first - 1), negated, (byte) (negated + 1), decoded);
                String methodName = (String) decoded[0];
                Class[] parameterTypes = {byte[].class};
                // The encrypting method of the crypto context is looked up by its decoded name
                encryption = (JsonWebEncryption) CryptoContext.class.getMethod(methodName, parameterTypes)
                        .invoke(context, callArgs);
            } catch (Throwable e) {
                // Reflection wraps the invoked method's own exception, so its cause is thrown when
                // there is one; rethrow then lets a checked GeneralSecurityException leave
                // unwrapped.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            String compactRepresentation = encryption.toCompactRepresentation();
            this.encryptions.add(encryption);
            return compactRepresentation.getBytes(UTF8);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns null when the body is null or empty. Otherwise the Content-Type decides:
     * APPLICATION_JOSE bodies are decrypted first, APPLICATION_JSON bodies are parsed as they are,
     * and anything else fails with PARSE_MESSAGE_CONTENT_TYPE_MISSING.
     */
    private MessageResponse parseResponse(Response response) throws ThreeDS2ChallengeException {
        byte[] body = response.getBody();
        Charset charset = null;
        if (body != null) {
            flowStep = (flowState + 37) % 128;
            if (body.length > 0) {
                // When getContentTypeWithCharset returns null, contentType and charset both stay
                // null; toJsonObject and decryptBody then fall back to UTF-8.
                Headers.ContentTypeWithCharset contentTypeWithCharset = Headers.getContentTypeWithCharset(response.getHeaders());
                Headers.ContentType contentType;
                if (contentTypeWithCharset != null) {
                    contentType = contentTypeWithCharset.getContentType();
                } else {
                    contentType = null;
                }
                if (contentTypeWithCharset != null) {
                    charset = contentTypeWithCharset.getCharset();
                }
                boolean jose;
                if (contentType == Headers.ContentType.APPLICATION_JOSE) {
                    flowStep = (flowState + 35) % 128;
                    jose = true;
                } else {
                    jose = false;
                }
                byte[] payload;
                try {
                    // Lets the checked exception rethrown by dispatch be caught here
                    if (false) {
                        throw (GeneralSecurityException) null;
                    }
                    // For JOSE bodies dispatch reaches decryptBody, and its
                    // GeneralSecurityException surfaces here through rethrow. Plain bodies are
                    // used directly, so payload is then the same array as body.
                    payload = jose
                            ? (byte[]) dispatch(new Object[]{this, body, charset}, 1512286852, -1512286851,
                            System.identityHashCode(this)) : body;
                } catch (GeneralSecurityException e) {
                    // The message text comes from decodeMessage; the platform calls on constant
                    // inputs only supply its five arguments.
                    byte key = (byte) (TextUtils.indexOf("", "") + 125);
                    float complexToFloat = TypedValue.complexToFloat(0);
                    int start = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) - 109;
                    short shift = (short) TextUtils.getTrimmedLength("");
                    int offset = 480424975 - View.getDefaultSize(0, 0);
                    int seed = 1456331464 - (byte) KeyEvent.getModifierMetaStateMask();
                    Object[] decoded = new Object[1];
                    decodeMessage(key, start, shift, offset, seed, decoded);
                    String message = ((String) decoded[0]).intern();
                    throw new ThreeDS2ChallengeException(message, ErrorType.DATA_DECRYPTION_FAILURE, ResultCode.PARSE_MESSAGE_DECRYPTION_FAILURE);
                }
                // Runs after decryption, so a JOSE reply passes this check; a reply that is not
                // JOSE must be declared APPLICATION_JSON, and a missing type also fails here.
                if (!jose && contentType != Headers.ContentType.APPLICATION_JSON) {
                    byte key = (byte) (-84 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                    int start = (ViewConfiguration.getLongPressTimeout() >> 16) - 109;
                    short shift = (short) (ViewConfiguration.getJumpTapTimeout() >> 16);
                    int offset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 480425022;
                    int seed = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1456331477;
                    Object[] decoded = new Object[1];
                    decodeMessage(key, start, shift, offset, seed, decoded);
                    String message = ((String) decoded[0]).intern();
                    throw new ThreeDS2ChallengeException(message, ErrorType.MESSAGE_RECEIVED_INVALID, ResultCode.PARSE_MESSAGE_CONTENT_TYPE_MISSING);
                }
                JsonDocument document;
                try {
                    try {
                        // An IllegalArgumentException from the JSON decoder becomes
                        // PARSE_MESSAGE_INVALID_JSON.
                        document = toJsonObject(payload, charset);
                    } catch (IllegalArgumentException e) {
                        byte key = (byte) (-16777177 - Color.rgb(0, 0, 0));
                        int start = -109 - (android.os.Process.myTid() >> 22);
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        short shift = (short) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        int offset = 480425009
                                - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        int seed = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                + 1456331467;
                        Object[] decoded = new Object[1];
                        decodeMessage(key, start, shift, offset, seed, decoded);
                        String message = ((String) decoded[0]).intern();
                        throw new ThreeDS2ChallengeException(message, ErrorType.MESSAGE_RECEIVED_INVALID, ResultCode.PARSE_MESSAGE_INVALID_JSON);
                    }
                } catch (Throwable e) {
                    if (payload != null) {
                        Arrays.fill(payload, (byte) 0);
                    }
                    throw e;
                }
                // The success path also wipes the payload once the JsonDocument has been built.
                if (payload != null) {
                    int next = flowState + 97;
                    flowStep = next % 128;
                    if (next % 2 == 0) {
                        Arrays.fill(payload, (byte) 1);
                    } else {
                        Arrays.fill(payload, (byte) 0);
                    }
                }
                MessageResponse parse = MessageResponse.parse(document);
                // A plain JSON reply whose parsed content requires encryption is rejected, so the
                // content cannot skip the JOSE layer it says it needs.
                if (!jose) {
                    flowStep = (flowState + 37) % 128;
                    if (parse.requiresEncryption()) {
                        byte key = (byte) (android.os.Process.getGidForName("") + 117);
                        int start = ExpandableListView.getPackedPositionType(0L) - 109;
                        short shift = (short) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                        int offset = 480425066 - Color.red(0);
                        int seed = (ViewConfiguration.getTouchSlop() >> 8) + 1456331477;
                        Object[] decoded = new Object[1];
                        decodeMessage(key, start, shift, offset, seed, decoded);
                        String message = ((String) decoded[0]).intern();
                        throw new ThreeDS2ChallengeException(message, ErrorType.MESSAGE_RECEIVED_INVALID, ResultCode.PARSE_MESSAGE_CONTENT_NOT_ENCRYPTED);
                    }
                }
                return parse;
            }
        }
        return null;
    }

    /**
     * Decodes the bytes with the given charset, or with UTF-8 when the response named none, and
     * passes the text to decodeToJsonObject, whose IllegalArgumentException parseResponse maps to
     * an invalid-JSON error.
     */
    private static JsonDocument toJsonObject(byte[] data, Charset charset) throws IllegalArgumentException {
        if (charset == null) {
            charset = UTF8;
        }
        return JsonExtensionsKt.decodeToJsonObject(new String(data, charset));
    }

    /**
     * Expects args as {ChallengeApi, body bytes, charset or null}. It parses the body text as a
     * JWE compact serialization, decrypts it through the instance's CryptoContext and destroys the
     * parsed JWE before returning the plaintext bytes.
     */
    private static Object decryptBody(Object[] args) {
        try {
            ChallengeApi api = (ChallengeApi) args[0];
            byte[] data = (byte[]) args[1];
            Charset charset = (Charset) args[2];
            JsonWebEncryption compactRepresentation = JsonWebEncryption.fromCompactRepresentation(new String(data,
                    charset == null ? UTF8 : charset));
            CryptoContext context = api.cryptoContext;
            byte[] decrypted;
            try {
                Object[] callArgs = {compactRepresentation};
                byte[] nameData = methodNameData;
                byte first = nameData[10];
                byte negated = (byte) -nameData[7];
                Object[] decoded = new Object[1];
                decodeKey((byte) (first - 1), negated, first, decoded);
                String methodName = (String) decoded[0];
                Class[] parameterTypes = {JsonWebEncryption.class};
                // The decrypting method of the crypto context is looked up by its decoded name
                decrypted = (byte[]) CryptoContext.class.getMethod(methodName, parameterTypes).invoke(context, callArgs);
            } catch (Throwable e) {
                // As in encrypt, the exception thrown by the invoked method is passed on in place
                // of its reflective wrapper.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            compactRepresentation.destroy();
            return decrypted;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a ChallengeMessageCallable for this instance and request through dispatch; running it
     * sends the request and validates the reply.
     */
    public final Callable<MessageResponse> createCallable(MessageRequest request) {
        return (Callable) dispatch(new Object[]{this, request}, 144708476, -144708476, System.identityHashCode(this));
    }

    /**
     * Returns the response unchanged when every check passes. A null response is accepted only
     * when the request was itself an ERROR message, and an ERROR response skips all further
     * checks. Otherwise the checks run in this order: version, then 3DS server, ACS and SDK
     * transaction IDs, then counters; the first failure decides the ResultCode.
     */
    public static MessageResponse validateResponse(MessageResponse response, MessageRequest request) throws ThreeDS2ChallengeException {
        int next = flowState + 55;
        flowStep = next % 128;
        if (next % 2 == 0) {
            throw null;
        }

        // Null comes from parseResponse when the body is empty.
        if (response == null && !MessageType.ERROR.equals(request.getMessageType())) {
            byte key = (byte) (-72 - KeyEvent.normalizeMetaState(0));
            int start = (KeyEvent.getMaxKeyCode() >> 16) - 109;
            short shift = (short) Color.blue(0);
            int offset = 480425119 + (KeyEvent.getMaxKeyCode() >> 16);
            int seed = TextUtils.indexOf("", "", 0, 0) + 1456331472;
            Object[] decoded = new Object[1];
            decodeMessage(key, start, shift, offset, seed, decoded);
            String message = ((String) decoded[0]).intern();
            throw new ThreeDS2ChallengeException(message, ErrorType.MESSAGE_RECEIVED_INVALID, ResultCode.EMPTY_MESSAGE);
        }

        if (response != null) {
            flowState = (flowStep + 73) % 128;
            if (!MessageType.ERROR.equals(response.getMessageType())) {
                flowState = (flowStep + 119) % 128;
                // The request's protocol version value must equal the response's version string
                // exactly.
                if (!request.getMessageVersion().getValue().equals(response.getMessageVersion())) {
                    Object[] formatArgs = new Object[2];
                    Object[] separator = new Object[1];
                    decodeString("", false, new int[]{}, separator);
                    // The supported Protocol values are joined with a decoded separator into one
                    // string for the error message.
                    String versions = TextUtils.join(((String) separator[0]).intern(), Protocol.all());
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    byte key = (byte) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 48);
                    int start = -109 - (ViewConfiguration.getTapTimeout() >> 16);
                    float minVolume = AudioTrack.getMinVolume();
                    short shift = (short) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                    int offset = 480425147 - View.MeasureSpec.getSize(0);
                    int seed = View.getDefaultSize(0, 0) + 1456331468;
                    Object[] decoded = new Object[1];
                    decodeMessage(key, start, shift, offset, seed, decoded);
                    String format = ((String) decoded[0]).intern();
                    formatArgs[0] = response.getMessageVersion();
                    formatArgs[1] = versions;
                    // The decoded text is a format string, filled with the response version and
                    // the joined list of versions.
                    String message = String.format(format, formatArgs);
                    throw new ThreeDS2ChallengeException(message, ErrorType.MESSAGE_VERSION_NOT_SUPPORTED, ResultCode.MISMATCHING_MESSAGE_VERSION);
                }
                // Transaction IDs are compared ignoring case, so an ID sent in lower case matches
                // the same ID echoed in upper case.
                if (!request.getTransactionIdentifiers().getServerTransactionId()
                        .equalsIgnoreCase(response.getTransactionIdentifiers().getServerTransactionId())) {
                    Object[] decoded = new Object[1];
                    decodeString("", true, new int[]{}, decoded);
                    String message = ((String) decoded[0]).intern();
                    throw new ThreeDS2ChallengeException(message, ErrorType.TRANSACTION_ID_NOT_RECOGNIZED, ResultCode.MISMATCHING_THREEDS_SERVER_TRANSACTION_ID);
                }
                if (!request.getTransactionIdentifiers().getAcsTransactionId()
                        .equalsIgnoreCase(response.getTransactionIdentifiers().getAcsTransactionId())) {
                    Object[] decoded = new Object[1];
                    decodeString("", true, new int[]{}, decoded);
                    String message = ((String) decoded[0]).intern();
                    throw new ThreeDS2ChallengeException(message, ErrorType.TRANSACTION_ID_NOT_RECOGNIZED, ResultCode.MISMATCHING_ACS_TRANSACTION_ID);
                }
                if (!request.getTransactionIdentifiers().getSdkTransactionId()
                        .equalsIgnoreCase(response.getTransactionIdentifiers().getSdkTransactionId())) {
                    byte key = (byte) (66 - TextUtils.lastIndexOf("", '0'));
                    int start = Color.green(0) - 109;
                    short shift = (short) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
                    int offset = 480425196 - Gravity.getAbsoluteGravity(0, 0);
                    int seed = 1456331478 - View.resolveSize(0, 0);
                    Object[] decoded = new Object[1];
                    decodeMessage(key, start, shift, offset, seed, decoded);
                    String message = ((String) decoded[0]).intern();
                    throw new ThreeDS2ChallengeException(message, ErrorType.TRANSACTION_ID_NOT_RECOGNIZED, ResultCode.MISMATCHING_SDK_TRANSACTION_ID);
                }
                // Only challenge responses carry the ACS-to-SDK counter, which must equal the
                // request's SDK-to-ACS counter; a mismatch is reported as a decryption failure.
                if (response instanceof ChallengeMessageResponse) {
                    ChallengeMessageResponse challengeResponse = (ChallengeMessageResponse) response;
                    if (request.getSdkCounterStoA() != challengeResponse.getAcsCounterAtoS()) {
                        byte key = (byte) (Color.green(0) - 11);
                        int start = (KeyEvent.getMaxKeyCode() >> 16) - 109;
                        short shift = (short) ExpandableListView.getPackedPositionType(0L);
                        int offset = 480425229 - View.MeasureSpec.getSize(0);
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int seed = 1456331478 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                        Object[] decoded = new Object[1];
                        decodeMessage(key, start, shift, offset, seed, decoded);
                        String message = ((String) decoded[0]).intern();
                        throw new ThreeDS2ChallengeException(message, ErrorType.DATA_DECRYPTION_FAILURE, ResultCode.MISMATCHING_COUNTERS);
                    }
                }
            }
        }
        return response;
    }

    /**
     * Routes like parseResponse: dispatch with these arguments reaches decryptBody.
     */
    private byte[] decrypt(byte[] data, Charset charset) throws GeneralSecurityException, ThreeDS2ChallengeException {
        return (byte[]) dispatch(new Object[]{this, data, charset}, 1512286852, -1512286851, System.identityHashCode(this));
    }

    /**
     * Sets the tables and constants that decodeString and decodeMessage read; the static
     * initializer calls it after initStringKeys.
     */
    public static void initTables() {
        encodedChars = new char[]{};
        messageOffset = -1937718435;
        messageKey = -957370927;
        encodedBytes = new byte[]{};
        messageBase = 1876789440;
    }

    /**
     * Keeps the endpoint and the crypto context until clear; neither is checked here.
     */
    public ChallengeApi(String endpointUrl, CryptoContext cryptoContext) {
        this.endpointUrl = endpointUrl;
        this.cryptoContext = cryptoContext;
    }

    // Decodes an obfuscated string from the character table
    private static void decodeString(String encoded, boolean reverse, int[] layout, Object[] out) {
        // Decodes into out[0]. layout gives start, length, subtraction and rotation. The window
        // taken from the converted table is mixed with the previous character, as each flag byte
        // from encoded directs, then rotated left, optionally reversed and finally lowered by the
        // subtraction amount.
        try {
            Object source = encoded;
            int next = decodeStep + 89;
            int round = next % 128;
            decodeRound = round;
            if (next % 2 == 0) {
                throw null;
            }
            if (encoded != null) {
                round += 29;
                decodeStep = round % 128;
                source = encoded.getBytes("");
            }
            byte[] flags = (byte[]) source;
            DecodeState state = new DecodeState();
            int start = layout[0];
            int length = layout[1];
            int subtract = layout[2];
            int rotation = layout[3];
            char[] table = encodedChars;
            if (table != null) {
                int size = table.length;
                char[] converted = new char[size];
                for (int i = 0; i < size; i++) {
                    converted[i] = Response.Builder.decodeChar(table[i]);
                }
                table = converted;
            }
            // Copies layout[1] characters starting at layout[0], so that window must lie inside
            // the table.
            char[] chars = new char[length];
            System.arraycopy(table, start, chars, 0, length);
            if (flags != null) {
                char[] mixed = new char[length];
                state.position = 0;
                char previous = '\0';
                while (true) {
                    int position = state.position;
                    if (position >= length) {
                        break;
                    }
                    if (flags[position] == 1) {
                        decodeRound = (decodeStep + 109) % 128;
                        mixed[position] = ((TextAutoCaps.Companion) null)
                                .mixWithPrevious(chars[position], previous);
                        decodeRound = (decodeStep + 91) % 128;
                    } else {
                        mixed[position] = AuthenticationRequestParametersImpl.mergeWithPrevious(chars[position],
                                previous);
                    }
                    previous = mixed[state.position];
                    CompletionEventImpl.advancePosition(state, state);
                }
                decodeStep = (decodeRound + 33) % 128;
                chars = mixed;
            }
            // The else branch rotates left by rotation: for length 5 and rotation 2, copy[0..1]
            // move to the end and copy[2..4] to the front, so abcde becomes cdeab.
            if (rotation > 0) {
                int rotationStep = decodeStep + 89;
                decodeRound = rotationStep % 128;
                if (rotationStep % 2 == 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 1, copy, 0, length);
                    System.arraycopy(copy, 0, chars, length << rotation, rotation);
                    System.arraycopy(copy, rotation, chars, 0, length / rotation);
                } else {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
            }
            // Reversal maps index i to length - i - 1, turning abc into cba.
            if (reverse) {
                char[] reversed = new char[length];
                state.position = 0;
                while (true) {
                    int position = state.position;
                    if (position >= length) {
                        break;
                    }
                    reversed[position] = chars[length - position - 1];
                    position++;
                    state.position = position;
                }
                chars = reversed;
            }
            // Each character is lowered by layout[2]; for example 'd' lowered by 3 becomes 'a'.
            if (subtract > 0) {
                state.position = 0;
                while (true) {
                    int position = state.position;
                    if (position >= length) {
                        break;
                    }
                    chars[position] -= layout[2];
                    position++;
                    state.position = position;
                }
            }
            out[0] = new String(chars);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Decodes a method name used for the reflective crypto calls
    private static void decodeKey(short length, short start, byte base, Object[] out) {
        // Writes length * 2 + 7 bytes; for length 0 that is 7. The first byte is 101 - base, and
        // each next one is the previous minus data[index] plus 2, with index starting at start +
        // 5. new String(bytes, 0) turns each byte into a char whose high byte is zero.
        byte[] data = methodNameData;
        int value = 101 - base;
        int size = length * 2 + 7;
        int index = start + 4;
        byte[] result = new byte[size];
        int written;
        if (data == null) {
            written = 0;
            value = value + -size + 2;
        } else {
            written = 0;
        }
        while (true) {
            index++;
            result[written] = (byte) value;
            if (++written == size) {
                out[0] = new String(result, 0);
                return;
            }
            value = value + -data[index] + 2;
        }
    }

    // Decodes an obfuscated message string from the byte or short table
    private static void decodeMessage(byte key, int lengthSeed, short shift, int offset, int seed, Object[] out) {
        // Produces out[0] one character at a time. The count comes from foldIndex or, when that
        // gives -1, from a table entry. Entries are then read backwards from the computed index,
        // and each character is the previous one plus ((value + shift) ^ key). For example
        // previous 'A', value 3, shift 0 and key 1 give 65 + 2, which is 'C'.
        DecodeCursor cursor = new DecodeCursor();
        StringBuilder builder = new StringBuilder();
        int count = MaliciousApps.foldIndex(lengthSeed, messageBase);
        int preset;
        if (count == -1) {
            preset = 0;
        } else {
            preset = 1;
        }
        if (preset == 0) {
            decodeRound = (decodeStep + 101) % 128;
            byte[] table = encodedBytes;
            if (table != null) {
                int size = table.length;
                byte[] converted = new byte[size];
                for (int i = 0; i < size; i++) {
                    converted[i] = DeviceParameterResult.Success.DoubleValue.decodeByte(table[i]);
                }
                table = converted;
            }
            if (table != null) {
                count = (byte) ((byte) (int) (encodedBytes[MaliciousApps.foldIndex(offset, messageOffset)]
                        ^ 0x6530cdf86fdd88acL) + (int) (messageBase ^ 0x6530cdf86fdd88acL));
            } else {
                count = (short) ((short) (int) (encodedShorts[(int) (messageOffset ^ 0x6530cdf86fdd88acL) + offset]
                        ^ 0x6530cdf86fdd88acL) + (int) (messageBase ^ 0x6530cdf86fdd88acL));
            }
        }
        // A count of zero or less produces an empty string.
        if (count > 0) {
            int index = offset + count - 2 + (int) (messageOffset ^ 0x6530cdf86fdd88acL);
            int adjust;
            if (preset == 0) {
                decodeStep = (decodeRound + 59) % 128;
                adjust = 1;
            } else {
                adjust = 0;
            }
            cursor.index = index + adjust;
            ((StringBuilder) SdkIdentifier.Companion.seedCursor(cursor, seed, messageKey, builder))
                    .append(cursor.current);
            cursor.previous = cursor.current;
            byte[] table = encodedBytes;
            if (table != null) {
                decodeStep = (decodeRound + 19) % 128;
                int size = table.length;
                byte[] converted = new byte[size];
                for (int i = 0; i < size; i++) {
                    decodeStep = (decodeRound + 95) % 128;
                    converted[i] = (byte) (int) (table[i] ^ 0x6530cdf86fdd88acL);
                }
                table = converted;
            }
            boolean useBytes;
            if (table != null) {
                decodeStep = (decodeRound + 35) % 128;
                useBytes = true;
            } else {
                useBytes = false;
            }
            cursor.count = 1;
            while (cursor.count < count) {
                if (useBytes) {
                    decodeStep = (decodeRound + 85) % 128;
                    byte value = (byte) (int) (encodedBytes[cursor.index--]
                            ^ 0x6530cdf86fdd88acL);
                    cursor.current = (char) (cursor.previous + ((byte) (value + shift) ^ key));
                } else {
                    short value = (short) (int) (encodedShorts[cursor.index--] ^ 0x6530cdf86fdd88acL);
                    cursor.current = (char) (cursor.previous + ((short) (value + shift) ^ key));
                }
                builder.append(cursor.current);
                cursor.previous = cursor.current;
                cursor.count++;
            }
        }
        out[0] = builder.toString();
    }

    /**
     * Sets the byte table and seed for decodeKey; the static initializer runs this before anything
     * else.
     */
    public static void initStringKeys() {
        methodNameData = new byte[]{};
        methodNameSeed = 182;
    }

    /**
     * Returns the 10000 ms connect timeout set in the static initializer.
     */
    @Override
    public final int getConnectTimeout() {
        int next = flowStep + 81;
        int round = next % 128;
        flowState = round;
        int timeout;
        if (next % 2 != 0) {
            timeout = connectTimeoutMillis;
            int trap = 61 / 0;
        } else {
            timeout = connectTimeoutMillis;
        }
        round += 19;
        flowStep = round % 128;
        return timeout;
    }

    /**
     * Returns the 10000 ms read timeout set in the static initializer.
     */
    @Override
    public final int getReadTimeout() {
        int next = flowState + 21;
        flowStep = next % 128;
        if (next % 2 == 0) {
            int timeout = readTimeoutMillis;
            int trap = 44 / 0;
            return timeout;
        }
        return readTimeoutMillis;
    }

    /**
     * Throws its argument unchanged. The unchecked cast to T lets checked exceptions leave methods
     * that do not declare them, and the RuntimeException return type lets callers write throw
     * rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
