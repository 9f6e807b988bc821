/*
 * Opens the change-profile-data screen for one profile field and then calls t1_2.D0 with a
 * matching string key. Mode 0 edits the first name, 1 the last name, and any other mode the email.
 * Each passes the field's current subtitle as the prefilled data, together with the matching
 * EditType.
 */
package profile.listeners

import android.view.View
import androidx.lifecycle.t1_2
import com.evnevik.customer.feature.profile.ui.fragment.ProfileFragment
import com.evnevik.customer.feature.profile.ui.fragment.args.EditType
import com.ecabsmobileapplication.databinding.FragmentProfileBinding
import androidx.navigation.fragment.NavHostFragment

class ProfileEditClickListener(
	private val fragment: ProfileFragment,
	private val binding: FragmentProfileBinding,
	private val mode: Int,
) : View.OnClickListener {
	override fun onClick(v: View?) {
		when (mode) {
			0 -> {
				// The subtitle is read at click time, so whatever the button currently shows is
				// what gets prefilled.
				NavHostFragment.findNavController(fragment).navigate(ActionProfileToChangeProfile(binding.btnFirstName.subtitle, EditType.NAME))
				t1_2.D0(fragment.requireContext(), "profile_change_name", null)
			}

			1 -> {
				NavHostFragment.findNavController(fragment).navigate(ActionProfileToChangeProfile(binding.btnLastName.subtitle, EditType.SURNAME))
				t1_2.D0(fragment.requireContext(), "profile_change_surname", null)
			}

			else -> {
				NavHostFragment.findNavController(fragment).navigate(
					ActionProfileToChangeProfile(binding.btnEmail.subtitle, EditType.EMAIL)
				)
				t1_2.D0(fragment.requireContext(), "profile_change_email", null)
			}
		}
	}
}
