/*
 * Handles each PaymentEvent the add-card screen receives. Every event first stops the button's
 * progress and re-enables the inputs. A success that carries an action is handed to Adyen 3DS2 or
 * to a redirect launcher, and a positive refusal code shows an error. Any other success stores the
 * card, saves the payment choice, sends a fragment result and leaves the screen. ShowPaymentError
 * shows a generic message.
 */
package app.hilt.base

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.t1_2
import androidx.navigation.fragment.findNavController

import app.keyboard.CardValidator

import com.adyen.checkout.components.model.payments.response.RedirectAction
import com.adyen.checkout.components.model.payments.response.Threeds2Action
import com.evnevik.customer.core.ui.view.ProgressButton
import com.evnevik.customer.data.model.table.CreditCard
import com.evnevik.customer.feature.payments.ui.common.CardNumberInputLayout
import com.evnevik.customer.feature.payments.ui.fragment.AddCreditCardFragment
import com.ecabsmobileapplication.R

import com.adyen.checkout.adyen3ds2.Adyen3DS2Component
import com.adyen.checkout.components.ActionComponentData
import com.adyen.checkout.components.ComponentError
import androidx.lifecycle.Observer

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

import app.payments.AddPaymentSuccess
import app.payments.PaymentEvent
import app.payments.ShowPaymentError

class CardResultCollector(
    private val fragment: AddCreditCardFragment,
    scope: CoroutineScope
) : FlowCollector<PaymentEvent> {

    override suspend fun emit(value: PaymentEvent) {
        with(fragment) {
            (binding!!.btnAddCreditCard as ProgressButton).stopLoading()
            // Controls are restored before branching, so every outcome, errors included, leaves
            // the form usable again.
            setInputsEnabled(true)
            when (value) {
                is AddPaymentSuccess -> {
                    val result = value.data
                    val action = result.action
                    if (action != null) {
                        if (action is Threeds2Action) {
                            // The 3DS2 component is created and observed only once
                            if (threeDS2Component == null) {
                                // The component is tied to the fragment as its owner along with
                                // the application and the fragment's threeDS2Configuration. Two
                                // AddCreditCardObserver instances are attached, one for action
                                // data and one for errors.
                                val component = Adyen3DS2Component.PROVIDER.get(
                                    this,
                                    requireActivity().application,
                                    threeDS2Configuration
                                )
                                threeDS2Component = component
                                component.observe(this, AddCreditCardObserver(this, 7) as Observer<ActionComponentData>)
                                threeDS2Component!!.observeErrors(this, AddCreditCardObserver(this, 8) as Observer<ComponentError>)
                            }
                            // handleAction runs for every 3DS2 action, whether the component was
                            // just created or reused from an earlier event.
                            threeDS2Component!!.handleAction(requireActivity(), action)
                        } else if (action is RedirectAction) {
                            // Redirect actions go to the fragment's resultLauncher, and this
                            // collector does nothing further with them.
                            resultLauncher.launch(action)
                        } else {
                            // Any action type other than 3DS2 or redirect only shows the generic
                            // error.
                            val errorString = getString(R.string.error_generic)
                            showSnackbar(errorString)
                        }
                    } else {
                        // toInt throws NumberFormatException on a non-numeric code. A missing code
                        // stays null and falls through to the success branch.
                        val refusalCode = result.refusalReasonCode?.toInt()
                        when {
                            // Refusal code 11 is reported as a 3-D Secure failure
                            refusalCode == 11 -> {
                                val errorString = getString(R.string.threeds_error)
                                showSnackbar(errorString)
                            }

                            // Any other positive code, for example 5, shows the card error. Zero,
                            // negative or missing codes are treated as success.
                            refusalCode != null && refusalCode > 0 -> {
                                val errorString = getString(R.string.credit_card_error_generic)
                                showSnackbar(errorString)
                            }

                            else -> {
                                // Whether additionalData is present decides between storing the
                                // card here and asking the caller to refetch.
                                val additionalData = result.additionalData
                                if (additionalData != null) {
                                    val pan = (binding!!.textInputCardNumber as CardNumberInputLayout).text
                                    // Without cardSummary, the last four characters of the typed
                                    // number are used. For example, "4111111111111111" gives
                                    // "1111". min keeps a number shorter than four characters
                                    // whole instead of giving a negative start index.
                                    val cardNumber = additionalData.cardSummary
                                        ?: pan.substring(pan.length - min(4, pan.length))
                                    val cardMethodCode =
                                        additionalData.paymentMethodCode
                                            ?: CardValidator.detectCardType(pan)
                                    // A missing holder name is stored as an empty string.
                                    val cardHolderName = additionalData.cardHolderName ?: ""
                                    val card = CreditCard(
                                        additionalData.recurringDetailReference,
                                        cardNumber,
                                        cardMethodCode,
                                        cardHolderName
                                    )
                                    // Inserts the card in a single database transaction
                                    val dao = viewModel.paymentRepository.creditCardDao
                                    // This is a manual Room transaction.
                                    // assertNotSuspendingTransaction guards against mixing it with
                                    // a suspending transaction. endTransaction in finally commits
                                    // only if setTransactionSuccessful was reached, so a failed
                                    // insert is rolled back.
                                    val db = dao.db
                                    db.assertNotSuspendingTransaction()
                                    db.beginTransaction()
                                    try {
                                        dao.insertionAdapter.insert(card)
                                        db.setTransactionSuccessful()
                                    } finally {
                                        db.endTransaction()
                                    }
                                    // Records the card as the chosen payment method, keyed by its
                                    // recurring detail reference.
                                    viewModel.paymentRepository.savePaymentChoice(
                                        "CARD",
                                        additionalData.recurringDetailReference
                                    )
                                    t1_2.D0(requireContext(), "add_credit_card_successful", null)
                                    // The result is set before popBackStack, so the previous
                                    // screen receives result_key_card_added as true when it
                                    // resumes.
                                    setFragmentResult(
                                        "request_key_card_added",
                                        bundleOf("result_key_card_added" to true)
                                    )
                                    findNavController().popBackStack()
                                } else {
                                    // With no additionalData, the choice falls back to "CASH" with
                                    // an empty reference, and the result tells the caller to fetch
                                    // cards, because nothing was stored here.
                                    viewModel.paymentRepository.savePaymentChoice("CASH", "")
                                    setFragmentResult(
                                        "request_key_card_added",
                                        bundleOf("result_key_card_added_fetch_required" to true)
                                    )
                                    findNavController().popBackStack()
                                }
                            }
                        }
                    }
                }

                is ShowPaymentError -> {
                    // Payment errors show only the generic message. The inputs were already
                    // re-enabled above.
                    val errorString = getString(R.string.error_generic)
                    showSnackbar(errorString)
                }

                else -> {
                    // no-op
                }
            }
        }
    }
}
