/*
 * Builds the profile menu: it titles each row, gives each row a click listener, and fills the
 * subtitles from the customer LiveData of the activity-scoped ProfileViewModel. The name, surname
 * and email rows share one listener type that is told apart only by an index; the other rows use a
 * second type in the same way. Saved places are handed to SavedPlacesUpdateAction along with this
 * fragment. Whenever the view model emits a non-null event, the customer is read again from the
 * repository and written back into that LiveData, which redraws the rows.
 */
package com.evnevik.customer.feature.profile.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import about.navigation.HiltFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.t1_2
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentProfileBinding
import com.evnevik.customer.data.model.table.Customer
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.feature.profile.ui.ProfileViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import profile.listeners.ProfileEditClickListener
import profile.listeners.ProfileMenuClickListener
import profile.listeners.SavedPlacesUpdateAction

/**
 * The profile rows: name, surname, email and phone (each opens its edit screen), the home and work
 * places, communication preferences, sign-out and account deletion.
 */
@AndroidEntryPoint
class ProfileFragment : HiltFragment(6) {

    /**
     * Null outside the view's lifetime. showCustomer returns early when it is null.
     */
    var binding: FragmentProfileBinding? = null

    /**
     * Kept as the Lazy itself, so each use goes through value. The instance belongs to the
     * activity and is shared with the edit screens.
     */
    val viewModel: Lazy<ProfileViewModel> = activityViewModels()

    /** Whether a home place exists, so the saved-places screen opens to edit it. */
    var hasHomePlace: Boolean = false

    /** Whether a work place exists, so the saved-places screen opens to edit it. */
    var hasWorkPlace: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        t1_2.C("Fragment: Profile")
        val binding = FragmentProfileBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().title = getString(R.string.profile_title)
        val binding = binding!!

        binding.btnFirstName.title = R.string.profile_name
        binding.btnLastName.title = R.string.profile_surname
        binding.btnEmail.title = R.string.profile_email
        binding.btnPhone.title = R.string.profile_phone
        binding.btnHome.title = R.string.home
        binding.btnWork.title = R.string.work
        binding.btnCommunicationPreferences.title = R.string.profile_communication_preferences
        binding.btnSignOut.title = R.string.profile_sign_out
        binding.btnDeleteAccount.title = R.string.profile_delete_account

        // The third argument is all that tells these listeners apart, so each row must keep its
        // own index.
        binding.btnFirstName.setOnClickListener(ProfileEditClickListener(this, binding, 0))
        binding.btnLastName.setOnClickListener(ProfileEditClickListener(this, binding, 1))
        binding.btnEmail.setOnClickListener(ProfileEditClickListener(this, binding, 2))
        // As above, the index alone selects what each menu listener does for its row.
        binding.btnPhone.setOnClickListener(ProfileMenuClickListener(this, 0))
        binding.btnHome.setOnClickListener(ProfileMenuClickListener(this, 1))
        binding.btnWork.setOnClickListener(ProfileMenuClickListener(this, 2))
        binding.btnCommunicationPreferences.setOnClickListener(ProfileMenuClickListener(this, 3))
        binding.btnSignOut.setOnClickListener(ProfileMenuClickListener(this, 4))
        binding.btnDeleteAccount.setOnClickListener(ProfileMenuClickListener(this, 5))

        // Bound to the view lifecycle, so a recreated view receives the current customer again
        // when it subscribes.
        viewModel.value.customer.observe(viewLifecycleOwner) { customer -> showCustomer(customer) }
        // The list is cast to List<SavedPlace> with no runtime check of its elements, because
        // generic types are erased.
        viewModel.value.savedPlaces().observe(viewLifecycleOwner) { places ->
            @Suppress("UNCHECKED_CAST")
            SavedPlacesUpdateAction(this).invoke(places as List<SavedPlace>)
        }
        // A saved change of a field shows the new value.
        viewLifecycleOwner.lifecycleScope.launch {
            // The collection runs in the view's lifecycle scope and is cancelled when the view is
            // destroyed. Null events are ignored, and any other value triggers a fresh read of the
            // customer, whatever field the event names.
            viewModel.value.events.collect { type ->
                if (type != null) {
                    // lifecycleScope runs on the main dispatcher, so assigning value directly is
                    // allowed here. The assignment triggers the customer observer above.
                    viewModel.value.customer.value = viewModel.value.customerRepository.getCustomer()
                }
            }
        }

        t1_2.d1(requireActivity(), "ProfileScreen")
    }

    private fun showCustomer(customer: Customer?) {
        val binding = binding ?: return
        // A null customer leaves the previous subtitles in place instead of clearing them.
        if (customer != null) {
            binding.btnFirstName.subtitle = customer.firstName
            binding.btnLastName.subtitle = customer.lastName
            binding.btnEmail.subtitle = customer.email
            binding.btnPhone.subtitle = customer.mobilePhone
        }
    }
}
