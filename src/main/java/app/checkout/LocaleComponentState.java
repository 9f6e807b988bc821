/*
 * A parcelable component configuration with no fields of its own: one constructor rebuilds it from
 * a Parcel, the other from locale, environment and client key, and both pass straight to
 * ComponentConfiguration.
 */
package app.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import app.action.ComponentConfiguration;
import app.environment.Environment;

import java.util.Locale;

public final class LocaleComponentState extends ComponentConfiguration {
    public static final Parcelable.Creator<LocaleComponentState> CREATOR = new android.support.v4.media.a_2(29);

    public LocaleComponentState(final Parcel parcel) {
        super(parcel);
    }

    public LocaleComponentState(final Locale locale, final Environment environment, final String clientKey) {
        super(locale, environment, clientKey);
    }
}
