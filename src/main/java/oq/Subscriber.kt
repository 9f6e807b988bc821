package oq

import yq.Listener

/**
 * Subscribes a listener to the analytics events.
 */
interface Subscriber {
    fun subscribeAnalytics(analyticsEventListener: Listener)
}
