// FirebaseMessaging's service bind request (package-private in the library) as MultiListener kind 5 completes it.
package com.google.firebase.messaging

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

class BindRequest(val intent: Intent) {
    val taskSource = TaskCompletionSource<Void?>()
}
