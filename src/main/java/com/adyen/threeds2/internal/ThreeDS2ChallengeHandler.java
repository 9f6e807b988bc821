/*
 * Runs one challenge exchange as a singleton. start creates a client, a per-session counter and a
 * timeout timer, then sends the first ChallengeMessageRequest. Every outgoing request passes
 * through sendRequest, which stamps a counter, clears the previous request unless it is the first
 * one, and submits it through the client. The client reports back through onResponse and
 * onFailure, which route by message type or error type to listener callbacks (processing,
 * received, completed, cancelled, timedout, protocol or runtime error). The shared active flag is
 * set in initialize and cleared only in reset, and entry points consult it through isFinished;
 * TimeoutTask moves from the timer thread to the main looper before calling checkTimeout.
 */
package com.adyen.threeds2.internal;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import callback.ValueAction;

import com.adyen.threeds2.CompletionEvent;
import com.adyen.threeds2.ProtocolErrorEvent;
import com.adyen.threeds2.RuntimeErrorEvent;
import com.adyen.threeds2.internal.api.Callback;
import com.adyen.threeds2.internal.api.challenge.ThreeDS2ChallengeClient;
import com.adyen.threeds2.internal.api.challenge.input.CancelledChallengeInput;
import com.adyen.threeds2.internal.api.challenge.input.ChallengeInput;
import com.adyen.threeds2.internal.api.challenge.model.Challenge;
import com.adyen.threeds2.internal.api.challenge.model.ChallengeMessageRequest;
import com.adyen.threeds2.internal.api.challenge.model.ChallengeMessageResponse;
import com.adyen.threeds2.internal.api.challenge.model.ErrorMessageResponse;
import com.adyen.threeds2.internal.api.challenge.model.MessageRequest;
import com.adyen.threeds2.internal.api.challenge.model.MessageResponse;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorTypeKt;
import com.adyen.threeds2.internal.api.challenge.model.type.MessageType;
import com.adyen.threeds2.internal.api.challenge.model.type.TransactionStatusType;
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult;
import com.adyen.threeds2.internal.error.RuntimeError;
import com.adyen.threeds2.internal.event.CompletionEventImpl;
import com.adyen.threeds2.internal.event.ErrorMessageImpl;
import com.adyen.threeds2.internal.event.ProtocolErrorEventImpl;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.jose.jwe.CryptoContext;
import com.adyen.threeds2.internal.result.AdditionalDetailsUtilsKt;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.ResultCode;
import com.adyen.threeds2.internal.result.models.TransactionIdentifiers;
import com.adyen.threeds2.internal.security.checker.MaliciousApps;
import com.adyen.threeds2.internal.util.DestroyableString;

import decoding.state.DecodeState;

import mathutil.BitArithmetic;

import textutil.StringBuilders;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements Callback so that the ThreeDS2ChallengeClient built in initialize, which receives this
 * handler, delivers its results to onResponse and onFailure here.
 */
public final class ThreeDS2ChallengeHandler implements Callback {

    /**
     * Modulus for every update of the static counters, so state, stateCounter, decodeCounter and
     * decodeSeed stay in 0..127 whenever they are assigned here.
     */
    private static final int CYCLE_CONSTANT = 128;

    /**
     * decodeCounter and decodeSeed are touched only inside decode.
     */
    private static int decodeCounter;
    private static int decodeSeed = 1;
    /**
     * Filled by initCipherData during class initialisation and read by decode; no instance field
     * is involved.
     */
    private static byte[] cipherBytes;
    /**
     * Created lazily by getInstance and set to null by reset, so the next getInstance call after a
     * reset builds a fresh handler.
     */
    private static ThreeDS2ChallengeHandler instance;
    private static int cipherSeed;
    private static int cipherOffset;
    /**
     * state and stateCounter are static, so every handler and every thread shares them; many
     * methods pick a branch from the parity of the value they compute.
     */
    private static int state;
    private static int cipherKey;
    private static short[] cipherShorts;
    private static int stateCounter;

    /**
     * Most recent response from the client; routeResponse clears the old object before replacing
     * it, and submitChallengeInput sends nothing until this is non-null.
     */
    private MessageResponse lastResponse;
    private Timer timer;
    /**
     * Most recent request handed to the client; the timeout, failure and response paths all report
     * against this request.
     */
    private MessageRequest lastRequest;
    /**
     * The first request passed to start; later inputs copy its transaction identifiers, app URL
     * and message version, and sendRequest never clears it when it is replaced as lastRequest.
     */
    private ChallengeMessageRequest challengeRequest;
    private ThreeDS2ChallengeClient client;
    /**
     * Created fresh in initialize with value 0, so the first request of each session gets SDK
     * counter 0.
     */
    private AtomicInteger counter;
    /**
     * True from the end of initialize until reset; getActiveListener returns no listener while it
     * is false.
     */
    private boolean active;
    private ChallengeStatusListener listener;

