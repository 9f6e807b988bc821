/*
 * Routes every broadcast this receiver gets to one handler, chosen by the integer type fixed at
 * construction, and each handler casts the mutable target to the one class it expects before
 * acting on it. Types 0 through 10 each have their own branch, and any other value falls to a
 * default branch that starts target as a thread once and then unregisters. register() is only
 * usable when target is a u_2, the same class the default branch expects, and it must run before
 * any connectivity broadcast can arrive. The default branch is the only code here that writes
 * target, setting it to null after unregistering.
 */
package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Parcelable
import android.util.Log
import androidx.lifecycle.t1_2
import androidx.lifecycle.viewModelScope
import androidx.appcompat.app.AlertDialog
import app.database.CoroutineLaunchers
import app.hilt.base.PaymentMethodsSheet
import app.main.coroutines.ReservedBookingLoader
import app.profile.tasks.DialogClickListener
import app.rides.editflow.PaymentDialogClickListener
import app.tracking.ActionConfirmedToPickup
import app.tracking.BaseTrackingFragment
import app.tracking.DefaultNavigationState
import app.tracking.LookingForDriver
import com.bumptech.glide.g_2
import com.chaos.view.PinView
import com.evnevik.customer.feature.profile.ui.fragment.edit_phone.VerifyPhoneFragment
import com.evnevik.customer.feature.rides.ui.fragment.RidesDetailsFragment
import com.evnevik.customer.tracking.BookingConfirmedFragment
import com.evnevik.customer.feature.main.MainActivity
import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment
import com.ecabsmobileapplication.R
import com.example.feature_registration.ui.page.RegisterPage2VerifyFragment
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.measurement.w9_2
import com.google.firebase.messaging.u_2
import connectivity.NetworkConnectivityMonitor
import measurement.MeasurementFlags
import measurement.MeasurementHost
import measurement.MeasurementRunnable
import com.bumptech.glide.manager.RequestTracker
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import androidx.navigation.fragment.NavHostFragment

/**
 * One receiver shared by several owners; [type] selects the handler and [target] is the owner it works on.
 */
