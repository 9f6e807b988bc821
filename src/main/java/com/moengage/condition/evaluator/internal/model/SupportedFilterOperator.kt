/*
 * Pairs OR and AND with lowercase strings; unlike its neighbours, not marked serializable.
 */
package com.moengage.condition.evaluator.internal.model

enum class SupportedFilterOperator(val value: String) {
    OR("or"),
    AND("and")
}
