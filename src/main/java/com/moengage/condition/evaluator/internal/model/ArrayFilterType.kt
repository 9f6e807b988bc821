/*
 * Two array filter modes, readable by kotlinx serialization by constant name.
 */
package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.Serializable

@Serializable
public enum class ArrayFilterType {
    ANY_OF,
    ALL_OF;

    /**
     * The empty companion lets extension functions be declared on ArrayFilterType itself.
     */
    public companion object
}
