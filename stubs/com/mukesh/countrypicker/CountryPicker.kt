// Stand-in for the country picker library com.mukesh:country-picker (not served by the registry): the
// countries, from libphonenumber's regions, and the state of the picker's dialog, which the app builds and
// shows itself (TaggedClickListener) with its adapter and sort order (app.countrypicker).
package com.mukesh.countrypicker

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.countrypicker.CountryAdapter
import app.countrypicker.CountryComparator
import com.google.i18n.phonenumbers.PhoneNumberUtil
import countries.Country
import countries.CountryPickerBuilder
import java.util.Locale

/** Told which country was picked. */
fun interface OnCountryPickerListener {
    fun onSelectCountry(country: Country)
}

/**
 * The countries a phone number can belong to, each with its name in the device language, ISO code,
 * dialling code and flag (drawable "flag_" plus the lower-case ISO code, 0 when the app has none).
 */
class CountryPicker(builder: CountryPickerBuilder) : DefaultLifecycleObserver {
    val context: Context = builder.context
    val theme: Int = builder.theme
    val sortBy: Int = builder.sortBy
    val listener: OnCountryPickerListener? = builder.listener
    val countries: List<Country>

    /** The dialog offers a search field; its look is the plain one (2 would draw its own background). */
    val canSearch = true
    val style = 0

    // The dialog, its views and colours, set as it is built
    lateinit var dialog: Dialog
    lateinit var searchEditText: EditText
    lateinit var recyclerView: RecyclerView
    lateinit var rootView: LinearLayout
    lateinit var adapter: CountryAdapter
    var textColor = 0
    var hintColor = 0
    var backgroundColor = 0
    var searchIconId = 0
    var searchIcon: Drawable? = null

    /** The countries the dialog lists: those whose name holds the search text. */
    var shownCountries = ArrayList<Country>()

    init {
        val phoneNumberUtil = PhoneNumberUtil.getInstance()
        countries = phoneNumberUtil.supportedRegions.map { iso ->
            Country(
                Locale("", iso).displayCountry,
                iso,
                "+" + phoneNumberUtil.getCountryCodeForRegion(iso),
                context.resources.getIdentifier("flag_" + iso.lowercase(Locale.ENGLISH), "drawable", context.packageName),
            )
        }
    }

    /** Orders [list] as the builder asks: by name (SORT_BY_NAME), ISO code or dialling code; NONE leaves it. */
    fun sort(list: MutableList<Country>) {
        if (sortBy != SORT_BY_NONE) list.sortWith(CountryComparator(sortBy - 1))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (::dialog.isInitialized) dialog.dismiss()
    }

    /** The country of the ISO code, in either case; null when there is none. */
    fun getCountryByISO(countryIsoCode: String): Country? =
        countries.firstOrNull { it.code.equals(countryIsoCode, ignoreCase = true) }

    companion object {
        const val SORT_BY_NONE = 0
        const val SORT_BY_NAME = 1
        const val SORT_BY_ISO = 2
        const val SORT_BY_DIAL_CODE = 3
    }
}
