package profile.listeners

import com.evnevik.customer.core.ui.view.ProgressButton
import com.evnevik.customer.feature.profile.ui.fragment.ChangeProfileDataFragment
import com.evnevik.customer.feature.profile.ui.fragment.args.EditType
import com.ecabsmobileapplication.R
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.s_2
import com.adyen.checkout.components.util.SimpleTextWatcher

class ChangeProfileNameWatcher(
    private val type: EditType,
    private val binding: s_2,
    private val fragment: ChangeProfileDataFragment,
    private val label: String
) : SimpleTextWatcher() {

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        // Name and surname must have at least 2 characters; other edit types accept any non-empty
        // text.
        val nameType = type.equals(EditType.NAME) || type.equals(EditType.SURNAME)
        val isInValidEntry = nameType && text.length < 2
        // Empty text shows the error with the field label and disables the button; too-short text
        // only disables it, leaving any shown error in place.
        if (text.isNotEmpty()) {
            if (isInValidEntry) {
                (binding.c as ProgressButton).isEnabled = false
            } else {
                (binding.e as TextInputLayout).error = null
                (binding.c as ProgressButton).isEnabled = true
            }

        } else {
            (binding.e as TextInputLayout).error =
                fragment.requireActivity().getString(R.string.change_profile_error_empty, label)
            (binding.c as ProgressButton).isEnabled = false
        }
    }
}
