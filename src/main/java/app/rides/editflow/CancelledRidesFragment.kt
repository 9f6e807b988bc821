/*
 * Cancelled-rides page of the rides list, driven by RidesListFragment with a fragment-scoped view
 * model and its own empty-list title.
 */
package app.rides.editflow

import androidx.fragment.app.viewModels
import com.evnevik.customer.feature.rides.ui.viewmodel.CancelledRidesViewModel
import com.ecabsmobileapplication.R

class CancelledRidesFragment : RidesListFragment<CancelledRidesViewModel>() {

  override val viewModel: CancelledRidesViewModel by viewModels()

  override val emptyTitleRes = R.string.rides_cancelled_empty_title

}
