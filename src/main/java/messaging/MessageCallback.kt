package messaging

import android.os.Handler
import android.os.Message

/**
 * Handles the messages PanelCallback posts to the main looper: message 1 carries a MenuItemTask,
 * which is released there. Other messages are left to the handler.
 */
class MessageCallback(val kind: Int) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 1) {
            (msg.obj as MenuItemTask).release()
            return true
        }
        return false
    }
}
