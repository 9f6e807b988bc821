/*
 * Applies splash-screen theming to an activity and controls when the splash may leave. applyTheme
 * resolves splash attributes from the activity theme, then passes the same TypedValue to
 * applyPostSplashTheme, which switches the activity to the post-splash theme when one is declared.
 * setKeepOnScreenCondition records the condition and hooks a pre-draw listener on the content
 * view.
 */
package app.splash

import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.core.splashscreen.SplashScreen.KeepOnScreenCondition
import app.listener2.CallbackDispatcher
import com.ecabsmobileapplication.R

open class BaseSplashScreen(val activity: Activity) {

    var keepOnScreenCondition: KeepOnScreenCondition = CallbackDispatcher(19)

    /**
     * Leaves the theme unchanged when the attribute is absent or resolves to Resources.ID_NULL,
     * and overwrites whatever tempTypedValue held before.
     */
    fun applyPostSplashTheme(theme: Resources.Theme, tempTypedValue: TypedValue) {
        val hasPostSplashTheme = theme.resolveAttribute(R.attr.postSplashScreenTheme, tempTypedValue, true)
        if (hasPostSplashTheme) {
            val themeResId = tempTypedValue.resourceId
            if (themeResId != Resources.ID_NULL) {
                activity.setTheme(themeResId)
            }
        }
    }

    open fun applyTheme() {
        val splashTheme = activity.theme
        val tempTypedValue = TypedValue()

        // Obtain the resources referenced by the theme attributes
        splashTheme.resolveAttribute(R.attr.windowSplashScreenBackground, tempTypedValue, true)

        if (splashTheme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, tempTypedValue, true)) {
            splashTheme.getDrawable(tempTypedValue.resourceId)
        }

        splashTheme.resolveAttribute(R.attr.splashScreenIconSize, tempTypedValue, true)

        applyPostSplashTheme(splashTheme, tempTypedValue)
    }

    /**
     * The !! throws if the activity has no content view yet, and each call adds one more listener.
     */
    open fun setKeepOnScreenCondition(callbackDispatcher: CallbackDispatcher) {
        keepOnScreenCondition = callbackDispatcher
        val contentView = activity.findViewById<View>(android.R.id.content)!!
        val viewTreeObserver = contentView.viewTreeObserver
        viewTreeObserver.addOnPreDrawListener(SplashPreDrawListener(this, contentView, 0))
    }
}
