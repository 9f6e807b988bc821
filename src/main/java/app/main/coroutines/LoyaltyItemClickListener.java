package app.main.coroutines;

/**
 * Base of the outcomes of a booking request that createBooking posts to MainViewModel.fareEstimate
 * (LoadingState, SuccessState, ErrorState, EmptyState, IdleState); each outcome is one shared
 * instance.
 */
public abstract class LoyaltyItemClickListener {
}
