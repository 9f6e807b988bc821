/*
 * Supplies dependency injection for a group of activities that share this base, with the int
 * variant fixed at construction choosing, in injectOnce, which generated injector type the
 * component is cast to and which activity class this instance is cast to. Construction registers a
 * context-available listener tagged with a code derived from the variant. componentManager lazily
 * builds one ActivityComponentManager per instance under a double-checked lock, and
 * generatedComponent, injectOnce and onCreate all reach the component through it. onCreate fetches
 * the saved-state holder after the superclass has run, and onDestroy clears that same holder, so
 * the two lifecycle methods share the componentHolder field.
 */
package about.navigation;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import booking.BookingFlightActivity_GeneratedInjector;
import cancel.CancelRideActivity_GeneratedInjector;
import core.CoreActivity;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import listeners.ContextAvailableListener;
import loyalty.LoyaltyMainActivity_GeneratedInjector;
import loyalty.LoyaltyRewardsActivity_GeneratedInjector;
import loyalty.PromoCodeActivity_GeneratedInjector;
import loyalty.ReferralActivity_GeneratedInjector;
import payments.PaymentActivity_GeneratedInjector;
import perks.LoyaltyPerksActivity_GeneratedInjector;
import profile.ProfileActivity_GeneratedInjector;
import promotions.PromotionsActivity_GeneratedInjector;
import registration.RegisterActivity_GeneratedInjector;
import rides.RidesActivity_GeneratedInjector;
import savedplaces.SavedPlacesActivity_GeneratedInjector;
import splash.SplashActivity_GeneratedInjector;
import update.UpdateActivity_GeneratedInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import whatsnew.WhatsNewActivity_GeneratedInjector;
import com.evnevik.customer.feature.about.ui.AboutActivity;
import com.evnevik.customer.feature.loyalty.ui.activity.LoyaltyMainActivity;
import com.evnevik.customer.feature.loyalty.ui.activity.LoyaltyRewardsActivity;
import com.evnevik.customer.feature.loyalty.ui.activity.PromoCodeActivity;
import com.evnevik.customer.feature.loyalty.ui.activity.ReferralActivity;
import com.evnevik.customer.feature.loyalty.ui.activity.perks.LoyaltyPerksActivity;
import com.evnevik.customer.feature.payments.ui.PaymentActivity;
import com.evnevik.customer.feature.profile.ui.ProfileActivity;
import com.evnevik.customer.feature.promotions.ui.PromotionsActivity;
import com.evnevik.customer.feature.rides.ui.RidesActivity;
import com.evnevik.customer.feature.rides.ui.cancel.CancelRideActivity;
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesActivity;
import com.evnevik.customer.ui.main.booking.fullscreen.BookingFlightActivity;
import com.evnevik.customer.ui.splash.SplashActivity;
import com.evnevik.customer.ui.update.UpdateActivity;
import com.evnevik.customer.ui.whatsnew.WhatsNewActivity;
import com.example.feature_registration.ui.RegisterActivity;

// Shared injection base for several activities; the variant selects which activity it serves.
public abstract class HiltActivityBase extends CoreActivity implements GeneratedComponentManagerHolder {

    /**
     * Written once by componentManager and afterwards read without locking; being volatile makes
     * the fully built manager visible to other threads that pass the unsynchronized null check.
     */
    public volatile ActivityComponentManager activityComponentManager;
    /**
     * Assigned only in onCreate, and only when the application is a
     * GeneratedComponentManagerHolder; otherwise it stays null, which is why onDestroy checks it
     * before clearing.
     */
    public SavedStateHandleHolder componentHolder;
    /**
     * Per-instance monitor for the double-checked creation in componentManager; because the field
     * is final, every constructor branch, the default included, must assign it exactly once.
     */
    public final Object lock;
    /**
     * Once-only guard for injectOnce: starts false and is switched to true before the component is
     * fetched, so every later call returns immediately whatever happened during the first one.
     */
    public boolean injected;
    /**
     * Drives the per-activity differences, namely the listener code passed in the constructor and
     * the injector and activity casts in injectOnce; every other switch on it has identical
     * branches, so there it changes nothing.
     */
    public final int variant;

