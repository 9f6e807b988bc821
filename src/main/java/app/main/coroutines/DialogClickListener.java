/*
 * Dialog button listener whose action code decides what a click does. Action 1 leaves the dialog
 * open; 0 or any other value cancels it.
 */
package app.main.coroutines;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogClickListener(int i) {
        this.action = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button index i is ignored; only the action code fixed at construction matters.
        switch (this.action) {
            case 0:
                dialogInterface.cancel();
                break;
            case 1:
                // The dialog is not cancelled for this action.
                break;
            default:
                dialogInterface.cancel();
                break;
        }
    }
}
