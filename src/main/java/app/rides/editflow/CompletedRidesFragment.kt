/*
 * Completed-rides page of the rides list, driven by RidesListFragment with a fragment-scoped view
 * model and its own empty-list title.
 */
package app.rides.editflow

import androidx.fragment.app.viewModels
import com.evnevik.customer.feature.rides.ui.viewmodel.CompletedRidesViewModel
import com.ecabsmobileapplication.R

class CompletedRidesFragment : RidesListFragment<CompletedRidesViewModel>() {

  override val viewModel: CompletedRidesViewModel by viewModels()

  override val emptyTitleRes: Int = R.string.rides_completed_empty_title

}
