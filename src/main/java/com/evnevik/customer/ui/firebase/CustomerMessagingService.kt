/*
 * Turns each incoming push message into a heads-up notification and, for booking updates, a tap
 * intent that reopens the app at the splash screen. Title and body come from the notification
 * payload first, then from the data map's title and message keys. When the data also names a
 * sender, the same intent is broadcast locally so that open screens can refresh the booking.
 * Refreshed device tokens are handed to the customer repository.
 */
package com.evnevik.customer.ui.firebase

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import com.evnevik.customer.ui.splash.SplashActivity
import com.ecabsmobileapplication.R
import com.google.firebase.messaging.RemoteMessage
import app.customer.CustomerRepository
import firebase.HiltMessagingService
import javax.inject.Inject
import app.database.createIntent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

internal class CustomerMessagingService : HiltMessagingService() {
  @Inject
  lateinit var customerRepository: CustomerRepository

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    var messageTitle: String? = null
    var messageBody: String? = null

    val notification = remoteMessage.notification

    if (notification != null) {
      messageTitle = notification.title
      messageBody = notification.body
    }

    val data = remoteMessage.data
    // Data keys only fill what the notification payload left null: with a notification title of
    // Ride and a data title of Update, the title stays Ride.
    if (data.containsKey("title")){
      if (messageTitle == null){
        messageTitle = data.getValue("title")
      }
    }
    if (data.containsKey("message")){
      if (messageBody == null){
        messageBody = data.getValue("message")
      }
    }

    val channelId = "evnevik_channel_booking_updates"
    val builder = NotificationCompat.Builder(this, channelId)
    builder.setSmallIcon(R.drawable.ic_notification_white_24dp)
    builder.setContentTitle(messageTitle)
    builder.setContentText(messageBody)
    val style = NotificationCompat.BigTextStyle()
    style.bigText(messageBody)
    builder.setStyle(style)

    builder.setPriority(1) // priority high - heads-up
    builder.setDefaults(-1) // sound, vibrate and light (the lights flag with them)
    builder.setColor(ContextCompat.getColor(this, R.color.colorSecondary))
    builder.setAutoCancel(true)

    // Both keys must be present; without them the notification gets no content intent, so tapping
    // it opens nothing.
    if (data.containsKey("notifType") && data.containsKey("bookingId")) {
      val intent = createIntent(this, SplashActivity::class.java, arrayOf())
      // With these flags the splash activity clears the app's existing task first and opens in a
      // fresh one.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
      intent.action = "action_booking_update"
      intent.putExtra("bookingId", data.getValue("bookingId"))
      intent.putExtra("notifType", data.getValue("notifType"))
      // add the title and message to the intent
      intent.putExtra("extra_notification_title", messageTitle);
      intent.putExtra("extra_notification_message", messageBody);
      // The request code is derived from the booking id, so FLAG_UPDATE_CURRENT only replaces the
      // extras of an earlier pending intent for the same booking.
      val pendingIntent = PendingIntent.getActivity(
              this,
              data.getValue("bookingId").hashCode(),
              intent,
              PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
      )
      builder.setContentIntent(pendingIntent)

      // The broadcast runs before the blank check below, so a data-only message with no title or
      // message still reaches local receivers.
      if (data.containsKey("sender")) {
        // this sends an intent locally, allowing dynamic receivers to receive it and update the booking
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
      }
    }

    if (messageTitle.isNullOrBlank() && messageBody.isNullOrBlank()) return
    // On Android 8 and later a notification posted to a channel that does not exist is dropped, so
    // the channel is created before notify, and its high importance is what lets it show as
    // heads-up there.
    val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    // The channel the notification is posted on; creating it again changes nothing
    NotificationManagerCompat.from(this).createNotificationChannel(NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_HIGH).setName(getString(R.string.notification_channel_booking_updates)).build())
    // A tag taken from the current time with id 0 keeps each notification separate, so a new
    // message never replaces an earlier one unless both arrive in the same millisecond.
    notificationManager.notify(System.currentTimeMillis().toString(), 0, builder.build())
  }

  override fun onNewToken(newToken: String) {
    // Called when the messaging token changes, and the repository receives the new token in place
    // of the old one.
    customerRepository.replaceDeviceToken(newToken)
  }
}