    static {
        // initCipherData runs here at class load so decode has its table before any method can
        // run.
        stateCounter = 1;
        initCipherData();
        int step = state + 113;
        stateCounter = step % CYCLE_CONSTANT;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * Synchronized so that two threads calling at once share one lazily created handler.
     */
    public static synchronized ThreeDS2ChallengeHandler getInstance() {
        int step = state + 25;
        stateCounter = step % CYCLE_CONSTANT;
        if (step % 2 != 0) {
            if (instance == null) {
                instance = new ThreeDS2ChallengeHandler();
            }
            ThreeDS2ChallengeHandler current = instance;
            state = (stateCounter + 115) % CYCLE_CONSTANT;
            return current;
        }
        throw null;
    }

    private ThreeDS2ChallengeHandler() {
    }

    /**
     * initialize must come first because sendRequest checks the active flag and uses counter and
     * client. challengeRequest is assigned before the send so the identity check in sendRequest
     * treats it as the first request and keeps it.
     */
    public final void start(final String baseUrl,
                            final CryptoContext cryptoContext,
                            final ChallengeMessageRequest challengeMessageRequest,
                            final int timeout, final ChallengeStatusListener listener) {
        int step = stateCounter + 49;
        state = step % CYCLE_CONSTANT;
        if (step % 2 != 0) {
            initialize(baseUrl, cryptoContext, timeout, listener);
            challengeRequest = challengeMessageRequest;
            sendMessage(challengeMessageRequest);
            throw null;
        }
        initialize(baseUrl, cryptoContext, timeout, listener);
        challengeRequest = challengeMessageRequest;
        sendMessage(challengeMessageRequest);
    }

    /**
     * Synchronized against reset. timeout is in minutes: 5 gives TimeUnit.MINUTES.toMillis(5) =
     * 300000 ms before TimeoutTask runs once. Calling it again replaces client, counter and timer
     * without cancelling the earlier timer.
     */
    private synchronized void initialize(String baseUrl, CryptoContext cryptoContext, int timeout, ChallengeStatusListener listener) {
        client = new ThreeDS2ChallengeClient(baseUrl, cryptoContext, this);
        this.listener = listener;
        counter = new AtomicInteger();
        timer = new Timer();
        // The timer is scheduled before active becomes true, so an extremely short timeout could
        // fire while the session still reads as inactive.
        timer.schedule(new TimeoutTask(), TimeUnit.MINUTES.toMillis(timeout));
        active = true;
        int step = state + 117;
        stateCounter = step % CYCLE_CONSTANT;
        if (step % 2 == 0) {
            int unused = 7 / 0;
        }
    }

    /**
     * Ignored once the session is finished. Input is sent only after at least one response has
     * arrived, because notifyIfPresent skips the action while lastResponse is null.
     */
    public final void submitChallengeInput(final ChallengeInput challengeInput, final String threeDSRequestorAppURL) {
        state = (stateCounter + 49) % CYCLE_CONSTANT;
        if (isFinished()) {
            return;
        }
        notifyIfPresent(lastResponse, response -> sendChallengeInput(challengeInput, threeDSRequestorAppURL, response));
        state = (stateCounter + 73) % CYCLE_CONSTANT;
    }

    /**
     * Builds each follow-up request from the first request: a copy of its transaction identifiers,
     * its stored app URL and message version, the new input, and the caller's URL wrapped in a
     * DestroyableString, or null when the caller passes null.
     */
    private void sendChallengeInput(final ChallengeInput challengeInput, final String threeDSRequestorAppURL,
                                    final MessageResponse response) {
        sendMessage(new ChallengeMessageRequest(
                challengeRequest.getTransactionIdentifiers().copy(),
                challengeRequest.getThreeDSRequestorAppURL() != null ? challengeRequest.getThreeDSRequestorAppURL().getValue() : null,
                challengeRequest.getMessageVersion().getValue(),
                challengeInput,
                threeDSRequestorAppURL != null ? new DestroyableString(threeDSRequestorAppURL) : null));
    }

    /**
     * Key sum -449906152 + 449906154 = 2, which dispatch maps to sendRequest.
     */
    private void sendMessage(final MessageRequest messageRequest) {
        dispatch(new Object[]{this, messageRequest}, -449906152, 449906154, System.identityHashCode(this));
    }

    // Routes a call to one of the implementations below, chosen from the key arguments.
    public static Object dispatch(Object[] args, int key1, int key2, int hash) {
        // The bitwise terms cancel, so the selector equals key1 + key2 in wrapping int arithmetic
        // and hash has no effect. For example, 321331859 + (-321331855) = 4 selects
        // getActiveListener. The sums used are 1 applyCounter, 2 sendRequest, 3
        // reportProtocolError, 4 getActiveListener, 5 building an error request; any other sum,
        // such as 0 from reportUnexpectedMessage, goes to routeUnexpectedResultResponse.
        int notKey1 = ~key1;
        int notKey2 = ~key2;
        int selector = notKey1 * 490 + ((~(key1 | notKey2) | ~(notKey2 | hash)) * 490
                + ((notKey1 | notKey2 | ~hash) * -490 + (key2 * -489 + key1 * 491)));
        switch (selector) {
            case 1:
                return applyCounter(args);
            case 2:
                return sendRequest(args);
            case 3:
                return reportProtocolError(args);
            case 4:
                return getActiveListener(args);
            // Turns an error type, message and request into an error message request, then
            // dispatches it with key sum 2, so it goes through sendRequest like every other
            // request (counter stamp, clearing of the previous request, client submit).
            case 5: {
                Object[] requestArgs = new Object[2];
                ThreeDS2ChallengeHandler self = (ThreeDS2ChallengeHandler) args[0];
                requestArgs[0] = self;
                ErrorType errorType = (ErrorType) args[1];
                String message = (String) args[2];
                MessageRequest request = (MessageRequest) args[3];
                stateCounter = (state + 81) % CYCLE_CONSTANT;
                requestArgs[1] = ErrorTypeKt.toErrorMessageRequest(errorType, request, message);
                dispatch(requestArgs, -449906152, 449906154, System.identityHashCode(self));
                state = (stateCounter + 121) % CYCLE_CONSTANT;
                return null;
            }
            default:
                return routeUnexpectedResultResponse(args);
        }
    }

    /**
     * Order matters. Nothing happens once the session is finished. processing fires only for
     * challenge requests, not error requests. The counter is stamped before submit so the response
     * can be checked against it. The previous request is cleared unless it is the first request,
     * which later inputs still copy from.
     */
    private static Object sendRequest(Object[] args) {
        ThreeDS2ChallengeHandler self = (ThreeDS2ChallengeHandler) args[0];
        MessageRequest messageRequest = (MessageRequest) args[1];
        if (self.isFinished()) {
            return null;
        }
        if (messageRequest instanceof ChallengeMessageRequest) {
            self.notifyProcessing();
            state = (stateCounter + 59) % CYCLE_CONSTANT;
        }
        // Skipped when counter is null, which happens only after reset sets it to null.
        notifyIfPresent(self.counter, requestCounter -> incrementCounter(messageRequest, requestCounter));
        MessageRequest previousRequest = self.lastRequest;
        if (previousRequest != null && self.challengeRequest != previousRequest) {
            int step = state + 101;
            stateCounter = step % CYCLE_CONSTANT;
            if (step % 2 == 0) {
                previousRequest.clear();
                int unused = 19 / 0;
            } else {
                previousRequest.clear();
            }
        }
        // Recorded before submit, so a response or failure that arrives for this request is
        // matched against it.
        self.lastRequest = messageRequest;
        notifyIfPresent(self.client, challengeClient -> submitRequest(messageRequest, challengeClient));
        return null;
    }

    /**
     * Key sum -1505146430 + 1505146431 = 1, which dispatch maps to applyCounter.
     */
    private static void incrementCounter(final MessageRequest messageRequest, final AtomicInteger counter) {
        dispatch(new Object[]{messageRequest, counter}, -1505146430, 1505146431, (int) System.currentTimeMillis());
    }

    private static Object applyCounter(Object[] args) {
        MessageRequest messageRequest = (MessageRequest) args[0];
        AtomicInteger requestCounter = (AtomicInteger) args[1];
        int step = state + 111;
        stateCounter = step % CYCLE_CONSTANT;
        int parity = step % 2;
        // getAndIncrement hands out 0, 1, 2 and so on across the session; handleChallengeResponse
        // later compares this stamped value with the ACS counter in the response.
        messageRequest.setSdkCounterStoA(requestCounter.getAndIncrement());
        if (parity == 0) {
            throw null;
        }
        int nextStep = stateCounter + 101;
        state = nextStep % CYCLE_CONSTANT;
        if (nextStep % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * The client was built with this handler as its Callback, so its outcome comes back through
     * onResponse or onFailure.
     */
    private static void submitRequest(final MessageRequest messageRequest, final ThreeDS2ChallengeClient client) {
        int step = state + 53;
        stateCounter = step % CYCLE_CONSTANT;
        int parity = step % 2;
        client.submit(messageRequest);
        if (parity == 0) {
            throw null;
        }
    }

    /**
     * Reached from TimeoutTask on the main thread. If the session is still active, it sends a
     * timeout error request for the last request and then calls timedout. It does not reset the
     * session.
     */
    public final void checkTimeout() {
        int step = stateCounter + 69;
        state = step % CYCLE_CONSTANT;
        if (step % 2 != 0) {
            isFinished();
            throw null;
        }
        if (isFinished()) {
            int nextStep = stateCounter + 37;
            state = nextStep % CYCLE_CONSTANT;
            if (nextStep % 2 != 0) {
                throw null;
            }
            return;
        }
        notifyIfPresent(lastRequest, this::sendTimeout);
        notifyTimedOut();
    }

    /**
     * Builds a TRANSACTION_TIMED_OUT error request whose message text comes from decode, then
     * dispatches with key sum 2 so it is sent through sendRequest.
     */
    private void sendTimeout(final MessageRequest request) {
        stateCounter = (state + 73) % CYCLE_CONSTANT;
        Object[] args = new Object[2];
        args[0] = this;
        ErrorType errorType = ErrorType.TRANSACTION_TIMED_OUT;
        // The decode arguments are computed from platform getters adjusted by fixed offsets; the
        // same pattern appears wherever decode is called.
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int lengthKey = 58 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        byte mask = (byte) (Color.blue(0) + 63);
        float minVolume = AudioTrack.getMinVolume();
        int offset = -1170084769 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        int seed = 1858702139 - TextUtils.indexOf("", "", 0);
        short shift = (short) Color.argb(0, 0, 0, 0);
        Object[] decoded = new Object[1];
        decode(lengthKey, mask, offset, seed, shift, decoded);
        args[1] = ErrorTypeKt.toErrorMessageRequest(errorType, request, ((String) decoded[0]).intern());
        dispatch(args, -449906152, 449906154, System.identityHashCode(this));
        int step = state + 121;
        stateCounter = step % CYCLE_CONSTANT;
        if (step % 2 == 0) {
            int unused = 70 / 0;
        }
    }

    /**
     * Untyped Callback entry point. The cast means any object that is not a MessageResponse fails
     * with ClassCastException before routing.
     */
    @Override
    public final void onResponse(Object response) {
        int step = state + 91;
        stateCounter = step % CYCLE_CONSTANT;
        int parity = step % 2;
        onResponse((MessageResponse) response);
        if (parity == 0) {
            throw null;
        }
        state = (stateCounter + 81) % CYCLE_CONSTANT;
    }

    /**
     * Forwards to routeResponse, which does the finished check and the type switch.
     */
    public final void onResponse(final MessageResponse response) {
        int step = state + 95;
        stateCounter = step % CYCLE_CONSTANT;
        if (step % 2 == 0) {
            routeResponse(response);
            throw null;
        }
        routeResponse(response);
    }

    /**
     * Does nothing once the session is finished. A ThreeDS2ChallengeException goes to
     * handleClientFailure. Any other Throwable becomes an unknown runtime error whose text is
     * requestJson, then a decoded string, then the failure's localized message.
     */
    @Override
    public final void onFailure(final Throwable failure, String requestJson) {
        state = (stateCounter + 105) % CYCLE_CONSTANT;
        if (isFinished()) {
            return;
        }

        if (failure instanceof ThreeDS2ChallengeException) {
            int step = state + 45;
            stateCounter = step % CYCLE_CONSTANT;
            if (step % 2 != 0) {
                handleClientFailure((ThreeDS2ChallengeException) failure);
                return;
            }
            ThreeDS2ChallengeException exception = (ThreeDS2ChallengeException) failure;
            ErrorType protocolErrorType = exception.getProtocolErrorType();
            exception.getMessage();
            isSystemConnectionFailure(protocolErrorType);
            throw null;
        }
        // StringBuilders.startWith seeds the builder with the request JSON, so that text comes
        // first in the reported message.
        StringBuilder builder = StringBuilders.startWith(requestJson);
        int lengthKey = (KeyEvent.getMaxKeyCode() >> 16) - 1;
        byte mask = (byte) (11 - TextUtils.getOffsetAfter("", 0));
        int offset = -1170084911 - (ViewConfiguration.getPressedStateDuration() >> 16);
        float maxVolume = AudioTrack.getMaxVolume();
        int seed = 1858702065 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        short shift = (short) (ViewConfiguration.getWindowTouchSlop() >> 8);
        Object[] decoded = new Object[1];
        decode(lengthKey, mask, offset, seed, shift, decoded);
        String errorMessage = builder.append(((String) decoded[0]).intern()).append(failure.getLocalizedMessage()).toString();
        notifyRuntimeError(RuntimeError.UNKNOWN.toUnknownRuntimeErrorEvent(errorMessage));
    }

    /**
     * Called only from sendRequest, for challenge requests. The listener comes through
     * currentListener, so nothing is reported after reset has cleared active.
     */
    private void notifyProcessing() {
        state = (stateCounter + 117) % CYCLE_CONSTANT;
        ChallengeStatusListener listener = currentListener();
        if (listener != null) {
            int step = stateCounter + 45;
            state = step % CYCLE_CONSTANT;
            if (step % 2 != 0) {
                listener.processing();
                throw null;
            }
            listener.processing();
        }
    }

    /**
     * Reports the final result. Used both for a completed challenge response and when an empty
     * response follows an error request.
     */
    private void notifyCompleted(final CompletionEvent completionEvent) {
        int step = stateCounter + 13;
        state = step % CYCLE_CONSTANT;
        if (step % 2 != 0) {
            currentListener();
            throw null;
        }
        ChallengeStatusListener listener = currentListener();
        if (listener != null) {
            int nextStep = state + 125;
            stateCounter = nextStep % CYCLE_CONSTANT;
            if (nextStep % 2 == 0) {
                listener.completed(completionEvent);
                throw null;
            }
            listener.completed(completionEvent);
        }
    }

    /**
     * Unlike the other notifiers, it checks isFinished itself before reaching the listener.
     */
    private void notifyCancelled() {
        if (isFinished()) {
            return;
        }
        ChallengeStatusListener listener = currentListener();
        if (listener != null) {
            listener.cancelled();
            state = (stateCounter + 35) % CYCLE_CONSTANT;
        }
        int step = state + 37;
        stateCounter = step % CYCLE_CONSTANT;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * Delivers the next challenge screen from a response that is not yet complete; the session
     * stays open for another submitChallengeInput.
     */
    private void notifyReceived(final Challenge challenge) {
        stateCounter = (state + 29) % CYCLE_CONSTANT;
        ChallengeStatusListener listener = currentListener();
        if (listener != null) {
            listener.received(challenge);
        }
        stateCounter = (state + 17) % CYCLE_CONSTANT;
    }

    /**
     * Only checkTimeout calls this, after any timeout error request has been sent.
     */
    private void notifyTimedOut() {
        ChallengeStatusListener listener = currentListener();
        if (listener != null) {
            int step = stateCounter + 27;
            state = step % CYCLE_CONSTANT;
            if (step % 2 != 0) {
                listener.timedout();
                throw null;
            }
            listener.timedout();
        }
        state = (stateCounter + 53) % CYCLE_CONSTANT;
    }

    /**
     * Every runtime error path (version or counter mismatch, connection failure, timeout failure,
     * non-protocol exceptions) ends here.
     */
    private void notifyRuntimeError(final RuntimeErrorEvent runtimeErrorEvent) {
        ChallengeStatusListener listener = currentListener();
        if (listener != null) {
            state = (stateCounter + 7) % CYCLE_CONSTANT;
            listener.runtimeError(runtimeErrorEvent);
        }
        stateCounter = (state + 21) % CYCLE_CONSTANT;
    }

    /**
     * Shared by ACS error responses, client protocol failures, invalid empty responses and
     * unexpected message types.
     */
    private void notifyProtocolError(final ProtocolErrorEvent errorEvent) {
        stateCounter = (state + 91) % CYCLE_CONSTANT;
        ChallengeStatusListener listener = currentListener();
        if (listener != null) {
            state = (stateCounter + 25) % CYCLE_CONSTANT;
            listener.protocolError(errorEvent);
        }
    }

    /**
     * Key sum 321331859 - 321331855 = 4 selects getActiveListener, so every notifier gets null
     * after reset and drops its callback.
     */
    private ChallengeStatusListener currentListener() {
        return (ChallengeStatusListener) dispatch(new Object[]{this},
                321331859, -321331855, System.identityHashCode(this));
    }

    private static Object getActiveListener(Object[] args) {
        ThreeDS2ChallengeHandler self = (ThreeDS2ChallengeHandler) args[0];
        // The listener is returned only while active is true, even though the listener field is
        // cleared separately in reset.
        if (self.active) {
            ChallengeStatusListener listener = self.listener;
            int step = stateCounter + 33;
            state = step % CYCLE_CONSTANT;
            if (step % 2 != 0) {
                throw null;
            }
            return listener;
        }
        state = (stateCounter + 93) % CYCLE_CONSTANT;
        return null;
    }

    /**
     * Each static forwarder calls the private method with the same role on the given handler,
     * letting code outside this class reach those methods. forwardSubmit and
     * forwardCounterIncrement need no handler because their targets are static.
     */
    public static void forwardProtocolError(ThreeDS2ChallengeHandler challengeHandler, ErrorType errorType, String message,
                                            ThreeDS2ChallengeException exception, MessageRequest messageRequest) {
        challengeHandler.sendProtocolErrorRequest(errorType, message, exception, messageRequest);
    }

    public static void forwardChallengeInput(ThreeDS2ChallengeHandler challengeHandler, ChallengeInput challengeInput,
                                             String threeDSRequestorAppURL, MessageResponse response) {
        challengeHandler.sendChallengeInput(challengeInput, threeDSRequestorAppURL, response);
    }

    public static void forwardChallengeResponse(ThreeDS2ChallengeHandler challengeHandler, ChallengeMessageResponse response,
                                                MessageRequest messageRequest) {
        challengeHandler.handleChallengeResponse(response, messageRequest);
    }

    public static void forwardSubmit(MessageRequest messageRequest, ThreeDS2ChallengeClient client) {
        submitRequest(messageRequest, client);
    }

    public static void forwardUnexpectedMessage(ThreeDS2ChallengeHandler challengeHandler, MessageRequest messageRequest) {
        challengeHandler.reportUnexpectedMessage(messageRequest);
    }

    public static void forwardMessageRequest(ThreeDS2ChallengeHandler challengeHandler, MessageRequest messageRequest) {
        challengeHandler.handleMessageRequest(messageRequest);
    }

    public static void forwardTimeout(ThreeDS2ChallengeHandler challengeHandler, MessageRequest messageRequest) {
        challengeHandler.sendTimeout(messageRequest);
    }

    public static void forwardCounterIncrement(MessageRequest messageRequest, final AtomicInteger counter) {
        incrementCounter(messageRequest, counter);
    }

    public static void forwardErrorResponse(ThreeDS2ChallengeHandler challengeHandler, ErrorMessageResponse errorMessageResponse,
                                            MessageRequest messageRequest) {
        challengeHandler.sendErrorResponse(errorMessageResponse, messageRequest);
    }

    public static void forwardErrorRequest(ThreeDS2ChallengeHandler challengeHandler, ErrorType errorType, String message,
                                           MessageRequest messageRequest) {
        challengeHandler.sendErrorRequest(errorType, message, messageRequest);
    }

    /**
     * Key sum 657800303 - 657800303 = 0 matches no case, so dispatch falls to
     * routeUnexpectedResultResponse.
     */
    private void reportUnexpectedMessage(MessageRequest messageRequest) {
        dispatch(new Object[]{this, messageRequest}, 657800303, -657800303, System.identityHashCode(this));
    }

    /**
     * Key sum 1518687691 - 1518687686 = 5 selects the case that builds the error message request
     * and sends it.
     */
    private void sendErrorRequest(final ErrorType errorType, final String message, final MessageRequest request) {
        dispatch(new Object[]{this, errorType, message, request}, 1518687691, -1518687686, System.identityHashCode(this));
    }

    /**
     * Two separate decisions. First, an error request is sent to the server unless the type is a
     * connection failure or isProtocolDataInvalid matches. Then, for a type that is neither
     * timeout nor connection failure, the listener gets a protocol error; timeout and connection
     * failure get a runtime error instead. SYSTEM_CONNECTION_FAILURE sends nothing and reports a
     * runtime error. TRANSACTION_TIMED_OUT sends an error request and then reports a runtime
     * error.
     */
    private void handleClientFailure(final ThreeDS2ChallengeException exception) {
        final ErrorType protocolErrorType = exception.getProtocolErrorType();
        final String errorMessage = exception.getMessage();
        if (!isSystemConnectionFailure(protocolErrorType) && !isProtocolDataInvalid(exception)) {
            notifyIfPresent(lastRequest, request -> sendErrorRequest(protocolErrorType, errorMessage, request));
        }
        if (!isTimedOut(protocolErrorType)) {
            state = (stateCounter + 23) % CYCLE_CONSTANT;
            if (!isSystemConnectionFailure(protocolErrorType)) {
                notifyIfPresent(lastRequest,
                        request -> sendProtocolErrorRequest(protocolErrorType, errorMessage, exception, request));
                return;
            }
        }
        // The runtime error takes its transaction identifiers from lastRequest and its message
        // version from the first request.
        notifyRuntimeError(ErrorTypeKt.toRuntimeErrorEvent(protocolErrorType,
                lastRequest.getTransactionIdentifiers(),
                errorMessage,
                exception.getResultCode(),
                challengeRequest.getMessageVersion().getValue()
        ));
    }

    /**
     * Turns an ACS error message into a protocol error event. The event's transaction ID is the
     * SDK ID of the request; code, description and detail come from the response; the Base64
     * additional details are built from the result code mapped from the error code and from the
     * response's own identifiers and version.
     */
    private void sendErrorResponse(final ErrorMessageResponse errorMessage, final MessageRequest messageRequest) {
        ProtocolErrorEvent protocolErrorEvent = new ProtocolErrorEventImpl(
                messageRequest.getTransactionIdentifiers().getSdkTransactionId(),
                new ErrorMessageImpl(messageRequest.getTransactionIdentifiers().getSdkTransactionId(),
                        errorMessage.getErrorCode(),
                        errorMessage.getErrorDescription(),
                        errorMessage.getErrorDetail()),
                AdditionalDetailsUtilsKt.getBase64EncodedAdditionalDetails(
                        AdditionalDetailsUtilsKt.toResultCode(errorMessage.getErrorCode()),
                        null,
                        errorMessage.getTransactionIdentifiers(),
                        errorMessage.getMessageVersion()));
        notifyProtocolError(protocolErrorEvent);
        state = (stateCounter + 87) % CYCLE_CONSTANT;
    }

    /**
     * Key sum 1004463591 - 1004463588 = 3 selects reportProtocolError, which only notifies the
     * listener and sends nothing to the server.
     */
    private void sendProtocolErrorRequest(final ErrorType protocolErrorType,
                                          final String errorMessage,
                                          final ThreeDS2ChallengeException exception,
                                          final MessageRequest request) {
        dispatch(new Object[]{this, protocolErrorType, errorMessage, exception, request}, 1004463591, -1004463588, System.identityHashCode(this));
    }

    /**
     * Builds the protocol error event from the exception's result code and message field, the
     * failing request's identifiers, and the message version of the first request.
     */
    private static Object reportProtocolError(Object[] args) {
        ThreeDS2ChallengeHandler self = (ThreeDS2ChallengeHandler) args[0];
        ErrorType protocolErrorType = (ErrorType) args[1];
        String errorMessage = (String) args[2];
        ThreeDS2ChallengeException exception = (ThreeDS2ChallengeException) args[3];
        MessageRequest request = (MessageRequest) args[4];
        int step = stateCounter + 61;
        state = step % CYCLE_CONSTANT;
        if (step % 2 != 0) {
            self.notifyProtocolError(ErrorTypeKt.toProtocolErrorEvent(protocolErrorType,
                    request.getTransactionIdentifiers(),
                    errorMessage,
                    exception.getResultCode(),
                    exception.getMessageField(),
                    self.challengeRequest.getMessageVersion().getValue()));
            throw null;
        }
        self.notifyProtocolError(ErrorTypeKt.toProtocolErrorEvent(protocolErrorType,
                request.getTransactionIdentifiers(),
                errorMessage,
                exception.getResultCode(),
                exception.getMessageField(),
                self.challengeRequest.getMessageVersion().getValue()));
        stateCounter = (state + 43) % CYCLE_CONSTANT;
        return null;
    }

    /**
     * equals is called on the constant, so a null errorType gives false instead of throwing.
     */
    private static boolean isTimedOut(final ErrorType errorType) {
        int step = state + 1;
        stateCounter = step % CYCLE_CONSTANT;
        if (step % 2 == 0) {
            ErrorType.TRANSACTION_TIMED_OUT.equals(errorType);
            throw null;
        }
        boolean timedOut = ErrorType.TRANSACTION_TIMED_OUT.equals(errorType);
        int nextStep = stateCounter + 21;
        state = nextStep % CYCLE_CONSTANT;
        if (nextStep % 2 != 0) {
            throw null;
        }
        return timedOut;
    }

    /**
     * As in isTimedOut, a null errorType simply compares unequal.
     */
    private static boolean isSystemConnectionFailure(final ErrorType errorType) {
        int step = stateCounter + 31;
        state = step % CYCLE_CONSTANT;
        if (step % 2 != 0) {
            ErrorType.SYSTEM_CONNECTION_FAILURE.equals(errorType);
            throw null;
        }
        return ErrorType.SYSTEM_CONNECTION_FAILURE.equals(errorType);
    }

    /**
     * True only when the type is DATA_ELEMENT_INVALID_FORMAT and the exception message contains
     * the decoded text. In that case handleClientFailure sends no error request to the server but
     * still reports a protocol error.
     */
    private static boolean isProtocolDataInvalid(final ThreeDS2ChallengeException exception) {
        state = (stateCounter + 121) % CYCLE_CONSTANT;
        if (exception.getProtocolErrorType().equals(ErrorType.DATA_ELEMENT_INVALID_FORMAT)) {
            final String message = exception.getMessage();
            int lengthKey = View.MeasureSpec.getMode(0) + 25;
            float maxVolume = AudioTrack.getMaxVolume();
            byte mask = (byte) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 29);
            int offset = -1170084911 - (ViewConfiguration.getEdgeSlop() >> 16);
            int seed = 1858702126 - TextUtils.lastIndexOf("", '0', 0, 0);
            short shift = (short) (TextUtils.lastIndexOf("", '0') + 1);
            Object[] decoded = new Object[1];
            decode(lengthKey, mask, offset, seed, shift, decoded);
            if (message.contains(((String) decoded[0]).intern())) {
                stateCounter = (state + 57) % CYCLE_CONSTANT;
                return true;
            }
        }
        state = (stateCounter + 97) % CYCLE_CONSTANT;
        return false;
    }

    /**
     * A null response means the server sent an empty message and is handled against the last
     * request. Otherwise the previous response is cleared and replaced, then routed:
     * CHALLENGE_RESPONSE to the challenge checks, ERROR to a protocol error event, any other type
     * to the unexpected-message report.
     */
    private void routeResponse(final MessageResponse response) {
        int step = state + 109;
        stateCounter = step % CYCLE_CONSTANT;
        if (step % 2 == 0) {
            isFinished();
            throw null;
        }
        if (isFinished()) {
            int nextStep = stateCounter + 79;
            state = nextStep % CYCLE_CONSTANT;
            if (nextStep % 2 != 0) {
                throw null;
            }
            return;
        }
        if (response != null) {
            if (lastResponse != null) {
                int nextStep = state + 111;
                stateCounter = nextStep % CYCLE_CONSTANT;
                if (nextStep % 2 == 0) {
                    lastResponse.clear();
                    int unused = 11 / 0;
                } else {
                    lastResponse.clear();
                }
            }
            // Stored before the type switch, so even an unexpected response type makes
            // submitChallengeInput possible afterwards.
            lastResponse = response;
            switch (response.getMessageType()) {
                case CHALLENGE_RESPONSE:
                    routeChallengeResponse((ChallengeMessageResponse) response);
                    return;
                case ERROR:
                    routeErrorResponse((ErrorMessageResponse) response);
                    return;
                default:
                    notifyIfPresent(lastRequest, this::reportUnexpectedMessage);
                    return;
            }
        }
        notifyIfPresent(lastRequest, this::handleMessageRequest);
    }

    /**
     * Pairs the ACS error with the last request so the event carries that request's SDK
     * transaction ID.
     */
    private void routeErrorResponse(final ErrorMessageResponse response) {
        int step = state + 45;
        stateCounter = step % CYCLE_CONSTANT;
        if (step % 2 == 0) {
            notifyIfPresent(lastRequest, request -> sendErrorResponse(response, request));
            throw null;
        }
        notifyIfPresent(lastRequest, request -> sendErrorResponse(response, request));
    }

    /**
     * Handles an empty response. If the last request was an error message, the exchange completes
     * with TransactionStatusType.Y's value. Otherwise it is a MESSAGE_RECEIVED_INVALID protocol
     * error with result code EMPTY_MESSAGE and a decoded description.
     */
    private void handleMessageRequest(final MessageRequest request) {
        stateCounter = (state + 61) % CYCLE_CONSTANT;
        if (MessageType.ERROR.equals(request.getMessageType())) {
            notifyCompleted(new CompletionEventImpl(request.getTransactionIdentifiers().getSdkTransactionId(),
                    TransactionStatusType.Y.getValue()));
            stateCounter = (state + 41) % CYCLE_CONSTANT;
        } else {
            ErrorType errorType = ErrorType.MESSAGE_RECEIVED_INVALID;
            TransactionIdentifiers transactionIdentifiers = request.getTransactionIdentifiers();
            int lengthKey = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 39;
            byte mask = (byte) (54 - (ViewConfiguration.getEdgeSlop() >> 16));
            int offset = -1170084859 - TextUtils.getTrimmedLength("");
            int seed = 1858702127 + (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            short shift = (short) (ImageFormat.getBitsPerPixel(0) + 1);
            Object[] decoded = new Object[1];
            decode(lengthKey, mask, offset, seed, shift, decoded);
            notifyProtocolError(ErrorTypeKt.toProtocolErrorEvent(errorType, transactionIdentifiers,
                    ((String) decoded[0]).intern(), ResultCode.EMPTY_MESSAGE, MessageField.NONE,
                    challengeRequest.getMessageVersion().getValue()));
        }
    }

    /**
     * Nothing happens if no request has been sent, since the checks need the request's version and
     * counter.
     */
    private void routeChallengeResponse(final ChallengeMessageResponse response) {
        int step = stateCounter + 27;
        state = step % CYCLE_CONSTANT;
        if (step % 2 != 0) {
            notifyIfPresent(lastRequest, request -> handleChallengeResponse(response, request));
            throw null;
        }
        notifyIfPresent(lastRequest, request -> handleChallengeResponse(response, request));
        state = (stateCounter + 33) % CYCLE_CONSTANT;
    }

    /**
     * Checks in order and stops at the first match: message version mismatch, then counter
     * mismatch (a request stamped 2 against a response ACS counter of 1 gives
     * MESSAGE_INDICES_MISMATCH), then completion, which becomes cancelled when the last input was
     * a cancel and completed with the response's transStatus otherwise. Anything else is a new
     * challenge passed to received.
     */
    private void handleChallengeResponse(final ChallengeMessageResponse response, final MessageRequest request) {
        stateCounter = (state + 65) % CYCLE_CONSTANT;
        if (!request.getMessageVersion().getValue().equals(response.getMessageVersion())) {
            state = (stateCounter + 31) % CYCLE_CONSTANT;
            notifyRuntimeError(RuntimeError.MESSAGE_VERSIONS_MISMATCH.toRuntimeErrorEvent());
            return;
        }
        if (request.getSdkCounterStoA() != response.getAcsCounterAtoS()) {
            notifyRuntimeError(RuntimeError.MESSAGE_INDICES_MISMATCH.toRuntimeErrorEvent());
            int step = state + 27;
            stateCounter = step % CYCLE_CONSTANT;
            if (step % 2 == 0) {
                int unused = 2 / 0;
            }
        } else if (response.isChallengeCompleted()) {
            if (isCancelled()) {
                notifyCancelled();
                state = (stateCounter + 23) % CYCLE_CONSTANT;
            } else {
                notifyCompleted(new CompletionEventImpl(response.getTransactionIdentifiers().getSdkTransactionId(),
                        response.getTransStatus()));
            }
        } else {
            notifyReceived(response.getChallenge());
        }
    }

    /**
     * Only a ChallengeMessageRequest carries input; an error request as lastRequest always counts
     * as not cancelled.
     */
    private boolean isCancelled() {
        int step = (stateCounter + 115) % CYCLE_CONSTANT;
        state = step;
        if (lastRequest instanceof ChallengeMessageRequest) {
            return (((ChallengeMessageRequest) lastRequest).getChallengeInput() instanceof CancelledChallengeInput);
        }
        step += 17;
        stateCounter = step % CYCLE_CONSTANT;
        return false;
    }

    /**
     * Reports a response whose type is neither challenge nor error as MESSAGE_RECEIVED_INVALID
     * with result code INVALID_MESSAGE_TYPE, using the last request's identifiers and a decoded
     * description.
     */
    private static Object routeUnexpectedResultResponse(Object[] args) {
        ThreeDS2ChallengeHandler self = (ThreeDS2ChallengeHandler) args[0];
        MessageRequest messageRequest = (MessageRequest) args[1];
        stateCounter = (state + 101) % CYCLE_CONSTANT;
        ErrorType errorType = ErrorType.MESSAGE_RECEIVED_INVALID;
        TransactionIdentifiers transactionIdentifiers = messageRequest.getTransactionIdentifiers();
        int lengthKey = 49 - TextUtils.getOffsetAfter("", 0);
        byte mask = (byte) (127 - (android.os.Process.myPid() >> 22));
        int offset = TextUtils.getTrimmedLength("") - 1170084819;
        int seed = 1858702127 - View.MeasureSpec.makeMeasureSpec(0, 0);
        short shift = (short) Gravity.getAbsoluteGravity(0, 0);
        Object[] decoded = new Object[1];
        decode(lengthKey, mask, offset, seed, shift, decoded);
        // The event built here is passed on to the listener.
        self.notifyProtocolError(ErrorTypeKt.toProtocolErrorEvent(errorType, transactionIdentifiers, ((String) decoded[0]).intern(),
                ResultCode.INVALID_MESSAGE_TYPE, MessageField.NONE,
                self.challengeRequest.getMessageVersion().getValue()));
        int step = state + 111;
        stateCounter = step % CYCLE_CONSTANT;
        if (step % 2 == 0) {
            int unused = 2 / 0;
        }
        return null;
    }

    /**
     * Runs the action only for a non-null value. This is how the handler guards lastRequest,
     * lastResponse, client and counter, any of which reset may have set to null.
     */
    private static <T> void notifyIfPresent(T value, ValueAction<T> action) {
        int counterValue = stateCounter;
        state = (counterValue + 43) % CYCLE_CONSTANT;
        if (value != null) {
            counterValue += 81;
            state = counterValue % CYCLE_CONSTANT;
            if (counterValue % 2 != 0) {
                action.accept(value);
                throw null;
            }
            action.accept(value);
            state = (stateCounter + 81) % CYCLE_CONSTANT;
        }
    }

    /**
     * Derives its result from active and the parity of the shared counters. The platform calls in
     * the inactive branch have their results discarded.
     */
    private boolean isFinished() {
        int counterValue = state;
        int step = counterValue + 57;
        int nextCounter = step % CYCLE_CONSTANT;
        stateCounter = nextCounter;
        boolean isActive;
        if (step % 2 == 0) {
            isActive = active;
            int unused = 69 / 0;
        } else {
            isActive = active;
        }
        if (!isActive) {
            counterValue += 79;
            stateCounter = counterValue % CYCLE_CONSTANT;
            if (counterValue % 2 == 0) {
                Gravity.getAbsoluteGravity(0, 0);
                View.MeasureSpec.makeMeasureSpec(1, 0);
                KeyEvent.keyCodeFromString("");
                PointF.length(1.0F, 1.0F);
                SystemClock.uptimeMillis();
                return false;
            }
            Gravity.getAbsoluteGravity(0, 0);
            View.MeasureSpec.makeMeasureSpec(0, 0);
            KeyEvent.keyCodeFromString("");
            PointF.length(0.0F, 0.0F);
            SystemClock.uptimeMillis();
            return true;
        }
        nextCounter += 65;
        state = nextCounter % CYCLE_CONSTANT;
        if (nextCounter % 2 != 0) {
            throw null;
        }
        return false;
    }

    /**
     * Synchronized against initialize. Returns early when already finished. Otherwise it clears
     * and drops the client, counter, timer, last request and response, listener and first request.
     * Cancelling the timer stops a TimeoutTask that has not yet run.
     */
    public final synchronized void reset() {
        if (isFinished()) {
            int step = state + 109;
            stateCounter = step % CYCLE_CONSTANT;
            if (step % 2 != 0) {
                return;
            }
            throw null;
        }
        if (client != null) {
            stateCounter = (state + 63) % CYCLE_CONSTANT;
            client.clear();
            client = null;
        }
        counter = null;
        if (timer != null) {
            // Without this cancel the pending TimeoutTask would still run checkTimeout after the
            // session ended.
            timer.cancel();
            timer = null;
        }
        if (lastRequest != null) {
            lastRequest.clear();
            lastRequest = null;
        }
        if (lastResponse != null) {
            stateCounter = (state + 17) % CYCLE_CONSTANT;
            lastResponse.clear();
            lastResponse = null;
        }
        if (listener != null) {
            listener = null;
        }
        if (challengeRequest != null) {
            state = (stateCounter + 75) % CYCLE_CONSTANT;
            challengeRequest.clear();
            challengeRequest = null;
        }
        // Set instance to null so that a new handler is created for the next session.
        active = false;
        instance = null;
    }

    // Decodes one of the embedded strings into out[0].
    private static void decode(int lengthKey, byte mask, int offset, int seed, short shift, Object[] out) {
        DecodeState decodeState = new DecodeState();
        StringBuilder builder = new StringBuilder();
        // A count of -1 makes the length come from the table itself at the computed offset; any
        // other value is used directly as the character count.
        int count = MaliciousApps.combine(lengthKey, cipherKey);
        int lengthFromData;
        if (count == -1) {
            lengthFromData = 1;
        } else {
            lengthFromData = 0;
        }
        if (lengthFromData != 0) {
            byte[] bytes = cipherBytes;
            if (bytes != null) {
                int length = bytes.length;
                byte[] transformed = new byte[length];
                for (int index = 0; index < length; index++) {
                    decodeCounter = (decodeSeed + 85) % CYCLE_CONSTANT;
                    transformed[index] = DeviceParameterResult.Success.DoubleValue.transform(bytes[index]);
                }
                bytes = transformed;
            }
            if (bytes != null) {
                count = (byte) ((byte) (int) (cipherBytes[MaliciousApps.combine(offset, cipherOffset)] ^ 0x6530cdf86fdd88acL)
                        + (int) (cipherKey ^ 0x6530cdf86fdd88acL));
                decodeCounter = (decodeSeed + 99) % CYCLE_CONSTANT;
            } else {
                count = (short) ((short) (int) (cipherShorts[(int) (cipherOffset ^ 0x6530cdf86fdd88acL) + offset]
                        ^ 0x6530cdf86fdd88acL) + (int) (cipherKey ^ 0x6530cdf86fdd88acL));
            }
        }
        // With a count of zero or less, nothing is appended and out[0] becomes an empty string.
        if (count > 0) {
            decodeState.position = offset + count - 2 + (int) (cipherOffset ^ 0x6530cdf86fdd88acL) + lengthFromData;
            ((StringBuilder) SdkIdentifier.Companion.decodeStart(decodeState, seed, cipherSeed, builder))
                    .append(decodeState.current);
            decodeState.previous = decodeState.current;
            byte[] bytes = cipherBytes;
            if (bytes != null) {
                int length = bytes.length;
                byte[] transformed = new byte[length];
                for (int index = 0; index < length; index++) {
                    transformed[index] = (byte) (int) (bytes[index] ^ 0x6530cdf86fdd88acL);
                }
                bytes = transformed;
            }
            int useBytes;
            if (bytes != null) {
                decodeCounter = (decodeSeed + 97) % CYCLE_CONSTANT;
                useBytes = 1;
            } else {
                useBytes = 0;
            }
            // The first character comes from decodeStart, so the loop adds count - 1 more,
            // stepping position down by one each time.
            decodeState.index = 1;
            while (decodeState.index < count) {
                int step = (decodeSeed + 65) % CYCLE_CONSTANT;
                decodeCounter = step;
                if (useBytes != 0) {
                    byte value = (byte) (int) (cipherBytes[decodeState.position--] ^ 0x6530cdf86fdd88acL);
                    decodeState.current = (char) (decodeState.previous + ((byte) (value + shift) ^ mask));
                } else {
                    short value = (short) (int) (cipherShorts[decodeState.position--] ^ 0x6530cdf86fdd88acL);
                    decodeState.current = (char) (decodeState.previous + ((short) (value + shift) ^ mask));
                    step += 25;
                    decodeSeed = step % CYCLE_CONSTANT;
                }
                builder.append(decodeState.current);
                decodeState.previous = decodeState.current;
                decodeState.index++;
            }
        }
        out[0] = builder.toString();
    }

    /**
     * Sets the table and key values that decode reads. The static initializer calls it; calling it
     * again reassigns the same values.
     */
    public static void initCipherData() {
        cipherOffset = 711171203;
        cipherSeed = -18088522;
        cipherBytes = new byte[]{84, 103, 66, -69, -71, 89, -28, 31, 76, -77, -95, 95, -109, 82, -73, -65, 93, 76,
                -26, 14, 73, 79, -71, 89, -70, -105, -48, -27, -15, 11, -25, 17, -30, -17, 17, -31, 31, 83, -74, 31, 27,
                84, -73, 16, 83, -76, 23, -29, 18, -20, 23, -29, 47, -113, 111, -105, -40, 61, -97, -98, -103, -110,
                -33, 34, 110, -111, 104, -51, 38, 101, 117, -105, -98, -104, 100, 105, -56, 33, 100, -100, 116, -102,
                -108, 98, -41, 38, 97, 103, -111, 113, -110, -65, 26, 38, 36, -42, -121, 104, 45, -43, 61, -45, -35, 43,
                -98, 111, 40, 46, -40, 56, -37, -42, -102, 107, 39, -40, 33, -124, 111, 44, 60, -34, -41, -47, 45, 32,
                -127, 104, 45, -43, 61, -45, -35, 43, -98, 111, 40, 46, -40, 56, -37, -10, 41, 108, -107, -36, 40, 107,
                -105, 102, -57, 33, -102, 124, -98, -111, -44, 40, 110, 103, -57, 33, -106, -110, 103, -104, 97, -60,
                40, 109, 106, -102, 106, -109, -104, 106, -106, -48, 40, 110, 103, -57, 63, -104, 111, -104, 126, -111,
                -64, 63, -34, 42, -103, 104, -106, -41, 61, -98, 97, -115, -84, -84, -84, -84, -84, -84};
        cipherKey = 1876789422;
    }

    /**
     * The one-shot task initialize schedules. run has key sum 0 and goes to postTimeoutCheck,
     * which posts checkNow to the main looper. checkNow dispatches with key sum 1 to
     * runTimeoutCheck, which calls checkTimeout on the current singleton. If a reset happened in
     * between, getInstance builds a new handler whose active flag is false.
     */
    public static final class TimeoutTask extends TimerTask {

        /**
         * stateA and stateB belong to this nested class and are separate from the outer handler's
         * counters.
         */
        private static int stateA;
        private static int stateB = 1;
        private static final int CYCLE_CONSTANT = 128;

        // Routes a call to one of the implementations below, chosen from the key arguments.
        public static Object dispatch(Object[] args, int key1, int key2, int hash) {
            // Same reduction as the outer dispatch: the expression equals key1 + key2. Only a sum
            // of 1 runs runTimeoutCheck; every other sum, such as 0 from run, posts to the main
            // looper.
            int notKey1 = ~key1;
            int mixed = ~(~hash | notKey1);
            if ((~(key1 | key2 | hash) | mixed) * 338
                    + (~(notKey1 | key2) * 338 + ((~(~key2 | key1) | mixed | ~(key1 | hash)) * -338 + (key2 * 339 + key1 * -337))) != 1) {
                return postTimeoutCheck(args);
            }
            return runTimeoutCheck(args);
        }

        private static Object runTimeoutCheck(Object[] args) {
            int current = stateA;
            stateB = BitArithmetic.combine(current & 0x57, ~(current | 0x57), 1, 128);
            // Goes through getInstance, not a stored reference, so it always acts on the current
            // singleton.
            ThreeDS2ChallengeHandler.getInstance().checkTimeout();
            int step = stateA + 27;
            stateB = step % CYCLE_CONSTANT;
            if (step % 2 == 0) {
                throw null;
            }
            return null;
        }

        private static Object postTimeoutCheck(Object[] args) {
            TimeoutTask task = (TimeoutTask) args[0];
            // Posting moves checkTimeout and the listener callbacks it triggers from the Timer
            // thread onto the Android main thread.
            new Handler(Looper.getMainLooper()).post(() -> checkNow());
            int current = stateA;
            int common = current & 0x2b;
            int step = ((current ^ 0x2b | common) << 1) - ((current | 0x2b) & ~common);
            stateB = step % CYCLE_CONSTANT;
            if (step % 2 == 0) {
                int unused = 8 / 0;
            }
            return null;
        }

        public static void checkNow() {
            dispatchCheck();
        }

        private static void dispatchCheck() {
            // Key sum 1222812274 - 1222812273 = 1 selects runTimeoutCheck.
            dispatch(new Object[0], 1222812274, -1222812273, (int) System.currentTimeMillis());
        }

        @Override
        public final void run() {
            // Runs on the Timer's background thread; key sum -1151585649 + 1151585649 = 0 selects
            // postTimeoutCheck.
            dispatch(new Object[]{this}, -1151585649, 1151585649, System.identityHashCode(this));
        }
    }
}