    /**
     * Stores the variant, then in each branch creates the lock, clears the injected flag and
     * registers a ContextAvailableListener that holds this instance and a code derived from the
     * variant.
     */
    public HiltActivityBase(int variant) {
        // The superclass constructor runs before any field here is assigned, so any overridden
        // method it calls would see variant as 0 and lock as null.
        super();
        this.variant = variant;
        // The listener code is not always variant plus one: variants 0 to 6 pass 1 to 7, variants
        // 7 to 11 pass 9 to 13, variants 12 to 16 pass 15 to 19, and any other value passes 1, the
        // same as variant 0.
        switch (variant) {
            case 0:
                this.lock = new Object();
                this.injected = false;
                addOnContextAvailableListener(new ContextAvailableListener(this, 1));
                return;
            case 1:
                this.lock = new Object();
                this.injected = false;
                addOnContextAvailableListener(new ContextAvailableListener(this, 2));
                return;
            case 2:
                this.lock = new Object();
                this.injected = false;
                addOnContextAvailableListener(new ContextAvailableListener(this, 3));
                return;
            case 3:
                this.lock = new Object();
                this.injected = false;
                addOnContextAvailableListener(new ContextAvailableListener(this, 4));
                return;
            case 4:
                this.lock = new Object();
                this.injected = false;
                addOnContextAvailableListener(new ContextAvailableListener(this, 5));
                return;
            case 5:
                this.lock = new Object();
                this.injected = false;
                addOnContextAvailableListener(new ContextAvailableListener(this, 6));
                return;
            case 6:
                this.lock = new Object();
                this.injected = false;
                addOnContextAvailableListener(new ContextAvailableListener(this, 7));
                return;
            case 7:
                this.lock = new Object();
                this.injected = false;
                // From this branch the offset grows to two: variant 7 passes 9, so this
                // constructor never produces code 8.
                addOnContextAvailableListener(new ContextAvailableListener(this, 9));
                return;
            case 8:
                this.lock = new Object();
                this.injected = false;
                addOnContextAvailableListener(new ContextAvailableListener(this, 10));
                return;
            case 9:
                this.lock = new Object();
                this.injected = false;
                addOnContextAvailableListener(new ContextAvailableListener(this, 11));
                return;
            case 10:
                this.lock = new Object();
                this.injected = false;
                addOnContextAvailableListener(new ContextAvailableListener(this, 12));
                return;
            case 11:
                this.lock = new Object();
                this.injected = false;
                addOnContextAvailableListener(new ContextAvailableListener(this, 13));
                return;
            case 12:
                this.lock = new Object();
                this.injected = false;
                // From this branch the offset grows to three: variant 12 passes 15, so no variant
                // produces code 14.
                addOnContextAvailableListener(new ContextAvailableListener(this, 15));
                return;
            case 13:
                this.lock = new Object();
                this.injected = false;
                addOnContextAvailableListener(new ContextAvailableListener(this, 16));
                return;
            case 14:
                this.lock = new Object();
                this.injected = false;
                addOnContextAvailableListener(new ContextAvailableListener(this, 17));
                return;
            case 15:
                this.lock = new Object();
                this.injected = false;
                addOnContextAvailableListener(new ContextAvailableListener(this, 18));
                return;
            // Variant 16 has its own branch here and passes 19, but injectOnce has no case 16 and
            // handles it through its default branch as the registration activity.
            case 16:
                this.lock = new Object();
                this.injected = false;
                addOnContextAvailableListener(new ContextAvailableListener(this, 19));
                return;
            // Negative values and values above 16 land here and register code 1, exactly as
            // variant 0 does.
            default:
                this.lock = new Object();
                this.injected = false;
                addOnContextAvailableListener(new ContextAvailableListener(this, 1));
                return;
        }
    }

