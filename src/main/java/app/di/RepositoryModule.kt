/*
 * Wires view models to their dependencies for Hilt's view-model lookup. The class implements
 * Hilt's view-model entry points, and when it is built it creates one ViewModelFactory for each
 * supported view model, each tagged with a fixed index. getHiltViewModelMap hands Hilt those
 * factories keyed by view-model class. When Hilt calls a factory's get(), the factory builds the
 * view model and calls the companion's builders for any repositories it needs. The builders read
 * services, the context and the database through the component held here, and each builder call
 * constructs a new repository object.
 */
package app.di

import app.booking2.BookingRepository
import app.booking2.BookingsWebService
import app.bookings.BookingsR0Api
import app.bookings.UpcomingBookingsRepository
import app.coroutine.VehicleTypeApi
import app.coroutine.VehicleTypeRepository
import app.customer.query.LoyaltyRepository
import app.customer.query.LoyaltyWebService
import app.promotions2.PromotionsRepository
import app.promotions2.PromotionsWebService
import customer.auth.CustomerAuthApi
import customer.auth.RegisterRepository
import storage.AppDatabase
import payment.PaymentRepository
import payment.PaymentWebService
import prices.PricesService
import prices.PricingRepository
import savedplaces.SavedPlacesRepository
import savedplaces.SavedPlaceApi
import waitingtimes.WaitingTimesApi
import waitingtimes.WaitingTimesRepository
import selsafen.SelsaFenRepository
import selsafen.SelsaFenWebService
import androidx.lifecycle.ViewModel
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
import com.evnevik.customer.ui.common.viewmodel.MapsViewModel
import com.evnevik.customer.ui.main.MainViewModel
import com.evnevik.customer.ui.main.booking.BookingViewModel
import com.evnevik.customer.ui.main.booking.overlay.viewmodel.OverlayTelreMexViewModel
import com.evnevik.customer.ui.splash.SplashViewModel
import com.evnevik.customer.ui.view.selsafen.SelsaFenViewModel
import tracking.SafetyViewModel
import com.example.feature_registration.ui.RegisterViewModel
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import javax.inject.Provider
import app.viewmodel.factory.ViewModelMapEntryPoint
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.Preconditions

/**
 * Acts as the object Hilt's view-model factory asks for view-model providers and assisted
 * factories. component is public because ViewModelFactory and the companion builders reach every
 * shared dependency through it.
 */
