/*
 * Gives a family of Fragment subclasses one shared Hilt integration, where an integer passed to
 * the constructor picks which concrete fragment an instance is, and so which injector type and
 * fragment type its injection step casts to. On attach, the code first builds a ContextWrapper
 * around the host context through FragmentComponentManager and then runs injectFragment, which
 * fetches the component from generatedComponent. That component comes from a
 * FragmentComponentManager created lazily, once per instance, under componentLock. getContext,
 * onGetLayoutInflater and getDefaultViewModelProviderFactory send the fragment's context, inflated
 * views and view models through that wrapper and Hilt's factory. The per-instance state
 * (componentManager, contextWrapper, contextFixed, injected) is each set at most once, so repeated
 * lifecycle calls reuse it, and only the index 0 branch of injectFragment stores anything into the
 * fragment.
 */
package about.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.evnevik.customer.feature.about.ui.LegalFragment;
import com.evnevik.customer.feature.loyalty.ui.fragment.LoyaltyIntroFragment;
import com.evnevik.customer.feature.loyalty.ui.fragment.LoyaltyRegisterFragment;
import com.evnevik.customer.feature.payments.ui.fragment.AddCreditCardFragment;
import com.evnevik.customer.feature.payments.ui.fragment.CreditCardScanFragment;
import com.evnevik.customer.feature.profile.ui.fragment.ChangeProfileDataFragment;
import com.evnevik.customer.feature.profile.ui.fragment.ProfileFragment;
import com.evnevik.customer.feature.profile.ui.fragment.edit_phone.VerifyPhoneFragment;
import com.evnevik.customer.feature.rides.ui.fragment.EditDateTimeFragment;
import com.evnevik.customer.feature.rides.ui.fragment.EditPickupFragment;
import com.evnevik.customer.feature.rides.ui.fragment.RidesDetailsFragment;
import com.evnevik.customer.feature.rides.ui.fragment.RidesFragment;
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesFragment;
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesMapFragment;
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesNameFragment;
import com.evnevik.customer.ui.main.booking.overlay.BookingTimeFragment;
import com.example.feature_registration.ui.page.RegisterPage2VerifyFragment;

import app.booking.nav.BookingTimeInjector;


import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;

import app.di.FragmentComponent;


import loyalty2.LoyaltyIntroInjector;
import loyalty2.LoyaltyRegisterInjector;

import app.hilt.base.AddCreditCardInjector;
import app.hilt.base.CreditCardScanInjector;

import app.profile.verify.VerifyPhoneInjector;

import profile.listeners.ChangeProfileDataInjector;
import profile.listeners.ProfileInjector;

import app.registration.listeners.RegisterPage2VerifyInjector;

import app.rides.editflow.EditDateTimeInjector;
import app.rides.editflow.EditPickupInjector;
import app.rides.editflow.RidesDetailsInjector;
import app.rides.editflow.RidesInjector;

import app.savedplaces.internal.SavedPlacesInjector;
import app.savedplaces.internal.SavedPlacesMapInjector;
import app.savedplaces.internal.SavedPlacesNameInjector;
import app.database.AppConfigHolderKt;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.flags.FragmentGetContextFix;

/**
 * Abstract, so each concrete fragment extends it and passes its own index, which is final and read
 * by every switch below. The switches list cases 0 through 15 plus a default, so any value outside
 * 0..15, negatives included, takes the default branch, which injectFragment treats as
 * RegisterPage2VerifyFragment. Implementing GeneratedComponentManager lets callers that hold this
 * fragment through that interface reach generatedComponent.
 */
public abstract class HiltFragment extends Fragment implements GeneratedComponentManager<Object> {
  /**
   * Monitor for the double-checked creation of componentManager; it is final and assigned in the
   * constructor, so every thread synchronizes on the same object for a given instance.
   */
  public final Object componentLock;

  /**
   * Lazily created manager, null until the first getComponentManager call; volatile so a thread
   * reading it outside the lock sees a fully constructed manager once another thread has published
   * it.
   */
  public volatile FragmentComponentManager componentManager;

