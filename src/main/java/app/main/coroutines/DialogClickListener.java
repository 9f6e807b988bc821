package app.main.coroutines;

import android.content.DialogInterface;

import com.evnevik.customer.feature.main.MainActivity;
import com.evnevik.customer.feature.main.booking.overlay.Overlay2CabFragment;
import com.example.feature_registration.ui.page.RegisterPage1NumberFragment;

import overlay.Overlay2CabCompanion;

/**
 * Shared dialog click handler; action picks the behaviour and the clicked button index is ignored.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogClickListener(int i) {
        this.action = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                // Reads a static field of MainActivity before cancelling, which makes sure that
                // class is initialized.
                int i2 = MainActivity.INIT_FLAG;
                dialogInterface.cancel();
                break;
            case 1:
                // Only touches the companion; the dialog is not cancelled for this action.
                Overlay2CabCompanion companion = Overlay2CabFragment.Companion;
                break;
            // Every action other than 0 and 1 cancels the dialog.
            default:
                int i3 = RegisterPage1NumberFragment.INIT_FLAG;
                dialogInterface.cancel();
                break;
        }
    }
}
