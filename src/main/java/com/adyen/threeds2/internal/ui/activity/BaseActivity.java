/*
 * Shared base for the SDK's activities: during creation it asks the subclass for its service,
 * builds a ViewFactory from that service's UI customization, installs it on the activity's
 * LayoutInflater, runs the superclass creation and then sets window flags. Each of these steps
 * goes through dispatch, which picks the operation from its key and mask arguments and takes the
 * activity and any other inputs in an Object array. Two static ints are shared by all instances,
 * each write reduces them with % 128, and their parity chooses between some branches.
 */
package com.adyen.threeds2.internal.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.adyen.threeds2.customization.UiCustomization;
import com.adyen.threeds2.internal.ThreeDS2ServiceInternal;
import com.adyen.threeds2.internal.ui.UiCustomizationHandler;
import com.adyen.threeds2.internal.ui.ViewFactory;

import compat.CompatActivity;

/**
 * Base {@link Activity} of all activities managed by SDK.
 */
abstract class BaseActivity extends CompatActivity {
	/**
	 * Shared by every instance; several methods compute a sum from one of these, store it modulo
	 * 128 in the other and branch on whether the sum is even.
	 */
	private static int stateHint;
	private static int stateCounter = 1;

	public BaseActivity() {}

	// Runs one of the operations below, chosen by the encoded key arguments.
	public static Object dispatch(final Object[] args, final int key, final int mask, final int hash) {
		final int notMask = ~mask;
		final int notHash = ~hash;
		// The switch value reduces to key + mask, and hash cancels out: applyWindowFlags passes
		// 48707523 and -48707522, giving 1; createFactory gives -625857463 + 625857465 = 2;
		// attachFactory gives 0, which falls to default.
		switch ((~(notHash | key) | ~(notMask | hash)) * 959 + (notMask * -959 + ((~(notMask | notHash) | ~(key | hash)) * 959 + (mask * -1917 + key * 960)))) {
			case 1: {
				final BaseActivity baseActivity = (BaseActivity) args[0];
				final int hint = stateHint;
				final int sum = (hint & 0x7B) + (hint | 0x7B);
				stateCounter = sum % 128;
				// The sum equals stateHint + 0x7B, and its parity picks which flags-and-mask pair
				// goes to the window's setFlags(flags, mask).
				if (sum % 2 == 0) {
					baseActivity.getWindow().setFlags(26274, 25682);
				} else {
					baseActivity.getWindow().setFlags(8192, 8192);
				}
				return null;
			}
			case 2: {
				final BaseActivity baseActivity2 = (BaseActivity) args[0];
				final ThreeDS2ServiceInternal threeDS2ServiceInternal = (ThreeDS2ServiceInternal) args[1];
				stateCounter = (stateHint + 59) % 128;
				final UiCustomization uiCustomization = threeDS2ServiceInternal.getUiCustomization();
				// Without a UI customization no factory is built and null is returned, so onCreate
				// skips installing one.
				if (uiCustomization != null) {
					// The factory holds this activity's window and a handler wrapping the
					// customization.
					final ViewFactory viewFactory = new ViewFactory(baseActivity2.getWindow(), new UiCustomizationHandler(uiCustomization));
					final int hint = stateHint;
					stateCounter = ((hint & 0xF) + (hint | 0xF)) % 128;
					return viewFactory;
				}
				final int counter = stateCounter;
				stateHint = ((counter & 0x17) + (counter | 0x17)) % 128;
				return null;
			}
			default:
				return installInflaterFactory(args);
		}
	}

