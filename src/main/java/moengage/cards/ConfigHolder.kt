/*
 * Checks once, at class initialization, whether the cards implementation can be loaded and
 * instantiated, and logs a load-failure message when it cannot. The created instance is discarded,
 * and version stays 0.
 */
package moengage.cards

import com.moengage.core.internal.cards.CardHandler
import diagnostics.Diagnostics

abstract class ConfigHolder {
    companion object {
        @JvmField
        val version: Int = 0

        init {
            try {
                // Fails when the cards module is not available.
                Class.forName("com.moengage.cards.core.internal.CardHandlerImpl")
                    .newInstance() as CardHandler
            } catch (e: Throwable) {
                Diagnostics.log(3, CardMessages.loadFailedMessage, 2)
            }
        }
    }
}
