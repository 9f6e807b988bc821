// Stands in for Firebase In-App Messaging's FetchEligibleCampaignsResponse (not served): the campaigns and the cache expiry.
package fetch

class FetchResponse(
    private val messages: List<Any?> = emptyList(),
    private val expirationEpochTimestampMillis: Long = 0L,
) {
    fun getMessagesList(): List<Any?> = messages

    fun getExpirationEpochTimestampMillis(): Long = expirationEpochTimestampMillis
}
