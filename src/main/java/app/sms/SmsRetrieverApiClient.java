/*
 * Client for a bound SMS retriever service. It gives the ServiceClient base what it needs to bind
 * to and talk to that service: a minimum version number, the service descriptor, the start action,
 * the required features and a flag that SMS permission is needed. It also turns the bound IBinder
 * into a SmsRetrieverServiceProxy, while the constructor only forwards its arguments to the base
 * class.
 */
package app.sms;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import callbacks.ConnectionCallbacks;
import callbacks.RequestSink;
import parcel.creators.FeatureInfo;
import service.ClientSettings;
import service.ServiceClient;

public final class SmsRetrieverApiClient extends ServiceClient {

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    @Override
    public final IInterface asInterface(IBinder iBinder) {
        SmsRetrieverServiceProxy smsRetrieverServiceProxy;
        // A null binder gives a null interface instead of a proxy.
        if (iBinder == null) {
            smsRetrieverServiceProxy = null;
        } else {
            // queryLocalInterface can return a same-process object registered under this
            // descriptor. If that object is already a SmsRetrieverServiceProxy it is reused;
            // otherwise the raw binder is wrapped in a new proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
            smsRetrieverServiceProxy = queryLocalInterface instanceof SmsRetrieverServiceProxy ? (SmsRetrieverServiceProxy) queryLocalInterface : new SmsRetrieverServiceProxy(iBinder);
        }
        return smsRetrieverServiceProxy;
    }

    @Override
    public final FeatureInfo[] getFeatures() {
        return SmsFeatures.FEATURES;
    }

    @Override
    public final String getServiceDescriptor() {
        // Must stay identical to the string given to queryLocalInterface in asInterface, or the
        // local lookup will use a different name from the one reported here.
        return "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.auth.api.phone.service.SmsRetrieverApiService.START";
    }

    @Override
    public final boolean requiresSmsPermission() {
        return true;
    }

    public SmsRetrieverApiClient(Context context, Looper looper, int i, ClientSettings clientSettings, ConnectionCallbacks connectionCallbacks, RequestSink requestSink) {
        super(context, looper, i, clientSettings, connectionCallbacks, requestSink);
    }
}
