package com.evnevik.customer.core.ui.view

import android.content.Context
import android.telephony.TelephonyManager
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import bindings.BannerBinding
import com.ecabsmobileapplication.R
import com.google.android.material.button.MaterialButton
import com.mukesh.countrypicker.CountryPicker
import content.ContextDrawables
import countries.Country
import countries.CountryPickerBuilder
import java.util.Locale
import app.ui.listeners.TaggedClickListener
import marker.CreditCardScanBinding
import app.marker.FocusChangeHandler
import runner.CountryChangeListener
import task.TextChangeWatcher
import transitions.TransitionHelper
import app.database.hide
import app.database.show

/**
 * Phone number field with a country-code picker button and an inline error state.
 */
class PhoneNumberInputView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : ConstraintLayout(context, attrs) {
        private val binding: BannerBinding
        private val countryPicker: CountryPicker
        private lateinit var country: Country
        private var listener: CreditCardScanBinding? = null
        val phoneNumber: String
            get() = (binding.phoneNumberEdit as EditText).text.toString()

        init {
            inflate(context, R.layout.view_phone_number_input, this)

            // Thrown when the inflated layout lacks a required child view
            fun missingView(id: Int) =
                NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

            // Each child is looked up by ID, and construction fails at once with the resource name
            // if the layout lacks it.
            val btn_country_code =
                ViewBindings.findChildViewById(this, R.id.btnCountryCode) as MaterialButton?
                    ?: throw missingView(R.id.btnCountryCode)
            val edit_phone_number =
                ViewBindings.findChildViewById(this, R.id.editPhoneNumber) as EditText?
                    ?: throw missingView(R.id.editPhoneNumber)
            val txt_error =
                ViewBindings.findChildViewById(this, R.id.txtError) as TextView?
                    ?: throw missingView(R.id.txtError)
            val view_background =
                ViewBindings.findChildViewById(this, R.id.viewBackground) as View?
                    ?: throw missingView(R.id.viewBackground)
            binding =
                BannerBinding(
                    this,
                    btn_country_code,
                    edit_phone_number,
                    txt_error,
                    view_background,
                    6,
                )

            val pickerBuilder = CountryPickerBuilder()
            pickerBuilder.context = context
            pickerBuilder.theme = R.style.CountryPickerStyle
            pickerBuilder.sortBy = 1
            pickerBuilder.listener = CountryChangeListener(this, 15)
            countryPicker = CountryPicker(pickerBuilder)

            // Always true on this path, because country is only assigned by setCountry below.
            if (!::country.isInitialized) {
                val telephonyManager =
                    countryPicker.c.getSystemService(
                        Context.TELEPHONY_SERVICE,
                    ) as TelephonyManager?
                val deviceCountry =
                    if (telephonyManager != null &&
                        telephonyManager.simState != TelephonyManager.SIM_STATE_ABSENT
                    ) {
                        countryPicker.getCountryByISO(telephonyManager.simCountryIso)
                    } else {
                        null
                    }

                if (deviceCountry != null) {
                    setCountry(deviceCountry)
                } else {
                    val localeCountry = countryPicker.getCountryByISO(Locale.getDefault().country)
                    if (localeCountry != null) {
                        setCountry(localeCountry)
                    } else {
                        // Last fallback when neither the SIM nor the default locale maps to a
                        // known country. If this lookup also returns null, passing it to the
                        // non-null parameter throws.
                        setCountry(countryPicker.getCountryByISO("MT"))
                    }
                }
            }

            (binding.countryCodeButton as MaterialButton).setOnClickListener(TaggedClickListener(1, this, context))

            (binding.phoneNumberEdit as EditText).requestFocus()

            (binding.phoneNumberEdit as EditText).onFocusChangeListener = FocusChangeHandler(0, this, context)

            (binding.phoneNumberEdit as EditText).addTextChangedListener(TextChangeWatcher(this, 1))

            // Starts the field in its normal, non-error look, with the error text hidden.
            clearError()
        }

        // Throws if read before country has been set.
        fun getCountry(): Country = country

        fun clearError() {
            (binding.backgroundView as View).background =
                ContextDrawables.getDrawable(
                    context,
                    R.drawable.shape_text_field,
                )
            (binding.errorText as TextView).hide()
        }

        // The transition animates the error text as it appears.
        fun showError() {
            TransitionHelper.beginDelayedTransition(this, null)
            (binding.backgroundView as View).background =
                ContextDrawables.getDrawable(
                    context,
                    R.drawable.shape_text_field_error,
                )
            (binding.errorText as TextView).show()
        }

        fun setCountry(country: Country) {
            this.country = country
            (binding.countryCodeButton as MaterialButton).setIconResource(country.flag)
            (binding.countryCodeButton as MaterialButton).text = country.dialCode
        }

        // Also toggles the inner button and text field so they follow the container's enabled
        // state.
        override fun setEnabled(enabled: Boolean) {
            super.setEnabled(enabled)

            (binding.countryCodeButton as MaterialButton).isEnabled = enabled
            (binding.phoneNumberEdit as EditText).isEnabled = enabled
        }

        fun setListener(listener: CreditCardScanBinding) {
            this.listener = listener
        }

        fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
            (binding.phoneNumberEdit as EditText).setOnEditorActionListener(listener)
        }
    }
