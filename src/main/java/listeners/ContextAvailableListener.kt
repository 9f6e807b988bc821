package listeners

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import about.navigation.HiltActivityBase

/**
 * Injects a Hilt activity as soon as it has a context. [tag] tells the activity kinds apart; every
 * kind injects the same way.
 */
class ContextAvailableListener(private val activity: HiltActivityBase, private val tag: Int) : OnContextAvailableListener {

    override fun onContextAvailable(context: Context) {
        activity.injectOnce()
    }
}
