/*
 * Turns each incoming push message into a system notification, also broadcasts booking updates
 * in-app, and sends new push tokens to the customer repository. onMessageReceived takes the title
 * and body from the notification payload, falls back to data keys, and attaches a splash-screen
 * intent when notifType and bookingId are present. It posts only when some text exists.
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
import app.database.x7_2
import s3.i0_2
import s3.k0_2
import androidx.core.content.ContextCompat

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
    // Data keys only fill gaps: with notification title "A" and data title "B" the title stays
    // "A", while a data-only message uses "B"; the message key works the same way for the body.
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
    val builder = k0_2(this, channelId)
    builder.s.icon = R.drawable.ic_notification_white_24dp
    builder.e = k0_2.b(messageTitle)
    builder.f = k0_2.b(messageBody)
    val style = i0_2()
    style.c = k0_2.b(messageBody)
    builder.e(style)

    builder.j = 1 // priority high - heads-up
    builder.s.defaults = -1 // sound, vibrate and light
    builder.s.flags = builder.s.flags or Notification.FLAG_SHOW_LIGHTS
    builder.o = ContextCompat.getColor(this, R.color.colorSecondary)
    builder.c(16, true)

    if (data.containsKey("notifType") && data.containsKey("bookingId")) {
      val intent = x7_2.e(this, SplashActivity::class.java, arrayOf())
      // Tapping the notification clears the app's current task and starts the splash activity in a
      // new one.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
      intent.action = "action_booking_update"
      intent.putExtra("bookingId", data.getValue("bookingId"))
      intent.putExtra("notifType", data.getValue("notifType"))
      // add the title and message to the intent
      intent.putExtra("extra_notification_title", messageTitle);
      intent.putExtra("extra_notification_message", messageBody);
      // The request code is fixed at 100 and FLAG_UPDATE_CURRENT is set, so a newer booking
      // notification rewrites the extras of an earlier one that is still showing.
      val pendingIntent = PendingIntent.getActivity(
              this,
              100,
              intent,
              PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
      )
      builder.g = pendingIntent

      if (data.containsKey("sender")) {
        // this sends an intent locally, allowing dynamic receivers to receive it and update the booking
        e5.b_2.a(this).c(intent)
      }
    }

    // The local broadcast has already gone out by this point, so a booking update with no title or
    // body still reaches in-app receivers without posting a notification.
    if (messageTitle.isNullOrBlank() && messageBody.isNullOrBlank()) return
    val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    // Each notification uses a millisecond timestamp as its tag, so it is kept separate instead of
    // replacing the previous one under id 0.
    notificationManager.notify(System.currentTimeMillis().toString(), 0, builder.a())
  }

  override fun onNewToken(newToken: String) {
    customerRepository.replaceDeviceToken(newToken)
  }
}
