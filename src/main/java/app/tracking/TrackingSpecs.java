/*
 * Holds one shared ComposedLayout built from LocaleManager.INSTANCE, created once when the class
 * loads.
 */
package app.tracking;

import layout.ComposedLayout;

public abstract class TrackingSpecs {

    public static final ComposedLayout springSpec = new ComposedLayout(LocaleManager.INSTANCE, false, 107431087);

}
