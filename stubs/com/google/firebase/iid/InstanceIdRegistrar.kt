// Stand-in for Firebase Instance ID, the service behind FirebaseMessaging's token: the served firebase-iid
// asks Play services and Google's servers for it, which Robolectric has neither of; here each install gets
// a token of its own, made once and kept.
package com.google.firebase.iid

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.Dependency
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import java.util.UUID

/** Named in the manifest's component discovery, as the library's own registrar would be. */
class InstanceIdRegistrar : ComponentRegistrar {
    override fun getComponents(): List<Component<*>> = listOf(
        Component.builder(FirebaseInstanceIdInternal::class.java)
            .add(Dependency.required(Context::class.java))
            .factory { InstanceId(it.get(Context::class.java)) }
            .build()
    )
}

private class InstanceId(context: Context) : FirebaseInstanceIdInternal {
    private val prefs = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE)

    override fun getId(): String = stored("id")

    override fun getToken(): String = stored("token")

    override fun getTokenTask(): Task<String> = Tasks.forResult(getToken())

    override fun deleteToken(senderId: String, scope: String) {
        prefs.edit().remove("token").commit()
    }

    /** Tokens never rotate here, so no listener is told of a new one. */
    override fun addNewTokenListener(listener: FirebaseInstanceIdInternal.NewTokenListener) = Unit

    private fun stored(key: String): String = synchronized(this) {
        prefs.getString(key, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(key, it).commit() }
    }
}
