package failures

import com.ecabsmobileapplication.databinding.FragmentRegisterPage1NumberBinding
import com.evnevik.customer.core.ui.view.PhoneNumberInputView
import com.example.feature_registration.ui.page.RegisterPage1NumberFragment
import com.google.android.gms.tasks.OnFailureListener

/**
 * Failure of a task started from a screen: `kind` selects the screen. Kind 1: the messaging token
 * for the SMS request of the number page could not be had; the page is made usable again and the
 * number error shown.
 */
class FailureListener(val kind: Int, val target: Any?, val extra: Any?) : OnFailureListener {
    override fun onFailure(e: Exception) {
        when (kind) {
            else -> {
                val fragment = target as RegisterPage1NumberFragment
                val binding = extra as FragmentRegisterPage1NumberBinding
                binding.btnNext.showContent()
                (binding.phoneNumberInputView as PhoneNumberInputView).isEnabled = true
                fragment.showNumberError()
            }
        }
    }
}
