/*
 * Plays several unrelated roles, with index recording which constructor built the object and so
 * how target and dismissed should be read. As a menu-presenter callback, it forwards close and
 * submenu events to a ToolbarPanel held in target, using dismissed as a reentrancy guard. Built
 * with no arguments, it wraps a main-looper Handler for dispatchGuarded. With index 9, toString
 * prints target as a TokenState, and resultBuilder turns dismissed and target into a
 * camera-permission result.
 */
package app.receivers

import android.app.job.JobParameters
import android.os.Handler
import android.os.Looper
import app.runner.Result
import binding.CameraPermissionBinding
import com.google.android.gms.internal.mlkit_vision_text_common.zzmv
import events.LogEventSource
import events.OptionsWrapper
import holders.OptionsHolder
import kotlin.jvm.Synchronized
import messaging.MenuItemTask
import messaging.MessageCallback
import model.TokenState
import androidx.appcompat.view.menu.MenuBuilder as PanelMenu
import androidx.appcompat.view.menu.MenuPresenter.Callback as MenuPresenterCallback

class PanelCallback : MenuPresenterCallback, LogEventSource {
    val target: Any?
    var dismissed: Boolean = false
    val index: Int

    constructor(target: Any?) {
        index = 0
        this.target = target
    }

    constructor(target: Any?, dismissed: Boolean, index: Int) {
        this.index = index
        this.target = target
        this.dismissed = dismissed
    }

    constructor(dismissed: Boolean, target: Any?, index: Int) {
        this.index = index
        this.dismissed = dismissed
        this.target = target
    }

    constructor() {
        index = 3
        // dispatchGuarded casts target to this main-looper handler, with message callback 0.
        target = Handler(Looper.getMainLooper(), MessageCallback(0))
    }

    constructor(parameters: JobParameters) {
        index = 8
        target = parameters
        dismissed = false
    }

    // Runs the task in place unless a run is already in progress or deferral is asked for;
    // otherwise posts it to the main-thread handler.
    @Synchronized
    fun dispatchGuarded(task: MenuItemTask, deferred: Boolean) {
        if (!dismissed && !deferred) {
            // dismissed stays true during release, so a nested call from inside it, which
            // re-enters this monitor on the same thread, posts to the handler instead of
            // recursing.
            dismissed = true
            task.release()
            dismissed = false
        } else {
            (target as Handler).obtainMessage(1, task).sendToTarget()
        }
    }

    override fun onCloseMenu(menuBuilder: PanelMenu, closingAll: Boolean) {
        if (dismissed) {
            return
        }
        // Guards against re-entry while the popups are dismissed; a nested close returns at once.
        dismissed = true
        val panel = target as ToolbarPanel
        // Hides the overflow menu and any open submenu popup of the toolbar's menu.
        panel.decorToolbar.dismissPopupMenus()
        panel.windowCallback.onPanelClosed(108, menuBuilder)
        dismissed = false
    }

    override fun onOpenSubMenu(menuBuilder: PanelMenu): Boolean {
        (target as ToolbarPanel).windowCallback.onMenuOpened(108, menuBuilder)
        // Returning true tells the presenter the submenu open was handled.
        return true
    }

    override fun toString(): String {
        // Only the index-9 form reads target as a TokenState; every other form uses the default
        // Object text.
        if (index != 9) {
            return super.toString()
        }
        return "DeviceAddResponse(isSuccess=" + dismissed + ", tokenState=" + (target as TokenState?) + ")"
    }

    override fun resultBuilder(): Result {
        val thick: Boolean = dismissed
        val barcodeScanningOptions: zzmv? = target as zzmv?
        val analyticsOptionsBuilder = CameraPermissionBinding(14, 0)
        // Here dismissed picks thick or thin.
        analyticsOptionsBuilder.type = if (thick) CameraPermissionBinding.TYPE_THICK else CameraPermissionBinding.TYPE_THIN
        val optionsHolder = OptionsHolder(25)
        optionsHolder.options = barcodeScanningOptions
        analyticsOptionsBuilder.details = OptionsWrapper(optionsHolder)
        return Result(analyticsOptionsBuilder, 0)
    }
}
