package widget

import android.text.Editable
import android.text.TextWatcher
import com.mukesh.countrypicker.CountryPicker
import java.util.Locale

/**
 * Watches a search field; [kind] 11 is the country picker's: the list shows the countries whose
 * name holds the text, in the picker's order.
 */
class TextChangeWatcher(private val target: Any, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val picker = target as CountryPicker
        val query = s.toString().lowercase(Locale.getDefault())
        picker.shownCountries.clear()
        picker.shownCountries.addAll(picker.countries.filter { it.name.lowercase(Locale.getDefault()).contains(query) })
        picker.sort(picker.shownCountries)
        picker.adapter.notifyDataSetChanged()
    }
}
