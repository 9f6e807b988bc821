package app.registration.listeners

import android.content.DialogInterface
import com.example.feature_registration.ui.page.RegisterPage1NumberFragment
import app.database.CoroutineLaunchers
import app.di.CustomerApplication
import environment.Environment
import environment.FactoryResetJob
import kotlin.jvm.internal.Ref

class EnvironmentChoiceListener(private val choice: Ref.IntRef, private val availableEnvironments: ArrayList<Environment>, private val environment: Environment, private val registerPage1NumberFragment: RegisterPage1NumberFragment) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    dialog.dismiss()
    // choice.element is an index into availableEnvironments; with [A, B, C] and current B (index
    // 1), picking 1 only dismisses while picking 2 switches to C; if the current environment is
    // absent, indexOf gives -1 and any pick switches.
    if (choice.element != availableEnvironments.indexOf(environment)) {
      val viewModel = registerPage1NumberFragment.viewModel
      val newEnvironment = availableEnvironments.get(choice.element)
      (viewModel.application as CustomerApplication).reset(false, false)
      val environmentManager = viewModel.environmentManager
      val resetJob = FactoryResetJob(environmentManager, newEnvironment, null)
      CoroutineLaunchers.launch(environmentManager.coroutineScope, null, null, resetJob, 3)
      // Restart the activity with its current intent
      val activity = registerPage1NumberFragment.requireActivity()
      // The intent is captured before finish() so the restarted activity gets the same intent.
      val intent = activity.intent
      registerPage1NumberFragment.requireActivity().finish()
      registerPage1NumberFragment.startActivity(intent)
    }
  }
}
