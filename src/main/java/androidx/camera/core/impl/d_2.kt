package androidx.camera.core.impl

/**
 * Holds the object that its owner synchronizes on.
 */
class d_2(@JvmField val lock: Any)
