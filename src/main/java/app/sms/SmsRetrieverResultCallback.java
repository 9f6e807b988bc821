/*
 * A Binder callback that keeps the ErrorHandler which receives the retrieval result. The
 * constructor registers it under the result-callback descriptor, which is what the stub's
 * interface check compares against.
 */
package app.sms;

import async.ErrorHandler;

public final class SmsRetrieverResultCallback extends SmsRetrieverCallbackStub {

    public final ErrorHandler callback;

    public SmsRetrieverResultCallback(ErrorHandler errorHandler) {
        callback = errorHandler;
        attachInterface(this, "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverResultCallback");
    }
}
