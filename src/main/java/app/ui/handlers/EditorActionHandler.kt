/*
 * Routes an IME editor action to one of eight screen branches chosen by the integer mode, which
 * also fixes the type the untyped target is cast to. The returned Boolean tells the TextView
 * whether the action was consumed.
 */
package app.ui.handlers

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.database.hideKeyboard
import com.ecabsmobileapplication.databinding.FragmentLeaveCommentBinding
import com.evnevik.customer.feature.loyalty.ui.activity.PromoCodeActivity
import com.evnevik.customer.feature.payments.ui.fragment.AddCreditCardFragment
import com.evnevik.customer.ui.main.booking.fullscreen.BookingFlightActivity
import com.example.feature_registration.ui.page.RegisterPage2VerifyFragment
import com.example.feature_registration.ui.page.RegisterPage3NameFragment
import com.example.feature_registration.ui.page.RegisterPage4EmailFragment
import com.ecabsmobileapplication.databinding.FragmentRegisterPage1NumberBinding

/**
 * The target must match the type its mode expects; a mismatch throws ClassCastException only when
 * an action fires, not at construction.
 */
class EditorActionHandler(private val target: Any, private val mode: Int) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (mode) {
            0 -> {
                val activity = target as PromoCodeActivity
                // Modes 0 and 3 act only on IME_ACTION_DONE, then fall through to return false, so
                // the action counts as unhandled even after the method runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    activity.applyPromoCode()
                }
            }
            1 -> {
                val f = target as AddCreditCardFragment
                // This branch ignores actionId, hides the keyboard, then validates the three card
                // fields, forcing binding non-null.
                f.requireActivity().hideKeyboard()
                f.viewModel.validateCardDetails(
                    f.binding!!.textInputCardNumber.text,
                    f.binding!!.textInputExpDate.text,
                    f.binding!!.editCVV.text.toString()
                )
                return true
            }
            2 -> {
                val b = target as FragmentLeaveCommentBinding
                b.submitButton.performClick()
                return true
            }
            3 -> {
                val a = target as BookingFlightActivity
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    a.confirmFlight()
                }
            }
            4 -> {
                val b = target as FragmentRegisterPage1NumberBinding
                b.btnNext.performClick()
                return true
            }
            5 -> {
                val b = target as RegisterPage2VerifyFragment
                b.binding!!.btnNext.performClick()
                return true
            }
            6 -> {
                val b = target as RegisterPage3NameFragment
                b.binding!!.btnNext.performClick()
                return true
            }
            else -> {
                val b = target as RegisterPage4EmailFragment
                // Every mode other than 0 to 6 lands here; the button is clicked only when the
                // email passes isFormValid, yet true is returned either way.
                if (b.isFormValid(b.emailText)) {
                    b.binding!!.btnNext.performClick()
                }
                return true
            }
        }
        // Reached only from modes 0 and 3.
        return false
    }
}
