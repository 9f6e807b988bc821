package tasks;

import parcel.creators.FeatureInfo;

/**
 * Exposes the API features a component declares.
 */
public interface ApiFeatureProvider {
    FeatureInfo[] getApiFeatures();
}
