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
import app.database.hideKeyboard
import com.ecabsmobileapplication.R
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import java.util.Calendar
import loyalty2.DateRangeValidator
import loyalty2.LoyaltyRegisterCallback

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
        // The shared focus and check listeners of this form (RegisterFocusListener,
        // RegisterCheckedListener) also carry library internals, so the form wires the same steps
        // here.
        binding.dateInput.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) showBirthDatePicker() }
        // Leaving the text fields closes the keyboard.
        val textFields = arrayOf<EditText>(binding.firstDropdown, binding.secondDropdown)
        val keyboardListener = View.OnFocusChangeListener { view, _ ->
            if (textFields.none { it.hasFocus() }) view.hideKeyboard()
        }
        binding.firstDropdown.onFocusChangeListener = keyboardListener
        binding.secondDropdown.onFocusChangeListener = keyboardListener
        binding.checkTerms.setOnCheckedChangeListener { _, _ -> onFormChanged() }
        binding.submitButton.setOnClickListener { onSubmit() }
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

    /**
     * Birth dates from 1905 up to today can be picked; the picked date comes back through
     * LoyaltyRegisterCallback.
     */
    private fun showBirthDatePicker() {
        val calendar = Calendar.getInstance()
        val end = calendar.timeInMillis
        calendar.set(Calendar.YEAR, 1905)
        val start = calendar.timeInMillis
        val constraints = CalendarConstraints.Builder()
            .setStart(start)
            .setEnd(end)
            .setValidator(DateRangeValidator(start, end))
            .build()
        val picker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(R.string.loyalty_register_select_birthdate)
            .setCalendarConstraints(constraints)
            .build()
        picker.addOnPositiveButtonClickListener(LoyaltyRegisterCallback(this, 3))
        picker.show(parentFragmentManager, picker.toString())
    }

    fun onSubmit() {
        val binding = binding ?: return
        binding.submitButton.startLoading()
        viewModel.value.optIn(isoDate!!, firstDropdownValue!!, secondDropdownValue!!)
            .observe(viewLifecycleOwner, LoyaltyRegisterCallback(this, 2))
    }
}
