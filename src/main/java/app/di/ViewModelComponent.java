package app.di;

import about.AboutModule;

import app.cancellation.CancelRideComponent;
import coroutines.CoroutinesComponent;
import app.savedplaces.internal.SavedPlacesComponent;
import app.stops.BookingFlightComponent;
import app.profile.tasks.ProfileComponent;
import app.ui.handlers.LoyaltyMainComponent;
import app.ui.handlers.LoyaltyRewardsComponent;
import app.ui.handlers.PromoCodeComponent;
import app.ui.handlers.ReferralComponent;
import perks.LoyaltyPerksComponent;
import payments.PaymentComponent;
import payments.PaymentMethodsComponent;
import promotions.PromotionsComponent;
import rides.RidesComponent;
import splash.SplashComponent;
import update.UpdateComponent;
import whatsnew.WhatsNewComponent;
import registration.lambdas.RegisterComponent;
import extras.ExtraComponent;
import generated.GeneratedComponent;
import com.google.firebase.messaging.s_2;
import dagger.hilt.android.internal.managers.h_2;
import dagger.hilt.android.internal.managers.m_2;
import collect.ClassSet;
import viewmodel.ViewModelFactory;

/**
 * A view-model scoped component; each interface it implements adds bindings for one feature.
 */
public final class ViewModelComponent implements AboutModule
        , LoyaltyMainComponent
        , LoyaltyRewardsComponent
        , PromoCodeComponent
        , ReferralComponent
        , LoyaltyPerksComponent
        , PaymentComponent
        , PaymentMethodsComponent
        , ProfileComponent
        , PromotionsComponent
        , RidesComponent
        , CancelRideComponent
        , SavedPlacesComponent
        , CoroutinesComponent
        , BookingFlightComponent
        , SplashComponent
        , UpdateComponent
        , WhatsNewComponent
        , RegisterComponent
        , ExtraComponent
        , h_2
        , m_2
        , GeneratedComponent {

    public final ActivityRetainedComponent activityRetainedComponent;
    public final ViewModelComponent selfRef;
    public final AppComponent singletonComponent;

    /**
     * Both parents are kept as given, with no null check, and outlive this component.
     */
    public ViewModelComponent(
            final AppComponent singletonComponent,
            final ActivityRetainedComponent activityRetainedComponent) {
        // The component keeps a reference to itself so members can reach the same instance through
        // one field.
        selfRef = this;

        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    public final ViewModelFactory createViewModelFactory() {
        // The factory is told 14 while the set below lists 27 class names; the count is passed as
        // given and the names are kept sorted by simple class name.
        final int size = 14;
        // The last argument hands both parent components to the provider along with a 0 selector.
        return new ViewModelFactory(size,
                ClassSet.of("com.evnevik.customer.ui.main.booking.BookingViewModel",
                        "com.evnevik.customer.ui.view.selsafen.SelsaFenViewModel",
                        "com.evnevik.customer.feature.rides.ui.cancel.CancelRideViewModel",
                        "com.evnevik.customer.feature.rides.ui.viewmodel.CancelledRidesViewModel",
                        "com.evnevik.customer.feature.rides.ui.viewmodel.CompletedRidesViewModel",
                        "com.evnevik.customer.feature.payments.viewmodel.CreditCardViewModel",
                        "com.evnevik.customer.feature.rides.ui.viewmodel.EditDateTimeViewModel",
                        "com.evnevik.customer.feature.profile.ui.fragment.edit_phone.EditPhoneViewModel",
                        "com.evnevik.customer.feature.rides.ui.viewmodel.EditPickupViewModel",
                        "com.evnevik.customer.feature.rides.ui.viewmodel.LeaveCommentViewModel",
                        "com.evnevik.customer.feature.loyalty.ui.LoyaltyViewModel",
                        "com.evnevik.customer.ui.main.MainViewModel",
                        "com.evnevik.customer.ui.viewmodel.MapsViewModel",
                        "com.evnevik.customer.ui.main.booking.overlay.viewmodel.OverlayTelreMexViewModel",
                        "com.evnevik.customer.feature.payments.viewmodel.PaymentViewModel",
                        "com.evnevik.customer.feature.profile.ui.ProfileViewModel",
                        "com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsCodeViewModel",
                        "com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsMainViewModel",
                        "com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsSuccessViewModel",
                        "com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsTermsConsViewModel",
                        "com.evnevik.customer.feature.rides.ui.viewmodel.RateRideViewModel",
                        "com.example.feature_registration.ui.RegisterViewModel",
                        "com.evnevik.customer.feature.rides.ui.viewmodel.RideDetailsViewModel",
                        "com.evnevik.customer.feature.savedplaces.ui.SavedPlacesViewModel",
                        "com.evnevik.customer.ui.splash.SplashViewModel",
                        "com.evnevik.customer.tracking.TrackingViewModel",
                        "com.evnevik.customer.feature.rides.ui.viewmodel.UpcomingRidesViewModel"),
                new s_2(singletonComponent, activityRetainedComponent, 0));
    }
}
