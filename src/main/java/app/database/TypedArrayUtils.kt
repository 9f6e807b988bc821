package app.database

import android.content.res.TypedArray
import android.util.TypedValue
import com.lokalise.sdk.LokaliseResources

/**
 * Text attributes read through Lokalise, so a string resource shows its translated text.
 */
object TypedArrayUtils {
    /**
     * The text at the index: a string resource is looked up in the Lokalise resources, a literal
     * text is returned as written; null when the attribute is not set.
     */
    @JvmStatic
    fun getLocalizedText(typedArray: TypedArray, index: Int, resources: LokaliseResources): CharSequence? {
        val value = TypedValue()
        if (typedArray.getValue(index, value) && value.type == TypedValue.TYPE_STRING && value.resourceId != 0) {
            return resources.getText(value.resourceId)
        }
        return typedArray.getText(index)
    }
}
