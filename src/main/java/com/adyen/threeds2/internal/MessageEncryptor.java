/*
 * Encrypts JSON messages into JsonWebEncryption objects and later releases the crypto contexts it
 * used. Both encrypt and destroy go through the static dispatch method, which evaluates its
 * integer arguments to choose between encryptContext and destroyContexts. Each encryption
 * generates a fresh CryptoContext from the supplied generator and records it in the instance's
 * list. It then invokes a CryptoContext method that takes a byte array, looked up by reflection
 * under a name produced by decodeBytes. destroyContexts calls destroy on each non-null recorded
 * context, then clears the list and sets it to null; the static fields stateIndex and mode are
 * shared by all instances and are rewritten along the way.
 */
package com.adyen.threeds2.internal;

import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.jose.jwe.CryptoContext;
import com.adyen.threeds2.internal.jose.jwe.CryptoContextGenerator;
import com.adyen.threeds2.internal.jose.jwe.JsonWebEncryption;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageEncryptor {
    /**
     * Byte table that decodeBytes reads to step from one output byte to the next; set by init.
     */
    private static byte[] scrambleKey = null;
    private static int magicOffset = 0;
    private static int stateIndex;
    private static int mode;

    /**
     * Every context created by encrypt on this instance, kept so destroyContexts can release it;
     * null after destroyContexts completes.
     */
    private ArrayList<CryptoContext> contexts;

    static {
        init();
        stateIndex = 0;
        mode = 1;
    }

    public MessageEncryptor() {
        contexts = new ArrayList<>();
    }

    // Routes to encryptContext or destroyContexts depending on the selector arguments.
    public static Object dispatch(Object[] args, int state, int selector, int identityHash) {
        int notSelector = ~selector;
        int hashMask = ~(~identityHash | selector);
        int notState = ~state;
        // The identityHash terms cancel, and the whole expression reduces to state + selector, so
        // destroyContexts runs exactly when that sum is 1. For example, destroy passes -2118309934
        // + 2118309935 = 1, while encrypt passes -600763008 + 600763008 = 0 and reaches
        // encryptContext.
        if ((~(notState | notSelector) | hashMask) * 970 + (~(selector | notState) * 1940
                + ((~(notSelector | state) | hashMask) * -970 + (selector * 971 + state * -1939))) != 1) {
            return encryptContext(args);
        }
        return destroyContexts(args);
    }

    public final void destroy() {
        dispatch(new Object[]{this}, -2118309934, 2118309935, System.identityHashCode(this));
    }

    private static void decodeBytes(short offset, int lengthKey, short seed, Object[] out) {
        // The first byte starts at seed * 3 + 101, and each later byte is the previous one minus
        // key[keyIndex] plus 2; the output length is 7 - 4 * lengthKey, so seven bytes when
        // lengthKey is 0.
        int value = seed * 3 + 101;
        byte[] key = scrambleKey;
        int shrink = lengthKey * 4;
        int keyIndex = 3 - offset * 3;
        byte[] decoded = new byte[7 - shrink];
        int lastIndex = 6 - shrink;
        int position;
        if (key == null) {
            value = lastIndex + -keyIndex + 2;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            decoded[position] = (byte) value;
            keyIndex++;
            int nextPosition = position + 1;
            if (position == lastIndex) {
                // The hibyte constructor turns each byte into the char with that low byte and a
                // zero high byte.
                out[0] = new String(decoded, 0);
                return;
            }
            value = value + -key[keyIndex] + 2;
            position = nextPosition;
        }
    }

    /**
     * Expects args as [instance, generator, message].
     */
    private static Object encryptContext(Object[] args) {
        try {
            MessageEncryptor instance = (MessageEncryptor) args[0];
            CryptoContextGenerator cryptoMaterial = (CryptoContextGenerator) args[1];
            JSONObject message = (JSONObject) args[2];
            int state = mode;
            int part1 = state & 0x3d;
            int part2 = (state | 0x3d) & ~part1;
            int doubled = -(-(part1 << 1));
            int next = ((part2 | doubled) << 1) - (part2 ^ doubled);
            stateIndex = next % 128;
            // next works out to mode + 0x3d; with mode 1 that gives 62 and parity 0, which takes
            // the branch that keeps jsonBytes and the context.
            int parity = next % 2;
            byte[] jsonBytes;
            CryptoContext cryptoContext;
            prepare: {
                try {
                    if (false) {
                        throw (GeneralSecurityException) null;
                    }
                    if (parity == 0) {
                        // The context is added to the list before encryption is attempted, so
                        // destroy releases it even if encryption later fails.
                        jsonBytes = message.toString().getBytes(Charsets.UTF_8);
                        cryptoContext = cryptoMaterial.generateCryptoContext();
                        instance.contexts.add(cryptoContext);
                        break prepare;
                    }
                    message.toString().getBytes(Charsets.UTF_8);
                    CryptoContext discardedContext = cryptoMaterial.generateCryptoContext();
                    instance.contexts.add(discardedContext);
                } catch (JSONException | GeneralSecurityException e) {
                    throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
                }
                throw null;
            }
            state = mode;
            int flipped = state ^ 0x27;
            int shifted = (state & 0x27 | flipped) << 1;
            int negated = -flipped;
            stateIndex = ((shifted & negated) + (shifted | negated)) % 128;
            JsonWebEncryption result;
            try {
                Object[] methodParameters = {jsonBytes};
                byte zero = (byte) 0;
                Object[] decodedName = new Object[1];
                // The method name comes from decodeBytes with all-zero arguments and is resolved
                // on CryptoContext against a single byte[] parameter.
                decodeBytes(zero, zero, zero, decodedName);
                String methodName = (String) decodedName[0];
                Class[] parameterTypes = {byte[].class};
                result = (JsonWebEncryption) CryptoContext.class.getMethod(methodName, parameterTypes)
                        .invoke(cryptoContext, methodParameters);
            } catch (Throwable reflectionError) {
                try {
                    // Reflection wraps a failure from the called method in
                    // InvocationTargetException; unwrapping the cause lets JSON and security
                    // exceptions reach the handler below, while any other throwable propagates to
                    // the outer catch.
                    Throwable cause = reflectionError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectionError;
                } catch (JSONException | GeneralSecurityException e) {
                    throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
                }
            }
            if (jsonBytes != null) {
                state = mode;
                int common = state & 0x77;
                int combined = state ^ 0x77 | common;
                stateIndex = ((common ^ combined) + ((combined & common) << 1)) % 128;
                // Wipe the plaintext once it has been encrypted.
                Arrays.fill(jsonBytes, (byte) 0);
                state = mode;
                int lowBit = state & 1;
                stateIndex = Arithmetic.Modular.subtractMod(lowBit, ~(state ^ 1 | lowBit), 1, 128);
            }
            state = mode;
            int last = (state & 0x2c) + (state | 0x2c) - 1;
            stateIndex = last % 128;
            if (last % 2 != 0) {
                throw null;
            }
            return result;
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, checked or not, without declaring it.
            throw sneakyThrow(thrown);
        }
    }

    public static void init() {
        // Runs from the static initializer before stateIndex and mode are assigned.
        scrambleKey = new byte[]{};
        magicOffset = 140;
    }

    /**
     * Always returns null; a list that is already null, as after an earlier destroy, takes the
     * early return.
     */
    private static Object destroyContexts(Object[] objectPassed) {
        MessageEncryptor instance = (MessageEncryptor) objectPassed[0];
        int state = mode;
        int lowBit = state & 1;
        int rest = ~lowBit & (state | 1);
        int doubled = -(-(lowBit << 1));
        int next = (rest & doubled) + (doubled | rest);
        stateIndex = next % 128;
        if (next % 2 != 0) {
            ArrayList<CryptoContext> instanceContexts = instance.contexts;
            int trap = 66 / 0;
            if (instanceContexts == null) {
                int current = mode;
                stateIndex = Arithmetic.Modular.subtractMod(current ^ 0x21, ~((current & 0x21) << 1), 1, 128);
                return null;
            }
        } else if (instance.contexts == null) {
            int current = mode;
            stateIndex = Arithmetic.Modular.subtractMod(current ^ 0x21, ~((current & 0x21) << 1), 1, 128);
            return null;
        }
        int flipped = state & ~0x69 | ~state & 0x69;
        int carry = -(-((state & 0x69) << 1));
        int sum = (flipped & carry) + (flipped | carry);
        stateIndex = sum % 128;
        if (sum % 2 != 0) {
            instance.contexts.iterator();
            throw null;
        }
        Iterator<CryptoContext> iterator = instance.contexts.iterator();
        int current = mode;
        stateIndex = (-2 - ~((current ^ 0x78) + ((current & 0x78) << 1))) % 128;
        while (iterator.hasNext()) {
            int loopState = mode;
            int common = loopState & 0x3d;
            int other = (loopState | 0x3d) & ~common;
            int shifted = common << 1;
            stateIndex = ((other & shifted) + (other | shifted)) % 128;
            CryptoContext cryptoContext = iterator.next();
            if (cryptoContext != null) {
                // mode is rewritten before each context is destroyed, and because it is static
                // this changes the parity checks that later encrypt and destroy calls make on
                // every instance.
                mode = (stateIndex + 47) % 128;
                cryptoContext.destroy();
                int afterDestroy = mode;
                stateIndex = Arithmetic.Modular.subtractMod((afterDestroy | 0x5f) << 1,
                        ~-(~afterDestroy & 0x5f | afterDestroy & ~0x5f), 1, 128);
            }
            stateIndex = (mode + 7) % 128;
        }
        // The list is emptied and then dropped, so a repeat destroy takes the null early return
        // and no context is destroyed twice through this instance.
        instance.contexts.clear();
        instance.contexts = null;
        int afterClear = mode;
        stateIndex = Arithmetic.Modular.addMod(afterClear ^ 0x52, (afterClear & 0x52) << 1, 1, 128);
        int finalState = mode;
        stateIndex = Arithmetic.Modular.subtractMod(finalState ^ 0x21, ~((finalState & 0x21) << 1), 1, 128);
        return null;
    }

    /**
     * Encrypts the message as a JSON Web Encryption with a newly generated crypto context.
     *
     * @param message          contains a message or any key/value map data to be encrypted.
     * @param cryptoMaterial   contains all the data necessary to encrypt the message.
     * @return the encrypted message.
     */
    public final JsonWebEncryption encrypt(CryptoContextGenerator cryptoMaterial, JSONObject message) {
        // These constants sum to 0, which dispatch routes to encryptContext.
        return (JsonWebEncryption) dispatch(new Object[]{this, cryptoMaterial, message}, -600763008, 600763008,
                System.identityHashCode(this));
    }

    /**
     * The cast to T is erased at runtime, so the throwable is thrown as is; the RuntimeException
     * return type lets callers write throw sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
