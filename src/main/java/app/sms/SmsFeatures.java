package app.sms;

import parcel.creators.FeatureInfo;

/**
 * Feature names and versions the SMS service must offer for calls to be accepted.
 */
public abstract class SmsFeatures {
    public static final FeatureInfo SMS_RETRIEVE = new FeatureInfo("sms_retrieve", 1L);
    /**
     * Full feature list reported by the API client; includes SMS_RETRIEVE at version 1.
     */
    public static final FeatureInfo[] FEATURES = {new FeatureInfo("sms_code_autofill", 2L), new FeatureInfo("sms_code_browser", 2L), SMS_RETRIEVE, new FeatureInfo("user_consent", 3L)};
}
