/*
 * Builds one log message for user attribute tracking on demand, so the string is only formed when
 * the caller invokes the function. The holder's tag is prefixed to every message. messageType
 * chooses among eleven fixed texts for 0 through 10, and any other value, including a negative
 * one, falls through to the already-tracked message.
 */
package app.userlog

import userattribute.BatchMetaHolder

/**
 * Supplies one of the user attribute log messages, prefixed with the holder's tag and picked by [messageType].
 */
internal class UserLogMessage(
    private val attributes: BatchMetaHolder,
    private val messageType: Int
) : Function0<String> {

    /**
     * Each call reads the tag again, so a tag that changes after construction shows up in later
     * messages.
     */
    override fun invoke(): String {
        return when (messageType) {
            0 -> {
                "${attributes.tag} cacheAttribute(): Attribute to cache is " +
                    "USER_ATTRIBUTE_UNIQUE_ID will copy it to shared preference as well"
            }

            1 -> {
                "${attributes.tag} setUniqueId() : Not a supported Datatype. Supported Data-types: String, Int, Long, Double."
            }

            2 -> {
                "${attributes.tag} syncIfRequired() : Unique id set, will sync data"
            }

            3 -> {
                "${attributes.tag} trackCustomAttribute() : Not a valid custom attribute."
            }

            4 -> {
                "${attributes.tag} trackCustomAttribute() : Not a valid date type"
            }

            // Type 5 yields only the tag and method prefix, with no further text.
            5 -> {
                "${attributes.tag} trackUserAttribute() : "
            }

            6 -> {
                "${attributes.tag} trackUserAttribute() : Data tracking is disabled"
            }

            7 -> {
                "${attributes.tag} trackUserAttribute() Attribute name cannot be null or empty."
            }

            8 -> {
                "${attributes.tag} trackUserAttribute() : Filtering null values in Array if exists"
            }

            9 -> {
                "${attributes.tag} trackUserAttribute() : No need to cache custom attributes, will track attribute."
            }

            10 -> {
                "${attributes.tag} trackUserAttribute() Cannot Track User Attribute with Empty Array Value"
            }

            else -> {
                "${attributes.tag} trackUserAttributeIfRequired() : Attribute Already tracked. Will not be sent to server."
            }
        }
    }
}
