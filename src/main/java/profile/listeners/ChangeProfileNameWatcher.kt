/*
 * Checks the profile field being edited as the user types and sets the save button and the input
 * error to match. Empty text shows an error built from label and disables saving. For NAME and
 * SURNAME, a single character disables saving without showing an error. Any other non-empty text
 * clears the error and enables saving.
 */
package profile.listeners

import com.evnevik.customer.core.ui.view.ProgressButton
import com.evnevik.customer.feature.profile.ui.fragment.ChangeProfileDataFragment
import com.evnevik.customer.feature.profile.ui.fragment.args.EditType
import com.ecabsmobileapplication.R
import com.google.android.material.textfield.TextInputLayout
import com.ecabsmobileapplication.databinding.FragmentChangeProfileDataBinding
import com.adyen.checkout.components.util.SimpleTextWatcher

class ChangeProfileNameWatcher(
    private val type: EditType,
    private val binding: FragmentChangeProfileDataBinding,
    private val fragment: ChangeProfileDataFragment,
    private val label: String
) : SimpleTextWatcher() {

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        val nameType = type.equals(EditType.NAME) || type.equals(EditType.SURNAME)
        // For example, NAME with "A" (length 1) is invalid and "Al" is valid. EMAIL with "a"
        // passes, because only the empty check applies to it.
        val isInValidEntry = nameType && text.length < 2
        if (text.isNotEmpty()) {
            if (isInValidEntry) {
                (binding.btnSave as ProgressButton).isEnabled = false
            } else {
                (binding.inputLayout as TextInputLayout).error = null
                (binding.btnSave as ProgressButton).isEnabled = true
            }

        } else {
            (binding.inputLayout as TextInputLayout).error =
                fragment.requireActivity().getString(R.string.change_profile_error_empty, label)
            (binding.btnSave as ProgressButton).isEnabled = false
        }
    }
}
