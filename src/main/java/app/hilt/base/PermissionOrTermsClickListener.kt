/*
 * Click listener that acts, by kind, either on a camera-permission bottom sheet or on a promotions
 * terms screen. Kind 0 is the camera case and every other kind is the terms case. The fragment is
 * cast to the matching type only on click, so a mismatched pairing throws ClassCastException at
 * that point. flag chooses the variant in both cases.
 */
package app.hilt.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.evnevik.customer.feature.payments.ui.fragment.CameraPermissionBottomSheet
import com.evnevik.customer.feature.promotions.ui.fragment.PromotionsTermsConsFragment

import androidx.core.app.ActivityCompat

class PermissionOrTermsClickListener(
    private val kind: Int,
    private val fragment: Fragment,
    private val flag: Boolean
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> onCameraPermissionClick()
            else -> onTermsPrivacyClick()
        }
    }

    // The flag set means the permission can only be granted from the app settings
    private fun onCameraPermissionClick() {
        val permissionsFrag = fragment as CameraPermissionBottomSheet
        if (flag) {
            // Opens the system details page for this app's own package, built from a "package" URI
            // with the context's package name.
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            ).let { intent ->
                intent.addFlags(268435456)
                Uri.fromParts(
                    "package",
                    permissionsFrag.requireContext().packageName,
                    null
                ).let { uri ->
                    intent.data = uri
                    permissionsFrag.startActivity(intent)
                }
            }
        } else {
            // The marker is written with apply, which is asynchronous, before the system dialog
            // for the camera permission is requested with request code 0.
            permissionsFrag.requireContext().getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("pref_camera_permission_requested", true).apply()
            ActivityCompat.requestPermissions(
                permissionsFrag.requireActivity(),
                arrayOf("android.permission.CAMERA"),
                0
            )
        }
        // The sheet is dismissed in both branches, after the settings screen or the permission
        // request has been started.
        permissionsFrag.dismiss()
    }

    private fun onTermsPrivacyClick() {
        val promoFrag = fragment as PromotionsTermsConsFragment
        // With flag set, the whole hosting activity finishes. Otherwise only one navigation step
        // is undone.
        if (flag) {
            promoFrag.requireActivity().finish()
        } else {
            promoFrag.findNavController().navigateUp()
        }
    }
}
