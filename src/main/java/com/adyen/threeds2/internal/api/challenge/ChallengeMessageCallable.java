/*
 * Runs one challenge exchange as a Callable. call goes through dispatch, whose forwarding branch
 * calls dispatch again with the pair that reaches sendAndValidate. sendAndValidate sends the
 * request through the held ChallengeApi and checks the reply with ChallengeApi.validateResponse;
 * invokeSend passes that same pair directly. ThreeDS2ChallengeException and other exceptions leave
 * call unwrapped through rethrow, and the static stateC and stateD counters are shared by all
 * instances.
 */
package com.adyen.threeds2.internal.api.challenge;

import arith.ArithmeticHelper;

import com.adyen.threeds2.internal.api.challenge.model.MessageRequest;
import com.adyen.threeds2.internal.api.challenge.model.MessageResponse;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;

import java.util.concurrent.Callable;

final class ChallengeMessageCallable implements Callable {
    private static int stateC = 1;
    private static int stateD;
    /**
     * The ChallengeApi that performs the send, set once by the constructor together with the
     * request.
     */
    private ChallengeApi stream;
    private MessageRequest request;

    public static Object dispatch(Object[] args, int code, int check, int hash) {
        int notCheck = ~check;
        int notHash = ~hash;
        // The selector is 1 only for the indirect path taken from call()
        if ((~(code | hash) | ~(~code | notHash) | ~(check | hash)) * 831
                + (~(notCheck | code | hash) * -1662 + ((~(notCheck | notHash) | ~(code | check | hash)) * -831 + (check * 832 + code * -830))) != 1) {
            // Every selector value other than 1, including the pair used by invokeSend and by the
            // forwarding branch below, performs the send and validation.
            return sendAndValidate(args);
        }
        // The forwarding branch passes the same instance on and returns the validated response
        // unchanged.
        Object[] forwarded = new Object[1];
        ChallengeMessageCallable challengeMessageCallable = (ChallengeMessageCallable) args[0];
        forwarded[0] = challengeMessageCallable;
        int current = stateC;
        stateD = ArithmeticHelper.subtractMod(current ^ 0x33, ~((current & 0x33) << 1), 1, 128);
        MessageResponse response = (MessageResponse) dispatch(forwarded, -283459872, 283459872, System.identityHashCode(challengeMessageCallable));
        int state = stateD;
        stateC = ((state & 0x17) + (state | 0x17)) % 128;
        return response;
    }

    /**
     * Expects args[0] to be the callable. It sends the held request, then validates the reply
     * against that same request, so a null reply to a non-ERROR request fails with EMPTY_MESSAGE.
     */
    private static Object sendAndValidate(Object[] args) {
        try {
            ChallengeMessageCallable challengeMessageCallable = (ChallengeMessageCallable) args[0];
            int current = stateC;
            int common = current & 0x37;
            int next = common + (current ^ 0x37 | common);
            stateD = next % 128;
            MessageResponse response;
            if (next % 2 != 0) {
                response = ChallengeApi.validateResponse(challengeMessageCallable.stream.sendMessage(challengeMessageCallable.request),
                        challengeMessageCallable.request);
                int trap = 15 / 0;
            } else {
                response = ChallengeApi.validateResponse(challengeMessageCallable.stream.sendMessage(challengeMessageCallable.request),
                        challengeMessageCallable.request);
            }
            int after = stateC + 29;
            stateD = after % 128;
            if (after % 2 != 0) {
                int trap = 71 / 0;
            }
            // Returns the validated response; exceptions from sendMessage or validateResponse
            // propagate through rethrow as thrown.
            return response;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public ChallengeMessageCallable(ChallengeApi stream, MessageRequest request) {
        this.stream = stream;
        this.request = request;
    }

    /**
     * Goes directly to the sending branch of dispatch without the forwarding step that call takes.
     */
    private MessageResponse invokeSend() throws ThreeDS2ChallengeException {
        return (MessageResponse) dispatch(new Object[]{this}, -283459872, 283459872, System.identityHashCode(this));
    }

    /**
     * Entry point for an executor; with Future.get, exceptions thrown here arrive wrapped in
     * ExecutionException.
     */
    @Override
    public final Object call() throws Exception {
        return dispatch(new Object[]{this}, -6096741, 6096742, System.identityHashCode(this));
    }

    /**
     * Throws its argument unchanged, so checked exceptions pass through methods that do not
     * declare them.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
