/*
 * Dialog fragment that shows the SDK's progress layout as a loading screen the user cannot
 * dismiss, over a transparent window background; createInstance is the factory that returns a new
 * one.
 */
package com.adyen.threeds2.internal.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.adyen.threeds2.R;

/**
 * {@link DialogFragment} showing the loading screen.
 */
public class LoadingDialogFragment extends DialogFragment {
	private static int stateHint;
	private static int stateCounter = 1;

	public static LoadingDialogFragment createInstance() {
		final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
		final int stateCounter = LoadingDialogFragment.stateCounter;
		stateHint = (((stateCounter & ~0x17) | (~stateCounter & 0x17)) + ((stateCounter & 0x17) << 1)) % 128;
		return loadingDialogFragment;
	}

	@Override
	public View onCreateView(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
		// Colour 0 is fully transparent, so only the inflated progress layout shows instead of the
		// dialog's default background.
		this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Not cancelable, so back presses and touches outside the dialog do not close it.
		this.setCancelable(false);
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		final View inflate = layoutInflater.inflate(R.layout.a3ds2_widget_progress_dialog, viewGroup, false);
		final int stateCounter = LoadingDialogFragment.stateCounter;
		final int stateHint = ((stateCounter & 0x55) << 1) + (stateCounter ^ 0x55);
		LoadingDialogFragment.stateHint = stateHint % 128;
		if (stateHint % 2 != 0) {
			final int n = 20 / 0;
		}
		return inflate;
	}
}
