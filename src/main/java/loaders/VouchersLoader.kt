package loaders

import com.evnevik.customer.ui.main.MainViewModel

/**
 * Picks up the loyalty voucher that is still valid as the booking's selected voucher.
 */
internal class VouchersLoader(
    private val viewModel: MainViewModel
) {
    suspend operator fun invoke() {
        viewModel.selectedVoucher = viewModel.loyaltyRepository.getActiveVoucher()
    }
}
