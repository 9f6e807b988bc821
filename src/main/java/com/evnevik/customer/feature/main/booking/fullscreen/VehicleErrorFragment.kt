/*
 * Shows a vehicle error screen whose only wired control is a try-again button. onCreate sets slide
 * enter and return transitions. onCreateView checks that the layout has the button, the animation
 * and both texts, and keeps the root and button in a binding. onViewCreated attaches the
 * back-press handler and the button's click listener, and the binding is released in
 * onDestroyView, so the button is reachable only while the view exists.
 */
package com.evnevik.customer.feature.main.booking.fullscreen

import actions.BackPressAction
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import binding.SelectLocationBinding
import buttonbinding.ButtonBinding
import clicks.ButtonClickListener
import com.airbnb.lottie.LottieAnimationView
import com.evnevik.customer.ui.view.ProgressButton
import com.ecabsmobileapplication.R
import errorscreen.BaseErrorFragment
import logging.CrashLogger
import prebook.PrebookViewModel
import route.VehicleErrorProvider
import transition.SlideTransition
import uiutil.ViewBindingUtils

/**
 * The Vehicle Error [Fragment].
 */
class VehicleErrorFragment : BaseErrorFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, and holds the root and the try-again
     * button.
     */
    var binding: ButtonBinding? = null

    val viewModel = SelectLocationBinding(
        PrebookViewModel::class,
        VehicleErrorProvider(this, 0),
        VehicleErrorProvider(this, 2),
        VehicleErrorProvider(this, 1)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both transitions are set before the view is created, so they apply from the first time
        // the screen appears.
        enterTransition = SlideTransition(0, true)
        returnTransition = SlideTransition(0, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        CrashLogger.log("Fragment: Vehicle Error")
        val containerView = inflater.inflate(R.layout.fragment_vehicle_error, container, false)
        // Tracks the next required view so that the exception names the first one missing.
        var missingId = R.id.btnTryAgain
        val btnTryAgain = ViewBindingUtils.findChildViewById(R.id.btnTryAgain, containerView) as ProgressButton?
        if (btnTryAgain != null) {
            missingId = R.id.imgVehicleError
            // The animation and the two texts are only checked for presence and are not kept in
            // the binding.
            if ((ViewBindingUtils.findChildViewById(R.id.imgVehicleError, containerView) as LottieAnimationView?) != null) {
                missingId = R.id.txtVehicleErrorDescription
                if ((ViewBindingUtils.findChildViewById(R.id.txtVehicleErrorDescription, containerView) as TextView?) != null) {
                    missingId = R.id.txtVehicleErrorTitle
                    if ((ViewBindingUtils.findChildViewById(R.id.txtVehicleErrorTitle, containerView) as TextView?) != null) {
                        val root = containerView as ConstraintLayout
                        binding = ButtonBinding(25, root, btnTryAgain)
                        return root
                    }
                }
            }
        }
        val resourceName = containerView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // Releases the view references once the view is destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The back-press callback is tied to the view lifecycle, so it is removed with the view
        // and registered again if the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressed = BackPressAction(13)
        )

        (binding!!.button as ProgressButton).setOnClickListener(ButtonClickListener(this, 27))
    }
}
