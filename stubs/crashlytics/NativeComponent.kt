// Stands in for Firebase Crashlytics' CrashlyticsNativeComponent (not served): the NDK crash reporter, once its module is available.
package crashlytics

interface NativeComponent {
    fun hasCrashDataForSession(sessionId: String): Boolean
}
