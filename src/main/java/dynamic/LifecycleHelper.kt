package dynamic

import android.os.Bundle
import com.google.android.gms.dynamic.LifecycleDelegate
import java.util.LinkedList

/**
 * Defers lifecycle calls until the delegate is created: operations queue up meanwhile, together
 * with the saved state to create it with.
 */
open class LifecycleHelper {
    @JvmField
    var delegate: LifecycleDelegate? = null

    @JvmField
    var operations: LinkedList<LifecycleOperation>? = null

    @JvmField
    var savedState: Bundle? = null
}
