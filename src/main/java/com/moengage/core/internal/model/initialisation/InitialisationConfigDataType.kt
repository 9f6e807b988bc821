/*
 * Eight value types for initialisation config data, from strings to colors.
 */
package com.moengage.core.internal.model.initialisation

internal enum class InitialisationConfigDataType {
    STRING,
    INTEGER,
    LONG,
    BOOLEAN,
    STRING_LIST,
    STRING_SET,
    DRAWABLE,
    COLOR,
}
