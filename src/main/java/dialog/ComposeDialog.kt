/*
 * Hosts content in a dialog window tied to a host view. The constructor sets up an untitled,
 * transparent window and installs a DialogLayout as its root, with clipping turned off through the
 * decor hierarchy. It then copies the host's view-tree owners onto that root, applies the initial
 * properties and registers a back callback. updateWindowProperties can run again later to swap the
 * touch callback and properties and to refresh the secure flag, layout direction and soft-input
 * mode. Touches that the base class handles call onTouchCallback only when dismissOnClickOutside
 * is set, and cancel() does nothing.
 */
package dialog

import android.os.Build
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.activity.o_2
import androidx.compose.ui.platform.r2
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.lifecycle.h1_2
import androidx.lifecycle.t1_2
import androidx.lifecycle.v1_2
import backpress.BackPressedDispatcherUtils
import com.ecabsmobileapplication.R
import common.ViewTreeOwnerUtils
import java.util.UUID
import units.DensityScope
import windowcompat.WindowCompatApi30
import windowcompat.WindowCompatLegacy

class ComposeDialog(
    var onTouchCallback: () -> Unit,
    var properties: DialogWindowProperties,
    val hostView: View,
    direction: LayoutDirection,
    density: DensityScope,
    dialogId: UUID
) : o_2(ContextThemeWrapper(hostView.context, R.style.DialogWindowTheme), 0) {

    /**
     * Root view that hosts the dialog content.
     */
    val dialogLayout: DialogLayout
    val softInputMode: Int

    init {
        val window =
            checkNotNull(window) { "Dialog has no window" }

        // Keeps only the adjust bits of the theme's soft-input mode, read before any other window
        // change, so updateWindowProperties can restore them below API 31.
        softInputMode = window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST
        // Window features must be requested before setContentView below, or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        if (Build.VERSION.SDK_INT >= 30) {
            WindowCompatApi30.setDecorFitsSystemWindows(window, true)
        } else {
            WindowCompatLegacy.setDecorFitsSystemWindows(window, true)
        }

        dialogLayout = DialogLayout(context, window).apply {
            // Tag the view with an id unique to this dialog
            (this).setTag(
                R.id.compose_view_saveable_id_tag,
                "Dialog:$dialogId"
            )
            // Do not clip the children
            (this).setClipChildren(false)
            // Sets an 8 dp shadow elevation, converted to pixels with the given density.
            elevation = density.toPx(8f)
            outlineProvider = r2(1)
        }

        (window.decorView as? ViewGroup)?.let { disableClipRecursively(it) }

        setContentView(dialogLayout)

        // Copy the view tree owners of the host view to the dialog's root view
        t1_2.b1(dialogLayout, t1_2.g0(hostView))
        t1_2.c1(dialogLayout, generateSequence(hostView, h1_2.h).mapNotNull(h1_2.i).firstOrNull() as v1_2?)
        ViewTreeOwnerUtils.setOwner(dialogLayout, ViewTreeOwnerUtils.findOwner(hostView))

        // Initial setting of the style/properties
        updateWindowProperties(
            onTouchCallback = onTouchCallback,
            properties = properties,
            layoutDirection = direction
        )

        // Registers a DialogBackCallback bound to this dialog to receive back presses.
        BackPressedDispatcherUtils.addCallback(c, this, DialogBackCallback(this, 1))
    }

    override fun cancel() {
        // Prevents the dialog from dismissing itself
        return
    }

    companion object {
        @JvmStatic
        fun disableClipRecursively(viewGroup: ViewGroup) {
            // The DialogLayout is also unclipped before the walk stops at it, so its descendants
            // keep their own setting; other view groups are walked depth-first.
            viewGroup.setClipChildren(false)
            // Stop traversing once the DialogLayout is reached
            if (viewGroup is DialogLayout) {
                return
            }
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)
                if (child is ViewGroup) {
                    disableClipRecursively(child)
                }
            }
        }
    }

    fun updateWindowProperties(
        onTouchCallback: () -> Unit,
        properties: DialogWindowProperties,
        layoutDirection: LayoutDirection
    ) {
        this.onTouchCallback = onTouchCallback
        this.properties = properties

        // If the host's root view has no WindowManager.LayoutParams, the parent counts as not
        // secure, so the Inherit policy turns the flag off.
        val parentLayoutParams = hostView.rootView.layoutParams as? WindowManager.LayoutParams
        val isParentSecure = parentLayoutParams != null &&
            (parentLayoutParams.flags and WindowManager.LayoutParams.FLAG_SECURE) != 0
        val isFlagSecureEnabled = when (properties.securePolicy) {
            SecureFlagPolicy.SecureOff -> false
            SecureFlagPolicy.SecureOn -> true
            SecureFlagPolicy.Inherit -> isParentSecure
        }
        // The mask limits the change to FLAG_SECURE. Passing the flag sets it, and passing its
        // inverse, in which that bit is zero, clears it; every other flag stays as it was.
        window!!.setFlags(
            if (isFlagSecureEnabled) {
                WindowManager.LayoutParams.FLAG_SECURE
            } else {
                WindowManager.LayoutParams.FLAG_SECURE.inv()
            },
            WindowManager.LayoutParams.FLAG_SECURE
        )

        val desiredLayoutDirection =
            when(layoutDirection) {
            LayoutDirection.Ltr -> android.util.LayoutDirection.LTR
            LayoutDirection.Rtl -> android.util.LayoutDirection.RTL
        }

        dialogLayout.setLayoutDirection(desiredLayoutDirection)

        // Only the first call sizes the window to WRAP_CONTENT; later calls keep the current size.
        if(!dialogLayout.hasSetLayout) {
            window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }

        dialogLayout.hasSetLayout = true

        // Reapplies the adjust mode saved in init on API levels below 31.
        if (Build.VERSION.SDK_INT < 31) {
            window?.setSoftInputMode(softInputMode)
        }

    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        val result = super.onTouchEvent(motionEvent)
        // The callback fires only when the base class consumed the touch and the properties allow
        // dismissal by outside clicks; the base result is returned either way.
        if (
            result &&
            properties.dismissOnClickOutside) {
            onTouchCallback()
        }
        return result
    }

}