  /**
   * Picks the concrete fragment: 0 LegalFragment, 1 LoyaltyIntroFragment, 2
   * LoyaltyRegisterFragment, 3 AddCreditCardFragment, 4 CreditCardScanFragment, 5
   * ChangeProfileDataFragment, 6 ProfileFragment, 7 VerifyPhoneFragment, 8 EditDateTimeFragment, 9
   * EditPickupFragment, 10 RidesDetailsFragment, 11 RidesFragment, 12 SavedPlacesFragment, 13
   * SavedPlacesMapFragment, 14 SavedPlacesNameFragment, 15 BookingTimeFragment, anything else
   * RegisterPage2VerifyFragment. A value that doesn't match the real subclass makes injectFragment
   * throw ClassCastException during attach.
   */
  public final int index;
  /**
   * Guards injectFragment so injection runs once per instance; it starts false and the shown code
   * only ever sets it to true, so a fragment attached a second time is not injected again.
   */
  public boolean injected = false;

  /**
   * Subclasses call this with their fixed index; the manager and the context wrapper are not built
   * here but on first use, because an unattached fragment has no host context to wrap.
   */
  public HiltFragment(int index) {
    super();
    this.index = index;
    // Made eagerly so the lock object is never null when getComponentManager synchronizes on it.
    componentLock = new Object();
  }

  /**
   * Returns the fragment's Hilt component by delegating to the manager from getComponentManager.
   * Every branch, default included, is the same call, so the index has no effect on this result;
   * injectFragment is the caller that relies on it, and it runs only after the context wrapper has
   * been set up in onAttach.
   */
  @NonNull
  @Override
  public final Object generatedComponent() {
    switch (index) {
      case 0:
      {
        // Going through getComponentManager means the first call here also triggers creation of
        // the one stored manager.
        return getComponentManager().generatedComponent();
      }
      case 1:
      {
        return getComponentManager().generatedComponent();
      }
      case 2:
      {
        return getComponentManager().generatedComponent();
      }
      case 3:
      {
        return getComponentManager().generatedComponent();
      }
      case 4:
      {
        return getComponentManager().generatedComponent();
      }
      case 5:
      {
        return getComponentManager().generatedComponent();
      }
      case 6:
      {
        return getComponentManager().generatedComponent();
      }
      case 7:
      {
        return getComponentManager().generatedComponent();
      }
      case 8:
      {
        return getComponentManager().generatedComponent();
      }
      case 9:
      {
        return getComponentManager().generatedComponent();
      }
      case 10:
      {
        return getComponentManager().generatedComponent();
      }
      case 11:
      {
        return getComponentManager().generatedComponent();
      }
      case 12:
      {
        return getComponentManager().generatedComponent();
      }
      case 13:
      {
        return getComponentManager().generatedComponent();
      }
      case 14:
      {
        return getComponentManager().generatedComponent();
      }
      case 15:
      {
        return getComponentManager().generatedComponent();
      }
      default:
      {
        // Serves every index outside 0..15 and does exactly what the numbered cases do.
        return getComponentManager().generatedComponent();
      }
    }
  }

  /**
   * Builds a fresh FragmentComponentManager bound to this fragment on every call, whatever the
   * index. Callers should go through getComponentManager, which stores the first result and
   * returns it afterwards; calling this directly would give a second, separate manager.
   */
  @NonNull
  public final FragmentComponentManager componentManager() {
    switch (index) {
      case 0:
      {
        return new FragmentComponentManager(this);
      }
      case 1:
      {
        return new FragmentComponentManager(this);
      }
      case 2:
      {
        return new FragmentComponentManager(this);
      }
      case 3:
      {
        return new FragmentComponentManager(this);
      }
      case 4:
      {
        return new FragmentComponentManager(this);
      }
      case 5:
      {
        return new FragmentComponentManager(this);
      }
      case 6:
      {
        return new FragmentComponentManager(this);
      }
      case 7:
      {
        return new FragmentComponentManager(this);
      }
      case 8:
      {
        return new FragmentComponentManager(this);
      }
      case 9:
      {
        return new FragmentComponentManager(this);
      }
      case 10:
      {
        return new FragmentComponentManager(this);
      }
      case 11:
      {
        return new FragmentComponentManager(this);
      }
      case 12:
      {
        return new FragmentComponentManager(this);
      }
      case 13:
      {
        return new FragmentComponentManager(this);
      }
      case 14:
      {
        return new FragmentComponentManager(this);
      }
      case 15:
      {
        return new FragmentComponentManager(this);
      }
      default:
      {
        return new FragmentComponentManager(this);
      }
    }
  }

