package app.registration.listeners

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.example.feature_registration.ui.page.RegisterPage2VerifyFragment
import app.handlers.StateHandler

/**
 * Collects the verify page state only while the fragment is at least STARTED, resuming after each
 * restart.
 */
class VerifyPageStartJob(private val registerPage2VerifyFragment: RegisterPage2VerifyFragment) {
  public suspend operator fun invoke() {
    this.registerPage2VerifyFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
      registerPage2VerifyFragment.viewModel.state.collect(StateHandler(registerPage2VerifyFragment, 17))
    }
  }
}
