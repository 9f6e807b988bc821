/*
 * A one-argument function that places or runs the items in a list, with the behaviour picked by
 * the mode passed at construction. Modes 0, 1 and 4 place each Placeable at (0, 0) with place,
 * placeRelative and placeRelativeWithLayer, and any unlisted mode uses placeRelative. Mode 2
 * expects pairs of Placeable and packed offset. Mode 3 treats the items as functions. invoke sends
 * every mode except 3 through apply and always returns Unit.
 */
package app.compose.animation;

import functions.Lambda;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import layout.Placeable;
import layout.PlacementScope;

import unit.DpOffsetValue;

public final class ActionListInvoker extends Lambda implements Function1 {
    /**
     * Fixed at construction. If apply is called directly with 3, it falls to the default branch
     * and places the items relative to the origin.
     */
    public final int $switching_field;
    /**
     * The element type depends on the mode: Placeable for most modes, Pair of Placeable and
     * DpOffsetValue for mode 2, and Function1 for mode 3. Only mode 2 accepts a null list.
     */
    public final List items;

    public ActionListInvoker(List list, int i) {
        super(1);
        $switching_field = i;
        this.items = list;
    }

    public final void apply(PlacementScope placementScope) {
        switch ($switching_field) {
            case 0: {
                List list = this.items;
                int size = list.size();
                for (int index = 0; index < size; index++) {
                    PlacementScope.place(placementScope, (Placeable) list.get(index), 0, 0);
                }
                return;
            }
            case 1: {
                List list = this.items;
                int size = list.size();
                for (int index = 0; index < size; index++) {
                    PlacementScope.placeRelative(placementScope, (Placeable) list.get(index), 0, 0);
                }
                return;
            }
            case 2: {
                List list = this.items;
                // LayoutMeasurePolicy passes null here when it has no positions, and then nothing
                // is placed.
                if (list != null) {
                    int size = list.size();
                    for (int index = 0; index < size; index++) {
                        Pair pair = (Pair) list.get(index);
                        Placeable placeable = (Placeable) pair.first;
                        // The offset stays packed into one long and is handed on without
                        // unpacking.
                        long packedOffset = ((DpOffsetValue) pair.second).packedOffset;
                        // getClass() makes a null scope fail here with NullPointerException,
                        // because the static call below is not given the scope.
                        placementScope.getClass();
                        PlacementScope.placeWithOffset(placeable, packedOffset, 0.0f);
                    }
                }
                return;
            }
            case 4: {
                List list = this.items;
                int size = list.size();
                for (int index = 0; index < size; index++) {
                    PlacementScope.placeRelativeWithLayer(placementScope, (Placeable) list.get(index), 0, 0);
                }
                return;
            }
            default: {
                List list = this.items;
                int size = list.size();
                for (int index = 0; index < size; index++) {
                    PlacementScope.placeRelative(placementScope, (Placeable) list.get(index), 0, 0);
                }
                return;
            }
        }
    }

    @Override
    public final Object invoke(Object object) {
        switch ($switching_field) {
            case 0:
                apply((PlacementScope) object);
                return Unit.INSTANCE;
            case 1:
                apply((PlacementScope) object);
                return Unit.INSTANCE;
            case 2:
                apply((PlacementScope) object);
                return Unit.INSTANCE;
            // Mode 3 does not cast the argument, so any object is passed unchanged to each
            // function in list order, and their results are dropped.
            case 3: {
                List list = this.items;
                int size = list.size();
                for (int index = 0; index < size; index++) {
                    ((Function1) list.get(index)).invoke(object);
                }
                return Unit.INSTANCE;
            }
            case 4:
                apply((PlacementScope) object);
                return Unit.INSTANCE;
            default:
                apply((PlacementScope) object);
                return Unit.INSTANCE;
        }
    }
}
