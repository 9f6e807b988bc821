/*
 * Shows a bottom sheet that asks for camera access. onCreateView looks up each required child view
 * in turn and binds the layout only when all of them exist; otherwise it throws, naming the first
 * one missing. Once bound, it combines a stored flag with the system's rationale answer to decide
 * whether the allow button shows the settings label. It hands that same decision to the allow
 * button's listener. The binding exists only between onCreateView and onDestroyView, which clears
 * it.
 */
package com.evnevik.customer.feature.payments.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.t1_2
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ecabsmobileapplication.R
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import com.ecabsmobileapplication.databinding.BottomSheetCameraPermissionBinding as CameraPermissionBinding
import about.navigation.MultiClickListener
import app.hilt.base.PermissionOrTermsClickListener

@AndroidEntryPoint
class CameraPermissionBottomSheet : BottomSheetDialogFragment() {
    /**
     * Nullable so onDestroyView can drop it. The binding!! uses below are safe only because it is
     * assigned just before them in the same branch.
     */
    private var binding: CameraPermissionBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        t1_2.C("Fragment: Camera Permission")
        val view = inflater.inflate(R.layout.bottom_sheet_camera_permission, container, false)
        // Id of the required child view that is checked next; reported if it is missing
        var missingId = R.id.btnAllow
        // Lookups run in a fixed order: btnAllow, btnNotNow, imgCamera, txtSubtitle, txtTitle.
        // missingId is advanced before each lookup, so a null result leaves it pointing at that
        // view. For example, if imgCamera is absent, the chain falls through with missingId equal
        // to R.id.imgCamera.
        val btnAllow = ViewBindings.findChildViewById(view, R.id.btnAllow) as MaterialButton?
        if (btnAllow != null) {
            missingId = R.id.btnNotNow
            val btnNotNow = ViewBindings.findChildViewById(view, R.id.btnNotNow) as MaterialButton?
            if (btnNotNow != null) {
                missingId = R.id.imgCamera
                val imgCamera = ViewBindings.findChildViewById(view, R.id.imgCamera) as ImageView?
                if (imgCamera != null) {
                    missingId = R.id.txtSubtitle
                    val txtSubtitle = ViewBindings.findChildViewById(view, R.id.txtSubtitle) as TextView?
                    if (txtSubtitle != null) {
                        missingId = R.id.txtTitle
                        val txtTitle = ViewBindings.findChildViewById(view, R.id.txtTitle) as TextView?
                        if (txtTitle != null) {
                            // Reached only after all five lookups succeed. The root must be a
                            // ConstraintLayout, or this cast throws ClassCastException.
                            binding = CameraPermissionBinding.bind(view as ConstraintLayout)

                            val prefs = requireContext().getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE)
                            // Camera counts as "don't ask again" once it was requested before and
                            // the system no longer shows its dialog for it.
                            val isNeverAsk = prefs.getBoolean("pref_camera_permission_requested", false) &&
                                !shouldShowRequestPermissionRationale("android.permission.CAMERA")

                            // Example: the flag is true and the rationale is false, so isNeverAsk
                            // is true and the button reads the settings text. On a first request
                            // the flag is false, so isNeverAsk is false whatever the rationale
                            // says, and the default label stays.
                            if (isNeverAsk) {
                                (binding!!.btnAllow as MaterialButton).setText(R.string.camera_permission_settings)
                            }

                            (binding!!.btnAllow as MaterialButton).setOnClickListener(
                                PermissionOrTermsClickListener(0, this, isNeverAsk)
                            )
                            (binding!!.btnNotNow as MaterialButton).setOnClickListener(
                                MultiClickListener(this, 7)
                            )
                            return binding!!.root
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the int id into its full
        // resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // Nulled before super so the fragment no longer holds the destroyed view hierarchy through
        // the binding.
        binding = null
        super.onDestroyView()
    }
}
