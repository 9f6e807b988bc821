package com.evnevik.customer.core.ui.view

import android.content.Context
import android.telephony.TelephonyManager
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBindings
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.ViewPhoneNumberInputBinding
import com.google.android.material.button.MaterialButton
import com.mukesh.countrypicker.CountryPicker
import countries.Country
import countries.CountryPickerBuilder
import java.util.Locale
import app.ui.listeners.TaggedClickListener
import app.marker.PhoneNumberInputListener
import app.marker.FocusChangeHandler
import runner.CountryChangeListener
import task.TextChangeWatcher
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
        val binding: ViewPhoneNumberInputBinding
        val countryPicker: CountryPicker
        private lateinit var country: Country
        var listener: PhoneNumberInputListener? = null
            private set
        val phoneNumber: String
            get() = (binding.editPhoneNumber as EditText).text.toString()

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
            binding = ViewPhoneNumberInputBinding.bind(this)

            val pickerBuilder = CountryPickerBuilder()
            pickerBuilder.context = context
            pickerBuilder.theme = R.style.CountryPickerStyle
            pickerBuilder.sortBy = 1
            pickerBuilder.listener = CountryChangeListener(this, 15)
            countryPicker = CountryPicker(pickerBuilder)

            // Always true on this path, because country is only assigned by setCountry below.
            if (!::country.isInitialized) {
                val telephonyManager =
                    countryPicker.context.getSystemService(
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
                        setCountry(countryPicker.getCountryByISO("MT")!!)
                    }
                }
            }

            (binding.btnCountryCode as MaterialButton).setOnClickListener(TaggedClickListener(1, this, context))

            (binding.editPhoneNumber as EditText).requestFocus()

            (binding.editPhoneNumber as EditText).onFocusChangeListener = FocusChangeHandler(0, this, context)

            (binding.editPhoneNumber as EditText).addTextChangedListener(TextChangeWatcher(this, 1))

            // Starts the field in its normal, non-error look, with the error text hidden.
            clearError()
        }

        // Throws if read before country has been set.
        fun getCountry(): Country = country

        fun clearError() {
            (binding.viewBackground as View).background =
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.shape_text_field,
                )
            (binding.txtError as TextView).hide()
        }

        // The transition animates the error text as it appears.
        fun showError() {
            TransitionManager.beginDelayedTransition(this, null)
            (binding.viewBackground as View).background =
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.shape_text_field_error,
                )
            (binding.txtError as TextView).show()
        }

        fun setCountry(country: Country) {
            this.country = country
            (binding.btnCountryCode as MaterialButton).setIconResource(country.flagResId)
            (binding.btnCountryCode as MaterialButton).text = country.dialCode
        }

        // Also toggles the inner button and text field so they follow the container's enabled
        // state.
        override fun setEnabled(enabled: Boolean) {
            super.setEnabled(enabled)

            (binding.btnCountryCode as MaterialButton).isEnabled = enabled
            (binding.editPhoneNumber as EditText).isEnabled = enabled
        }

        fun setListener(listener: PhoneNumberInputListener) {
            this.listener = listener
        }

        fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
            (binding.editPhoneNumber as EditText).setOnEditorActionListener(listener)
        }
    }
