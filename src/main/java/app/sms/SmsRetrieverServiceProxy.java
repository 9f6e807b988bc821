/*
 * Holds the SMS retriever service binder when it is not a local object, and returns it unchanged
 * from asBinder.
 */
package app.sms;

import android.os.IBinder;
import android.os.IInterface;

public final class SmsRetrieverServiceProxy implements IInterface {

    public final IBinder remote;

    public SmsRetrieverServiceProxy(IBinder iBinder) {
        remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
