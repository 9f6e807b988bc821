/*
 * Keeps elements in one flat list with several uses: header name/value pairs, added with or
 * without validation and turned into OkHttp Headers by build; single URL-encoded key=value
 * strings; and trim-path contents applied to an Android Path. namesAndValues exposes this same
 * list, so edits made through it change what build and removeAll see.
 */
package app.viewmodel

import android.graphics.Path
import headercheck.HeaderValidation
import okhttp3.Headers
import com.airbnb.lottie.animation.content.TrimPathContent
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation
import params.HeaderSink
import com.airbnb.lottie.utils.Utils
import java.net.URLEncoder
import java.util.Locale

/**
 * Flat backing list: header name/value pairs assembled into [HeaderList],
 * encoded parameters, or path keyframes.
 */
class HeaderBuffer(private val pairs: ArrayList<Any?>) : HeaderSink {

    /**
     * Capacity 20 holds ten pairs before the list grows.
     */
    constructor() : this(ArrayList(20))

    /** The flat name, value, name, value list itself. */
    val namesAndValues: MutableList<Any?> get() = pairs

    // Only kind 3 presizes the list
    constructor(kind: Int) : this(if (kind == 3) ArrayList(20) else ArrayList())

    override fun addEncoded(key: String, value: String) {
        // Adds one element, not a pair: key q with value a b gives q=a+b.
        pairs.add(String.format(Locale.US, "%s=%s", key, URLEncoder.encode(value, "UTF-8")))
    }

    /** Validated + trimmed add. */
    fun add(name: String, value: String) {
        // The value check also receives the name.
        HeaderValidation.checkName(name)
        HeaderValidation.checkValue(value, name)
        appendRaw(name, value)
    }

    /** Append a name/value pair without validation; the value is trimmed. */
    fun appendRaw(name: String, value: String) {
        pairs.add(name)
        pairs.add(value.trim())
    }

    /** Name-only validated add. */
    fun addChecked(name: String, value: String) {
        HeaderValidation.checkName(name)
        appendRaw(name, value)
    }

    fun removeAll(name: String) {
        var i = 0
        while (i < pairs.size) {
            if (name.equals(pairs[i] as String?, ignoreCase = true)) {
                pairs.removeAt(i) // name
                pairs.removeAt(i) // value
                // Undoing the step keeps i on the pair that shifted into this slot, so adjacent
                // matches are both removed.
                i -= 2
            }
            i += 2
        }
    }

    fun applyToPath(path: Path) {
        // Walks from last to first; start and end are divided by 100 and offset by 360, so 50, 100
        // and 90 give 0.5, 1.0 and 0.25.
        for (i in pairs.size - 1 downTo 0) {
            val keyframe = pairs[i] as TrimPathContent?
            if (keyframe != null && !keyframe.isHidden) {
                Utils.applyTrimPathIfNeeded(
                    path,
                    (keyframe.start as FloatKeyframeAnimation).floatValue / 100f,
                    (keyframe.end as FloatKeyframeAnimation).floatValue / 100f,
                    (keyframe.offset as FloatKeyframeAnimation).floatValue / 360f
                )
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun build(): Headers = Headers.headersOf(*(pairs as List<String>).toTypedArray())
}
