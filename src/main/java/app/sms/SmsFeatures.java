/*
 * Declares the named, versioned Play services Feature entries that the SMS retriever client
 * reports. SMS_RETRIEVE is also requested on its own when retrieval starts.
 */
package app.sms;

import com.google.android.gms.common.Feature;

public abstract class SmsFeatures {
    public static final Feature SMS_RETRIEVE = new Feature("sms_retrieve", 1L);
    public static final Feature[] FEATURES = {new Feature("sms_code_autofill", 2L), new Feature("sms_code_browser", 2L), SMS_RETRIEVE, new Feature("user_consent", 3L)};
}
