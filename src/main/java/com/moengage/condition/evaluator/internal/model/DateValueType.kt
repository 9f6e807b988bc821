/*
 * Three date value kinds, serializable by name, with an empty companion.
 */
package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.Serializable

@Serializable
public enum class DateValueType {
    PAST,
    FUTURE,
    ABSOLUTE;

    public companion object
}
