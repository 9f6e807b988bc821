package com.google.android.gms.internal.measurement

/**
 * Project holder that R8 moved into this package under a short name: [b] is the held value, for
 * DispatchTask case 3 the LiveData whose observer is swapped.
 */
class p4_2(@JvmField var b: Any?)
