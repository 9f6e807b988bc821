/*
 * Lazily formats trackEvent log text, prefixed with widget.b cast to String?, so a null value
 * prints as "null".
 */
package app.analytics

import com.google.android.gms.internal.measurement.g2_2

class TrackEventMessage(
        val widget: g2_2,
        val id: Int) : () -> Any {
    override fun invoke(): Any {
        return when (id) {
            0 -> "${widget.b as String?} trackEvent() : "
            else -> "${widget.b as String?} trackEvent() : "
        }
    }
}
