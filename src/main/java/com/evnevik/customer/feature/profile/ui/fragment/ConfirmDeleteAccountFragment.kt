/*
 * The delete button starts disabled, and ConfirmDeleteAccountTextWatcher is attached to the
 * confirmation input. Clicks on delete and cancel go to ConfirmDeleteAccountClickListener with
 * choices 2 and 1. A failed deletion comes back through the view model's mutableEvents, which
 * stops the button's loading state and shows a banner.
 */
package com.evnevik.customer.feature.profile.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.t1_2
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentConfirmDeleteAccountBinding
import com.evnevik.customer.feature.profile.ui.ProfileViewModel
import dagger.hilt.android.AndroidEntryPoint
import profile.listeners.ConfirmDeleteAccountClickListener
import profile.listeners.ConfirmDeleteAccountTextWatcher
import ui.banner.BannerError
import ui.banner.BannerPopup

/**
 * Last step of deleting the account: the customer types the word "delete" to confirm; on success
 * the app is signed out.
 */
@AndroidEntryPoint
class ConfirmDeleteAccountFragment : Fragment() {

    var binding: FragmentConfirmDeleteAccountBinding? = null

    /**
     * Activity-scoped, so it is the same instance whose deleteAccount reports through
     * mutableEvents.
     */
    val viewModel: Lazy<ProfileViewModel> = activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        t1_2.C("Fragment: Confirm Delete Account")
        val binding = FragmentConfirmDeleteAccountBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().title = getString(R.string.delete_account_title)
        val binding = binding!!
        binding.deleteButton.setStringRes(R.string.profile_delete_account)
        // Starts disabled; nothing in this class enables it again.
        binding.deleteButton.isEnabled = false
        binding.confirmInput.addTextChangedListener(ConfirmDeleteAccountTextWatcher(this))
        binding.deleteButton.setOnClickListener(ConfirmDeleteAccountClickListener(this, 2))
        binding.btnCancel.setOnClickListener(ConfirmDeleteAccountClickListener(this, 1))
        // Null is set when the deletion failed.
        viewModel.value.mutableEvents.observe(viewLifecycleOwner) { event ->
            if (event == null) {
                // A non-null event is ignored. LiveData gives its last value to a new observer, so
                // a null left over from an earlier failure shows the banner again when the view is
                // recreated.
                this.binding?.deleteButton?.stopLoading()
                BannerPopup(requireContext(), BannerError(getString(R.string.error_generic)))
                    .show(this.binding?.scrollView)
            }
        }
    }
}
