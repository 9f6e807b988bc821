package observers

import transport.Subscription

/**
 * The last subscription received and whether it was cancelled.
 */
class SubscriptionState {
    @Volatile
    var subscription: Subscription? = null

    @Volatile
    var cancelled = false
}
