package app.registration.listeners

import com.example.feature_registration.ui.common.NextFloatingActionButton
import com.example.feature_registration.ui.page.RegisterPage3NameFragment
import com.adyen.checkout.components.util.SimpleTextWatcher

class NameTextWatcher(private val registerPage3NameFragment: RegisterPage3NameFragment, private val type: Int) : SimpleTextWatcher() {
  override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    if (type == 0) {
      // A name is valid once it has at least two characters after trimming: " J " trims to "J",
      // length 1 and invalid, while "Jo" passes.
      registerPage3NameFragment.isFirstNameValid = s.trim().length >= 2
      (registerPage3NameFragment.binding!!.btnNext as NextFloatingActionButton).setEnabled(registerPage3NameFragment.isFirstNameValid && registerPage3NameFragment.isLastNameValid)
    } else {
      registerPage3NameFragment.isLastNameValid = s.trim().length >= 2
      (registerPage3NameFragment.binding!!.btnNext as NextFloatingActionButton).setEnabled(registerPage3NameFragment.isFirstNameValid && registerPage3NameFragment.isLastNameValid)
    }
  }
}
