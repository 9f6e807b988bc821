/*
 * Measure policy with two modes chosen at construction. Mode 0 measures every child with the
 * incoming constraints and sizes the layout to the widest child's width and the tallest child's
 * height. It writes that size into the holder's state and places all children at the origin
 * through ActionListInvoker mode 0. Any other mode asks a Function0 for one position per child. It
 * measures each child that has a position to that position's size, then fills the constraint size
 * and places the children at their rounded offsets through ActionListInvoker mode 2.
 */
package app.compose.animation;

import app.database.ConstraintsUtils;

import collections.CollectionsKt;

import com.google.android.libraries.places.internal.CommonHelpers;

import functions.MathUtils;

import geometry.itemPosition;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import layout.Measurable;
import layout.MeasurePolicy;
import layout.MeasureResult;
import layout.MeasureScope;
import layout.Placeable;

import math.MathKt;

import offset.OffsetUtils;

import state.ParcelableSnapshotMutableState;

import unit.DpOffsetValue;
import unit.SizeUtils;
import unit.SizeValue;

public final class LayoutMeasurePolicy implements MeasurePolicy {
    public final int $switching_field;
    /**
     * A SizeStateHolder in mode 0, and a Function0 returning a list of positions otherwise.
     */
    public final Object source;

    public LayoutMeasurePolicy(Object obj, int i) {
        this.$switching_field = i;
        this.source = obj;
    }

    @Override
    public final MeasureResult measure(MeasureScope measureScope, List list, long constraints) {
        switch ($switching_field) {
            case 0: {
                List measurables = list;
                int count = measurables.size();
                ArrayList placeables = new ArrayList(count);
                int measurableCount = measurables.size();
                for (int index = 0; index < measurableCount; index++) {
                    // Every child is measured once, in list order, with the same constraints the
                    // layout received.
                    placeables.add(((Measurable) measurables.get(index)).measure(constraints));
                }
                // Width and height come from separate scans, so they may come from different
                // children. For example, widths 40, 80, 60 and heights 30, 10, 50 give a 80 by 50
                // layout.
                Placeable widest = null;
                Object tallest = null;
                if (placeables.isEmpty()) {
                    widest = null;
                } else {
                    widest = (Placeable) placeables.get(0);
                    int maxWidth = widest.width;
                    int lastIndex = CollectionsKt.getLastIndex(placeables);
                    if (1 <= lastIndex) {
                        int index = 1;
                        while (true) {
                            Placeable candidate = (Placeable) placeables.get(index);
                            int candidateWidth = candidate.width;
                            // The strict comparison keeps the earliest child when widths tie, and
                            // the height scan does the same.
                            if (maxWidth < candidateWidth) {
                                widest = candidate;
                                maxWidth = candidateWidth;
                            }
                            if (index == lastIndex) {
                                break;
                            }
                            index++;
                        }
                    }
                }
                Placeable widestPlaceable = widest;
                // With no children, both width and height end up 0.
                int width = widestPlaceable != null ? widestPlaceable.width : 0;
                if (!placeables.isEmpty()) {
                    Object best = placeables.get(0);
                    int maxHeight = ((Placeable) best).height;
                    int lastIndex = CollectionsKt.getLastIndex(placeables);
                    if (1 <= lastIndex) {
                        int index = 1;
                        while (true) {
                            Object candidate = placeables.get(index);
                            int candidateHeight = ((Placeable) candidate).height;
                            if (maxHeight < candidateHeight) {
                                best = candidate;
                                maxHeight = candidateHeight;
                            }
                            if (index == lastIndex) {
                                break;
                            }
                            index++;
                        }
                    }
                    tallest = best;
                }
                Placeable tallestPlaceable = (Placeable) tallest;
                int height = tallestPlaceable != null ? tallestPlaceable.height : 0;
                Object holder = this.source;
                ParcelableSnapshotMutableState sizeState = ((SizeStateHolder) holder).sizeState;
                // The size is stored during measurement, before the layout result is returned, so
                // readers of the state see the latest measure pass.
                sizeState.setValue(new SizeValue(MathUtils.pack(width, height)));
                return CommonHelpers.layout(measureScope, width, height, new ActionListInvoker(placeables, 0));
            }
            default: {
                List positions = (List) ((Function0) this.source).invoke();
                List placed = null;
                // A null positions list leaves placed null, so the layout still takes the
                // constraint size but places nothing.
                if (positions != null) {
                    List positionList = positions;
                    int count = positionList.size();
                    ArrayList pairs = new ArrayList(count);
                    int positionCount = positionList.size();
                    for (int index = 0; index < positionCount; index++) {
                        itemPosition itemPosition = (itemPosition) positionList.get(index);
                        Pair pair = null;
                        if (itemPosition != null) {
                            // The positions and children are matched by index, so positions must
                            // have no more entries than there are children.
                            Object measurable = list.get(index);
                            // The size is floored while the offset below is rounded. A width of
                            // 12.7 measures at 12, and an x of 3.6 places at 4.
                            int floorWidth = (int) ((float) Math.floor(itemPosition.width()));
                            int floorHeight = (int) ((float) Math.floor(itemPosition.height()));
                            Placeable measure = ((Measurable) measurable).measure(ConstraintsUtils.createConstraints(floorWidth, floorHeight, 5));
                            long pack = OffsetUtils.pack(MathKt.roundToInt(itemPosition.x), MathKt.roundToInt(itemPosition.y));
                            pair = new Pair(measure, new DpOffsetValue(pack));
                        }
                        // A child with a null position is neither measured nor placed. The
                        // remaining pairs still carry their own placeables, so skipped indices do
                        // not shift anyone.
                        if (pair != null) {
                            pairs.add(pair);
                        }
                    }
                    placed = pairs;
                }
                return CommonHelpers.layout(measureScope, SizeUtils.width(constraints), SizeUtils.height(constraints), new ActionListInvoker(placed, 2));
            }
        }
    }
}