  /**
   * Returns the single manager for this instance, creating it on first use. Cases 0..15 forward to
   * the lockedComponentManagerN helpers and the default inlines the same double-checked pattern,
   * so every index ends up reading and writing the one componentManager field under the one
   * componentLock.
   */
  public final FragmentComponentManager getComponentManager() {
    switch (index) {
      case 0:
      {
        // Index 0 goes to its own helper; the result is the same shared field any other branch
        // would return.
        return lockedComponentManager0();
      }
      case 1:
      {
        return lockedComponentManager1();
      }
      case 2:
      {
        return lockedComponentManager2();
      }
      case 3:
      {
        return lockedComponentManager3();
      }
      case 4:
      {
        return lockedComponentManager4();
      }
      case 5:
      {
        return lockedComponentManager5();
      }
      case 6:
      {
        return lockedComponentManager6();
      }
      case 7:
      {
        return lockedComponentManager7();
      }
      case 8:
      {
        return lockedComponentManager8();
      }
      case 9:
      {
        return lockedComponentManager9();
      }
      case 10:
      {
        return lockedComponentManager10();
      }
      case 11:
      {
        return lockedComponentManager11();
      }
      case 12:
      {
        return lockedComponentManager12();
      }
      case 13:
      {
        return lockedComponentManager13();
      }
      case 14:
      {
        return lockedComponentManager14();
      }
      case 15:
      {
        return lockedComponentManager15();
      }
      default:
      {
        // First check without the lock: once the manager exists, every later call returns it
        // without synchronizing.
        if (componentManager == null) {
          // Two threads can both see null above; the lock lets only one of them at a time into the
          // creation step.
          synchronized (componentLock) {
            // Second check inside the lock. Example: threads A and B both read null; A locks,
            // creates and assigns the manager; B then locks, finds it non-null and skips creation,
            // so both return the same instance.
            if (componentManager == null) {
              // The volatile write publishes the manager to readers taking the unlocked path
              // above.
              componentManager = componentManager();
            }
          }
        }
        // Reads the field again after the block, so a thread that lost the race returns the
        // manager the winner stored.
        return componentManager;
      }
    }
  }