class RepositoryModule(val component: AppComponent,
                       bindingComponent: ActivityRetainedComponent) : ViewModelMapEntryPoint, HiltViewModelFactory.ViewModelFactoriesEntryPoint, ViewModelComponent, GeneratedComponent {
    /**
     * Each factory receives the shared component, this module and an index. The index is the only
     * thing that tells ViewModelFactory.get() which view model to build, so it must equal the
     * branch number there for the class this field is mapped to below. Example:
     * bookingViewModelFactory passes 0, and get() maps 0 to bookingViewModel. Passing 1 here would
     * hand Hilt a SelsaFenViewModel when it asks for BookingViewModel, and the unchecked cast in
     * the map would not catch it.
     */
    val bookingViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 0)
    /**
     * ViewModelFactory only stores the module passed here as this. It calls the companion builders
     * with that module from get(), not during its own construction.
     */
    val selsaFenViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 1)
    val cancelRideViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 2)
    val cancelledRidesViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 3)
    val completedRidesViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 4)
    val creditCardViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 5)
    val editDateTimeViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 6)
    val editPhoneViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 7)
    val editPickupViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 8)
    val leaveCommentViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 9)
    val loyaltyViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 10)
    val mainViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 11)
    val mapsViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 12)
    /**
     * Index 13: the repository for this view model is built inside ViewModelFactory rather than by
     * one of the builders below.
     */
    val overlayTelreMexViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 13)
    val paymentViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 14)
    val profileViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 15)
    val promotionsCodeViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 16)
    val promotionsMainViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 17)
    val promotionsSuccessViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 18)
    val promotionsTermsConsViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 19)
    val rateRideViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 20)
    val registerViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 21)
    val rideDetailsViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 22)
    val savedPlacesViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 23)
    val splashViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 24)
    val trackingViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 25)
    val upcomingRidesViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 26)
    /**
     * Indices run from 0 through 27 with no gaps, matching the branches of ViewModelFactory.get().
     * Adding a view model takes three steps: a field with the next free index, 28; a branch for 28
     * in get(), which otherwise throws AssertionError; and an entry in getHiltViewModelMap.
     */
    val safetyViewModelFactory: ViewModelFactory = ViewModelFactory(this.component, this, 27)

    /** The view-model factories by view-model class, as Hilt's view-model factory looks them up. */
    @Suppress("UNCHECKED_CAST")
    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = mapOf(
        BookingViewModel::class.java to bookingViewModelFactory,
        SelsaFenViewModel::class.java to selsaFenViewModelFactory,
        CancelRideViewModel::class.java to cancelRideViewModelFactory,
        CancelledRidesViewModel::class.java to cancelledRidesViewModelFactory,
        CompletedRidesViewModel::class.java to completedRidesViewModelFactory,
        CreditCardViewModel::class.java to creditCardViewModelFactory,
        EditDateTimeViewModel::class.java to editDateTimeViewModelFactory,
        EditPhoneViewModel::class.java to editPhoneViewModelFactory,
        EditPickupViewModel::class.java to editPickupViewModelFactory,
        LeaveCommentViewModel::class.java to leaveCommentViewModelFactory,
        LoyaltyViewModel::class.java to loyaltyViewModelFactory,
        MainViewModel::class.java to mainViewModelFactory,
        MapsViewModel::class.java to mapsViewModelFactory,
        OverlayTelreMexViewModel::class.java to overlayTelreMexViewModelFactory,
        PaymentViewModel::class.java to paymentViewModelFactory,
        ProfileViewModel::class.java to profileViewModelFactory,
        PromotionsCodeViewModel::class.java to promotionsCodeViewModelFactory,
        PromotionsMainViewModel::class.java to promotionsMainViewModelFactory,
        PromotionsSuccessViewModel::class.java to promotionsSuccessViewModelFactory,
        PromotionsTermsConsViewModel::class.java to promotionsTermsConsViewModelFactory,
        RateRideViewModel::class.java to rateRideViewModelFactory,
        RegisterViewModel::class.java to registerViewModelFactory,
        RideDetailsViewModel::class.java to rideDetailsViewModelFactory,
        SavedPlacesViewModel::class.java to savedPlacesViewModelFactory,
        SplashViewModel::class.java to splashViewModelFactory,
        TrackingViewModel::class.java to trackingViewModelFactory,
        UpcomingRidesViewModel::class.java to upcomingRidesViewModelFactory,
        SafetyViewModel::class.java to safetyViewModelFactory,
    ) as Map<Class<*>, Provider<ViewModel>>

    /** No view model here is built by an assisted factory. */
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()

    // Each builder creates a new repository from the component's services and database.
    companion object {

        // @JvmStatic exposes each builder as a static method, and ViewModelFactory calls them as
        // RepositoryModule.name(module). Every call constructs a new repository. Two view models
        // therefore never share an instance created here, and neither do two repositories of the
        // same kind requested for one view model.
        @JvmStatic
        fun bookingRepository(module: RepositoryModule): BookingRepository {
            // Combines the bookingDao from the database instance for the component's context with
            // a BookingsWebService client from the service generator, plus the tenant repository.
            // checkNotNullFromProvides throws a NullPointerException if the DAO or the client is
            // null, so a missing dependency fails here rather than inside the repository.
            return BookingRepository(Preconditions.checkNotNullFromProvides(AppDatabase.getInstance(module.component.provideContext()).bookingDao()), Preconditions.checkNotNullFromProvides(module.component.provideServiceGenerator().createService("https://core-api.test.example/", BookingsWebService::class.java, true, true)), module.component.tenantRepository.get())
        }

        @JvmStatic
        fun selsaFenRepository(module: RepositoryModule): SelsaFenRepository {
            // Needs only a remote client. It uses its own base address, which no other builder
            // here uses, and passes the same pair of true flags as the other clients.
            return SelsaFenRepository(Preconditions.checkNotNullFromProvides(module.component.provideServiceGenerator().createService("https://fleet-positions.test.example/", SelsaFenWebService::class.java, true, true)))
        }

        @JvmStatic
        fun creditCardRepository(module: RepositoryModule): PaymentRepository {
            // Has the same local-plus-remote shape as bookingRepository, using the creditCardDao
            // and a PaymentWebService client. The context itself is also passed to the repository
            // as a third argument.
            return PaymentRepository(Preconditions.checkNotNullFromProvides(AppDatabase.getInstance(module.component.provideContext()).creditCardDao()), Preconditions.checkNotNullFromProvides(module.component.provideServiceGenerator().createService("https://core-api.test.example/", PaymentWebService::class.java, true, true)), module.component.provideContext())
        }

        @JvmStatic
        fun loyaltyRepository(module: RepositoryModule): LoyaltyRepository {
            // Passes the remote client first and then the voucherDao, the reverse of the order in
            // the booking and payment builders, matching LoyaltyRepository's constructor.
            return LoyaltyRepository(Preconditions.checkNotNullFromProvides(module.component.provideServiceGenerator().createService("https://core-api.test.example/", LoyaltyWebService::class.java, true, true)), Preconditions.checkNotNullFromProvides(AppDatabase.getInstance(module.component.provideContext()).voucherDao()))
        }

        @JvmStatic
        fun overlayRepository(module: RepositoryModule): WaitingTimesRepository {
            // Returns a WaitingTimesRepository backed only by a WaitingTimesApi client.
            // ViewModelFactory passes it to EditDateTimeViewModel and MainViewModel.
            return WaitingTimesRepository(Preconditions.checkNotNullFromProvides(module.component.provideServiceGenerator().createService("https://core-api.test.example/", WaitingTimesApi::class.java, true, true)))
        }

        @JvmStatic
        fun phoneRepository(module: RepositoryModule): RegisterRepository {
            // Builds the RegisterRepository from a CustomerAuthApi client created with both
            // boolean flags false, unlike every other client in this file. It also takes the
            // tenant repository and the customerCacheDao. EditPhoneViewModel and RegisterViewModel
            // use it.
            return RegisterRepository(Preconditions.checkNotNullFromProvides(module.component.provideServiceGenerator().createService("https://accounts.test.example/", CustomerAuthApi::class.java, false, false)), module.component.tenantRepository.get(), Preconditions.checkNotNullFromProvides(AppDatabase.getInstance(module.component.provideContext()).customerCacheDao()))
        }

        @JvmStatic
        fun pickupRepository(module: RepositoryModule): PricingRepository {
            // Returns a PricingRepository over a PricesService client and the tenant repository,
            // with no database argument. EditDateTimeViewModel, EditPickupViewModel and
            // MainViewModel receive it.
            return PricingRepository(Preconditions.checkNotNullFromProvides(module.component.provideServiceGenerator().createService("https://core-api.test.example/", PricesService::class.java, true, true)), module.component.tenantRepository.get())
        }

        @JvmStatic
        fun profileRepository(module: RepositoryModule): SavedPlacesRepository {
            // Returns a SavedPlacesRepository whose client gets the flags true then false, the
            // same pair as the BookingsR0Api client in ridesRepository. Besides the database's
            // savedPlaceDatabase(), it takes the component's customer and maps repositories and
            // the context.
            return SavedPlacesRepository(Preconditions.checkNotNullFromProvides(module.component.provideServiceGenerator().createService("https://accounts.test.example/", SavedPlaceApi::class.java, true, false)), Preconditions.checkNotNullFromProvides(AppDatabase.getInstance(module.component.provideContext()).savedPlaceDatabase()), module.component.customerRepository.get(), module.component.mapsRepository.get(), module.component.provideContext())
        }

        @JvmStatic
        fun promotionsRepository(module: RepositoryModule): PromotionsRepository {
            // Passes the tenant repository before the PromotionsWebService client. All four
            // promotions view models and MainViewModel use this builder.
            return PromotionsRepository(module.component.tenantRepository.get(), Preconditions.checkNotNullFromProvides(module.component.provideServiceGenerator().createService("https://core-api.test.example/", PromotionsWebService::class.java, true, true)))
        }

        @JvmStatic
        fun ridesRepository(module: RepositoryModule): UpcomingBookingsRepository {
            // Creates two remote clients in one call: a BookingsR0Api and a BookingsWebService.
            // The BookingsWebService client is a separate object from the one bookingRepository
            // creates. The builder also takes the customer, tenant and environment dependencies
            // from the component.
            return UpcomingBookingsRepository(Preconditions.checkNotNullFromProvides(module.component.provideServiceGenerator().createService("https://accounts.test.example/", BookingsR0Api::class.java, true, false)), Preconditions.checkNotNullFromProvides(module.component.provideServiceGenerator().createService("https://core-api.test.example/", BookingsWebService::class.java, true, true)), module.component.customerRepository.get(), module.component.tenantRepository.get(), module.component.environmentManager.get())
        }

        @JvmStatic
        fun trackingRepository(module: RepositoryModule): VehicleTypeRepository {
            // Returns a VehicleTypeRepository over a VehicleTypeApi client and the database's
            // featureIdsConverter(). Both are null-checked like the other provided dependencies.
            return VehicleTypeRepository(Preconditions.checkNotNullFromProvides(module.component.provideServiceGenerator().createService("https://core-api.test.example/", VehicleTypeApi::class.java, true, true)), Preconditions.checkNotNullFromProvides(AppDatabase.getInstance(module.component.provideContext()).featureIdsConverter()))
        }
    }
}
