package textwatch

import android.text.Editable
import com.adyen.checkout.components.util.SimpleTextWatcher
import com.evnevik.customer.feature.payments.ui.fragment.AddCreditCardFragment

/**
 * Watches the CVV field of the add-card screen: three characters make it valid, and the add
 * button follows. kind tags the field it watches.
 */
class CvvTextWatcher(val fragment: AddCreditCardFragment, val kind: Int) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable) {
        fragment.cvvValid = s.length == 3
        fragment.updateSubmitEnabled()
    }
}
