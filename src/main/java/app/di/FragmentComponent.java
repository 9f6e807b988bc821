/*
 * Serves as the per-fragment dependency component. One object implements many feature injector,
 * binding and entry-point interfaces, plus Hilt's FragmentComponent, so a fragment needing any of
 * those interfaces is handed this same instance. It is built by the anonymous builder in
 * ViewModelComponent.fragmentComponentBuilder, which passes in the app-wide component and the
 * activity-level component. Those two references are the only state it keeps. View-model factory
 * requests are not answered here but forwarded to the activity-level component, so fragments and
 * their activity use the same list of view-model classes.
 */
package app.di;

import about.AboutBindings;
import about.AboutFragmentComponent;
import about.navigation.LegalFragmentInjector;
import loyaltyui.LoyaltyComponent;
import loyalty2.LoyaltyIntroInjector;
import loyaltyui.LoyaltyMainInjector;
import loyalty2.LoyaltyRegisterInjector;
import app.hilt.base.AddCreditCardInjector;
import cards.AddCardBindings;
import cards.CardBindings;
import cards.CardScanBindings;
import app.hilt.base.CreditCardScanInjector;
import app.hilt.base.PaymentMethodsSheetInjector;
import cards.PaymentBindings;
import cards.PaymentsInjector;
import profile.ProfileBindings;
import profile.listeners.ChangeProfileDataInjector;
import profileedit.ProfileEditBindings;
import profileedit.ProfileVerifyBindings;
import profileedit.ProfileListenerBindings;
import profile.listeners.ProfileInjector;
import verifyphone.VerifyPhoneBindings;
import app.profile.verify.VerifyPhoneInjector;
import args.ArgsBindings;
import args.ArgsInjector;
import args.ArgsFactory;
import args.ArgsProvider;
import editflow.RidesBindings;
import editflow.RidesDetailsBindings;
import app.rides.editflow.EditDateTimeInjector;
import app.rides.editflow.EditPickupInjector;
import editflow.EditRideBindings;
import editflow.ResultHolder;
import app.rides.editflow.RidesDetailsInjector;
import app.rides.editflow.RidesInjector;
import editflow.ViewModelLazy;
import app.savedplaces.internal.SavedPlacesInjector;
import app.savedplaces.internal.SavedPlacesMapInjector;
import app.savedplaces.internal.SavedPlacesNameInjector;
import tracking.TrackingBindings;
import tracking.PickupFragmentComponent;
import tracking.RideOngoingFragmentComponent;
import map.MapBindings;
import map.CustomMapFragmentInjector;
import route.RouteBindings;
import route.RouteInjector;
import stops.BookingFlightBindings;
import stops.StopsBindings;
import stops.StopsInjector;
import stops.StopsComponent;
import app.booking.nav.BookingTimeInjector;
import app.booking.nav.Overlay1EntryPoint;
import app.booking.nav.Overlay2CabEntryPoint;
import app.booking.nav.OverlayComponentMarker;
import app.booking.nav.OverlayDistanceEntryPoint;
import app.booking.nav.BookingTimeEntryPoint;
import app.booking.nav.SpotTypeEntryPoint;
import app.booking.nav.BookingEntryPoint;
import registrationui.RegisterBindings;
import app.registration.listeners.RegisterPage2VerifyInjector;
import registrationui.RegisterPageBindings;
import registrationui.RegisterPageListener;
import extras.ExtraBindings;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * The class is final and concrete and overrides only one method. So every abstract method of every
 * listed interface must already be met by a default or by that method. Adding an interface with a
 * new abstract method will not compile until a matching method is written here.
 */
public final class FragmentComponent implements AboutBindings,
        AboutFragmentComponent,
        LegalFragmentInjector,
        LoyaltyIntroInjector,
        LoyaltyMainInjector,
        LoyaltyRegisterInjector,
        LoyaltyComponent,
        AddCreditCardInjector,
        AddCardBindings,
        CardBindings,
        CardScanBindings,
        CreditCardScanInjector,
        PaymentMethodsSheetInjector,
        booking.UnavailableLocationBottomSheetInjector,
        PaymentBindings,
        PaymentsInjector,
        ProfileBindings,
        ChangeProfileDataInjector,
        ProfileEditBindings,
        ProfileVerifyBindings,
        ProfileListenerBindings,
        ProfileInjector,
        VerifyPhoneBindings,
        VerifyPhoneInjector,
        ArgsBindings,
        ArgsInjector,
        ArgsFactory,
        ArgsProvider,
        RidesBindings,
        RidesDetailsBindings,
        EditDateTimeInjector,
        EditPickupInjector,
        EditRideBindings,
        ResultHolder,
        RidesDetailsInjector,
        RidesInjector,
        ViewModelLazy,
        SavedPlacesInjector,
        SavedPlacesMapInjector,
        SavedPlacesNameInjector,
        TrackingBindings,
        PickupFragmentComponent,
        RideOngoingFragmentComponent,
        MapBindings,
        CustomMapFragmentInjector,
        RouteBindings,
        RouteInjector,
        BookingFlightBindings,
        StopsBindings,
        StopsInjector,
        StopsComponent,

        BookingTimeInjector,
        Overlay1EntryPoint,
        Overlay2CabEntryPoint,
        OverlayComponentMarker,
        OverlayDistanceEntryPoint,
        BookingTimeEntryPoint,
        SpotTypeEntryPoint,
        BookingEntryPoint,

        RegisterBindings,
        RegisterPage2VerifyInjector,
        RegisterPageBindings,
        RegisterPageListener,
        ExtraBindings,
        dagger.hilt.android.components.FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        GeneratedComponent {

    // This is the same app-wide object the activity-level component holds, because the builder
    // passes its own field straight through. All fragments therefore see one app-wide scope.
    public final AppComponent singletonComponent;

    // This is the activity-level component that built this one, passed as its selfRef.
    // getHiltInternalFactoryFactory depends on it. When built through ViewModelComponent's builder
    // it is never null, since selfRef is assigned in that constructor before any builder exists.
    public final ViewModelComponent viewModelComponent;

    // The argument order must match the call in ViewModelComponent's fragment builder: app-wide
    // component, retained component, then activity-level component. Swapping the first and third
    // would not compile, since their types differ.
    public FragmentComponent(
            final AppComponent singletonComponent,
            final ActivityRetainedComponent activityRetainedComponent,
            final ViewModelComponent viewModelComponent) {
        this.singletonComponent = singletonComponent;
        this.viewModelComponent = viewModelComponent;
    }

    /** A fragment's view models come from its activity's component. */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Each call reaches ViewModelComponent.getHiltInternalFactoryFactory. That method creates
        // a fresh ViewModelFactory and class set every time, so repeated calls do not return a
        // cached object.
        return viewModelComponent.getHiltInternalFactoryFactory();
    }
}
