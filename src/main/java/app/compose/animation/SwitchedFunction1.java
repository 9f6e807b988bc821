/*
 * A one-argument function with two modes, using two packed longs and two objects given at
 * construction. Mode 0 places the payload Placeable with a layer at offset plus delta and passes
 * the callback as the layer function. Any other mode draws the node's own content first and then
 * paints the payload Painter with the offset and delta, using the callback as its colour filter.
 */
package app.compose.animation;

import drawing.ColorFilterConfig;
import drawing.ContentDrawScope;
import drawing.PainterDrawer;

import functions.Lambda;

import graphics.Painter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import layout.Placeable;
import layout.PlacementScope;

import node.DrawNode;

import unit.DpOffsetValue;

public final class SwitchedFunction1 extends Lambda implements Function1 {
    public final int $switching_field;
    public final long delta;
    public final Object callback;
    public final long offset;
    public final Object payload;

    public SwitchedFunction1(Object payload, long offset, long delta, Object callback, int i) {
        super(1);
        $switching_field = i;
        this.payload = payload;
        this.offset = offset;
        this.delta = delta;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object object) {
        switch ($switching_field) {
            case 0: {
                PlacementScope placementScope = (PlacementScope) object;
                Placeable placeable = (Placeable) payload;
                // Read only; the value is not used.
                int zero = DpOffsetValue.ZERO;
                // The high 32 bits hold x and the low 32 bits hold y. For example, an offset of
                // (10, 20) and a delta of (5, -3) place at (15, 17). Casting the low half to int
                // keeps its sign.
                int x = (int) (this.offset >> 32);
                placementScope.getClass();
                PlacementScope.placeWithLayer(placeable, x + ((int) (delta >> 32)), ((int) (offset & 0xFFFFFFFFL)) + ((int) (delta & 0xFFFFFFFFL)), 0.0f, (Function1) callback);
                return Unit.INSTANCE;
            }
            default: {
                DrawNode drawNode = (DrawNode) (ContentDrawScope) object;
                // The content is drawn before the painter, so the painter appears on top of it.
                drawNode.drawContent();
                PainterDrawer.paint(drawNode, (Painter) payload, offset, delta, 0.0f, (ColorFilterConfig) callback, 104);
                return Unit.INSTANCE;
            }
        }
    }
}
