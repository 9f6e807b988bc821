/*
 * Watches the deletion confirmation input and enables the delete button only while the text equals
 * the delete string, ignoring case. Each change first clears the input error. It then compares the
 * length with that string before comparing the content.
 */
package profile.listeners

import android.text.Editable
import android.text.TextWatcher
import com.evnevik.customer.feature.profile.ui.fragment.ConfirmDeleteAccountFragment
import com.ecabsmobileapplication.R

class ConfirmDeleteAccountTextWatcher(
    private val fragment: ConfirmDeleteAccountFragment
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Because the error is cleared first, a shorter, still-incomplete entry shows no error,
        // only a disabled button.
        fragment.binding?.inputLayout?.error = null
        when {
            s!!.length < fragment.getString(R.string.delete).length -> {
                fragment.binding!!.deleteButton.isEnabled = false
            }

            // Text that is too long can never match, so the error shows at once. For example, with
            // a 6-character delete string, typing a 7th character already fails.
            s.length > fragment.getString(R.string.delete).length -> {
                fragment.binding?.inputLayout?.error =
                    fragment.requireContext().getString(R.string.delete_typo_error)
                fragment.binding!!.deleteButton.isEnabled = false
            }

            else -> {
                if (s.toString().lowercase() == fragment.requireContext()
                        .getString(R.string.delete).lowercase()
                ) {
                    fragment.binding!!.deleteButton.isEnabled = true
                } else {
                    fragment.binding?.inputLayout?.error =
                        fragment.requireContext().getString(R.string.delete_typo_error)
                    fragment.binding!!.deleteButton.isEnabled = false
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

}
