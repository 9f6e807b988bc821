/*
 * Unlike the base class, applyTheme skips attribute resolution, applies the post-splash theme, and
 * watches the decor view so the hierarchy listener can react when a SplashScreenView is attached.
 * Each setKeepOnScreenCondition call replaces the controller's earlier pre-draw listener.
 */
package app.splash

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import app.listener2.CallbackDispatcher

class SplashScreenController(activity: Activity) : BaseSplashScreen(activity) {
    val hierarchyListener = SplashHierarchyListener(this, activity)
    var preDrawListener: SplashPreDrawListener? = null

    override fun applyTheme() {
        val splashTheme = activity.theme
        applyPostSplashTheme(splashTheme, TypedValue())
        val decorView = activity.window.decorView as ViewGroup
        decorView.setOnHierarchyChangeListener(hierarchyListener)
    }

    override fun setKeepOnScreenCondition(callbackDispatcher: CallbackDispatcher) {
        keepOnScreenCondition = callbackDispatcher
        val contentView = activity.findViewById<View>(android.R.id.content)!!
        val viewTreeObserver = contentView.viewTreeObserver
        val existingPreDraw = preDrawListener
        // removeOnPreDrawListener throws on an observer that is no longer alive, so removal is
        // skipped in that case.
        if (existingPreDraw != null && viewTreeObserver.isAlive) {
            viewTreeObserver.removeOnPreDrawListener(existingPreDraw)
        }
        val newListener = SplashPreDrawListener(this, contentView, 1)
        preDrawListener = newListener
        viewTreeObserver.addOnPreDrawListener(newListener)
    }
}
