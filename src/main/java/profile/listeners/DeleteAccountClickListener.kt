/*
 * Handles clicks on the delete-account screen by action code. Code 0 navigates up, 1 launches
 * RidesActivity in a new task, and any other code moves to the confirmation screen.
 */
package profile.listeners

import android.content.Intent
import android.view.View
import com.evnevik.customer.feature.profile.ui.fragment.DeleteAccountFragment
import com.ecabsmobileapplication.R
import androidx.navigation.ActionOnlyNavDirections
import com.evnevik.customer.feature.rides.ui.RidesActivity
import androidx.navigation.fragment.NavHostFragment

class DeleteAccountClickListener(
    private val fragment: DeleteAccountFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                NavHostFragment.findNavController(fragment).navigateUp()
            }

            1 -> {
                // setFlags overwrites rather than adds, so FLAG_ACTIVITY_NEW_TASK replaces any
                // flags the intent from createIntent already carried.
                fragment.requireContext().startActivity(
                    RidesActivity.createIntent(fragment.requireContext(), null, null, false)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }

            else -> {
                NavHostFragment.findNavController(fragment)
                    .navigate(ActionOnlyNavDirections(R.id.action_deleteAccountFragment_to_confirmDeleteAccountFragment))
            }
        }
    }
}
