/*
 * Runs one fixed reaction on the add-card fragment each time the observed value changes, chosen by
 * the observerType fixed at construction. Only type 7 reads the value. Types 0, 3 and 5 clear all
 * errors, 2 and 4 hide a single field's error, 6 shows the CVV error, 1 disables inputs and
 * submits, and any unlisted type reports a 3DS failure.
 */
package app.hilt.base

import androidx.lifecycle.Observer
import app.database.show
import com.adyen.checkout.components.ActionComponentData
import com.evnevik.customer.feature.payments.ui.fragment.AddCreditCardFragment
import com.ecabsmobileapplication.R

internal class AddCreditCardObserver(private val fragment: AddCreditCardFragment, private val observerType: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        with(fragment) {
            when (observerType) {

                0 -> {
                    clearErrorState()
                }

                1 -> {
                    setInputsEnabled(false)
                    // Inputs are disabled and the button's loading state starts before
                    // handleSubmit reads the same three fields.
                    binding!!.btnAddCreditCard.startLoading()
                    viewModel.handleSubmit(
                        binding!!.textInputCardNumber.text,
                        binding!!.textInputExpDate.text,
                        binding!!.editCVV.text.toString(),
                    )
                }

                2 -> {
                    hideNumberError()
                }

                3 -> {
                    clearErrorState()
                }

                4 -> {
                    hideDateError()
                }

                5 -> {
                    clearErrorState()
                }

                6 -> {
                    binding!!.txtError.show()
                    binding!!.txtError.text = getString(R.string.credit_card_error_cvv)
                    binding!!.editCVV.setBackgroundResource(R.drawable.shape_text_field_error)
                }

                7 -> {
                    // The unchecked cast throws if the value is null or not an
                    // ActionComponentData.
                    viewModel.handleAdyenAction(value as ActionComponentData)
                }

                else -> {
                    notifyAdyenActionFailure(getString(R.string.threeds_error))
                }
            }
        }
    }
}
