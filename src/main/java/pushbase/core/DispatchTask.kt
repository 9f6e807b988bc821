/*
 * Runs one of four jobs chosen by an integer type, reading its three untyped constructor arguments
 * by casting them differently in each branch. Type 0 walks a set of token listeners and logs each
 * failed notification. Type 1 passes an intent's extras to a push handler when the SDK is enabled,
 * then strips its own extras from the intent. Types 2 and above deliver a network result to a
 * callback, either as a response or as a failure.
 */
package pushbase.core

import android.content.Context
import android.content.Intent
import com.google.android.libraries.places.internal.b_2
import com.moengage.pushbase.model.PushService
import com.moengage.pushbase.push.PushMessageListener
import java.io.IOException
import network.ApiResponse
import network.CallWrapper
import network.LoyaltyItemClickListener
import network.ResponseCallback
import util.Diagnostics

/**
 * The value of type must match the runtime classes of the three arguments, because every branch
 * uses unchecked `as` casts that throw ClassCastException on a mismatch.
 */
internal class DispatchTask(
    private val target: Any,
    private val sentEmailIds: Any,
    private val pushService: Any,
    private val type: Int,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // These casts run before the try block, so wrong argument types escape run()
                // instead of being logged.
                val listeners = target as Set<*>
                val token = sentEmailIds as String
                val service = pushService as PushService
                try {
                    for (listener in listeners) {
                        // An exception from this call skips the inner catch and reaches the outer
                        // one, which ends the loop for the remaining listeners.
                        b_2.z(listener)
                        // the listener callback is unavailable, so every notification attempt fails and is logged
                        try {
                            throw NullPointerException()
                        } catch (e: Throwable) {
                            Diagnostics.print(1, e, LogMessages.tokenListenerFailed)
                        }
                    }
                } catch (e: Throwable) {
                    Diagnostics.print(1, e, LogMessages.tokenNotifyFailed)
                }
            }
            1 -> {
                val pushMessageListener = target as PushMessageListener
                val context = sentEmailIds as Context
                val intent = pushService as Intent
                val pushHandler = pushMessageListener.f
                val sdkInstance = pushHandler.sdkInstance
                try {
                    // Looks up this instance's repository and creates it on first use; when the
                    // SDK is disabled, only log message 0 is written and the intent is left as it
                    // is.
                    if (!SdkInstanceRegistry.getPushHandler(context, sdkInstance).localRepository.isSdkEnabled()) {
                        sdkInstance.logger.log(message = PushHandlerLog(pushHandler, 0))
                    } else {
                        val payloadJson = intent.extras
                        // Null extras mean nothing is handled and nothing is removed.
                        if (payloadJson != null) {
                            pushHandler.handlePayload(context, payloadJson)
                            // The keys are removed only after handlePayload returns, so a throwing
                            // handler leaves them on the intent.
                            intent.removeExtra("moe_template_meta")
                            intent.removeExtra("shownOffline")
                            intent.removeExtra("moe_push_source")
                            intent.removeExtra("from_appOpen")
                            intent.removeExtra("moe_cid_attr")
                        }
                    }
                } catch (e: Exception) {
                    // Only Exception is caught here, so an Error thrown by the handler propagates
                    // out of run().
                    sdkInstance.logger.log(1, e, PushHandlerLog(pushHandler, 1))
                }
            }
            2 -> {
                val call = target as CallWrapper
                val callback = sentEmailIds as ResponseCallback
                val jsonResponse = pushService as ApiResponse
                val outerCall = call.source as LoyaltyItemClickListener
                // Cancellation is checked when the result is delivered, so a response that arrives
                // after a cancel is reported as an IOException("Canceled").
                if (outerCall.delegate.isCanceled()) {
                    callback.onFailure(outerCall, IOException("Canceled"))
                } else {
                    callback.onResponse(outerCall, jsonResponse)
                }
            }
            else -> {
                // Any type other than 0, 1 or 2 lands here, and the throwable is delivered
                // unchanged.
                val call = target as CallWrapper
                val callback = sentEmailIds as ResponseCallback
                val throwable = pushService as Throwable
                callback.onFailure(call.source as LoyaltyItemClickListener, throwable)
            }
        }
    }
}
