/*
 * Defines the app's shape set from three rounded dp sizes, given in order as 6, 20 and 0.
 */
package app.ui.theme;

import app.handlers.ShapeSet;

import app.shape.DpUnits;

public abstract class AppDimens {
    public static final ShapeSet SHAPES;

    static {
        SHAPES = new ShapeSet(DpUnits.rounded(6), DpUnits.rounded(20), DpUnits.rounded(0));
    }
}
