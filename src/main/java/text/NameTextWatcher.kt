package text

import android.text.Editable
import android.text.TextWatcher
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesNameFragment

/**
 * Watches a name field; kind 6 is the saved place name, whose save button is enabled only while
 * the trimmed name is not empty.
 */
class NameTextWatcher(private val target: Any, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val fragment = target as SavedPlacesNameFragment
        fragment.binding?.buttonSavedPlacesSaveLocation?.isEnabled = !s.isNullOrBlank()
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
