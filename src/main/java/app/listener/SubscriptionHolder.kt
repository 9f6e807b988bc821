package app.listener

import com.google.firebase.analytics.connector.AnalyticsConnector

/**
 * Keeps the analytics connector and the registration made on it, so the listener can later be
 * removed.
 */
class SubscriptionHolder(val connector: AnalyticsConnector) {
    var registration: AnalyticsConnector.AnalyticsConnectorHandle? = null
}
