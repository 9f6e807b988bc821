package moengage.pushamp

import com.moengage.core.internal.push.pushamp.PushAmpHandler
import diagnostics.Diagnostics

/**
 * Holds the PushAmp handler when the PushAmp module is present, otherwise null.
 */
abstract class PushAmpHolder {
    companion object {
        @JvmField
        val pushAmpHandler: PushAmpHandler? = try {
            Class.forName("com.moengage.pushamp.internal.PushAmpHandlerImpl")
                .newInstance() as PushAmpHandler
        } catch (e: Throwable) {
            Diagnostics.log(3, PushAmpMessages.loadFailedMessage, 2)
            null
        }
    }
}
