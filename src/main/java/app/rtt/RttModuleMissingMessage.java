/*
 * A Function0 whose invoke returns a fixed message saying loadHandler found no Rtt module. The
 * single shared instance lets callers pass it without allocating a new one each time.
 */
package app.rtt;

import app.functions.LambdaBase;

import kotlin.jvm.functions.Function0;

public final class RttModuleMissingMessage extends LambdaBase implements Function0 {
    public static final RttModuleMissingMessage instance = new RttModuleMissingMessage(0);

    @Override
    public final Object invoke() {
        return "Core_RttManager loadHandler() : Rtt module not found";
    }

    public RttModuleMissingMessage(int arity) {
        super(arity);
    }
}
