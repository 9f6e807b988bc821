/*
 * Receives Firebase Cloud Messaging callbacks. New tokens go to the customer repository, Adjust
 * and MoEngage. Each incoming message is either handed to MoEngage, dropped as an Adjust
 * uninstall-detection payload, or turned into a high-priority notification. Title and body come
 * from the message's notification part, with the data map as a fallback. When the data also
 * carries a type and a booking id, a PushNotification is built and attached to a pending intent
 * that opens MainActivity. The three injected fields are lateinit, so each must be injected before
 * a callback reads it.
 */
package com.evnevik.customer.feature.services.firebase

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.adjust.sdk.Adjust
import com.adjust.sdk.Util
import com.evnevik.customer.data.notifications.PushNotificationType
import com.evnevik.customer.feature.main.MainActivity
import com.ecabsmobileapplication.R
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.moengage.firebase.MoEFireBaseHelper
import com.moengage.pushbase.MoEPushHelper
import customer.CustomerRepository
import javax.inject.Inject
import messaging.BaseMessagingService
import notifications.PushNotification
import notifications.PushNotificationManager
import tenant.TenantInfoCallback

/**
 *
 * Main entry point for receiving messages from firebase
 * */
class CustomerMessagingService : BaseMessagingService() {

    @Inject
    lateinit var customerRepository: CustomerRepository

    @Inject
    lateinit var pushNotificationManager: PushNotificationManager

    @Inject
    lateinit var tenantInfoCallback: TenantInfoCallback

    /**
     * Sends the same token to all three receivers in order, so an exception from the repository
     * call would stop the Adjust and MoEngage updates from running.
     */
    override fun onNewToken(newToken: String) {
        customerRepository.updatePushToken(newToken)

        // Update Adjust with the new Firebase token
        Adjust.setPushToken(newToken, applicationContext)

        MoEFireBaseHelper.getInstance().passPushToken(applicationContext, newToken)
    }

    override fun onCreate() {
        super.onCreate()
        // Whatever token this lambda receives goes to the same repository update as onNewToken, so
        // the repository is updated when the service starts as well as when the token changes.
        FirebaseMessaging.getInstance().e()
            .f { token ->
                customerRepository.updatePushToken(token)
            }
    }

    /**
     * Order matters here: MoEngage and Adjust payloads return before any notification is built,
     * and a message with an empty data map skips both checks.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Data messages from MoEngage or Adjust are handled without showing a notification
        if (remoteMessage.data.isNotEmpty()) {

            if (MoEPushHelper.getInstance().isFromMoEngagePlatform(remoteMessage.data)) {
                MoEFireBaseHelper.getInstance().passPushPayload(applicationContext, remoteMessage.data)
                return
            }

            // Check if this is a Push Uninstall Payload from Adjust
            if (Util.isAdjustUninstallDetectionPayload(remoteMessage.data)) {
                return
            }
        }
        // Example: a message whose notification has the title "Ride" and no body, and whose data
        // map has message "On the way", ends up titled "Ride" with the body "On the way".
        var notificationTitle: String? = remoteMessage.notification?.title
        var notificationBody: String? = remoteMessage.notification?.body

        // fall back to the data payload when the notification has no title or body
        val dataTitle = if (remoteMessage.data.containsKey("title")) {
            remoteMessage.data.getValue("title")
        } else {
            null
        }
        val dataMessage = if (remoteMessage.data.containsKey("message")) {
            remoteMessage.data.getValue("message")
        } else {
            null
        }
        if (notificationTitle == null) {
            notificationTitle = dataTitle
        }
        if (notificationBody == null) {
            notificationBody = dataMessage
        }

        // Android 12 and later require every PendingIntent to state its mutability; this flag is
        // ORed with FLAG_UPDATE_CURRENT below.
        val agentListeningProgress = PendingIntent.FLAG_IMMUTABLE

        val builder = NotificationCompat.Builder(
            this, CHANNEL_ID
        )
        // fails early when the tenant info has not been injected
        tenantInfoCallback
        builder.setSmallIcon(R.drawable.ic_notification_white_24dp)

        val bigTextStyle =
            NotificationCompat.BigTextStyle()
        builder.setContentTitle(notificationTitle)
        builder.setContentText(notificationBody)
        bigTextStyle.bigText(notificationBody)
        builder.setStyle(bigTextStyle)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setDefaults(Notification.DEFAULT_ALL)

        tenantInfoCallback
        builder.setColor(getColor(R.color.colorPrimary))
        builder.setAutoCancel(true)

        // Check if the received message is a booking update message
        if (remoteMessage.data.containsKey(NOTIFICATION_TYPE_KEY) && remoteMessage.data
                .containsKey("bookingId")
        ) {
            // Resolves the type by comparing notifType with the type of each sealed object.
            // Subclasses that aren't objects give null and never match. An unmatched value such as
            // "foo" falls back to Unknown.
            val pushNotification = PushNotification(
                PushNotificationType::class.sealedSubclasses
                    .map { it.objectInstance }
                    .firstOrNull {
                        it?.type == remoteMessage.data.getValue(NOTIFICATION_TYPE_KEY).toString()
                    } ?: PushNotificationType.Unknown,
                notificationTitle,
                notificationBody,
                remoteMessage.data.getValue("bookingId")!!
            )

            val intent = Intent(this, MainActivity::class.java)
            // A service has no activity to start from, so NEW_TASK is required; CLEAR_TASK makes
            // MainActivity the new root of the task, so it starts fresh with this extra.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("extra_booking_push_notification", pushNotification)

            // The request code is derived from the booking id, so FLAG_UPDATE_CURRENT only
            // replaces the extras of an earlier pending intent for the same booking.
            builder.setContentIntent(
                PendingIntent.getActivity(
                    this,
                    remoteMessage.data.getValue("bookingId").hashCode(),
                    intent,
                    agentListeningProgress or PendingIntent.FLAG_UPDATE_CURRENT,
                )
            )

            // Messages with a sender are passed on to the push notification manager
            if (remoteMessage.data.containsKey("sender")) {
                // The notification below is still posted whether or not this branch runs.
                pushNotificationManager.handleSharedBooking(pushNotification)
            }
        }

        // The notification is posted if either text is non-blank, so a data-only message with
        // neither title nor message keys shows nothing. The tag is the current time in
        // milliseconds, so with the fixed NOTIFICATION_ID each post gets its own tag-and-id pair
        // and does not replace an earlier one, unless two posts land in the same millisecond.
        if (!notificationTitle.isNullOrBlank() || !notificationBody.isNullOrBlank()) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(
                System.currentTimeMillis().toString(),
                NOTIFICATION_ID,
                builder.build()
            )
        }
    }

    companion object {
        const val NOTIFICATION_ID = 0
        private const val NOTIFICATION_TYPE_KEY = "notifType"
        private const val CHANNEL_ID = "evnevik_channel_booking_updates"
    }
}
