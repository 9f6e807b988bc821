package com.evnevik.customer.ui.main.booking.overlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.t1_2
import androidx.viewbinding.ViewBindings
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import bindings.PermissionOverlayBinding
import app.booking.nav.HiltOverlayPermissionLocationFragment
import app.booking.nav.OverlayPermissionClickListener
import app.booking.nav.PermissionLocationCoroutine
import callbacks.PermissionResultHandler
import com.evnevik.customer.ui.main.MainViewModel
import com.ecabsmobileapplication.R
import contracts.PermissionContract
import kotlinx.coroutines.launch

class OverlayPermissionLocationFragment : HiltOverlayPermissionLocationFragment() {

    var binding: PermissionOverlayBinding? = null
    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * The launcher is created during construction, since result registration has to happen before
     * the fragment is started.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(PermissionContract(), PermissionResultHandler(this, 22))

    /**
     * Returns 0 whenever there is no bound view.
     */
    override fun getContentHeight(): Int {
        return  binding?.root?.height ?: 0
    }

    // Asks for notifications next unless they are already enabled
    fun navigateToNextStep() {
        // With notifications off, the notifications permission overlay comes next; otherwise flow
        // jumps straight to overlay1.
        if (!t1_2.C0(requireActivity())) {
            findNavController().navigate(ActionOnlyNavDirections(R.id.action_global_overlay_permission_notifications))
        } else {
            findNavController().navigate(R.id.action_global_overlay1, null, null)
        }
    }

    override fun setupMap() {
        mapActivity().setMapGesturesAllowed(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        t1_2.C("Fragment: Overlay Permission Location")

        val view = inflater.inflate(R.layout.fragment_overlay_permission_location, container, false)

        // Each lookup moves missingId forward, so the exception names the first required view that
        // is absent.
        var missingId = R.id.btnSkip
        val btnSkip = ViewBindings.findChildViewById<Button>(view, R.id.btnSkip)
        if (btnSkip != null) {
            missingId = R.id.btn_turn_on_location
            val btnTurnOn = ViewBindings.findChildViewById<Button>(view, R.id.btn_turn_on_location)
            if (btnTurnOn != null) {
                missingId = R.id.imgIcon
                val imgIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.imgIcon)
                if (imgIcon != null) {
                    missingId = R.id.txtSubtitle
                    val subtitle = ViewBindings.findChildViewById<TextView>(view, R.id.txtSubtitle)
                    if (subtitle != null) {
                        missingId = R.id.txtTitle
                        val title = ViewBindings.findChildViewById<TextView>(view, R.id.txtTitle)
                        if (title != null) {
                            // Only the two buttons are kept in the binding; the icon and text
                            // views are looked up just to confirm the layout has them.
                            binding = PermissionOverlayBinding(view as ConstraintLayout, btnSkip,btnTurnOn, 0)
                            return  binding!!.root
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so once both checks pass, for instance after returning from system
        // settings, the flow moves on without a tap.
        if (t1_2.y0(requireContext()) && t1_2.A0(requireContext())) {
            navigateToNextStep()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.turnOnButton.setOnClickListener(OverlayPermissionClickListener(this, 0))
        binding!!.skipButton.setOnClickListener(OverlayPermissionClickListener(this, 1))
        // The coroutine is tied to the view lifecycle, so it is cancelled in onDestroyView
        // together with the view.
        viewLifecycleOwner.lifecycleScope.launch(block = PermissionLocationCoroutine(this@OverlayPermissionLocationFragment, null))
        // Prices are loaded with a null argument whether or not permission is granted.
        mainViewModel.loadPricesAt(null)
        t1_2.D0(requireContext(), "location_permission", null)

        t1_2.d1(requireActivity(), "LocationPermissionScreen")
    }

}
