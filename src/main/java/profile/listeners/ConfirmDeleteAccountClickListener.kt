/*
 * Handles clicks on the account-deletion confirmation screen, with the action code choosing the
 * behavior. Code 1 navigates up. Any code other than 0 or 1 submits the deletion only if the typed
 * text matches the delete string; otherwise it shows a typo error.
 */
package profile.listeners

import android.view.View
import com.evnevik.customer.feature.profile.ui.fragment.ConfirmDeleteAccountFragment
import com.ecabsmobileapplication.R
import app.database.hide
import androidx.navigation.fragment.NavHostFragment

class ConfirmDeleteAccountClickListener(
    private val fragment: ConfirmDeleteAccountFragment, private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Only reads the binding; this action has no effect.
                fragment.binding
            }

            1 -> {
                NavHostFragment.findNavController(fragment).navigateUp()
            }

            else -> {
                // Both sides are lowercased, so "DELETE" matches "delete". A null binding or input
                // turns the left side into the string "null", which fails the match.
                if (fragment.binding?.confirmInput?.text.toString()
                        .lowercase() == fragment.requireContext().getString(R.string.delete)
                        .lowercase()
                ) {
                    fragment.binding!!.deleteButton.startLoading()
                    fragment.binding?.errorText?.let { it.hide() }
                    fragment.viewModel.value.deleteAccount(" ")
                } else {
                    fragment.binding?.inputLayout?.error =
                        fragment.requireContext().getString(R.string.delete_typo_error)
                }
            }
        }
    }
}
