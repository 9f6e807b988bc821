/*
 * Shows a single text field pre-filled from the navigation arguments and saves the edited value
 * through the activity-scoped ProfileViewModel. onViewCreated reads the arguments into nameState
 * and editType, sets the title and hint from the field's label, and wires a watcher and the save
 * button. save compares the text against nameState, puts the button into its loading state and
 * observes the update result. On success it goes back; on error it shows a banner. The binding
 * exists only between onCreateView and onDestroyView.
 */
package com.evnevik.customer.feature.profile.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import about.navigation.HiltFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.t1_2
import androidx.navigation.fragment.NavHostFragment
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentChangeProfileDataBinding
import com.evnevik.customer.data.model.result.updateCustomer.UpdateCustomerError
import com.evnevik.customer.feature.profile.ui.ProfileViewModel
import com.evnevik.customer.feature.profile.ui.fragment.args.EditType
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import profile.listeners.ChangeProfileDataFragmentArgs
import profile.listeners.ChangeProfileNameWatcher
import result.ErrorResult
import result.SuccessResult
import ui.banner.BannerError
import ui.banner.BannerPopup

/**
 * Edits one field of the profile (name, surname or email), starting from its current value; the
 * new value is saved on the server and in the cached customer.
 */
@AndroidEntryPoint
class ChangeProfileDataFragment : HiltFragment(5) {

    /**
     * Null outside the view's lifetime. Callbacks that can run after the view is gone read it with
     * a null check.
     */
    var binding: FragmentChangeProfileDataBinding? = null

    /**
     * Scoped to the activity, so the profile list uses the same instance and sees its state after
     * this screen goes back.
     */
    val viewModel: ProfileViewModel by activityViewModels()

    /** The value the field had when the screen opened. */
    var nameState: String = ""

    /**
     * Holds NAME only until onViewCreated replaces it with the argument.
     */
    var editType: EditType = EditType.NAME

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        t1_2.C("Fragment: Change Profile Data")
        val binding = FragmentChangeProfileDataBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both the starting value and the field type come from the navigation arguments.
        // requireArguments throws if the screen was opened without them.
        val args = ChangeProfileDataFragmentArgs.fromBundle(requireArguments())
        nameState = args.data
        editType = args.type
        val label = getString(editType.res)
        requireActivity().title = label
        // onCreateView has just set the binding, so it is non-null at this point.
        val binding = binding!!
        binding.inputLayout.hint = label
        binding.editData.setText(nameState)
        binding.btnSave.setStringRes(R.string.confirm)
        binding.editData.addTextChangedListener(ChangeProfileNameWatcher(editType, binding, this, label))
        binding.btnSave.setOnClickListener { save() }
    }

    /** An unchanged value is refused with an error on the field; nothing is sent. */
    fun save() {
        val binding = binding ?: return
        val data = binding.editData.text.toString()
        // The comparison is exact, so adding only a trailing space counts as a change. An
        // unchanged value shows the no-changes message with the field's label lowercased.
        if (nameState == data) {
            val fieldName = getString(editType.res).lowercase(Locale.ROOT)
            binding.inputLayout.error = getString(R.string.change_profile_error_no_changes, fieldName)
            return
        }
        t1_2.t0(requireActivity())
        binding.btnSave.startLoading()
        // The observer is tied to the view's lifecycle, so a result that arrives after the view is
        // destroyed is not delivered to it.
        viewModel.updateCustomerField(editType, data).observe(viewLifecycleOwner) { result ->
            when (result) {
                is SuccessResult -> {
                    NavHostFragment.findNavController(this).navigateUp()
                    // Only the three known edit types log an event; any other type logs nothing.
                    when (editType) {
                        EditType.EMAIL -> t1_2.D0(requireContext(), "profile_change_email_successful", null)
                        EditType.NAME -> t1_2.D0(requireContext(), "profile_change_name_successful", null)
                        EditType.SURNAME -> t1_2.D0(requireContext(), "profile_change_surname_successful", null)
                        else -> {}
                    }
                }
                is ErrorResult -> {
                    // Reads the field rather than the local captured at the start of save, because
                    // the view may have been destroyed or recreated while the request ran.
                    this.binding?.btnSave?.stopLoading()
                    // Only an ExistingInfo error gets the existing-email message. Every other
                    // error shows the generic one.
                    val message = if (result.error is UpdateCustomerError.ExistingInfo) {
                        getString(R.string.change_profile_error_existing_email)
                    } else {
                        getString(R.string.change_profile_error_generic)
                    }
                    BannerPopup(requireContext(), BannerError(message)).show(this.binding?.root)
                }
            }
        }
    }
}
