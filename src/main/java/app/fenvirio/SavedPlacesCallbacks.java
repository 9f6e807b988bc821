/*
 * Listener with four callbacks: home click, work click, a selected PredictionResult and dismissal.
 */
package app.fenvirio;

import com.evnevik.customer.data.model.response.PredictionResult;

public interface SavedPlacesCallbacks {

    void onHomeClick();

    void onPlaceSelected(PredictionResult place);

    void onWorkClick();

    void onDismiss();
}
