/*
 * Progress dialog built from the SDK's progress layout and theme, which the caller shows and hides
 * and whose dismissal is reported to a listener given at construction. The instance registers
 * itself as the dialog's dismiss listener, drops its dialog reference on dismissal and then
 * forwards the event, so after one dismissal show and hide find no dialog to act on.
 */
package com.adyen.threeds2.internal.ui.dialog;

import alert.DialogBuilder;

import util.ArithmeticHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.adyen.threeds2.ProgressDialog;
import com.adyen.threeds2.R;

import compat.CompatAlertDialog;
import compat.DialogParams;

/**
 * {@link CompatAlertDialog} based implementation of the {@link ProgressDialog}.
 */
public final class ProgressDialogImpl implements DialogInterface.OnDismissListener, ProgressDialog {
	/**
	 * Static state shared by all instances; every write reduces it with % 128.
	 */
	private static int stateHint;
	private static int stateCounter = 1;

	/**
	 * Receives the dismiss event after this class has cleared its own dialog reference.
	 */
	private final DialogInterface.OnDismissListener dismissListener;
	
	/**
	 * Null once the dialog has been dismissed; show and hide check it before use.
	 */
	private CompatAlertDialog dialog;
	
	public ProgressDialogImpl(@NonNull final Activity activity, @NonNull final DialogInterface.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
		// Inflated without a parent because the builder params make it the dialog's content view.
		final View inflate = LayoutInflater.from(activity).inflate(R.layout.a3ds2_widget_progress_dialog, null);
		final DialogBuilder builder = new DialogBuilder(activity, R.style.ThreeDS2Theme_ProgressDialog);
		((DialogParams)builder.params).view = inflate;
		((DialogParams)builder.params).cancelable = false;
		// The dialog is built not cancelable, so a back press does not close it and it goes away
		// through hide.
		final CompatAlertDialog created = builder.create();
		this.dialog = created;
		// Registering this object lets onDismiss clear the reference before the caller's listener
		// runs.
		created.setOnDismissListener(this);
	}
	
	
	@Override
	public final void hide() {
		final int stateHint = ProgressDialogImpl.stateHint;
		final int n = stateHint & 0x5D;
		stateCounter = ArithmeticHelper.subtractMod(n, ~((stateHint ^ 0x5D) | n), 1, 128);
		final CompatAlertDialog dialog = this.dialog;
		if (dialog != null) {
			final int stateHint2 = ProgressDialogImpl.stateHint;
			stateCounter = (((stateHint2 ^ 0x3B) | (stateHint2 & 0x3B)) * 2 - ((stateHint2 | 0x3B) & ~(stateHint2 & 0x3B))) % 128;
			// An IllegalStateException from dismiss is caught and ignored, so hide returns without
			// passing it to the caller.
			try {
				dialog.dismiss();
				final int stateHint3 = ProgressDialogImpl.stateHint;
				stateCounter = ((stateHint3 & 0x43) + (stateHint3 | 0x43)) % 128;
				return;
			}
			catch (IllegalStateException ex) {}
		}
		final int stateCounter4 = ProgressDialogImpl.stateCounter;
		ProgressDialogImpl.stateHint = (((stateCounter4 & ~0x7D) | (~stateCounter4 & 0x7D)) + ((stateCounter4 & 0x7D) << 1)) % 128;
		if (ProgressDialogImpl.stateHint % 2 != 0) {
			final int n2 = 11 / 0;
		}
	}
	
	@Override
	public final void onDismiss(final DialogInterface dialogInterface) {
		final int stateHint = ProgressDialogImpl.stateHint;
		stateCounter = (((stateHint ^ 0x7D) | ((stateHint & 0x7D) << 1)) * 2 - (((stateHint & 0x7D) << 1) ^ (stateHint ^ 0x7D))) % 128;
		// Cleared first so the caller's listener, and any later show or hide, see no dialog left
		// to use.
		this.dialog = null;
		this.dismissListener.onDismiss(dialogInterface);
		final int stateHint2 = ProgressDialogImpl.stateHint;
		stateCounter = ArithmeticHelper.subtractMod((stateHint2 | 0x6E) << 1, stateHint2 ^ 0x6E, 1, 128);
	}
	
	@Override
	public final void show() {
		final int stateCounter = ProgressDialogImpl.stateCounter;
		stateHint = (stateCounter + 105) % 128;
		if (((stateCounter + 105) % 2 != 0)) {
			throw null;
		}
		final Dialog dialog = this.dialog;
		// A dismissed instance shows nothing; showing the dialog again needs a new
		// ProgressDialogImpl.
		if (dialog != null) {
			final int sum = stateCounter + 115;
			stateHint = sum % 128;
			if (sum % 2 != 0) {
				dialog.show();
				int n = 62 / 0;
			}
			else {
				dialog.show();
			}
		}
		stateHint = (ProgressDialogImpl.stateCounter + 123) % 128;
	}
}
