package com.google.android.libraries.places.internal

import java.util.Objects

/**
 * Static helpers that R8 merged into this package under a short name.
 */
object b_2 {
    /** The null check R8 puts before code it proved unreachable: throws NullPointerException for null. */
    @JvmStatic
    fun z(value: Any?) {
        Objects.requireNonNull(value)
    }
}
