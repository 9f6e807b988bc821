package com.google.android.gms.internal.measurement

/**
 * Project holder that R8 moved into this package under a short name: [d] is the held target, for
 * DispatchTask case 27 the event handler that writes the tracked event.
 */
class g2_2(@JvmField val d: Any?)
