// Stands for a measurement feature-flag holder (R8 short name); a() only touches the flags before they are read.
package com.google.android.gms.internal.measurement

object w9_2 {
    @JvmStatic
    fun a() {
    }
}