  /**
   * Double-checked creation for index 0, the same pattern as the default branch of
   * getComponentManager; helpers 0 through 15 differ only in name and all write the shared
   * componentManager field.
   */
  private FragmentComponentManager lockedComponentManager0() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = componentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Index 1 helper; same steps as lockedComponentManager0, same field and lock.
   */
  private FragmentComponentManager lockedComponentManager1() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = componentManager();
        }
      }
    }
    return componentManager;
  }

  private FragmentComponentManager lockedComponentManager2() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = componentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Index 3 helper; the unlocked read returns at once after the first successful creation.
   */
  private FragmentComponentManager lockedComponentManager3() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = componentManager();
        }
      }
    }
    return componentManager;
  }

  private FragmentComponentManager lockedComponentManager4() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = componentManager();
        }
      }
    }
    return componentManager;
  }

  private FragmentComponentManager lockedComponentManager5() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = componentManager();
        }
      }
    }
    return componentManager;
  }

  private FragmentComponentManager lockedComponentManager6() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = componentManager();
        }
      }
    }
    return componentManager;
  }

  private FragmentComponentManager lockedComponentManager7() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = componentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Index 8 helper; creation happens at most once per instance no matter which helper runs.
   */
  private FragmentComponentManager lockedComponentManager8() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = componentManager();
        }
      }
    }
    return componentManager;
  }

  private FragmentComponentManager lockedComponentManager9() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = componentManager();
        }
      }
    }
    return componentManager;
  }

  private FragmentComponentManager lockedComponentManager10() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = componentManager();
        }
      }
    }
    return componentManager;
  }

  private FragmentComponentManager lockedComponentManager11() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = componentManager();
        }
      }
    }
    return componentManager;
  }

  private FragmentComponentManager lockedComponentManager12() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = componentManager();
        }
      }
    }
    return componentManager;
  }

  private FragmentComponentManager lockedComponentManager13() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = componentManager();
        }
      }
    }
    return componentManager;
  }

  private FragmentComponentManager lockedComponentManager14() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = componentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Index 15 helper, the last numbered one; indexes above 15 use the inline default branch
   * instead.
   */
  private FragmentComponentManager lockedComponentManager15() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = componentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Context that getContext hands out: a Hilt wrapper around the host context, created by the
   * first initContext call and kept afterwards, since nothing in the shown code clears it,
   * including after detach.
   */
  public ContextWrapper contextWrapper;
  /**
   * Set together with contextWrapper from FragmentGetContextFix.isFragmentGetContextFixDisabled on
   * the host context. When true, getContext keeps returning the stored wrapper once
   * super.getContext() is null; when false, getContext returns null in that case.
   */
  public boolean contextFixed;

  /**
   * Update the context to be a fragment context wrapper.
   */
  public final void initContext0() {
    // Builds the wrapper only once; later calls, such as the repeat when both onAttach overloads
    // run in one attach, keep the first wrapper and the first flag value.
    if (contextWrapper == null) {
      // Wraps super.getContext() rather than this class's getContext override, because the
      // override calls back into this method and would recurse while contextWrapper is still null.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Read from the same host context at the same moment, so the flag and the wrapper are always
      // set together.
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Update the context to be a fragment context wrapper.
   */
  public final void initContext1() {
    // Identical to initContext0; getContext and onAttach call the variant whose number equals the
    // index.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Update the context to be a fragment context wrapper.
   */
  public final void initContext2() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Update the context to be a fragment context wrapper.
   */
  public final void initContext3() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Update the context to be a fragment context wrapper.
   */
  public final void initContext4() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Update the context to be a fragment context wrapper.
   */
  public final void initContext5() {
    // Index 5 variant; same once-only guard on contextWrapper.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Update the context to be a fragment context wrapper.
   */
  public final void initContext6() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Update the context to be a fragment context wrapper.
   */
  public final void initContext7() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Update the context to be a fragment context wrapper.
   */
  public final void initContext8() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Update the context to be a fragment context wrapper.
   */
  public final void initContext9() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Update the context to be a fragment context wrapper.
   */
  public final void initContext10() {
    // Index 10 variant; a second call for the same instance changes nothing.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Update the context to be a fragment context wrapper.
   */
  public final void initContext11() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Update the context to be a fragment context wrapper.
   */
  public final void initContext12() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Update the context to be a fragment context wrapper.
   */
  public final void initContext13() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Update the context to be a fragment context wrapper.
   */
  public final void initContext14() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Update the context to be a fragment context wrapper.
   */
  public final void initContext15() {
    // Index 15 variant; the last numbered case of each switch calls this one.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Update the context to be a fragment context wrapper.
   */
  public final void initContext16() {
    // Reached from the default branches of getContext and both onAttach overloads, so it serves
    // every index outside 0..15.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Replaces the fragment's context with the Hilt wrapper. Example: before attach,
   * super.getContext() is null and contextFixed is still false, so null comes back; while
   * attached, the wrapper is returned; after detach, null comes back again unless contextFixed was
   * set true, in which case the old wrapper is returned. Branches differ only in which identical
   * initContext variant they call.
   */
  @Override
  public final Context getContext() {
    switch (index) {
      case 0:
      {
        // A null host context with the flag false means the fragment is not attached, so no
        // wrapper is built around a null context.
        if (super.getContext() == null && !contextFixed) {
          return null;
        }
        // Does nothing if a wrapper already exists, so the value returned is the wrapper made on
        // first attach.
        initContext0();
        return contextWrapper;
      }
      case 1:
      {
        // Same rule for index 1: null only while detached and the flag is false.
        if (super.getContext() == null && !contextFixed) {
          return null;
        }
        initContext1();
        return contextWrapper;
      }
      case 2:
      {
        if (super.getContext() == null && !contextFixed) {
          return null;
        }
        initContext2();
        return contextWrapper;
      }
      case 3:
      {
        if (super.getContext() == null && !contextFixed) {
          return null;
        }
        initContext3();
        return contextWrapper;
      }
      case 4:
      {
        if (super.getContext() == null && !contextFixed) {
          return null;
        }
        initContext4();
        return contextWrapper;
      }
      case 5:
      {
        if (super.getContext() == null && !contextFixed) {
          return null;
        }
        initContext5();
        return contextWrapper;
      }
      case 6:
      {
        if (super.getContext() == null && !contextFixed) {
          return null;
        }
        initContext6();
        return contextWrapper;
      }
      case 7:
      {
        if (super.getContext() == null && !contextFixed) {
          return null;
        }
        initContext7();
        return contextWrapper;
      }
      case 8:
      {
        if (super.getContext() == null && !contextFixed) {
          return null;
        }
        initContext8();
        return contextWrapper;
      }
      case 9:
      {
        if (super.getContext() == null && !contextFixed) {
          return null;
        }
        initContext9();
        return contextWrapper;
      }
      case 10:
      {
        // Index 10 follows the same null-or-wrapper rule as every other branch.
        if (super.getContext() == null && !contextFixed) {
          return null;
        }
        initContext10();
        return contextWrapper;
      }
      case 11:
      {
        if (super.getContext() == null && !contextFixed) {
          return null;
        }
        initContext11();
        return contextWrapper;
      }
      case 12:
      {
        if (super.getContext() == null && !contextFixed) {
          return null;
        }
        initContext12();
        return contextWrapper;
      }
      case 13:
      {
        if (super.getContext() == null && !contextFixed) {
          return null;
        }
        initContext13();
        return contextWrapper;
      }
      case 14:
      {
        if (super.getContext() == null && !contextFixed) {
          return null;
        }
        initContext14();
        return contextWrapper;
      }
      case 15:
      {
        if (super.getContext() == null && !contextFixed) {
          return null;
        }
        initContext15();
        return contextWrapper;
      }
      default:
      {
        // Default branch for indexes outside 0..15, paired with initContext16.
        if (super.getContext() == null && !contextFixed) {
          return null;
        }
        initContext16();
        return contextWrapper;
      }
    }
  }

  /**
   * Androidx Fragment.onAttach(Context) calls onAttach(Activity) when the host has an activity, so
   * both overrides here can run in one attach. The Activity overload then builds the wrapper and
   * injects first, and this method's own initContext and injectFragment calls find the work
   * already done, guarded by the null check on contextWrapper and the injected flag.
   */
  @Override
  public final void onAttach(@NonNull Context context) {
    // Calling super first lets the framework's attach work, including that onAttach(Activity)
    // call, finish before the wrapper and injection steps below.
    super.onAttach(context);
    // Cases differ only in which identical initContext variant they call before injecting.
    switch (index) {
      case 0:
      {
        initContext0();
        // Injection follows the wrapper so the component is requested only once the context setup
        // is in place.
        injectFragment();
        break;
      }
      case 1:
      {
        initContext1();
        injectFragment();
        break;
      }
      case 2:
      {
        initContext2();
        injectFragment();
        break;
      }
      case 3:
      {
        initContext3();
        injectFragment();
        break;
      }
      case 4:
      {
        initContext4();
        injectFragment();
        break;
      }
      case 5:
      {
        initContext5();
        injectFragment();
        break;
      }
      case 6:
      {
        initContext6();
        injectFragment();
        break;
      }
      case 7:
      {
        initContext7();
        injectFragment();
        break;
      }
      case 8:
      {
        initContext8();
        injectFragment();
        break;
      }
      case 9:
      {
        initContext9();
        injectFragment();
        break;
      }
      case 10:
      {
        initContext10();
        injectFragment();
        break;
      }
      case 11:
      {
        initContext11();
        injectFragment();
        break;
      }
      case 12:
      {
        initContext12();
        injectFragment();
        break;
      }
      case 13:
      {
        initContext13();
        injectFragment();
        break;
      }
      case 14:
      {
        initContext14();
        injectFragment();
        break;
      }
      case 15:
      {
        initContext15();
        injectFragment();
        break;
      }
      default:
      {
        initContext16();
        injectFragment();
        break;
      }
    }
  }

  /**
   * The overload the framework calls with the host activity. Before reusing a wrapper left from an
   * earlier attach, it checks that the wrapper belongs to this same activity, since initContext
   * never replaces an existing wrapper. The condition passes when no wrapper exists yet or when
   * FragmentComponentManager.findActivity on the wrapper returns this activity.
   */
  @Override
  public final void onAttach(@NonNull Activity activity) {
    switch (index) {
      case 0:
      {
        super.onAttach(activity);
        // Example: a first attach to activity A builds a wrapper around A; a later attach of the
        // same instance to activity B gives findActivity(wrapper) == A, so the condition is false
        // and checkState receives the multiple-attach message.
        AppConfigHolderKt.checkState(
          contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
          "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
        // Runs after the check: on a first attach contextWrapper is still null at the check, which
        // is what lets the condition pass, and only then is the wrapper built.
        initContext0();
        // Called after the wrapper exists; the injected flag makes the repeat from
        // onAttach(Context) a no-op.
        injectFragment();
        break;
      }
      case 1:
      {
        super.onAttach(activity);
        AppConfigHolderKt.checkState(
          contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
          "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
        initContext1();
        injectFragment();
        break;
      }
      case 2:
      {
        super.onAttach(activity);
        AppConfigHolderKt.checkState(
          contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
          "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
        initContext2();
        injectFragment();
        break;
      }
      case 3:
      {
        super.onAttach(activity);
        AppConfigHolderKt.checkState(
          contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
          "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
        initContext3();
        injectFragment();
        break;
      }
      case 4:
      {
        super.onAttach(activity);
        AppConfigHolderKt.checkState(
          contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
          "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
        initContext4();
        injectFragment();
        break;
      }
      case 5:
      {
        super.onAttach(activity);
        AppConfigHolderKt.checkState(
          contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
          "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
        initContext5();
        injectFragment();
        break;
      }
      case 6:
      {
        super.onAttach(activity);
        AppConfigHolderKt.checkState(
          contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
          "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
        initContext6();
        injectFragment();
        break;
      }
      case 7:
      {
        super.onAttach(activity);
        AppConfigHolderKt.checkState(
          contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
          "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
        initContext7();
        injectFragment();
        break;
      }
      case 8:
      {
        super.onAttach(activity);
        AppConfigHolderKt.checkState(
          contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
          "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
        initContext8();
        injectFragment();
        break;
      }
      case 9:
      {
        // Index 9 repeats the same attach check, wrapper set-up and injection order.
        super.onAttach(activity);
        AppConfigHolderKt.checkState(
          contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
          "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
        initContext9();
        injectFragment();
        break;
      }
      case 10:
      {
        super.onAttach(activity);
        AppConfigHolderKt.checkState(
          contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
          "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
        initContext10();
        injectFragment();
        break;
      }
      case 11:
      {
        super.onAttach(activity);
        AppConfigHolderKt.checkState(
          contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
          "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
        initContext11();
        injectFragment();
        break;
      }
      case 12:
      {
        super.onAttach(activity);
        AppConfigHolderKt.checkState(
          contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
          "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
        initContext12();
        injectFragment();
        break;
      }
      case 13:
      {
        super.onAttach(activity);
        AppConfigHolderKt.checkState(
          contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
          "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
        initContext13();
        injectFragment();
        break;
      }
      case 14:
      {
        super.onAttach(activity);
        AppConfigHolderKt.checkState(
          contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
          "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
        initContext14();
        injectFragment();
        break;
      }
      case 15:
      {
        super.onAttach(activity);
        AppConfigHolderKt.checkState(
          contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
          "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
        initContext15();
        injectFragment();
        break;
      }
      // Default branch for any index outside 0..15; same check and order, with initContext16.
      default:
      {
        super.onAttach(activity);
        AppConfigHolderKt.checkState(
          contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
          "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
        initContext16();
        injectFragment();
        break;
      }
    }
  }

  /**
   * Runs the one-time injection for the subclass named by index: it casts generatedComponent() to
   * that subclass's injector type and this to the subclass. Either cast throws ClassCastException
   * when index and the real subclass or its component disagree. Both onAttach overloads call it,
   * and the injected flag limits it to one run per instance.
   */
  public final void injectFragment() {
    switch (index) {
      case 0:
      {
        // The flag is a plain field, so the once-only rule relies on calls arriving on one thread,
        // as Fragment lifecycle callbacks do on the main thread.
        if (!injected) {
          // Set before the work, so an exception from a cast still leaves the flag true and later
          // attaches will not retry injection.
          injected = true;
          // The only branch that assigns a field: LegalFragment gets the url provider from the
          // singleton component's provider, which is reached by casting the injector to
          // FragmentComponent.
          LegalFragmentInjector injector = (LegalFragmentInjector) generatedComponent();
          ((LegalFragment) this).urlProvider =
              ((FragmentComponent) injector).singletonComponent.urlProvider.get();
        }
        break;
      }
      case 1:
      {
        if (!injected) {
          injected = true;
          // Nothing to inject here; only the component and fragment types are checked.
          LoyaltyIntroInjector injector = (LoyaltyIntroInjector) generatedComponent();
          LoyaltyIntroFragment myFragment = (LoyaltyIntroFragment) this;
          // getClass() dereferences the injector, so a null component surfaces here as a
          // NullPointerException.
          injector.getClass();
        }
        break;
      }
      case 2:
      {
        if (!injected) {
          injected = true;
          // Index 2: the component must implement LoyaltyRegisterInjector and this must be a
          // LoyaltyRegisterFragment, or a ClassCastException stops the attach.
          LoyaltyRegisterInjector injector = (LoyaltyRegisterInjector) generatedComponent();
          LoyaltyRegisterFragment myFragment = (LoyaltyRegisterFragment) this;
          injector.getClass();
        }
        break;
      }
      case 3:
      {
        if (!injected) {
          injected = true;
          // Example: an AddCreditCardFragment built with index 3 passes both casts; built with
          // index 4 it reaches the CreditCardScanFragment cast and throws there.
          AddCreditCardInjector injector = (AddCreditCardInjector) generatedComponent();
          AddCreditCardFragment myFragment = (AddCreditCardFragment) this;
          injector.getClass();
        }
        break;
      }
      case 4:
      {
        if (!injected) {
          injected = true;
          CreditCardScanInjector injector = (CreditCardScanInjector) generatedComponent();
          CreditCardScanFragment myFragment = (CreditCardScanFragment) this;
          injector.getClass();
        }
        break;
      }
      case 5:
      {
        if (!injected) {
          injected = true;
          // Index 5 pairs ChangeProfileDataInjector with ChangeProfileDataFragment; as in the
          // other non-zero cases, no field is assigned.
          ChangeProfileDataInjector injector = (ChangeProfileDataInjector) generatedComponent();
          ChangeProfileDataFragment myFragment = (ChangeProfileDataFragment) this;
          injector.getClass();
        }
        break;
      }
      case 6:
      {
        if (!injected) {
          injected = true;
          ProfileInjector injector = (ProfileInjector) generatedComponent();
          ProfileFragment myFragment = (ProfileFragment) this;
          injector.getClass();
        }
        break;
      }
      case 7:
      {
        if (!injected) {
          injected = true;
          // Index 7: VerifyPhoneFragment and its injector; only the casts and the null dereference
          // take effect.
          VerifyPhoneInjector injector = (VerifyPhoneInjector) generatedComponent();
          VerifyPhoneFragment myFragment = (VerifyPhoneFragment) this;
          injector.getClass();
        }
        break;
      }
      case 8:
      {
        if (!injected) {
          injected = true;
          EditDateTimeInjector injector = (EditDateTimeInjector) generatedComponent();
          EditDateTimeFragment myFragment = (EditDateTimeFragment) this;
          injector.getClass();
        }
        break;
      }
      case 9:
      {
        if (!injected) {
          injected = true;
          // Index 9 pairs EditPickupInjector with EditPickupFragment.
          EditPickupInjector injector = (EditPickupInjector) generatedComponent();
          EditPickupFragment myFragment = (EditPickupFragment) this;
          injector.getClass();
        }
        break;
      }
      case 10:
      {
        if (!injected) {
          injected = true;
          RidesDetailsInjector injector = (RidesDetailsInjector) generatedComponent();
          RidesDetailsFragment myFragment = (RidesDetailsFragment) this;
          injector.getClass();
        }
        break;
      }
      case 11:
      {
        if (!injected) {
          injected = true;
          RidesInjector injector = (RidesInjector) generatedComponent();
          RidesFragment myFragment = (RidesFragment) this;
          injector.getClass();
        }
        break;
      }
      case 12:
      {
        if (!injected) {
          injected = true;
          // Index 12: SavedPlacesFragment; the map and name fragments use indexes 13 and 14.
          SavedPlacesInjector injector = (SavedPlacesInjector) generatedComponent();
          SavedPlacesFragment myFragment = (SavedPlacesFragment) this;
          injector.getClass();
        }
        break;
      }
      case 13:
      {
        if (!injected) {
          injected = true;
          SavedPlacesMapInjector injector = (SavedPlacesMapInjector) generatedComponent();
          SavedPlacesMapFragment myFragment = (SavedPlacesMapFragment) this;
          injector.getClass();
        }
        break;
      }
      case 14:
      {
        if (!injected) {
          injected = true;
          SavedPlacesNameInjector injector = (SavedPlacesNameInjector) generatedComponent();
          SavedPlacesNameFragment myFragment = (SavedPlacesNameFragment) this;
          injector.getClass();
        }
        break;
      }
      case 15:
      {
        if (!injected) {
          injected = true;
          // Index 15: BookingTimeFragment, the last numbered case.
          BookingTimeInjector injector = (BookingTimeInjector) generatedComponent();
          BookingTimeFragment myFragment = (BookingTimeFragment) this;
          injector.getClass();
        }
        break;
      }
      default:
      {
        if (!injected) {
          injected = true;
          // Every index outside 0..15 lands here, so any subclass other than
          // RegisterPage2VerifyFragment that passes such an index fails this cast.
          RegisterPage2VerifyInjector injector = (RegisterPage2VerifyInjector) generatedComponent();
          RegisterPage2VerifyFragment myFragment = (RegisterPage2VerifyFragment) this;
          // Same null dereference as the numbered cases.
          injector.getClass();
        }
        break;
      }
    }
  }

  /**
   * Gives view inflation a context that wraps the inflater's context with this fragment, so views
   * inflated for it see a Hilt fragment wrapper rather than the bare host context. A new wrapper
   * is made on each call and is separate from the contextWrapper field that getContext returns.
   */
  @NonNull
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    switch (index) {
      case 0:
      {
        // The inflater from super is cloned rather than changed, so other holders of the original
        // inflater keep their own context.
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Make sure that the cloned inflater uses the ContextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
      }
      case 1:
      {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Make sure that the cloned inflater uses the ContextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
      }
      case 2:
      {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Make sure that the cloned inflater uses the ContextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
      }
      case 3:
      {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Make sure that the cloned inflater uses the ContextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
      }
      case 4:
      {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Make sure that the cloned inflater uses the ContextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
      }
      case 5:
      {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Make sure that the cloned inflater uses the ContextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
      }
      case 6:
      {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Make sure that the cloned inflater uses the ContextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
      }
      case 7:
      {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Make sure that the cloned inflater uses the ContextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
      }
      case 8:
      {
        // Index 8 builds its inflater the same way as every other branch.
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Make sure that the cloned inflater uses the ContextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
      }
      case 9:
      {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Make sure that the cloned inflater uses the ContextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
      }
      case 10:
      {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Make sure that the cloned inflater uses the ContextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
      }
      case 11:
      {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Make sure that the cloned inflater uses the ContextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
      }
      case 12:
      {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Make sure that the cloned inflater uses the ContextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
      }
      case 13:
      {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Make sure that the cloned inflater uses the ContextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
      }
      case 14:
      {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Make sure that the cloned inflater uses the ContextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
      }
      case 15:
      {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Make sure that the cloned inflater uses the ContextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
      }
      default:
      {
        // Default branch for indexes outside 0..15, the same cloning step.
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Make sure that the cloned inflater uses the ContextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
      }
    }
  }

  /**
   * Wraps the factory Fragment would use by default with
   * DefaultViewModelFactories.getFragmentFactory, passing this fragment and that stock factory, so
   * view models requested without an explicit factory go through Hilt's fragment factory. All
   * seventeen branches are the same call, so the index has no effect here.
   */
  @NonNull
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    switch (index) {
      case 0:
      {
        // super.getDefaultViewModelProviderFactory() is asked on every call, so each request gets
        // a freshly wrapped factory rather than a stored one.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      }
      case 1:
      {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      }
      case 2:
      {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      }
      case 3:
      {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      }
      case 4:
      {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      }
      case 5:
      {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      }
      case 6:
      {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      }
      case 7:
      {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      }
      case 8:
      {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      }
      case 9:
      {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      }
      case 10:
      {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      }
      case 11:
      {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      }
      case 12:
      {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      }
      case 13:
      {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      }
      case 14:
      {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      }
      case 15:
      {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      }
      default:
      {
        // Default branch, identical to the numbered cases.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      }
    }
  }
}
