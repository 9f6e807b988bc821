/*
 * Decodes incoming binder transactions for two callback kinds: status callbacks on codes 101 to
 * 103, and the integrity token response on code 2. Each path reads its typed arguments, requires
 * the parcel to be fully consumed, then delivers the result. Delivery casts this to
 * StatusCallbackStub or IntegrityTokenCallback, so only those subclasses can complete these codes.
 * For code 2, the pending task is removed from the connection manager and a ConnectionRunnable is
 * posted to its handler. The task source then receives either a token result or an
 * IntegrityServiceException.
 */
package app.integrity.ipc;

import android.app.PendingIntent;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.ui.card.MoEngageConfigBuilder;

import binder.BaseStub;
import binder.ParcelReader;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.play.core.integrity.IntegrityServiceException;

import integrity.IntegrityTokenCallback;
import integrity.IntegrityTokenResult;

import playcore.ConnectionRunnable;
import playcore.PlayCoreLogger;
import playcore.ServiceConnectionManager;

import tasks.ErrorHandler;

public abstract class IntegrityCallbackStub extends BaseStub {
    public IntegrityCallbackStub(String descriptor, int variant) {
        super(descriptor, variant);
    }

    @Override // binder.BaseStub
    public boolean dispatchStatusCallback(int code, Parcel parcel, Parcel reply) {
        // Code 101 still reads its account and status and checks that the parcel is consumed, then
        // refuses with UnsupportedOperationException.
        if (code == 101) {
            ParcelReader.readTyped(parcel, GoogleSignInAccount.CREATOR);
            ParcelReader.readTyped(parcel, Status.CREATOR);
            ParcelReader.enforceNoDataAvail(parcel);
            throw new UnsupportedOperationException();
        }
        // Any code outside 101 to 103 returns false, leaving the transaction unhandled here.
        if (code != 102) {
            if (code != 103) {
                return false;
            }
            Status status = (Status) ParcelReader.readTyped(parcel, Status.CREATOR);
            ParcelReader.enforceNoDataAvail(parcel);
            // Code 103 is only accepted when callbackType is 1, and code 102 below only when it is
            // 0. Any other pairing throws UnsupportedOperationException.
            switch (((StatusCallbackStub) this).callbackType) {
                case 1:
                    ((SavedPlacesWebService) ((StatusCallbackStub) this).resultHolder).setResult(status);
                    // writeNoException marks the reply as successful for the caller before true is
                    // returned.
                    reply.writeNoException();
                    return true;
                default:
                    throw new UnsupportedOperationException();
            }
        }
        Status status2 = (Status) ParcelReader.readTyped(parcel, Status.CREATOR);
        ParcelReader.enforceNoDataAvail(parcel);
        switch (((StatusCallbackStub) this).callbackType) {
            case 0:
                ((SavedPlacesWebService) ((StatusCallbackStub) this).resultHolder).setResult(status2);
                reply.writeNoException();
                return true;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // binder.BaseStub
    public boolean onIntegrityTokenResponse(int code, Parcel parcel) {
        if (code != 2) {
            return false;
        }
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        // A leading int of 0 marks a null bundle; any other value means the bundle follows.
        Bundle bundle = (Bundle) (parcel.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(parcel));
        int dataAvail = parcel.dataAvail();
        // Leftover bytes mean the parcel layout does not match what was read, so the call fails
        // instead of using partial data.
        if (dataAvail > 0) {
            throw new BadParcelableException(com.google.android.libraries.places.internal.b_2.i("Parcel data not fully consumed, unread size: ", dataAvail));
        }
        IntegrityTokenCallback callback = (IntegrityTokenCallback) this;
        ServiceConnectionManager connectionManager = callback.client.connectionManager;
        ErrorHandler errorHandler = callback.taskSource;
        Object lock = connectionManager.lock;
        // The task leaves pendingTasks under the manager's own lock, so other threads that touch
        // the set under that lock see a consistent view.
        synchronized (lock) {
            connectionManager.pendingTasks.remove(errorHandler);
        }
        ConnectionRunnable connectionRunnable = new ConnectionRunnable(connectionManager, 0);
        connectionManager.handler().post(connectionRunnable);
        callback.logger.log("onRequestIntegrityToken");
        int error = bundle.getInt("error");
        // Example: a nonzero "error" fails the task with that code. With error 0 and no "token"
        // string, it fails with -100. Otherwise the token string becomes the IntegrityTokenResult.
        if (error != 0) {
            callback.taskSource.setException(new IntegrityServiceException(error, null));
        } else {
            String string = bundle.getString("token");
            if (string == null) {
                callback.taskSource.setException(new IntegrityServiceException(-100, null));
            } else {
                // The dialog PendingIntent is read one way on SDK 33 and above, and through
                // getParcelable("dialog.intent") below that.
                PendingIntent pendingIntent = Build.VERSION.SDK_INT >= 33 ? (PendingIntent) androidx.activity.n_2.t(bundle) : (PendingIntent) bundle.getParcelable("dialog.intent");
                ErrorHandler errorHandler2 = callback.taskSource;
                MoEngageConfigBuilder moEngageConfigBuilder = new MoEngageConfigBuilder(15);
                moEngageConfigBuilder.token = string;
                PlayCoreLogger logger = callback.logger;
                if (logger == null) {
                    throw new NullPointerException("Null logger");
                }
                moEngageConfigBuilder.logger = logger;
                moEngageConfigBuilder.pendingIntent = pendingIntent;
                errorHandler2.setResult(new IntegrityTokenResult(string));
            }
        }
        return true;
    }
}
