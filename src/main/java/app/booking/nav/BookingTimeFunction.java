/*
 * A zero-argument Kotlin function object that runs one of three bodies against a booking-time
 * fragment, picked by the integer given at construction. Variant 0 returns the view model's
 * booking, variant 1 corrects an invalid pickup time and then hands a fresh variant-1 instance to
 * launchDelayedOnViewLifecycle with a one-minute delay, and any other value returns the tenant
 * from the view model's current UI state.
 */
package app.booking.nav;

import com.evnevik.customer.ui.main.MainViewModel;
import com.evnevik.customer.ui.main.booking.overlay.BookingTimeFragment;

import app.database.ParcelAndDbUtils;
import ui.main.MainUiState;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BookingTimeFunction extends Lambda implements Function0 {
    // Selects which of the fragment's lambda bodies runs.
    public final int variant;
    public final BookingTimeFragment fragment;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                int i = BookingTimeFragment.DEFAULT_OFFSET;
                BookingTimeFragment bookingTimeFragment = this.fragment;
                return ((MainViewModel) bookingTimeFragment.viewModel.getValue()).booking;
            case 1:
                BookingTimeFragment bookingTimeFragment2 = this.fragment;
                int i2 = BookingTimeFragment.DEFAULT_OFFSET;
                // The pickup time is only overwritten when the current selection fails validation;
                // a valid choice is left as the user set it.
                if (!bookingTimeFragment2.isSelectedTimeValid()) {
                    BookingTimeFragment bookingTimeFragment3 = this.fragment;
                    bookingTimeFragment3.setPickupTime(bookingTimeFragment3.computePickupTime());
                }
                // Schedule the same check again one minute later.
                ParcelAndDbUtils.launchDelayedOnViewLifecycle(bookingTimeFragment2, TimeUnit.MINUTES.toMillis(1L), new BookingTimeFunction(bookingTimeFragment2, 1));
                return Unit.INSTANCE;
            default:
                int i3 = BookingTimeFragment.DEFAULT_OFFSET;
                BookingTimeFragment bookingTimeFragment5 = this.fragment;
                // Every variant other than 0 and 1 (for example 2) ends here, reading the state
                // flow's current value at call time rather than observing it.
                return ((MainUiState) ((MainViewModel) bookingTimeFragment5.viewModel.getValue()).uiStateFlow.stateFlow.getValue()).tenant;
        }
    }

    public BookingTimeFunction(BookingTimeFragment bookingTimeFragment, int i) {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
        this.variant = i;
        this.fragment = bookingTimeFragment;
    }
}
