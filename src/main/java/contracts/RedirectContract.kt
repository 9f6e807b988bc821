package contracts

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.adyen.checkout.components.model.payments.response.RedirectAction

/**
 * Opens the payment provider's redirect page for a payment action; the result is the return
 * address the provider sends back to the app, or null when the user came back without one.
 * [kind] tags the screen that registered the contract.
 */
class RedirectContract(val kind: Int) : ActivityResultContract<RedirectAction, Uri?>() {

    override fun createIntent(context: Context, input: RedirectAction): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(input.url))

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? = intent?.data
}
