// FirebaseMessaging's package-private topic sync and wakeful-intent completion, for the callbacks (MultiListener) that R8 merged out of the library.
package com.google.firebase.messaging

import android.content.Intent

object MessagingAccess {
    /** Starts a topics sync when a topic operation is pending and none is scheduled or running. */
    @JvmStatic
    fun startTopicsSyncIfNecessary(topicsSubscriber: Any) {
        (topicsSubscriber as TopicsSubscriber).startTopicsSyncIfNecessary()
    }

    @JvmStatic
    fun completeWakefulIntent(intent: Intent) {
        WakeLockHolder.completeWakefulIntent(intent)
    }
}
