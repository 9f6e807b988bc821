package transport

/**
 * Told of the subscription it receives.
 */
interface Transport {
    fun onSubscribe(d: Subscription?)
}
