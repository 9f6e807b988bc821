package app.registration.listeners

import base.LambdaBase
import com.example.feature_registration.ui.page.RegisterPage2VerifyFragment

/**
 * type 0 only stores the token on the fragment; any other type submits it with the view model's
 * country code and phone number.
 */
class TokenReceivedCallback(private val registerPage2VerifyFragment: RegisterPage2VerifyFragment, private val type: Int) : LambdaBase(1), kotlin.jvm.functions.Function1<String, Unit> {
  override fun invoke(token: String) {
    this.onTokenReceived(token)
  }

  public fun onTokenReceived(token: String) {
    when (type) {
         0 -> registerPage2VerifyFragment.token = token
         else -> {
            val viewModel = registerPage2VerifyFragment.viewModel
            viewModel.submitToken(token, viewModel.countryCode, viewModel.phoneNumber)
         }
    }

  }
}
