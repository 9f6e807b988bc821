/*
 * Lists nineteen condition operators as an internal serializable enum; default kotlinx
 * serialization matches each constant by its exact name, so renaming one changes which input
 * decodes.
 */
package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.Serializable

@Serializable
internal enum class SupportedOperator {
    EQUAL_TO,
    LESS_THAN,
    GREATER_THAN,
    BETWEEN,
    IN,
    EXISTS,
    CONTAINS,
    CONTAINS_IN_THE_FOLLOWING,
    STARTS_WITH,
    STARTS_WITH_IN_THE_FOLLOWING,
    ENDS_WITH,
    ENDS_WITH_IN_THE_FOLLOWING,
    IN_THE_LAST,
    IN_THE_NEXT,
    AFTER,
    BEFORE,
    ON,
    TODAY,
    EMPTY
}
