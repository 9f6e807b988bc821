package contracts

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.adyen.checkout.components.ActionComponentData
import com.adyen.checkout.components.model.payments.response.RedirectAction
import com.adyen.checkout.redirect.RedirectUtil

/**
 * The payment redirect of [RedirectContract], with the return address read into the action's
 * details for submitting; null when the user came back without one.
 */
class ResultContract(val kind: Int) : ActivityResultContract<RedirectAction, ActionComponentData?>() {
    private val redirect = RedirectContract(kind)

    override fun createIntent(context: Context, input: RedirectAction): Intent =
        redirect.createIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): ActionComponentData? =
        redirect.parseResult(resultCode, intent)?.let { uri ->
            ActionComponentData().apply { details = RedirectUtil.parseRedirectResult(uri) }
        }
}
