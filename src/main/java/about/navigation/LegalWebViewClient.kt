package about.navigation

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.transition.TransitionManager
import com.evnevik.customer.feature.about.ui.LegalFragment
import app.database.hide
import app.database.show

/**
 * Swaps the loading animation for the web view once the legal page has loaded.
 */
class LegalWebViewClient(val fragment: LegalFragment): WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        // The binding is null once the view is gone, so a page finishing after that changes
        // nothing.
        fragment.binding?.let {
            // Animates the swap from loading animation to web view.
            TransitionManager.beginDelayedTransition(it.root, null)
            it.progressAnimationView.hide()
            it.webView.show()
        }
    }
}
