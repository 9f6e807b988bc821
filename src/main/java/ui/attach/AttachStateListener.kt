/*
 * Routes view attach and detach events to a target whose expected type and handling are chosen by
 * kind, and a target of the wrong type fails its cast at the first event. Kinds 0 and 1 remove a
 * global layout listener on detach, kind 2 registers accessibility listeners on attach and removes
 * them on detach, kind 3 releases a held composition on detach, kind 5 adds and removes a
 * listener, and any other kind adds a draw listener. Kinds 0, 1 and 4 unregister this listener on
 * detach, and other unlisted kinds unregister it on either event.
 */
package ui.attach

import android.os.Build
import android.view.View
import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat
import com.ecabsmobileapplication.R
import f4.p1_2
import f4.s0_2
import g4.c_2
import ui.attach.h0_2
import ui.attach.i_2
import ki.m_2
import m2.e_2
import m2.f_2
import ms.n_2
import os.o1_2

/** Attach-state listener whose behaviour for [target] is selected by [kind]. */
class AttachStateListener(private val target: Any, private val kind: Int) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        when (kind) {
            0, 1 -> {
                return
            }
            2 -> {
                val compat = target as AndroidComposeViewAccessibilityDelegateCompat
                val accessibilityManager = compat.g
                // The listeners h and i added to g here are removed from g on detach, so both
                // sides must use the same instances.
                accessibilityManager.addAccessibilityStateChangeListener(compat.h)
                accessibilityManager.addTouchExplorationStateChangeListener(compat.i)
                val sdkInt = Build.VERSION.SDK_INT
                // f_2.a runs only on API 30 and above; E gets a new object only on API 29 and
                // above when e_2.a returns a session, and is set to null otherwise.
                if (sdkInt >= 30) {
                    f_2.a(v, 1)
                }
                var contentCapture: ym.a_2? = null
                if (sdkInt >= 29) {
                    val session = e_2.a(v)
                    if (session != null) {
                        contentCapture = ym.a_2(session, v, 9)
                    }
                }
                compat.E = contentCapture
                return
            }
            3, 4 -> {
                // Nothing to do when attached
            }

            5 -> {
                val holder = target as m_2
                if (holder.w != null) {
                    val accessibilityManager = holder.v
                    if (accessibilityManager != null) {
                        // w is added only when s0_2.b(holder) holds, but detach removes it
                        // whenever w and v are set, without that check.
                        if (s0_2.b(holder)) {
                            c_2.a(accessibilityManager, holder.w)
                        }
                    }
                }
            }
            else -> {
                // Unregistering right after adding the draw listener makes this a one-time action
                // on the first attach.
                v.viewTreeObserver.addOnDrawListener(target as com.google.firebase.perf.util.a_2)
                v.removeOnAttachStateChangeListener(this)
                return
            }
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        when (kind) {
            0 -> {
                val modalBottomSheetView = target as i_2

                // A dead stored observer is replaced by the view's current one before j is
                // removed; a null observer skips the removal, but this listener is still
                // unregistered.
                val treeObserver = modalBottomSheetView.C
                if (treeObserver != null) {
                    if (!treeObserver.isAlive) {
                        modalBottomSheetView.C = v.viewTreeObserver
                    }
                    modalBottomSheetView.C.removeGlobalOnLayoutListener(modalBottomSheetView.j)
                }

                v.removeOnAttachStateChangeListener(this)
                return
            }

            1 -> {
                val popup = target as h0_2
                val viewTreeObserver = popup.p
                if (viewTreeObserver != null) {
                    if (!viewTreeObserver.isAlive) {
                        popup.p = v.viewTreeObserver
                    }
                    popup.p.removeGlobalOnLayoutListener(popup.j)
                }
                v.removeOnAttachStateChangeListener(this)
                return
            }

            2 -> {
                val compat = target as AndroidComposeViewAccessibilityDelegateCompat
                // Cancels the pending O0 callback on l, then drops the listeners and the E object
                // set on attach.
                compat.l.removeCallbacks(compat.O0)
                val accessibilityManager = compat.g
                accessibilityManager.removeAccessibilityStateChangeListener(compat.h)
                accessibilityManager.removeTouchExplorationStateChangeListener(compat.i)
                compat.E = null
                return
            }

            3 -> {
                val composeView = target as androidx.compose.ui.platform.a_2
                // Keep the composition while any ancestor is a pooling container
                for (parent in n_2.d(composeView.parent, p1_2.i)) {
                    // Non-View entries are skipped, and only a tag that is exactly Boolean true
                    // stops the release, so a missing or non-Boolean tag falls through.
                    if (parent !is View) {
                        continue
                    }
                    val tag = parent.getTag(R.id.is_pooling_container_tag)
                    val isPoolingContainer = tag as? Boolean
                    if (isPoolingContainer != null && isPoolingContainer) {
                        return
                    }
                }
                val composition = composeView.c
                // When c is already null, only the clearing and the layout request take effect.
                composition?.a()
                composeView.c = null
                composeView.requestLayout()
                return
            }

            4 -> {
                // This listener is unregistered before d(null) is called, so it is gone even if
                // that call throws.
                v.removeOnAttachStateChangeListener(this)
                (target as o1_2).d(null)
                return
            }

            5 -> {
                val holder = target as m_2
                val listener = holder.w
                if (listener != null) {
                    val accessibilityManager = holder.v
                    if (accessibilityManager != null) {
                        c_2.b(accessibilityManager, listener)
                    }
                }
                return
            }
            else -> {
                v.removeOnAttachStateChangeListener(this)
                return
            }
        }
    }
}
