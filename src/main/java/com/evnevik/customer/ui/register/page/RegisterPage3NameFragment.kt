/*
 * Collects the first and last name on a registration page and enables the Next button only once
 * both fields hold at least two characters. Each text watcher updates its own flag and then
 * recomputes the button from both flags, so the button always reflects the latest edit in either
 * field. The view binding exists only between onCreateView and onDestroyView.
 */
package com.evnevik.customer.ui.register.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import actions.EditorActionHandler
import analytics.Analytics
import base.BaseFragment
import base.SimpleTextWatcher
import clicks.NextButtonClickListener
import logging.Logger
import viewmodel.RegisterViewModel
import com.ecabsmobileapplication.databinding.FragmentRegisterPage3NameBinding

class RegisterPage3NameFragment : BaseFragment() {

    companion object {
        const val PAGE_NUMBER = 0
    }

    private var _binding: FragmentRegisterPage3NameBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so it must only be used while the
     * view exists.
     */
    private val binding get() = _binding!!

    private val viewModel by activityViewModels<RegisterViewModel> { viewModelFactory }

    /**
     * Both flags start false, so Next is enabled only after both fields have been edited to a
     * valid length.
     */
    private var firstNameValid = false
    private var lastNameValid = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Logger.log("Fragment: Overlay 3 Name")
        _binding = FragmentRegisterPage3NameBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.editFirstName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The length test already covers the isNotEmpty check: "A" gives false, and "Al"
                // gives true.
                firstNameValid = s.isNotEmpty() && s.length > 1
                binding.btnNext.isEnabled = firstNameValid && lastNameValid
            }
        })

        binding.editLastName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                lastNameValid = s.isNotEmpty() && s.length > 1
                binding.btnNext.isEnabled = firstNameValid && lastNameValid

            }
        })

        binding.editLastName.setOnEditorActionListener(EditorActionHandler(this))

        binding.btnNext.setOnClickListener(NextButtonClickListener(this))

        Analytics.trackEvent(requireContext(), "register_name")
        Analytics.trackScreen(requireActivity(), "RegisterNameScreen")
    }

}
