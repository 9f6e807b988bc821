package com.google.firebase.messaging

import core.EntryTarget

/**
 * Project handler that R8 moved into this package under a short name: copies map entries into an
 * entry target, one entry per call (DispatchTask case 6).
 */
open class s_2 {
    fun m(target: EntryTarget?, entry: Map.Entry<*, *>?) {
        target!!.put(entry!!.key, entry.value)
    }
}
