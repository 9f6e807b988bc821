// Stand-in for Firebase Performance Monitoring's ApplicationProcessState (firebase-perf is not served).
package com.google.firebase.perf.v1

/**
 * Whether the app was in the foreground, the background, or both while a metric was taken.
 */
enum class ApplicationProcessState {
    APPLICATION_PROCESS_STATE_UNKNOWN,
    FOREGROUND,
    BACKGROUND,
    FOREGROUND_BACKGROUND,
}
