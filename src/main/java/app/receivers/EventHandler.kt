/*
 * Processes Handler messages in a mode fixed at construction: each constructor sets the mode
 * number and the object that mode works on, and handleMessage switches on that number and casts
 * target to match. The dialog mode passes button codes to the listener carried in the message or
 * dismisses a dialog. The dispatcher mode drains a LocalBroadcastDispatcher's pending queue into
 * its receivers. The coroutine mode, on the main looper, turns session update messages into a
 * SessionUpdateJob.
 */
package app.receivers

import android.content.DialogInterface
import android.content.Intent
import android.os.BaseBundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import app.database.CoroutineLaunchers
import app.database.PolygonUtils
import broadcast.LocalBroadcastDispatcher
import broadcast.ReceiverEntry
import com.google.android.gms.internal.measurement.p4_2
import com.google.android.libraries.places.internal.b_2
import sessions.SessionUpdateJob
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlin.coroutines.CoroutineContext

/**
 * One handler shared by several owners; [type] selects the handling and [target] holds its state.
 */
class EventHandler : Handler {

    /**
     * Mode number set by the constructor; each branch of handleMessage assumes the matching kind
     * of target.
     */
    @JvmField
    val type: Int

    /**
     * Per-mode state: a WeakReference to a dialog, a LocalBroadcastDispatcher, or a
     * CoroutineContext, depending on type.
     */
    @JvmField
    val target: Any?

    constructor(backgroundDispatcher: CoroutineContext) : super(Looper.getMainLooper()) {
        // Bound to the main looper, so session updates run on the main thread whichever thread
        // builds this handler.
        type = 3
        target = backgroundDispatcher
    }

    constructor(dispatcher: LocalBroadcastDispatcher, looper: Looper) : super(looper) {
        type = 2
        target = dispatcher
    }

    /**
     * The no-argument Handler constructor uses the calling thread's looper, so this must be built
     * on a thread that has one; the dialog is held weakly so the handler does not keep it alive.
     */
    constructor(di: DialogInterface) : super() {
        type = 0
        target = WeakReference(di)
    }

    override fun handleMessage(message: Message) {
        when (type) {
            0 -> {
                when (message.what) {
                    // Button codes are the negative DialogInterface constants; if the dialog has
                    // already been collected, the listener receives null as its dialog.
                    DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL -> (message.obj as DialogInterface.OnClickListener).onClick((target as WeakReference<*>).get() as DialogInterface?, message.what)
                    // Request to dismiss the dialog carried in the message
                    1 -> (message.obj as DialogInterface).dismiss()
                }
            }
            1 -> {
                val what = message.what
                if (what == 1) {
                    b_2.z(target)
                    throw NullPointerException()
                }
                if (what == 2) {
                    b_2.z(target)
                    throw NullPointerException()
                }
                if (what != 3) {
                    throw RuntimeException("Unknown message $message")
                }
                b_2.z(target)
                throw NullPointerException()
            }
            2 -> {
                if (message.what == 1) {
                    val dispatcher = target as LocalBroadcastDispatcher
                    // Loops until the queue is empty, so broadcasts queued while receivers run are
                    // delivered on the next pass; the return inside the lock leaves handleMessage
                    // entirely, so super is not reached for message 1.
                    while (true) {
                        // Take all pending broadcasts under the lock, then deliver them outside it
                        val records = synchronized(dispatcher.receivers) {
                            val size = dispatcher.pendingBroadcasts.size
                            if (size <= 0) {
                                return
                            }
                            val pending = arrayOfNulls<p4_2>(size)
                            dispatcher.pendingBroadcasts.toArray(pending)
                            dispatcher.pendingBroadcasts.clear()
                            pending
                        }
                        for (record in records) {
                            val entries = record!!.c as ArrayList<*>
                            for (index in 0 until entries.size) {
                                val entry = entries[index] as ReceiverEntry
                                // Entries flagged dead are skipped but stay in the list.
                                if (!entry.dead) {
                                    entry.receiver.onReceive(dispatcher.context, record.b as Intent)
                                }
                            }
                        }
                    }
                }
                super.handleMessage(message)
            }
            else -> {
                if (message.what == 3) {
                    val data: BaseBundle? = message.data
                    // A missing bundle or key still launches the job, with an empty setting.
                    val sessionEventSetting: String = data?.getString("SessionUpdateExtra")
                        ?: ""
                    Log.d("SessionLifecycleClient", "Session update received: $sessionEventSetting")
                    CoroutineLaunchers.launch(PolygonUtils.createScope(target as CoroutineContext), null, null, SessionUpdateJob(sessionEventSetting, null), 3)
                } else {
                    Log.w("SessionLifecycleClient",
                        "Received unexpected event from the SessionLifecycleService: $message"
                    )
                    super.handleMessage(message)
                }
            }
        }
    }
}
