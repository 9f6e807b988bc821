package app.registration.listeners

import kotlin.jvm.internal.Lambda
import com.example.feature_registration.ui.page.RegisterPage2VerifyFragment

/**
 * type 0 only stores the token on the fragment; any other type submits it with the view model's
 * country code and phone number.
 */
class TokenReceivedCallback(private val registerPage2VerifyFragment: RegisterPage2VerifyFragment, private val type: Int) : Lambda<Unit>(1), (Any?) -> Unit {
  override fun invoke(token: Any?) {
    this.onTokenReceived(token as String)
  }

  public fun onTokenReceived(token: String) {
    when (type) {
         0 -> registerPage2VerifyFragment.deviceToken = token
         else -> {
            val viewModel = registerPage2VerifyFragment.viewModel
            viewModel.submitToken(token, viewModel.phoneNumberPrefix, viewModel.phoneNumber)
         }
    }

  }
}
