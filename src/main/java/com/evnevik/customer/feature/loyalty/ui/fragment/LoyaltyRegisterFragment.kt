package com.evnevik.customer.feature.loyalty.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import about.navigation.HiltFragment
import com.ecabsmobileapplication.databinding.FragmentLoyaltyRegisterBinding
import com.evnevik.customer.feature.loyalty.ui.LoyaltyViewModel
import about.navigation.MultiClickListener
import loyalty2.LoyaltyRegisterCallback
import loyalty2.RegisterCheckedListener
import loyalty2.RegisterFocusListener

/**
 * The loyalty opt-in form: birth date (from a date picker), gender and nationality (from the
 * tenant's lists) and the acceptance of the terms. Joining is possible once all are given; the
 * result goes back to the previous screen.
 */
class LoyaltyRegisterFragment : HiltFragment(2) {

    var binding: FragmentLoyaltyRegisterBinding? = null
    val viewModel: Lazy<LoyaltyViewModel> = activityViewModels()

    /** Birth date as yyyy-MM-dd, set by the date picker. */
    var isoDate: String? = null
    /** Gender picked in the first dropdown. */
    var firstDropdownValue: String? = null
    /** Nationality picked in the second dropdown. */
    var secondDropdownValue: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentLoyaltyRegisterBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        binding.dateInput.onFocusChangeListener = RegisterFocusListener(this, 0)
        // Leaving the text fields closes the keyboard.
        val textFields = arrayOf<EditText>(binding.firstDropdown, binding.secondDropdown)
        binding.firstDropdown.onFocusChangeListener = RegisterFocusListener(textFields, 1)
        binding.secondDropdown.onFocusChangeListener = RegisterFocusListener(textFields, 1)
        binding.checkTerms.setOnCheckedChangeListener(RegisterCheckedListener(this, 0))
        binding.submitButton.setOnClickListener(MultiClickListener(this, 5))
        viewModel.value.loadGenders().observe(viewLifecycleOwner, LoyaltyRegisterCallback(this, 0))
        viewModel.value.loadNationalities().observe(viewLifecycleOwner, LoyaltyRegisterCallback(this, 1))
        onFormChanged()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Joining is enabled only when every field is filled in and the terms are accepted.
     */
    fun onFormChanged() {
        val binding = binding ?: return
        binding.submitButton.isEnabled = !isoDate.isNullOrEmpty() &&
            !firstDropdownValue.isNullOrEmpty() &&
            !secondDropdownValue.isNullOrEmpty() &&
            binding.checkTerms.isChecked
    }

    /**
     * After a date is picked the field loses focus, so that focusing it again reopens the picker.
     */
    fun updateDateUi() {
        binding?.dateInput?.clearFocus()
        onFormChanged()
    }

    fun onSubmit() {
        val binding = binding ?: return
        binding.submitButton.startLoading()
        viewModel.value.optIn(isoDate!!, firstDropdownValue!!, secondDropdownValue!!)
            .observe(viewLifecycleOwner, LoyaltyRegisterCallback(this, 2))
    }
}
