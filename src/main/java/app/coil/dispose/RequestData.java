/*
 * Abstract base with a build method that returns a CreditCardScanBinding and a getter for a
 * placeholder drawable.
 */
package app.coil.dispose;

import android.graphics.drawable.Drawable;

public abstract class RequestData {
    public abstract CreditCardScanBinding build();

    public abstract Drawable getPlaceholder();
}
