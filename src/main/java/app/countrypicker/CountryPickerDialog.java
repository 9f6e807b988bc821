/*
 * A dialog fragment that shows the country_picker layout and picks its dialog style from the
 * "theme" argument. onCreate reads that int before the view exists, because the style has to be
 * set before the dialog is built.
 */
package app.countrypicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.dialog.BaseDialogFragment;

import com.ecabsmobileapplication.R;

public class CountryPickerDialog extends BaseDialogFragment {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int DEFAULT_THEME = 0;
        Bundle args = getArguments();
        int key = -1;
        if (args != null) {
            // Access the 'args' bundle to get important params associated with the dialog
            key = args.getInt("theme", DEFAULT_THEME);
        }
        // A value of 2 selects MaterialDialogStyle. A missing key (0), no arguments at all (-1) or
        // any other number selects DialogStyle.
        if (key == 2) {
            // The first argument is 0, which is DialogFragment.STYLE_NORMAL, so only the theme
            // resource changes.
            setStyle(DEFAULT_THEME, R.style.MaterialDialogStyle);
        } else {
            setStyle(DEFAULT_THEME, R.style.DialogStyle);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.country_picker, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        throw null;
    }
}
