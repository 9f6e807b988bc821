/*
 * Reports the default WebView user agent for the application as a string result. fetch has no
 * failure branch and only ever returns success.
 */
package app.webview

import android.app.Application
import android.webkit.WebSettings
import atd.info.BaseInfoProvider
import atd.info.Result
import atd.strings.StringDecryptor

class UserAgentProvider(private val application: Application) : BaseInfoProvider() {

    override fun fetch(): Result = Result.Success.StringValue(WebSettings.getDefaultUserAgent(application))

    companion object {
        @JvmField
        val PROVIDER_KEY: String = StringDecryptor.decrypt(-924454405536868L)
    }
}
