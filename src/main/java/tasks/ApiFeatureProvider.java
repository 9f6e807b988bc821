/*
 * Reports an array of Play services API features for its implementer.
 */
package tasks;

import com.google.android.gms.common.Feature;

public interface ApiFeatureProvider {
    Feature[] getApiFeatures();
}
