/*
 * Builds view models on demand. Each instance is a Provider bound to one view model by its index,
 * and get() dispatches on that index to a private property whose getter constructs the view model.
 * The getters take shared dependencies from component's providers and repositories from
 * RepositoryModule's companion builders, passing module so the builders reach the same component.
 * No property stores its result, so each get() call yields a new view model with new repositories.
 */
package app.di

import com.evnevik.customer.feature.loyalty.ui.LoyaltyViewModel
import com.evnevik.customer.feature.payments.viewmodel.CreditCardViewModel
import com.evnevik.customer.feature.payments.viewmodel.PaymentViewModel
import com.evnevik.customer.feature.profile.ui.ProfileViewModel
import com.evnevik.customer.feature.profile.ui.fragment.edit_phone.EditPhoneViewModel
import com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsCodeViewModel
import com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsMainViewModel
import com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsSuccessViewModel
import com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsTermsConsViewModel
import com.evnevik.customer.feature.rides.ui.cancel.CancelRideViewModel
import com.evnevik.customer.feature.rides.ui.viewmodel.CancelledRidesViewModel
import com.evnevik.customer.feature.rides.ui.viewmodel.CompletedRidesViewModel
import com.evnevik.customer.feature.rides.ui.viewmodel.EditDateTimeViewModel
import com.evnevik.customer.feature.rides.ui.viewmodel.EditPickupViewModel
import com.evnevik.customer.feature.rides.ui.viewmodel.LeaveCommentViewModel
import com.evnevik.customer.feature.rides.ui.viewmodel.RateRideViewModel
import com.evnevik.customer.feature.rides.ui.viewmodel.RideDetailsViewModel
import com.evnevik.customer.feature.rides.ui.viewmodel.UpcomingRidesViewModel
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesViewModel
import com.evnevik.customer.tracking.TrackingViewModel
import com.evnevik.customer.ui.main.MainViewModel
import com.evnevik.customer.ui.main.booking.BookingViewModel
import com.evnevik.customer.ui.main.booking.overlay.viewmodel.OverlayTelreMexViewModel
import com.evnevik.customer.ui.splash.SplashViewModel
import com.evnevik.customer.ui.view.selsafen.SelsaFenViewModel
import com.evnevik.customer.ui.common.viewmodel.MapsViewModel
import com.example.feature_registration.ui.RegisterViewModel
import javax.inject.Provider
import pedestrian.zones.PedestrianZonesRepository
import pedestrian.zones.PedestrianZonesWebService
import dagger.internal.Preconditions
import tracking.SafetyViewModel

/**
 * index is fixed at construction. Any value outside 0 to 27 is accepted here but makes every get()
 * call throw AssertionError. Implementing Provider<Any> lets RepositoryModule put these factories
 * in its Provider<ViewModel> map through an unchecked cast.
 */
