package transport

/**
 * A subscription handed to a subscriber when it starts.
 */
interface Subscription
