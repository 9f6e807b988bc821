package com.adyen.threeds2.internal.api

/**
 * Outcome of reading one property, telling absent, empty or null, and malformed values apart.
 */
sealed interface JsonResult<out T> {

    /**
     * Property is present and valid.
     */
    class Valid<T>(val value: T) : JsonResult<T>

    /**
     * Property is present but invalid format.
     */
    object InvalidFormat : JsonResult<Nothing>

    /**
     * Property is present but empty or null.
     */
    object EmptyOrNull : JsonResult<Nothing>

    /**
     * Property is not present.
     */
    object NotPresent : JsonResult<Nothing>
}
