// Stands in for Firebase Remote Config's rollouts notifier (not served): hands the active configs to one subscriber once the task has them.
package app.listener

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import crashlytics.RolloutsSubscriber
import remoteconfig.RemoteConfigComponent

class SubscriberNotifier(
    val subscriptions: RemoteConfigComponent.RolloutsSubscriptions,
    val task: Task<Any?>,
    val subscriber: RolloutsSubscriber,
    val kind: Int,
) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        // Nothing is active yet when the cache holds no configs.
        if (result != null) {
            subscriber.onRolloutsStateChanged(result)
        }
    }
}