    /**
     * Builds a new ActivityComponentManager bound to this activity, and all seventeen branches are
     * the same. In this class it is called only from inside the lock in componentManager while the
     * field is still null, so each instance builds at most one manager through that path.
     */
    public final ActivityComponentManager createComponentManager() {
        switch (this.variant) {
            case 0:
                return new ActivityComponentManager(this);
            case 1:
                return new ActivityComponentManager(this);
            case 2:
                return new ActivityComponentManager(this);
            case 3:
                return new ActivityComponentManager(this);
            case 4:
                return new ActivityComponentManager(this);
            case 5:
                return new ActivityComponentManager(this);
            case 6:
                return new ActivityComponentManager(this);
            case 7:
                return new ActivityComponentManager(this);
            case 8:
                return new ActivityComponentManager(this);
            case 9:
                return new ActivityComponentManager(this);
            case 10:
                return new ActivityComponentManager(this);
            case 11:
                return new ActivityComponentManager(this);
            case 12:
                return new ActivityComponentManager(this);
            case 13:
                return new ActivityComponentManager(this);
            case 14:
                return new ActivityComponentManager(this);
            case 15:
                return new ActivityComponentManager(this);
            default:
                return new ActivityComponentManager(this);
        }
    }

    /**
     * Performs the one-time injection step for the activity type that matches the variant. Each
     * branch checks and sets injected, fetches the component through generatedComponent, which
     * creates the component manager on first use, and casts the component to that activity's
     * generated injector and this instance to that activity class.
     */
    public final void injectOnce() {
        switch (this.variant) {
            case 0:
                if (!this.injected) {
                    // Set before the component is fetched. If a cast below throws, the flag is
                    // already true, and later calls return without retrying.
                    this.injected = true;
                    // A ClassCastException here means the component built for this activity does
                    // not implement the injector interface expected for variant 0.
                    AboutActivity_GeneratedInjector injector = (AboutActivity_GeneratedInjector) generatedComponent();
                    // Also throws ClassCastException if a subclass passed variant 0 to the
                    // constructor but is not an AboutActivity.
                    AboutActivity activity = (AboutActivity) this;
                    // getClass throws NullPointerException if generatedComponent returned null;
                    // its result is discarded.
                    injector.getClass();
                    return;
                }
                return;
            case 1:
                if (!this.injected) {
                    this.injected = true;
                    // Variant 1 pairs with LoyaltyMainActivity here, while the constructor
                    // registered listener code 2 for it; the injector choice follows the case
                    // number, not the listener code.
                    LoyaltyMainActivity_GeneratedInjector injector = (LoyaltyMainActivity_GeneratedInjector) generatedComponent();
                    LoyaltyMainActivity activity = (LoyaltyMainActivity) this;
                    injector.getClass();
                    return;
                }
                return;
            case 2:
                if (!this.injected) {
                    this.injected = true;
                    LoyaltyRewardsActivity_GeneratedInjector injector = (LoyaltyRewardsActivity_GeneratedInjector) generatedComponent();
                    LoyaltyRewardsActivity activity = (LoyaltyRewardsActivity) this;
                    injector.getClass();
                    return;
                }
                return;
            case 3:
                if (!this.injected) {
                    this.injected = true;
                    PromoCodeActivity_GeneratedInjector injector = (PromoCodeActivity_GeneratedInjector) generatedComponent();
                    PromoCodeActivity activity = (PromoCodeActivity) this;
                    injector.getClass();
                    return;
                }
                return;
            case 4:
                if (!this.injected) {
                    this.injected = true;
                    ReferralActivity_GeneratedInjector injector = (ReferralActivity_GeneratedInjector) generatedComponent();
                    ReferralActivity activity = (ReferralActivity) this;
                    injector.getClass();
                    return;
                }
                return;
            case 5:
                if (!this.injected) {
                    this.injected = true;
                    LoyaltyPerksActivity_GeneratedInjector injector = (LoyaltyPerksActivity_GeneratedInjector) generatedComponent();
                    LoyaltyPerksActivity activity = (LoyaltyPerksActivity) this;
                    injector.getClass();
                    return;
                }
                return;
            case 6:
                if (!this.injected) {
                    this.injected = true;
                    PaymentActivity_GeneratedInjector injector = (PaymentActivity_GeneratedInjector) generatedComponent();
                    PaymentActivity activity = (PaymentActivity) this;
                    injector.getClass();
                    return;
                }
                return;
            case 7:
                if (!this.injected) {
                    this.injected = true;
                    // Variant 7 pairs with ProfileActivity, while its constructor branch passed
                    // listener code 9, the first variant whose code is two above it.
                    ProfileActivity_GeneratedInjector injector = (ProfileActivity_GeneratedInjector) generatedComponent();
                    ProfileActivity activity = (ProfileActivity) this;
                    injector.getClass();
                    return;
                }
                return;
            case 8:
                if (!this.injected) {
                    this.injected = true;
                    PromotionsActivity_GeneratedInjector injector = (PromotionsActivity_GeneratedInjector) generatedComponent();
                    PromotionsActivity activity = (PromotionsActivity) this;
                    injector.getClass();
                    return;
                }
                return;
            case 9:
                if (!this.injected) {
                    this.injected = true;
                    RidesActivity_GeneratedInjector injector = (RidesActivity_GeneratedInjector) generatedComponent();
                    RidesActivity activity = (RidesActivity) this;
                    injector.getClass();
                    return;
                }
                return;
            case 10:
                if (!this.injected) {
                    this.injected = true;
                    CancelRideActivity_GeneratedInjector injector = (CancelRideActivity_GeneratedInjector) generatedComponent();
                    CancelRideActivity activity = (CancelRideActivity) this;
                    injector.getClass();
                    return;
                }
                return;
            case 11:
                if (!this.injected) {
                    this.injected = true;
                    SavedPlacesActivity_GeneratedInjector injector = (SavedPlacesActivity_GeneratedInjector) generatedComponent();
                    SavedPlacesActivity activity = (SavedPlacesActivity) this;
                    injector.getClass();
                    return;
                }
                return;
            case 12:
                if (!this.injected) {
                    this.injected = true;
                    // Variant 12 pairs with BookingFlightActivity; its listener code from the
                    // constructor is 15.
                    BookingFlightActivity_GeneratedInjector injector = (BookingFlightActivity_GeneratedInjector) generatedComponent();
                    BookingFlightActivity activity = (BookingFlightActivity) this;
                    injector.getClass();
                    return;
                }
                return;
            case 13:
                if (!this.injected) {
                    this.injected = true;
                    SplashActivity_GeneratedInjector injector = (SplashActivity_GeneratedInjector) generatedComponent();
                    SplashActivity activity = (SplashActivity) this;
                    injector.getClass();
                    return;
                }
                return;
            case 14:
                if (!this.injected) {
                    this.injected = true;
                    UpdateActivity_GeneratedInjector injector = (UpdateActivity_GeneratedInjector) generatedComponent();
                    UpdateActivity activity = (UpdateActivity) this;
                    injector.getClass();
                    return;
                }
                return;
            case 15:
                if (!this.injected) {
                    this.injected = true;
                    WhatsNewActivity_GeneratedInjector injector = (WhatsNewActivity_GeneratedInjector) generatedComponent();
                    WhatsNewActivity activity = (WhatsNewActivity) this;
                    injector.getClass();
                    return;
                }
                return;
            default:
                // Reached for variant 16 and for every out-of-range value, so all of them are cast
                // to the registration activity's injector and class. An instance of another
                // activity type that lands here fails the cast after injected is already true.
                if (!this.injected) {
                    this.injected = true;
                    RegisterActivity_GeneratedInjector injector = (RegisterActivity_GeneratedInjector) generatedComponent();
                    RegisterActivity activity = (RegisterActivity) this;
                    injector.getClass();
                    return;
                }
                return;
        }
    }

