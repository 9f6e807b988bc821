/*
 * No-argument Kotlin function that, when invoked, builds an intent through
 * SavedPlacesIntents.createIntent for the HOME place type. It starts that intent from the
 * SavedPlacesView's host activity.
 */
package app.savedplaces;

import app.savedplaces.internal.SavedPlacesIntents;

import com.evnevik.customer.data.model.table.SavedPlace;
import com.evnevik.customer.feature.savedplaces.ui.view.savedPlaces.SavedPlacesView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class OpenHomePlaceAction extends Lambda<Unit> implements Function0<Unit> {
    public final SavedPlacesView view;

    public OpenHomePlaceAction(SavedPlacesView savedPlacesView) {
        // Arity 0 matches Function0.
        super(0);
        this.view = savedPlacesView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        SavedPlacesView savedPlacesView = this.view;
        // The host activity serves both as the context for building the intent and as the starter.
        // The third argument is passed as false.
        SavedPlacesView.getHostActivity(savedPlacesView).startActivity(SavedPlacesIntents.createIntent(SavedPlacesView.getHostActivity(savedPlacesView), SavedPlace.TYPE.HOME, false));
        return Unit.INSTANCE;
    }
}
