package runner

import com.evnevik.customer.core.ui.view.PhoneNumberInputView
import com.mukesh.countrypicker.OnCountryPickerListener
import countries.Country

/**
 * Takes the country picked in the country picker into the phone number field it was opened from.
 */
class CountryChangeListener(private val target: Any, private val kind: Int) : OnCountryPickerListener {
    override fun onSelectCountry(country: Country) {
        (target as PhoneNumberInputView).setCountry(country)
    }
}