class ViewModelFactory(
    val component: AppComponent, val module: RepositoryModule, val index: Int) : Provider<Any> {

    /**
     * Each private property is a computed getter with no backing field, so reading it constructs a
     * new view model. Only get() reads them, once per call. BookingViewModel needs only the tenant
     * repository and no builder.
     */
    private val bookingViewModel: BookingViewModel
        get() = BookingViewModel(component.tenantRepository.get())
    private val selsaFenViewModel: SelsaFenViewModel
        get() = SelsaFenViewModel(RepositoryModule.selsaFenRepository(module))
    private val cancelRideViewModel: CancelRideViewModel
        get() = CancelRideViewModel(RepositoryModule.bookingRepository(module), component.tenantRepository.get())
    /**
     * CancelledRidesViewModel and CompletedRidesViewModel take the same three kinds of dependency
     * in the same order. Each gets its own UpcomingBookingsRepository from ridesRepository.
     */
    private val cancelledRidesViewModel: CancelledRidesViewModel
        get() = CancelledRidesViewModel(RepositoryModule.ridesRepository(module), component.tenantRepository.get(), component.environmentManager.get())
    private val completedRidesViewModel: CompletedRidesViewModel
        get() = CompletedRidesViewModel(RepositoryModule.ridesRepository(module), component.tenantRepository.get(), component.environmentManager.get())
    private val creditCardViewModel: CreditCardViewModel
        get() = CreditCardViewModel(RepositoryModule.creditCardRepository(module), component.urlProvider.get())
    /**
     * One build here makes three builder calls, so three repositories and their service clients
     * are created each time EditDateTimeViewModel is requested.
     */
    private val editDateTimeViewModel: EditDateTimeViewModel
        get() = EditDateTimeViewModel(RepositoryModule.bookingRepository(module), RepositoryModule.pickupRepository(module), RepositoryModule.overlayRepository(module))
    private val editPhoneViewModel: EditPhoneViewModel
        get() = EditPhoneViewModel(component.customerRepository.get(), RepositoryModule.phoneRepository(module))
    private val editPickupViewModel: EditPickupViewModel
        get() = EditPickupViewModel(RepositoryModule.bookingRepository(module), RepositoryModule.pickupRepository(module))
    private val leaveCommentViewModel: LeaveCommentViewModel
        get() = LeaveCommentViewModel(RepositoryModule.bookingRepository(module))
    private val loyaltyViewModel: LoyaltyViewModel
        get() = LoyaltyViewModel(RepositoryModule.loyaltyRepository(module), component.urlProvider.get())
    /**
     * Nine builder calls run for one MainViewModel: pickup, booking, rides, credit card, overlay,
     * loyalty, promotions, profile and tracking. Each creates its own repository and client.
     * Component providers, asAppProvider and provideTenantInfoListener() supply the rest.
     */
    private val mainViewModel: MainViewModel
        get() = MainViewModel(component.tenantRepository.get(), component.customerRepository.get(), RepositoryModule.pickupRepository(module), RepositoryModule.bookingRepository(module), RepositoryModule.ridesRepository(module), RepositoryModule.creditCardRepository(module), RepositoryModule.overlayRepository(module), RepositoryModule.loyaltyRepository(module), RepositoryModule.promotionsRepository(module), RepositoryModule.profileRepository(module), RepositoryModule.trackingRepository(module), AppComponent.asAppProvider(component), component.environmentManager.get(), component.urlProvider.get(), component.provideTenantInfoListener())
    private val mapsViewModel: MapsViewModel
        get() = MapsViewModel(component.mapsRepository.get())
    /**
     * Builds its PedestrianZonesRepository inline instead of through a companion builder, reaching
     * the service generator through module.component. For factories made by RepositoryModule, that
     * is the same object as component. The client uses the same base address and flags as
     * bookingRepository's client, and the null check throws if createService returns null.
     */
    private val overlayTelreMexViewModel: OverlayTelreMexViewModel
        get() = OverlayTelreMexViewModel(PedestrianZonesRepository(
                Preconditions.checkNotNullFromProvides(module.component.provideServiceGenerator().createService("https://core-api.test.example/", PedestrianZonesWebService::class.java, true, true))))
    private val paymentViewModel: PaymentViewModel
        get() = PaymentViewModel(RepositoryModule.creditCardRepository(module), component.customerRepository.get(), RepositoryModule.bookingRepository(module), component.urlProvider.get())
    private val profileViewModel: ProfileViewModel
        get() = ProfileViewModel(component.customerRepository.get(), RepositoryModule.profileRepository(module), RepositoryModule.ridesRepository(module), AppComponent.asAppProvider(component), component.tenantRepository.get(), component.environmentManager.get())
    private val promotionsCodeViewModel: PromotionsCodeViewModel
        get() = PromotionsCodeViewModel(RepositoryModule.promotionsRepository(module))
    private val promotionsMainViewModel: PromotionsMainViewModel
        get() = PromotionsMainViewModel(RepositoryModule.promotionsRepository(module))
    private val promotionsSuccessViewModel: PromotionsSuccessViewModel
        get() = PromotionsSuccessViewModel(RepositoryModule.promotionsRepository(module))
    private val promotionsTermsConsViewModel: PromotionsTermsConsViewModel
        get() = PromotionsTermsConsViewModel(RepositoryModule.promotionsRepository(module), RepositoryModule.trackingRepository(module))
    private val rateRideViewModel: RateRideViewModel
        get() = RateRideViewModel(RepositoryModule.bookingRepository(module))
    /**
     * RegisterViewModel takes nine arguments, including two builder-made repositories (phone and
     * profile) and authSession. Among the view models here, only it and SplashViewModel use
     * authSession.
     */
    private val registerViewModel: RegisterViewModel
        get() = RegisterViewModel(RepositoryModule.phoneRepository(module), component.customerRepository.get(), RepositoryModule.profileRepository(module), component.tenantRepository.get(), component.authSession.get(), component.provideTenantInfoListener(), component.environmentManager.get(), AppComponent.asAppProvider(component), component.urlProvider.get())
    private val rideDetailsViewModel: RideDetailsViewModel
        get() = RideDetailsViewModel(RepositoryModule.bookingRepository(module), RepositoryModule.trackingRepository(module), component.tenantRepository.get(), RepositoryModule.creditCardRepository(module), component.urlProvider.get())
    private val savedPlacesViewModel: SavedPlacesViewModel
        get() = SavedPlacesViewModel(component.tenantRepository.get(), RepositoryModule.profileRepository(module), component.mapsRepository.get())
    private val splashViewModel: SplashViewModel
        get() = SplashViewModel(component.authSession.get(), component.customerRepository.get(), RepositoryModule.profileRepository(module), component.tenantRepository.get(), component.provideTenantInfoListener())
    /**
     * Apart from SelsaFenViewModel, TrackingViewModel is the only view model given a
     * selsaFenRepository, and each of the two receives a separate instance.
     */
    private val trackingViewModel: TrackingViewModel
        get() = TrackingViewModel(component.tenantRepository.get(), RepositoryModule.bookingRepository(module), component.urlProvider.get(), RepositoryModule.creditCardRepository(module), RepositoryModule.selsaFenRepository(module), RepositoryModule.trackingRepository(module), component.customerRepository.get())
    private val upcomingRidesViewModel: UpcomingRidesViewModel
        get() = UpcomingRidesViewModel(RepositoryModule.ridesRepository(module), component.tenantRepository.get(), component.environmentManager.get())
    /**
     * SafetyViewModel comes from another package but is built the same way, from the tenant
     * repository and a new BookingRepository.
     */
    private val safetyViewModel: SafetyViewModel
        get() = SafetyViewModel(component.tenantRepository.get(), RepositoryModule.bookingRepository(module))

    // Builds a new view model for the binding selected by index.
    override fun get(): Any = when (index) {
        // Each branch reads only its own property, so only the view model for this factory's index
        // is constructed. The casts to Any just widen the result to the Provider's type.
        0 -> bookingViewModel as Any
        1 -> selsaFenViewModel as Any
        2 -> cancelRideViewModel as Any
        3 -> cancelledRidesViewModel as Any
        4 -> completedRidesViewModel as Any
        5 -> creditCardViewModel as Any
        6 -> editDateTimeViewModel as Any
        7 -> editPhoneViewModel as Any
        8 -> editPickupViewModel as Any
        9 -> leaveCommentViewModel as Any
        10 -> loyaltyViewModel as Any
        11 -> mainViewModel as Any
        12 -> mapsViewModel as Any
        13 -> overlayTelreMexViewModel as Any
        14 -> paymentViewModel as Any
        15 -> profileViewModel as Any
        16 -> promotionsCodeViewModel as Any
        17 -> promotionsMainViewModel as Any
        18 -> promotionsSuccessViewModel as Any
        19 -> promotionsTermsConsViewModel as Any
        20 -> rateRideViewModel as Any
        21 -> registerViewModel as Any
        22 -> rideDetailsViewModel as Any
        23 -> savedPlacesViewModel as Any
        24 -> splashViewModel as Any
        25 -> trackingViewModel as Any
        26 -> upcomingRidesViewModel as Any
        // 27 is the highest index handled. Any larger or negative value falls to the else branch,
        // which throws AssertionError carrying the index.
        27 -> safetyViewModel as Any
        else -> throw AssertionError(index)
    }
}
