package countries

import android.content.Context
import com.mukesh.countrypicker.OnCountryPickerListener

/**
 * Settings of a country picker: the context it reads resources from, the dialog theme, the list
 * order (CountryPicker.SORT_BY_*) and who is told of the chosen country.
 */
class CountryPickerBuilder {
    lateinit var context: Context
    var theme: Int = 0
    var sortBy: Int = 0
    var listener: OnCountryPickerListener? = null
}
