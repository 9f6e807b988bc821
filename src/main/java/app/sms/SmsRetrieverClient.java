/*
 * Starts SMS retrieval through the BaseClient machinery. startSmsRetriever packs a DispatchWrapper
 * call on this client, the SMS_RETRIEVE feature and a request code into a task, then hands it to
 * execute and returns the AsyncResult.
 */
package app.sms;

import android.content.Context;

import androidx.fragment.app.d0_2;

import async.AsyncResult;
import app.ui.card.MoEngageConfigBuilder;
import clients.BaseClient;
import parcel.creators.FeatureInfo;
import runner.TaskBuilder;
import tasks.ConstantsHolder;
import tasks.LooperConfig;
import app.wrappers.DispatchWrapper;

public final class SmsRetrieverClient extends BaseClient {

    public final AsyncResult startSmsRetriever() {
        // All three fields are set before build(), so the built task carries the call, the
        // required feature and the request code.
        TaskBuilder builder = new TaskBuilder();
        builder.call = new DispatchWrapper(this, 22);
        builder.features = new FeatureInfo[]{SmsFeatures.SMS_RETRIEVE};
        builder.requestCode = 1567;
        return execute(1, builder.build());
    }

    public SmsRetrieverClient(Context context, d0_2 lifecycleOwner, MoEngageConfigBuilder mDiskCache, ConstantsHolder dispatcherProvider, LooperConfig looperConfig) {
        super(context, lifecycleOwner, mDiskCache, dispatcherProvider, looperConfig);
    }
}
