/*
 * Component given to each view that has no members; it only carries the binding and Hilt
 * view-component interfaces it implements.
 */
package app.di;

import analytics.AnalyticsBindings;
import fenvirio.FenviRioBindings;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.internal.GeneratedComponent;

public final class NoOpBindings implements AnalyticsBindings
        , FenviRioBindings, ViewComponent, GeneratedComponent {
}
