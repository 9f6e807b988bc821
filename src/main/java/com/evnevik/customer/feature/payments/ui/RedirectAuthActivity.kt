package com.evnevik.customer.feature.payments.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.adyen.checkout.components.ActionComponentData
import com.adyen.checkout.components.model.payments.response.RedirectAction
import com.adyen.checkout.redirect.RedirectComponent
import com.adyen.checkout.redirect.RedirectConfiguration
import core.CoreActivity
import payments.RedirectAuthObserver

/**
 * Runs a card's redirect authentication (the issuer's page in the browser) and returns its
 * details: RESULT_OK with the action data under [EXTRA_ACTION_DATA], or RESULT_CANCELED when the
 * redirect failed. The browser comes back to this activity through the redirect return URL.
 */
class RedirectAuthActivity : CoreActivity() {

    private lateinit var redirectComponent: RedirectComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logScreen("Redirect Auth Activity")
        val configuration = RedirectConfiguration.Builder(this, intent.getStringExtra(EXTRA_CLIENT_KEY).orEmpty()).build()
        redirectComponent = RedirectComponent.PROVIDER.get(this, application, configuration)
        redirectComponent.observe(this) { data -> RedirectAuthObserver(this, 0).onChanged(data) }
        redirectComponent.observeErrors(this) { error -> RedirectAuthObserver(this, 1).onChanged(error) }
        val action: RedirectAction? = intent.getParcelableExtra(EXTRA_REDIRECT_ACTION)
        // The redirect starts once; a recreated activity is waiting for the browser to return.
        if (savedInstanceState == null && action != null) {
            redirectComponent.handleAction(this, action)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        redirectComponent.handleIntent(intent)
    }

    /**
     * Ends the redirect: the details go back to the caller, none when the redirect failed.
     */
    fun handleActionData(data: ActionComponentData?) {
        if (data != null) {
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_ACTION_DATA, data))
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }

    /**
     * Runs a redirect action in this activity for a screen; the result is the action's details, or
     * null when the redirect failed or was left. [clientKey] is read when the redirect starts.
     */
    class Contract(private val clientKey: () -> String) : ActivityResultContract<RedirectAction, ActionComponentData?>() {
        override fun createIntent(context: Context, input: RedirectAction): Intent = newIntent(context, input, clientKey())

        override fun parseResult(resultCode: Int, intent: Intent?): ActionComponentData? =
            if (resultCode == Activity.RESULT_OK) intent?.getParcelableExtra(EXTRA_ACTION_DATA) else null
    }

    companion object {
        const val EXTRA_REDIRECT_ACTION = "extra_redirect_action"
        const val EXTRA_CLIENT_KEY = "extra_client_key"
        const val EXTRA_ACTION_DATA = "extra_action_data"

        @JvmStatic
        fun newIntent(context: Context, action: RedirectAction, clientKey: String): Intent =
            Intent(context, RedirectAuthActivity::class.java)
                .putExtra(EXTRA_REDIRECT_ACTION, action)
                .putExtra(EXTRA_CLIENT_KEY, clientKey)
    }
}
