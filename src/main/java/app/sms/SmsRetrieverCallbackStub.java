/*
 * Binder stub that receives one kind of incoming call and passes the delivered Status on.
 * onTransact sends every transaction to dispatchTransaction. That method checks the interface
 * token, accepts only code 1, unpacks an optional Status and hands it, with the subclass's
 * callback, to t1_2.e1.
 */
package app.sms;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import androidx.lifecycle.t1_2;

import com.google.android.gms.common.api.Status;

public abstract class SmsRetrieverCallbackStub extends Binder implements IInterface {
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user range are handled by Binder itself
        if (code > 16777215) {
            // If Binder does not consume a high code, control falls through to the code check
            // below, which returns false because such a code is never 1.
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // enforceInterface throws SecurityException when the parcel's interface token does not
            // match this descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }
        if (code != 1) {
            return false;
        }
        Parcelable.Creator<Status> creator = Status.CREATOR;
        int okCode = SmsConstants.CODE_OK;
        // A leading int of 0 marks an absent Status, so null is passed; otherwise the Status is
        // rebuilt from the rest of the parcel. The cast means this path works only when the object
        // is a SmsRetrieverResultCallback.
        t1_2.e1((Status) (data.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(data)), null, ((SmsRetrieverResultCallback) this).callback);
        return true;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        return dispatchTransaction(i, parcel, parcel2, i2);
    }
}