class MultiBroadcastReceiver (
        @JvmField var target: Any?,
        @JvmField val type: Int
) : BroadcastReceiver() {

    // The last argument only distinguishes this overload; its value is not used.
    constructor(target: Any?, type: Int, marker: Int) : this(target, type)

    /**
     * Registers for connectivity broadcasts through the context returned by target's a(), so
     * target must be a u_2 here or the cast throws ClassCastException; a debug log line comes
     * first when the FirebaseMessaging tag is loggable at DEBUG.
     */
    fun register() {
        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)
            || (Build.VERSION.SDK_INT == 23
            && Log.isLoggable("FirebaseMessaging", Log.DEBUG))
        ) {
            Log.d("FirebaseMessaging", "Connectivity change received registered")
        }
        // This filter admits only the connectivity action, and the default branch of onReceive
        // later unregisters through the same a() call.
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        (target as u_2).a().registerReceiver(this, intentFilter)
    }

    /**
     * A target of the wrong class throws ClassCastException in any branch. Types 2 to 7 and 9
     * dereference intent with !!, so a null intent makes them throw NullPointerException. Type 10
     * handles a null intent itself, and types 0, 1, 8 and the default never read it.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (type) {
            // Type 0 hands the event entirely to AutoModeManager.onChange and ignores both context
            // and intent.
            0 -> (target as AutoModeManager).onChange()
            1 -> {
                val connectChange = target as NetworkConnectivityMonitor
                // The old state is kept before overwriting so that only a real transition does
                // work: false then true restarts requests, true then false only logs, and true
                // then true does nothing.
                val prevConnected = connectChange.isConnected
                connectChange.isConnected = NetworkConnectivityMonitor.checkConnected(context)
                if (prevConnected != (target as NetworkConnectivityMonitor).isConnected) {
                    if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {
                        Log.d("ConnectivityMonitor", "connectivity changed, isConnected: ${(target as NetworkConnectivityMonitor).isConnected}")
                    }
                    val monitor = target as NetworkConnectivityMonitor
                    val listener = monitor.listener
                    // Requests are restarted only on reconnection, never on loss of connectivity.
                    if (monitor.isConnected) {
                        // restartRequests runs while holding the lock on listener.c, so it cannot
                        // interleave with other code that locks the same object.
                        synchronized(listener.c as g_2) {
                            (listener.b as RequestTracker).restartRequests()
                        }
                    }
                }
            }
            2 -> {
                val bh = target as PaymentMethodsSheet
                // The "bookingId" extra must exist and hold a decimal integer. A missing extra
                // throws NullPointerException and text such as "abc" throws NumberFormatException;
                // "42" proceeds only if this sheet's booking id is 42.
                if (bh.booking.bookingId == Integer.parseInt(intent!!.getStringExtra("bookingId")!!)) {
                    val notifType = intent.getStringExtra("notifType")
                    // Only the three finishing or cancelling types dismiss the sheet; every other
                    // type, or a null type, leaves it open.
                    if (notifType != null) {
                        when (notifType) {
                            "RIDEFINISHED", "CANCELLED", "CANCEL_BY_PLATFORM" -> (target as PaymentMethodsSheet).dismiss()
                        }
                    }

                }
            }
            3 -> {
                // Broadcasts with any other action are ignored here.
                if (SmsRetriever.SMS_RETRIEVED_ACTION == intent!!.action) {
                    val extras = intent.extras
                    if (extras != null) {
                        val reqId: VerifyPhoneFragment = target as VerifyPhoneFragment
                        val status: Status?
                        if (Build.VERSION.SDK_INT >= 33) {
                            // API 33 and later use the typed getParcelable. Older versions read
                            // the value untyped and cast it safely, so a value that is not a
                            // Status becomes null and nothing is filled.
                            status = extras.getParcelable(SmsRetriever.EXTRA_STATUS, Status::class.java)
                        } else
                            status = extras.getParcelable<Parcelable>(SmsRetriever.EXTRA_STATUS) as? Status

                        // Any status code other than SUCCESS leaves the pin view untouched.
                        if (status != null && status.statusCode == CommonStatusCodes.SUCCESS) {
                            val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
                            if (message != null) {
                                // The code fills the pin view from two positions after the first
                                // colon: for "Code: 123456", the colon is at index 4, so indices 6
                                // to 11 give "123456".
                                val colonIdx = message.indexOf(':')
                                (reqId.binding?.pinView as PinView?)?.let { it.setText(message.subSequence(colonIdx + 2, colonIdx + 2 + it.itemCount)) }
                                // This call runs even when binding is null and the safe call
                                // skipped setText, so the event name can be passed to t1_2.D0
                                // without any text having been inserted.
                                t1_2.D0(
                                    reqId.requireContext(),
                                    "register_verify_automatic_insertion",
                                    null
                                )
                            }
                        }

                    }
                }
            }
            4 -> {
                // Type 4 tests three notification types with separate ifs on the same extra, so at
                // most one of them can match for a given intent.
                if (intent!!.getStringExtra("notifType") == "FAILUREPAYMENT") {
                    val rh = target as RidesDetailsFragment
                    // With no tenant the failure dialog is skipped entirely.
                    if (rh.getTenant() != null) {
                        val builder = AlertDialog.Builder(rh.requireContext())
                        builder.setTitle(intent.getStringExtra("extra_notification_title"))
                        builder.setMessage(intent.getStringExtra("extra_notification_message"))
                        // The positive button gets a listener built with 1 and the edit button one
                        // built with 2. The price-change dialog below uses no positive listener
                        // and builds its edit listener with 0.
                        builder.setPositiveButton(R.string.got_it, PaymentDialogClickListener(rh, 1))
                        // Without cancelling, the dialog can only be closed through one of its
                        // buttons.
                        builder.setCancelable(false)
                        // When the remote config flag is false, the dialog shows only the positive
                        // button.
                        if (FirebaseRemoteConfig.getInstance().getBoolean("edit_payment_method_enabled")) {
                            builder.setNegativeButton(R.string.rides_details_edit_payment, PaymentDialogClickListener(rh, 2))
                        }
                        builder.create().show()
                    }
                }
                if (intent.getStringExtra("notifType") == "DEFAULT_TO_CASH_ON_BOOKING_PRICE_CHANGE") {
                    val rh = target as RidesDetailsFragment
                    if (rh.getTenant() != null) {
                        val builder = AlertDialog.Builder(rh.requireContext())
                        builder.setTitle(intent.getStringExtra("extra_notification_title"))
                        builder.setMessage(intent.getStringExtra("extra_notification_message"))
                        builder.setPositiveButton(R.string.got_it, null)
                        builder.setCancelable(false)
                        if (FirebaseRemoteConfig.getInstance().getBoolean("edit_payment_method_enabled")) {
                            builder.setNegativeButton(R.string.rides_details_edit_payment, PaymentDialogClickListener(rh, 0))
                        }
                        builder.create().show()
                    }
                }
                // For this type no dialog is shown; the fragment only refreshes the ride status.
                if (intent.getStringExtra("notifType") == "PAYMENT_SCA_ACTION_REQUIRED") {
                    (target as RidesDetailsFragment).refreshRideStatus()
                }
            }
            5 -> {
                val tf = target as BaseTrackingFragment
                val trackBookingId = tf.trackedBookingId
                // The same integer parsing rule as type 2 applies, checked against the fragment's
                // tracked booking id.
                if (trackBookingId == Integer.parseInt(intent!!.getStringExtra("bookingId")!!)) {
                    val notifType = intent.getStringExtra("notifType")
                    if (notifType != null) {
                        // Unlike types 2 and 6, any other non-null notification type is not
                        // dropped but forwarded to onBookingStateChanged.
                        when (notifType) {
                            "CAB_ARRIVED_AT_PICKUP", "TRIP_ONGOING", "FAILUREPAYMENT" -> tf.trackingViewModel
                                .loadTrackingData(tf.trackedBookingId)
                            "DEFAULT_TO_CASH_ON_BOOKING_PRICE_CHANGE" -> {
                                // Tracking data is reloaded before the dialog appears, so the
                                // screen behind it reflects the new state.
                                tf.trackingViewModel.loadTrackingData(tf.trackedBookingId)
                                val builder = AlertDialog.Builder(tf.requireContext())
                                builder.setTitle(intent.getStringExtra("extra_notification_title"))
                                builder.setMessage(intent.getStringExtra("extra_notification_message"))
                                builder.setPositiveButton(R.string.got_it, null)
                                // This edit button has no remote config check, unlike the same
                                // button in type 4.
                                builder.setNegativeButton(R.string.rides_details_edit_payment, DialogClickListener(tf, 1))
                                builder.setCancelable(false)
                                // show() creates and displays the dialog in one call, matching
                                // create().show() elsewhere.
                                builder.show()
                            }
                            "PAYMENT_SCA_ACTION_REQUIRED" -> tf.refreshTrackingState()
                            else -> tf.onBookingStateChanged(notifType)
                        }
                    }
                }
            }
            6 -> {
                val bid = target as BookingConfirmedFragment
                // The booking id rule matches type 2; notification types not listed in the when
                // below are ignored.
                if (bid.getBookingId() == Integer.parseInt(intent!!.getStringExtra("bookingId")!!)) {
                    val notifType = intent.getStringExtra("notifType")
                    if (notifType != null) {
                        when (notifType) {
                            "RESERVED", "UNDISPATCHED" ->
                                (target as BookingConfirmedFragment).renderState(
                                    LookingForDriver(null)
                                )
                            "DISPATCHED" ->
                                (target as BookingConfirmedFragment).getTrackingViewModel().loadTrackingData((target as BookingConfirmedFragment).getBookingId())
                            "CANCEL_BY_PLATFORM", "CANCELLED" -> (target as BookingConfirmedFragment).renderState(
                                DefaultNavigationState.INSTANCE
                            )
                            "ACCEPTED" -> {
                                val fragment = target as BookingConfirmedFragment
                                try {
                                    // NavController.navigate throws IllegalArgumentException when
                                    // the current destination has no such action, for example
                                    // after the fragment has already navigated away.
                                    NavHostFragment.findNavController(fragment).navigate(ActionConfirmedToPickup(fragment.getBookingId(), false))
                                } catch (e: IllegalArgumentException) {
                                    // Navigation failures are ignored.
                                }
                            }
                        }
                    }
                }
            }
            7 -> {
                if (intent!!.getStringExtra("notifType") == "FAILUREPAYMENT") {
                    // Unlike the fragment branches, this one does not filter by booking id, so a
                    // payment failure for any booking shows the dialog.
                    val activity = target as MainActivity
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(intent.getStringExtra("extra_notification_title"))
                    builder.setMessage(intent.getStringExtra("extra_notification_message"))
                    builder.setPositiveButton(R.string.got_it, null)
                    // The activity itself, with 2, goes to the edit listener, so that action works
                    // on the activity rather than on a fragment.
                    val editPaymentListener = DialogClickListener(activity, 2)
                    // The negative button text is resolved from the builder's own context.
                    builder.setNegativeButton(R.string.rides_details_edit_payment, editPaymentListener)
                    builder.setCancelable(false)
                    builder.create().show()

                    // The event name is passed to t1_2.D0 only after the dialog is shown, and only
                    // for FAILUREPAYMENT.
                    t1_2.D0(activity, "track_cab_payment_failure", null)
                }
            }
            8 -> {
                // Type 8 ignores the intent's contents, so any broadcast it receives starts
                // ReservedBookingLoader in the view model's scope, and that work is cancelled when
                // the view model is cleared.
                val model = (target as Overlay1MainFragment).viewModel()
                CoroutineLaunchers.launch(model.viewModelScope, null, null, { ReservedBookingLoader(model)() }, 3)
            }
            9 -> {
                // This mirrors type 3, but a null binding throws instead of being skipped, and the
                // code length is fixed at four characters.
                if (SmsRetriever.SMS_RETRIEVED_ACTION == intent!!.action) {
                    val extras = intent.extras
                    if (extras != null) {
                        val reqId: RegisterPage2VerifyFragment = target as RegisterPage2VerifyFragment
                        val status: Status?
                        if (Build.VERSION.SDK_INT >= 33) {
                            status = extras.getParcelable(SmsRetriever.EXTRA_STATUS, Status::class.java)
                        } else
                            status = extras.getParcelable<Parcelable>(SmsRetriever.EXTRA_STATUS) as? Status

                        if (status != null && status.statusCode == CommonStatusCodes.SUCCESS) {
                            val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
                            if (message != null) {
                                // For "Code: 1234" the colon is at index 4, so subSequence(6, 10)
                                // gives "1234". Without a colon, indexOf returns -1 and the range
                                // becomes 1 to 5, and a message too short for that range throws
                                // IndexOutOfBoundsException.
                                val colonIdx = message.indexOf(':')
                                (reqId.binding!!.editVerificationCode as PinView).setText(message.subSequence(colonIdx + 2, colonIdx + 6))
                                t1_2.D0(
                                    reqId.requireContext(),
                                    "register_verify_automatic_insertion",
                                    null
                                )
                            }
                        }

                    }
                }
            }
            10 -> {
                // A null intent or action is logged as a warning and returned from early. Each use
                // of the logger is preceded by ensureInitialized.
                if (intent == null) {
                    val logger = (target as MeasurementHost).logger
                    MeasurementHost.ensureInitialized(logger)
                    logger.warning.log("App receiver called with null intent")
                    return
                }
                val action = intent.action
                if (action == null) {
                    val logger = (target as MeasurementHost).logger
                    MeasurementHost.ensureInitialized(logger)
                    logger.warning.log("App receiver called with null action")
                    return
                }
                // Only the triggers-available action does work; any other action is logged as
                // unknown.
                when (action) {
                    "com.google.android.gms.measurement.TRIGGERS_AVAILABLE" -> {
                        val bh = target as MeasurementHost
                        w9_2.a()
                        // With the flag off, the broadcast is dropped without any log line.
                        val enabled = bh.config.isEnabled(null, MeasurementFlags.TRIGGER_FLAG)
                        if (enabled) {
                            val logger = bh.logger
                            MeasurementHost.ensureInitialized(logger)
                            logger.verbose.log("App receiver notified triggers are available")
                            val scheduler = bh.scheduler
                            MeasurementHost.ensureInitialized(scheduler)
                            // The work is handed to the scheduler as MeasurementRunnable(bh, 1)
                            // instead of running inside onReceive.
                            scheduler.post(MeasurementRunnable(bh, 1))
                        }
                    }
                    else -> {
                        val logger = (target as MeasurementHost).logger
                        MeasurementHost.ensureInitialized(logger)
                        logger.warning.log("App receiver called with unknown action")
                    }
                }
            }
            else -> {
                // target is cast as nullable because this branch clears it. Once it is null, later
                // broadcasts skip the body, and nothing happens while b() returns false.
                val task = target as u_2?
                if (task != null && task.b()) {
                    if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)
                        || (Build.VERSION.SDK_INT == 23
                                && Log.isLoggable("FirebaseMessaging", Log.DEBUG))
                    ) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.")
                    }
                    // Sync is started with a zero delay, right after connectivity returns.
                    // FirebaseMessaging's enqueueTaskWithDelaySeconds is package-private: the task starts now on its own thread.
                    Thread(target as u_2).start()
                    (target as u_2).a().unregisterReceiver(this)
                    // Unregistering must come before this line because it reaches the context
                    // through target; the receiver then stops delivering and releases its
                    // reference to the task.
                    target = null
                }
            }
        }
    }

}
