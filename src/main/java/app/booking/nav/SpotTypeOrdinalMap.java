/*
 * Builds, once at class load, a table from SpotType ordinals to fixed case numbers 1 to 4.
 * Switches over SpotType can index it, and their case labels stay right even if the enum's
 * constants are reordered.
 */
package app.booking.nav;

import com.evnevik.customer.ui.main.booking.overlay.args.SpotType;

public abstract class SpotTypeOrdinalMap {

    // Maps each SpotType ordinal to its case number in switches over SpotType.
    public static final int[] $SwitchMap$com$evnevik$customer$ui$main$booking$overlay$args$SpotType;

    static {
        // Sized by the enum's current constant count; unset slots stay 0, which matches no case,
        // so unlisted constants reach a switch's default branch.
        int[] iArr = new int[SpotType.values().length];
        // Each store sits in its own try, so a constant missing at runtime raises NoSuchFieldError
        // that is swallowed. Its slot stays 0 while the remaining entries are still filled.
        try {
            iArr[SpotType.CONFIRM_PICKUP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[SpotType.SET_PICKUP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[SpotType.SET_DROPOFF.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[SpotType.SET_STOP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$evnevik$customer$ui$main$booking$overlay$args$SpotType = iArr;
    }
}
