// Stands in for Firebase Crashlytics' CrashlyticsRemoteConfigListener (not served): takes Remote Config's rollouts state for crash reports.
package crashlytics

class RolloutsSubscriber {
    @Volatile
    var rolloutsState: Any? = null

    fun onRolloutsStateChanged(state: Any?) {
        rolloutsState = state
    }
}
