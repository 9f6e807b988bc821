package fonts

import android.content.Context
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.u_2

/**
 * The emoji font config of a device: its metadata loader [a].
 */
class FontConfig(@JvmField val a: u_2)

object FontConfigFactory {
    /**
     * Null when the device has no emoji font provider.
     */
    @JvmStatic
    fun create(context: Context): FontConfig? {
        val config = DefaultEmojiCompatConfig.create(context) ?: return null
        return FontConfig(u_2 { config })
    }
}
