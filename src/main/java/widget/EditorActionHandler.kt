package widget

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.mukesh.countrypicker.CountryPicker

/**
 * The keyboard action of a search field; [kind] 1 is the country picker's: the list is already
 * filtered as the text changes, so the keyboard is put away to show it.
 */
class EditorActionHandler(private val target: Any, private val kind: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val searchField = (target as CountryPicker).searchEditText
        val inputMethodManager = searchField.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(searchField.windowToken, 0)
        return true
    }
}