    /**
     * Wraps the superclass's ViewModel factory with Hilt's activity factory, passing the
     * superclass factory in as the delegate. All branches are the same, so the variant does not
     * affect which factory is returned.
     */
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        switch (this.variant) {
            case 0:
                // The superclass factory is looked up on every call and handed to
                // DefaultViewModelFactories together with this activity.
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 1:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 2:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 3:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 4:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 5:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 6:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 7:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 8:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 9:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 10:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 11:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 12:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 13:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 14:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 15:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            default:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
        }
    }

    /**
     * Satisfies GeneratedComponentManagerHolder by asking the lazily created manager for its
     * component. Every branch is the same, and calling it creates the manager if componentManager
     * has not run yet.
     */
    @Override
    public final Object generatedComponent() {
        switch (this.variant) {
            case 0:
                return componentManager().generatedComponent();
            case 1:
                return componentManager().generatedComponent();
            case 2:
                return componentManager().generatedComponent();
            case 3:
                return componentManager().generatedComponent();
            case 4:
                return componentManager().generatedComponent();
            case 5:
                return componentManager().generatedComponent();
            case 6:
                return componentManager().generatedComponent();
            case 7:
                return componentManager().generatedComponent();
            case 8:
                return componentManager().generatedComponent();
            case 9:
                return componentManager().generatedComponent();
            case 10:
                return componentManager().generatedComponent();
            case 11:
                return componentManager().generatedComponent();
            case 12:
                return componentManager().generatedComponent();
            case 13:
                return componentManager().generatedComponent();
            case 14:
                return componentManager().generatedComponent();
            case 15:
                return componentManager().generatedComponent();
            default:
                return componentManager().generatedComponent();
        }
    }

    /**
     * Returns the single manager for this instance through double-checked locking. The
     * unsynchronized null check keeps the common path free of locking, and the second check inside
     * the lock stops two threads that both saw null from each creating a manager.
     */
    public final ActivityComponentManager componentManager() {
        switch (this.variant) {
            case 0:
                if (this.activityComponentManager == null) {
                    synchronized (this.lock) {
                        if (this.activityComponentManager == null) {
                            // Example: two threads arrive while the field is null. The first takes
                            // the lock and assigns it; the second then takes the lock, sees a
                            // non-null field, skips creation, and both return the same object.
                            this.activityComponentManager = createComponentManager();
                        }
                    }
                }
                // From here on the field is never reassigned in this class, so every later call
                // returns this same manager.
                return this.activityComponentManager;
            case 1:
                if (this.activityComponentManager == null) {
                    synchronized (this.lock) {
                        if (this.activityComponentManager == null) {
                            this.activityComponentManager = createComponentManager();
                        }
                    }
                }
                return this.activityComponentManager;
            case 2:
                if (this.activityComponentManager == null) {
                    synchronized (this.lock) {
                        if (this.activityComponentManager == null) {
                            this.activityComponentManager = createComponentManager();
                        }
                    }
                }
                return this.activityComponentManager;
            case 3:
                if (this.activityComponentManager == null) {
                    synchronized (this.lock) {
                        if (this.activityComponentManager == null) {
                            this.activityComponentManager = createComponentManager();
                        }
                    }
                }
                return this.activityComponentManager;
            case 4:
                if (this.activityComponentManager == null) {
                    synchronized (this.lock) {
                        if (this.activityComponentManager == null) {
                            this.activityComponentManager = createComponentManager();
                        }
                    }
                }
                return this.activityComponentManager;
            case 5:
                if (this.activityComponentManager == null) {
                    synchronized (this.lock) {
                        if (this.activityComponentManager == null) {
                            this.activityComponentManager = createComponentManager();
                        }
                    }
                }
                return this.activityComponentManager;
            case 6:
                if (this.activityComponentManager == null) {
                    synchronized (this.lock) {
                        if (this.activityComponentManager == null) {
                            this.activityComponentManager = createComponentManager();
                        }
                    }
                }
                return this.activityComponentManager;
            case 7:
                if (this.activityComponentManager == null) {
                    synchronized (this.lock) {
                        if (this.activityComponentManager == null) {
                            this.activityComponentManager = createComponentManager();
                        }
                    }
                }
                return this.activityComponentManager;
            case 8:
                if (this.activityComponentManager == null) {
                    synchronized (this.lock) {
                        if (this.activityComponentManager == null) {
                            this.activityComponentManager = createComponentManager();
                        }
                    }
                }
                return this.activityComponentManager;
            case 9:
                if (this.activityComponentManager == null) {
                    synchronized (this.lock) {
                        if (this.activityComponentManager == null) {
                            this.activityComponentManager = createComponentManager();
                        }
                    }
                }
                return this.activityComponentManager;
            case 10:
                if (this.activityComponentManager == null) {
                    synchronized (this.lock) {
                        if (this.activityComponentManager == null) {
                            this.activityComponentManager = createComponentManager();
                        }
                    }
                }
                return this.activityComponentManager;
            case 11:
                if (this.activityComponentManager == null) {
                    synchronized (this.lock) {
                        if (this.activityComponentManager == null) {
                            this.activityComponentManager = createComponentManager();
                        }
                    }
                }
                return this.activityComponentManager;
            case 12:
                if (this.activityComponentManager == null) {
                    synchronized (this.lock) {
                        if (this.activityComponentManager == null) {
                            this.activityComponentManager = createComponentManager();
                        }
                    }
                }
                return this.activityComponentManager;
            case 13:
                if (this.activityComponentManager == null) {
                    synchronized (this.lock) {
                        if (this.activityComponentManager == null) {
                            this.activityComponentManager = createComponentManager();
                        }
                    }
                }
                return this.activityComponentManager;
            case 14:
                if (this.activityComponentManager == null) {
                    synchronized (this.lock) {
                        if (this.activityComponentManager == null) {
                            this.activityComponentManager = createComponentManager();
                        }
                    }
                }
                return this.activityComponentManager;
            case 15:
                if (this.activityComponentManager == null) {
                    synchronized (this.lock) {
                        if (this.activityComponentManager == null) {
                            this.activityComponentManager = createComponentManager();
                        }
                    }
                }
                return this.activityComponentManager;
            default:
                if (this.activityComponentManager == null) {
                    synchronized (this.lock) {
                        if (this.activityComponentManager == null) {
                            this.activityComponentManager = createComponentManager();
                        }
                    }
                }
                // Out-of-range variants share this path, which behaves exactly like every numbered
                // case.
                return this.activityComponentManager;
        }
    }

    /**
     * Runs the superclass onCreate first. Then, when the application is itself a
     * GeneratedComponentManagerHolder, it obtains the saved-state holder from the component
     * manager and, if that holder reports itself invalid, seeds it with the default ViewModel
     * creation extras.
     */
    @Override
    public void onCreate(Bundle bundle) {
        switch (this.variant) {
            case 0:
                super.onCreate(bundle);
                // The holder is only fetched when the application itself is a
                // GeneratedComponentManagerHolder; otherwise componentHolder stays null and no creation
                // extras are stored.
                if ((getApplication() instanceof GeneratedComponentManagerHolder) && (this.componentHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
                    // Only an invalid holder receives the extras, and a valid holder keeps what it
                    // has. The field is assigned before isInvalid is checked, so in both cases
                    // onDestroy can still clear it.
                    this.componentHolder.setExtras(getDefaultViewModelCreationExtras());
                    break;
                }
                break;
            case 1:
                super.onCreate(bundle);
                // Calling componentManager inside this condition builds the manager here if no
                // earlier call has created it.
                if ((getApplication() instanceof GeneratedComponentManagerHolder) && (this.componentHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
                    this.componentHolder.setExtras(getDefaultViewModelCreationExtras());
                    break;
                }
                break;
            case 2:
                super.onCreate(bundle);
                if ((getApplication() instanceof GeneratedComponentManagerHolder) && (this.componentHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
                    this.componentHolder.setExtras(getDefaultViewModelCreationExtras());
                    break;
                }
                break;
            case 3:
                super.onCreate(bundle);
                if ((getApplication() instanceof GeneratedComponentManagerHolder) && (this.componentHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
                    this.componentHolder.setExtras(getDefaultViewModelCreationExtras());
                    break;
                }
                break;
            case 4:
                super.onCreate(bundle);
                if ((getApplication() instanceof GeneratedComponentManagerHolder) && (this.componentHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
                    this.componentHolder.setExtras(getDefaultViewModelCreationExtras());
                    break;
                }
                break;
            case 5:
                super.onCreate(bundle);
                if ((getApplication() instanceof GeneratedComponentManagerHolder) && (this.componentHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
                    this.componentHolder.setExtras(getDefaultViewModelCreationExtras());
                    break;
                }
                break;
            case 6:
                super.onCreate(bundle);
                if ((getApplication() instanceof GeneratedComponentManagerHolder) && (this.componentHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
                    this.componentHolder.setExtras(getDefaultViewModelCreationExtras());
                    break;
                }
                break;
            case 7:
                super.onCreate(bundle);
                if ((getApplication() instanceof GeneratedComponentManagerHolder) && (this.componentHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
                    this.componentHolder.setExtras(getDefaultViewModelCreationExtras());
                    break;
                }
                break;
            case 8:
                super.onCreate(bundle);
                if ((getApplication() instanceof GeneratedComponentManagerHolder) && (this.componentHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
                    this.componentHolder.setExtras(getDefaultViewModelCreationExtras());
                    break;
                }
                break;
            case 9:
                super.onCreate(bundle);
                if ((getApplication() instanceof GeneratedComponentManagerHolder) && (this.componentHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
                    this.componentHolder.setExtras(getDefaultViewModelCreationExtras());
                    break;
                }
                break;
            case 10:
                super.onCreate(bundle);
                if ((getApplication() instanceof GeneratedComponentManagerHolder) && (this.componentHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
                    this.componentHolder.setExtras(getDefaultViewModelCreationExtras());
                    break;
                }
                break;
            case 11:
                super.onCreate(bundle);
                if ((getApplication() instanceof GeneratedComponentManagerHolder) && (this.componentHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
                    this.componentHolder.setExtras(getDefaultViewModelCreationExtras());
                    break;
                }
                break;
            case 12:
                super.onCreate(bundle);
                if ((getApplication() instanceof GeneratedComponentManagerHolder) && (this.componentHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
                    this.componentHolder.setExtras(getDefaultViewModelCreationExtras());
                    break;
                }
                break;
            case 13:
                super.onCreate(bundle);
                if ((getApplication() instanceof GeneratedComponentManagerHolder) && (this.componentHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
                    this.componentHolder.setExtras(getDefaultViewModelCreationExtras());
                    break;
                }
                break;
            case 14:
                super.onCreate(bundle);
                if ((getApplication() instanceof GeneratedComponentManagerHolder) && (this.componentHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
                    this.componentHolder.setExtras(getDefaultViewModelCreationExtras());
                    break;
                }
                break;
            case 15:
                super.onCreate(bundle);
                if ((getApplication() instanceof GeneratedComponentManagerHolder) && (this.componentHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
                    this.componentHolder.setExtras(getDefaultViewModelCreationExtras());
                    break;
                }
                break;
            default:
                super.onCreate(bundle);
                if ((getApplication() instanceof GeneratedComponentManagerHolder) && (this.componentHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
                    this.componentHolder.setExtras(getDefaultViewModelCreationExtras());
                    break;
                }
                break;
        }
    }

    /**
     * Calls the superclass onDestroy first and then clears the holder stored by onCreate. The null
     * check covers the case where the application is not a GeneratedComponentManagerHolder,
     * because onCreate then never assigns the field.
     */
    @Override
    public final void onDestroy() {
        switch (this.variant) {
            case 0: {
                super.onDestroy();
                SavedStateHandleHolder holder = this.componentHolder;
                if (holder != null) {
                    // The field is not reset afterwards, so it still refers to the cleared holder.
                    holder.clear();
                    break;
                }
                break;
            }
            case 1: {
                super.onDestroy();
                SavedStateHandleHolder holder = this.componentHolder;
                if (holder != null) {
                    holder.clear();
                    break;
                }
                break;
            }
            case 2: {
                super.onDestroy();
                SavedStateHandleHolder holder = this.componentHolder;
                if (holder != null) {
                    holder.clear();
                    break;
                }
                break;
            }
            case 3: {
                super.onDestroy();
                SavedStateHandleHolder holder = this.componentHolder;
                if (holder != null) {
                    holder.clear();
                    break;
                }
                break;
            }
            case 4: {
                super.onDestroy();
                SavedStateHandleHolder holder = this.componentHolder;
                if (holder != null) {
                    holder.clear();
                    break;
                }
                break;
            }
            case 5: {
                super.onDestroy();
                SavedStateHandleHolder holder = this.componentHolder;
                if (holder != null) {
                    holder.clear();
                    break;
                }
                break;
            }
            case 6: {
                super.onDestroy();
                SavedStateHandleHolder holder = this.componentHolder;
                if (holder != null) {
                    holder.clear();
                    break;
                }
                break;
            }
            case 7: {
                super.onDestroy();
                SavedStateHandleHolder holder = this.componentHolder;
                if (holder != null) {
                    holder.clear();
                    break;
                }
                break;
            }
            case 8: {
                super.onDestroy();
                SavedStateHandleHolder holder = this.componentHolder;
                if (holder != null) {
                    holder.clear();
                    break;
                }
                break;
            }
            case 9: {
                super.onDestroy();
                SavedStateHandleHolder holder = this.componentHolder;
                if (holder != null) {
                    holder.clear();
                    break;
                }
                break;
            }
            case 10: {
                super.onDestroy();
                SavedStateHandleHolder holder = this.componentHolder;
                if (holder != null) {
                    holder.clear();
                    break;
                }
                break;
            }
            case 11: {
                super.onDestroy();
                SavedStateHandleHolder holder = this.componentHolder;
                if (holder != null) {
                    holder.clear();
                    break;
                }
                break;
            }
            case 12: {
                super.onDestroy();
                SavedStateHandleHolder holder = this.componentHolder;
                if (holder != null) {
                    holder.clear();
                    break;
                }
                break;
            }
            case 13: {
                super.onDestroy();
                SavedStateHandleHolder holder = this.componentHolder;
                if (holder != null) {
                    holder.clear();
                    break;
                }
                break;
            }
            case 14: {
                super.onDestroy();
                SavedStateHandleHolder holder = this.componentHolder;
                if (holder != null) {
                    holder.clear();
                    break;
                }
                break;
            }
            case 15: {
                super.onDestroy();
                SavedStateHandleHolder holder = this.componentHolder;
                if (holder != null) {
                    holder.clear();
                    break;
                }
                break;
            }
            default: {
                super.onDestroy();
                // Out-of-range variants clear the holder in the same way as every numbered case.
                SavedStateHandleHolder holder = this.componentHolder;
                if (holder != null) {
                    holder.clear();
                    break;
                }
                break;
            }
        }
    }
}