	/**
	 * Installs the ViewFactory as Factory2 on the activity's LayoutInflater only when the inflater
	 * has no factory yet, because Android lets an inflater's factory be set once and a second set
	 * throws IllegalStateException.
	 */
	private static Object installInflaterFactory(final Object[] array) {
		final BaseActivity baseActivity = (BaseActivity) array[0];
		final ViewFactory viewFactory = (ViewFactory) array[1];
		final int stateHint = BaseActivity.stateHint;
		final int stateCounter = ((stateHint ^ 0x17) | (stateHint & 0x17)) * 2 - ((~stateHint & 0x17) | (stateHint & ~0x17));
		BaseActivity.stateCounter = stateCounter % 128;
		attach: {
			if (stateCounter % 2 == 0) {
				final LayoutInflater.Factory factory = LayoutInflater.from(baseActivity).getFactory();
				final int n = 76 / 0;
				if (factory != null) {
					break attach;
				}
			}
			else if (LayoutInflater.from(baseActivity).getFactory() != null) {
				break attach;
			}
			LayoutInflater.from(baseActivity).setFactory2(viewFactory);
			final int stateHint2 = BaseActivity.stateHint;
			BaseActivity.stateCounter = (((stateHint2 ^ 0x29) | (stateHint2 & 0x29)) * 2 - ((~stateHint2 & 0x29) | (stateHint2 & ~0x29))) % 128;
		}
		final int stateHint3 = stateHint;
		final int stateCounter2 = ((stateHint3 ^ 0x2D) | (stateHint3 & 0x2D)) * 2 - ((~stateHint3 & 0x2D) | (stateHint3 & ~0x2D));
		BaseActivity.stateCounter = stateCounter2 % 128;
		if (stateCounter2 % 2 == 0) {
			throw null;
		}
		return null;
	}

	/**
	 * Shorthands for dispatch cases 1, 0 and 2; the identity hash passed as the last argument does
	 * not affect which case runs.
	 */
	private void applyWindowFlags() {
		dispatch(new Object[] { this }, 48707523, -48707522, System.identityHashCode(this));
	}

	private void attachFactory(final ViewFactory viewFactory) {
		dispatch(new Object[] { this, viewFactory }, 1808026299, -1808026299, System.identityHashCode(this));
	}

	private ViewFactory createFactory(final ThreeDS2ServiceInternal threeDS2ServiceInternal) {
		return (ViewFactory) dispatch(new Object[] { this, threeDS2ServiceInternal }, -625857463, 625857465, System.identityHashCode(this));
	}

	/**
	 * Supplies the service whose UI customization styles this activity's views; onCreate calls it
	 * before the superclass runs and dereferences the result, so it must not be null there.
	 */
	public abstract ThreeDS2ServiceInternal getService();

	@Override
	public void onCreate(final Bundle bundle) {
		final int stateHint = BaseActivity.stateHint;
		stateCounter = ((stateHint & 0x15) + (stateHint | 0x15)) % 128;
		// Order matters: the factory is built and installed before super.onCreate so every view
		// inflated from then on passes through it.
		final ViewFactory viewFactory = (ViewFactory)dispatch(new Object[] { this, this.getService() }, -625857463, 625857465, System.identityHashCode(this));
		withFactory: {
			// A null factory means no customization, so the inflater is left unchanged.
			if (((viewFactory != null) ? 1 : 0) == 0) {
				break withFactory;
			}
			final int stateHint2 = BaseActivity.stateHint;
			final int stateCounter = (stateHint2 & 0x39) + (stateHint2 | 0x39);
			BaseActivity.stateCounter = stateCounter % 128;
			if (stateCounter % 2 == 0) {
				dispatch(new Object[] { this, viewFactory }, 1808026299, -1808026299, System.identityHashCode(this));
				throw null;
			}
			dispatch(new Object[] { this, viewFactory }, 1808026299, -1808026299, System.identityHashCode(this));
		}
		super.onCreate(bundle);
		// Window flags are applied only after the superclass has created the activity.
		dispatch(new Object[] { this }, 48707523, -48707522, System.identityHashCode(this));
		final int stateCounter2 = BaseActivity.stateCounter;
		BaseActivity.stateHint = (((stateCounter2 | 0x79) << 1) - (stateCounter2 ^ 0x79)) % 128;
		if (BaseActivity.stateHint % 2 != 0) {
			final int n = 7 / 0;
		}
	}
}
