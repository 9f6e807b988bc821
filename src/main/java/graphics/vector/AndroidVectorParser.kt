/*
 * Wraps an XML pull parser and merges, as a bit mask, the changing-configuration flags of each
 * typed array read through getNamedFloat or passed to addConfigChanges. getNamedFloat returns the
 * default when the parser lacks the named attribute, yet still merges that array's flags into
 * config.
 */
package graphics.vector

import android.content.res.TypedArray
import animation.AnimatedVisibilityHelper
import org.xmlpull.v1.XmlPullParser

/**
 * Holds the current [xmlParser] and the configuration changes [config] collected
 * from the typed arrays read through it.
 */
class AndroidVectorParser(val xmlParser: XmlPullParser) {

    var config: Int = 0

    fun getNamedFloat(typedArray: TypedArray, name: String, index: Int, defaultValue: Float): Float {
        val value = if (AnimatedVisibilityHelper.hasAttribute(xmlParser, name)) {
            typedArray.getFloat(index, defaultValue)
        } else {
            defaultValue
        }
        addConfigChanges(typedArray.changingConfigurations)
        return value
    }

    fun addConfigChanges(changingConfigurations: Int) {
        // OR-merging keeps earlier flags, so config 0b01 merged with 0b10 becomes 0b11. A flag is
        // never cleared once set.
        config = changingConfigurations or config
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidVectorParser) return false
        if (xmlParser != other.xmlParser) return false
        return config == other.config
    }

    /**
     * Equality and hash both include config, so an instance's hash changes whenever new flags are
     * merged in.
     */
    override fun hashCode(): Int = xmlParser.hashCode() * 31 + config

    override fun toString(): String = "AndroidVectorParser(xmlParser=$xmlParser, config=$config)"
}
