// Stand-in for the country picker library com.mukesh:country-picker (not served by the registry): the
// country list comes from libphonenumber's regions.
package com.mukesh.countrypicker

import android.content.Context
import com.google.i18n.phonenumbers.PhoneNumberUtil
import countries.Country
import countries.CountryPickerBuilder
import java.util.Locale

/** Told which country was picked. */
fun interface OnCountryPickerListener {
    fun onSelectCountry(country: Country)
}

/**
 * The countries a phone number can belong to, each with its name in the device language, ISO
 * code, dialling code and flag (drawable "flag_" plus the lower-case ISO code, 0 when the app has
 * none), in the order the builder asks for.
 */
class CountryPicker(builder: CountryPickerBuilder) {
    val context: Context = builder.context
    val theme: Int = builder.theme
    val sortBy: Int = builder.sortBy
    val listener: OnCountryPickerListener? = builder.listener
    val countries: List<Country>

    init {
        val phoneNumberUtil = PhoneNumberUtil.getInstance()
        val all = phoneNumberUtil.supportedRegions.map { iso ->
            Country(
                Locale("", iso).displayCountry,
                iso,
                "+" + phoneNumberUtil.getCountryCodeForRegion(iso),
                context.resources.getIdentifier("flag_" + iso.lowercase(Locale.ENGLISH), "drawable", context.packageName),
            )
        }
        countries = when (sortBy) {
            SORT_BY_NAME -> all.sortedBy { it.name }
            SORT_BY_ISO -> all.sortedBy { it.isoCode }
            SORT_BY_DIAL_CODE -> all.sortedBy { it.dialCode }
            else -> all
        }
    }

    /** The country of the ISO code, in either case; null when there is none. */
    fun getCountryByISO(countryIsoCode: String): Country? =
        countries.firstOrNull { it.isoCode.equals(countryIsoCode, ignoreCase = true) }

    companion object {
        const val SORT_BY_NONE = 0
        const val SORT_BY_NAME = 1
        const val SORT_BY_ISO = 2
        const val SORT_BY_DIAL_CODE = 3
    }
}
