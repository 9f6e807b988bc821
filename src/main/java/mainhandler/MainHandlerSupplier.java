/*
 * Zero-argument function that builds a Handler bound to the main looper, shared through INSTANCE.
 */
package mainhandler;

import android.os.Handler;
import android.os.Looper;

import lambdas.LambdaBase;

import kotlin.jvm.functions.Function0;

public final class MainHandlerSupplier extends LambdaBase implements Function0 {
    public static final MainHandlerSupplier INSTANCE = new MainHandlerSupplier(0);

    @Override
    public final Object invoke() {
        // Every call makes a new Handler.
        return new Handler(Looper.getMainLooper());
    }

    public MainHandlerSupplier(int arity) {
        super(arity);
    }
}
