package app.splash

import android.view.View
import android.view.ViewTreeObserver

/**
 * Holds the first frame while the splash screen's keep-on-screen condition is true; once it is
 * false the listener removes itself and lets drawing go on. Mode 0 serves BaseSplashScreen, mode 1
 * SplashScreenController; both do the same.
 */
class SplashPreDrawListener(
    val splashScreen: BaseSplashScreen,
    val contentView: View,
    val mode: Int,
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        if (splashScreen.keepOnScreenCondition.shouldKeepOnScreen()) {
            return false
        }
        contentView.viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }
}
