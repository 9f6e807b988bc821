// Stands for Firebase Messaging's SyncTask (R8 short name): the token sync that waits for a connection.
package com.google.firebase.messaging

import android.content.Context
import android.net.ConnectivityManager

abstract class u_2(private val context: Context) : Runnable {

    fun a(): Context = context

    /** Whether the device has an active, connected network. */
    fun b(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkInfo = connectivityManager?.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
}
