package app.registration.listeners

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.example.feature_registration.ui.page.RegisterPage1NumberFragment
import app.handlers.StateHandler

/**
 * Collects the number page state only while the fragment is at least STARTED, restarting
 * collection each time it returns there.
 */
class NumberPageStartJob(private val registerPage1NumberFragment: RegisterPage1NumberFragment) {
  public suspend operator fun invoke() {
    this.registerPage1NumberFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
      registerPage1NumberFragment.viewModel.state.collect(StateHandler(registerPage1NumberFragment, 16))
    }
  }
}
