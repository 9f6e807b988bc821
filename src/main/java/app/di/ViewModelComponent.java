/*
 * Acts as the activity-level component. It implements each activity's injector interface plus
 * Hilt's ActivityComponent, and fragment components, view components and the view-model factory
 * are all made from it. It keeps the app-wide and retained components and a reference to itself,
 * and its fragment builder passes all three into each new FragmentComponent, whose view-model
 * requests come back here. getHiltInternalFactoryFactory builds a ViewModelFactory from a fixed
 * list of view-model class names and a builder over the two outer components. It then wraps that
 * factory's keys and builder in Hilt's internal factory factory. Views receive a NoOpBindings from
 * the view builder.
 */
package app.di;

import about.navigation.AboutActivity_GeneratedInjector;

import cancel.CancelRideActivity_GeneratedInjector;
import coroutines.CoroutinesComponent;
import savedplaces.SavedPlacesActivity_GeneratedInjector;
import booking.BookingFlightActivity_GeneratedInjector;
import profile.ProfileActivity_GeneratedInjector;
import loyalty.LoyaltyMainActivity_GeneratedInjector;
import loyalty.LoyaltyRewardsActivity_GeneratedInjector;
import loyalty.PromoCodeActivity_GeneratedInjector;
import loyalty.ReferralActivity_GeneratedInjector;
import perks.LoyaltyPerksActivity_GeneratedInjector;
import payments.PaymentActivity_GeneratedInjector;
import payments.PaymentMethodsComponent;
import promotions.PromotionsActivity_GeneratedInjector;
import rides.RidesActivity_GeneratedInjector;
import splash.SplashActivity_GeneratedInjector;
import update.UpdateActivity_GeneratedInjector;
import whatsnew.WhatsNewActivity_GeneratedInjector;
import registration.RegisterActivity_GeneratedInjector;
import mainscreen.MainActivity_GeneratedInjector;
import extras.ExtraComponent;
import androidx.fragment.app.Fragment;
import android.view.View;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import collect.ClassSet;
import viewmodel.ViewModelFactory;

/**
 * Each listed interface's abstract methods must be met by defaults or by the three overrides
 * below. Hilt's fragment and view builder entry points and its activity entry point are what
 * require fragmentComponentBuilder, viewComponentBuilder and getHiltInternalFactoryFactory.
 */
public final class ViewModelComponent implements AboutActivity_GeneratedInjector
        , LoyaltyMainActivity_GeneratedInjector
        , LoyaltyRewardsActivity_GeneratedInjector
        , PromoCodeActivity_GeneratedInjector
        , ReferralActivity_GeneratedInjector
        , LoyaltyPerksActivity_GeneratedInjector
        , PaymentActivity_GeneratedInjector
        , PaymentMethodsComponent
        , ProfileActivity_GeneratedInjector
        , PromotionsActivity_GeneratedInjector
        , RidesActivity_GeneratedInjector
        , CancelRideActivity_GeneratedInjector
        , SavedPlacesActivity_GeneratedInjector
        , CoroutinesComponent
        , BookingFlightActivity_GeneratedInjector
        , SplashActivity_GeneratedInjector
        , UpdateActivity_GeneratedInjector
        , WhatsNewActivity_GeneratedInjector
        , RegisterActivity_GeneratedInjector
        , MainActivity_GeneratedInjector
        , ExtraComponent
        , FragmentComponentManager.FragmentComponentBuilderEntryPoint
        , ViewComponentManager.ViewComponentBuilderEntryPoint
        , dagger.hilt.android.components.ActivityComponent
        , DefaultViewModelFactories.ActivityEntryPoint
        , GeneratedComponent {

    /**
     * The retained component received at construction is passed unchanged to every
     * FragmentComponent and to the view-model component builder.
     */
    public final ActivityRetainedComponent activityRetainedComponent;
    /**
     * This holds the outer instance itself, so the anonymous builder classes can refer to it as a
     * plain field.
     */
    public final ViewModelComponent selfRef;
    /**
     * The app-wide component is forwarded to each fragment component and to the view-model
     * component builder.
     */
    public final AppComponent singletonComponent;

    public ViewModelComponent(
            final AppComponent singletonComponent,
            final ActivityRetainedComponent activityRetainedComponent) {
        // Storing this reference lets every fragment built by fragmentComponentBuilder receive
        // this very instance. All fragments of one activity therefore share one activity-level
        // component.
        selfRef = this;

        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    /**
     * Nothing is cached: every call creates a new ViewModelFactory, a new class set and a new
     * view-model component builder. getHiltInternalFactoryFactory calls this once per request.
     */
    public final ViewModelFactory createViewModelFactory() {
        // The factory is told 14 while the set below lists 28 class names; the count is passed as
        // given and the names are kept sorted by simple class name.
        final int size = 14;
        // The names are plain strings, so the compiler does not check them against real classes; a
        // moved or renamed view model must be updated here by hand. The final argument, the
        // view-model component builder, is given only the app-wide and retained components, not
        // this activity component.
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
                        "com.evnevik.customer.ui.common.viewmodel.MapsViewModel",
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
                        "tracking.SafetyViewModel",
                        "com.evnevik.customer.feature.savedplaces.ui.SavedPlacesViewModel",
                        "com.evnevik.customer.ui.splash.SplashViewModel",
                        "com.evnevik.customer.tracking.TrackingViewModel",
                        "com.evnevik.customer.feature.rides.ui.viewmodel.UpcomingRidesViewModel"),
                new ViewModelComponentBuilderImpl(singletonComponent, activityRetainedComponent, 0));
    }

    /** The factory of the default view-model factories of this activity and its fragments. */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        ViewModelFactory factory = createViewModelFactory();
        // Both inputs come from the factory just created, so they match the class list and builder
        // in createViewModelFactory. Hilt's internal factory factory takes this key set and the
        // view-model component builder as its two inputs.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(factory.classKeys(), factory.getBuilder());
    }

    /** Builds the component of one fragment of this activity. */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        // A new builder object is returned on every call. Both of its methods read the outer
        // component's fields.
        return new FragmentComponentBuilder() {
            @Override
            public FragmentComponentBuilder fragment(Fragment fragment) {
                // Returning the same builder lets the usual fragment(...).build() chain continue
                // to build().
                return this;
            }

            @Override
            public dagger.hilt.android.components.FragmentComponent build() {
                // Each build makes a new FragmentComponent, so no two fragments share one. All of
                // them still share this activity component, through selfRef, and the same app-wide
                // component.
                return new FragmentComponent(singletonComponent, activityRetainedComponent, selfRef);
            }
        };
    }

    /** Views of this activity get the view bindings, which carry no members. */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
        // Like the fragment builder, a fresh builder is handed out on each call.
        return new ViewComponentBuilder() {
            @Override
            public ViewComponentBuilder view(View view) {
                // Returning the builder itself keeps the view(...).build() chain working.
                return this;
            }

            @Override
            public dagger.hilt.android.components.ViewComponent build() {
                // Each build returns a new NoOpBindings, typed as Hilt's ViewComponent.
                return new NoOpBindings();
            }
        };
    }
}
