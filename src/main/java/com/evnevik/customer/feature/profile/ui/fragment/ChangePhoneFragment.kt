/*
 * Collects a new phone number and hands it to the verification screen. The phone input view
 * reports validity through the listener callbacks, which switch the update button on and off.
 * Pressing the button navigates to the verify step, carrying the partial number read from the
 * input.
 */
package com.evnevik.customer.feature.profile.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.evnevik.customer.core.ui.view.PhoneNumberInputView
import com.evnevik.customer.feature.profile.ui.ProfileViewModel
import com.ecabsmobileapplication.R
import countries.Country
import inflation.LoggedInflater
import profile.ChangePhoneFragmentBase
import transitions.AxisTransition
import viewbinding.FragmentChangePhoneBinding

/**
 * Fragment where the user enters a new phone number
 */
class ChangePhoneFragment : ChangePhoneFragmentBase(), PhoneNumberInputView.Listener {
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below assumes the view
     * exists at that moment.
     */
    private var binding: FragmentChangePhoneBinding? = null
    private val profileViewModel: ProfileViewModel by activityViewModels()

    // Country preselected in the phone number input, if set
    var initialCountry: Country? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enterTransition = AxisTransition(0, true)
        returnTransition = AxisTransition(0, false)
        reenterTransition = AxisTransition(0, false)
        exitTransition = AxisTransition(0, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = LoggedInflater.inflate(inflater, "inflater",
            "Fragment: Change Number", R.layout.fragment_change_phone, container, false)
        this.binding = FragmentChangePhoneBinding.bind(view)

        return binding!!.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Registering this fragment as listener is what lets onPhoneNumberValid and
        // onPhoneNumberInvalid toggle the update button.
        binding!!.phoneNumberInputView.setListener(this)
        initialCountry?.let { binding!!.phoneNumberInputView.setCountry(it) }

        binding!!.btnUpdate.setOnClickListener {
            // The action passes only the partial number from the input, which the verify screen
            // then reads back from its arguments.
            findNavController().navigate(
                ChangePhoneFragmentDirections.actionToVerifyPhoneFragment(
                    binding!!.phoneNumberInputView.getPartialPhoneNumber()
                )
            )
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onPhoneNumberValid() {
        binding!!.btnUpdate.isEnabled = true
    }

    override fun onPhoneNumberInvalid() {
        binding!!.btnUpdate.isEnabled = false
    }
}
