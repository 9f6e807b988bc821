/*
 * Displays a select-type challenge as a ListView of SelectInfo options and records the user's
 * picks in an insertion-ordered set. When the next button is pressed, it submits the picked names,
 * or a no-input result, through the challenge listener. The single-select binding preselects the
 * first option and uses radio rows, where checking one row clears the others. The multi-select
 * binding uses check rows, each of which adds or removes its own option. The SavedState class
 * carries the set across instance-state save and restore. Many calls pass through static dispatch
 * methods, which choose a branch from the sum of their first two keys.
 */
package com.adyen.threeds2.internal.ui.view;

import helper.ArithmeticHelper;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cipher.state.CipherState;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.api.challenge.model.NativeChallenge;
import com.adyen.threeds2.internal.api.challenge.model.SelectChallenge;
import com.adyen.threeds2.internal.api.challenge.model.SelectInfo;
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionRequestedChecker;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.EnabledInputMethods;
import com.adyen.threeds2.internal.ui.listener.SelectChallengeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The constructor looks up the list and the button once. bindChallenge must run before the next
 * button has a click listener. The base ChallengeView supplies the challenge listener, the
 * whitelist status and the base click handling that this class uses.
 */
public final class SelectChallengeView extends com.adyen.threeds2.internal.ui.view.ChallengeView implements View.OnClickListener {
    /**
     * Static counters are shared by every instance of the view and are rewritten on most calls.
     * They hold no selection data and are never returned to callers.
     */
    private static int stateSeed;
    private static int stateCursor = 1;
    private static int stateIndex = 1;
    /**
     * These key characters are read only by decodeString's rounds, and nothing in this class
     * reassigns them.
     */
    private static char decodeKeyA = 4162;
    private static char decodeKeyB = 64111;
    private static char decodeKeyC = 45824;
    private static int stateCounter = 0;
    private static char decodeKeyD = 48357;
    /**
     * uncheckAll and setCheckedFor walk only the child rows the list has created so far. Rows that
     * are not yet laid out pick up their state later from isSelected when they are bound.
     */
    private final ListView selectList;
    private final Button nextButton;
    /**
     * This set decides what is submitted. Because it is a LinkedHashSet, names are submitted in
     * the order the options were first added, and adding an option that is already present leaves
     * the set unchanged.
     */
    private final Set<SelectInfo> selectedInfos = new LinkedHashSet<>();

    /**
     * Adds the selection to the superclass's saved view state. The set is written as a SelectInfo
     * array after the superclass state and is rebuilt in the same array order when read back.
     */
    public static final class SavedState extends View.BaseSavedState {
        private static int cursor;
        private static int seed;
        public static final Parcelable.Creator<SavedState> CREATOR;
        /**
         * The set starts empty, so a state whose parcel holds a null array still yields an empty
         * selection. applySelected replaces this reference with the set it is given, without
         * copying it.
         */
        private Set<SelectInfo> selected = new LinkedHashSet<>();

        static {
            seed = 1;
            // Both creator methods go through dispatch. createFromParcel passes keys that sum to 0
            // and so reaches createFromParcelImpl, which leads on to new SavedState(parcel).
            // newArray passes keys that sum to 2 and so reaches arrayFromCreator, which leads on
            // to newArrayImpl.
            CREATOR = new Parcelable.Creator() {
                private static int cursor = 1;
                private static int seed;

                @Override
                public final Object createFromParcel(Parcel parcel) {
                    return dispatch(new Object[]{this, parcel}, 1369065149, -1369065149, System.identityHashCode(this));
                }

                @Override
                public final Object[] newArray(int i) {
                    return (Object[]) dispatch(new Object[]{this, Integer.valueOf(i)}, 637608197, -637608195, i);
                }

                // Routes to the member selected by the key arithmetic.
                public static Object dispatch(Object[] objArr, int i, int i1, int i2) {
                    int i3 = ~i1;
                    int i4 = ~(i3 | i2);
                    int i5 = (i | i4) * 245 + (i4 * -245 + ((~(~i2 | i3) | ~(i3 | i)) * -245 + (i1 * 246 + i * -244)));
                    if (i5 != 1) {
                        if (i5 != 2) {
                            if (i5 != 3) {
                                return createFromParcelImpl(objArr);
                            }
                            return createFromParcelDefault(objArr);
                        }
                        return arrayFromCreator(objArr);
                    }
                    return newArrayImpl(objArr);
                }

                // The keys -1171684556 and 1171684557 sum to 1, so this call goes straight to
                // newArrayImpl.
                private static SavedState[] newSavedStateArray(int i) {
                    return (SavedState[]) dispatch(new Object[]{Integer.valueOf(i)}, -1171684556, 1171684557, i);
                }

                // Receives the creator in slot 0 and the requested length in slot 1. Only the
                // length is forwarded, with keys that sum to 1, so the array is allocated in
                // newArrayImpl.
                private static Object arrayFromCreator(Object[] objArr) {
                    Parcelable.Creator creator = (Parcelable.Creator) objArr[0];
                    int intValue = ((Number) objArr[1]).intValue();
                    int current = cursor;
                    int i = current & 9;
                    int i1 = (current ^ 9 | i) << 1;
                    int i2 = -((current | 9) & ~i);
                    int i3 = (i1 & i2) + (i2 | i1);
                    seed = i3 % 128;
                    SavedState[] savedStateArray;
                    if (i3 % 2 != 0) {
                        savedStateArray = (SavedState[]) dispatch(new Object[]{Integer.valueOf(intValue)}, -1171684556, 1171684557, intValue);
                        int i4 = 55 / 0;
                    } else {
                        savedStateArray = (SavedState[]) dispatch(new Object[]{Integer.valueOf(intValue)}, -1171684556, 1171684557, intValue);
                    }
                    int current2 = seed;
                    cursor = ArithmeticHelper.modSum(current2 & ~0x2d | ~current2 & 0x2d, ~-(-((current2 & 0x2d) << 1)), 1, 128);
                    return savedStateArray;
                }

                // The keys sum to 3, so the state is built by createFromParcelDefault.
                private static SavedState readFromParcel(Parcel parcel) {
                    return (SavedState) dispatch(new Object[]{parcel}, 1316590378, -1316590375, (int) System.currentTimeMillis());
                }

                // Allocates the SavedState array at the requested length. A negative length makes
                // the array creation throw NegativeArraySizeException.
                private static Object newArrayImpl(Object[] objArr) {
                    int intValue = ((Number) objArr[0]).intValue();
                    int current = cursor;
                    int i = current & 0x1f;
                    int i1 = (current ^ 0x1f | i) << 1;
                    int i2 = -(~i & (current | 0x1f));
                    int i3 = (i1 & i2) + (i1 | i2);
                    seed = i3 % 128;
                    int i4 = i3 % 2;
                    SavedState[] savedStateArr = new SavedState[intValue];
                    if (i4 != 0) {
                        int i5 = 56 / 0;
                    }
                    int i5 = (current & 0x41) + (current | 0x41);
                    seed = i5 % 128;
                    if (i5 % 2 != 0) {
                        throw null;
                    }
                    return savedStateArr;
                }

                // Repacks only the parcel, because the creator in slot 0 is not needed further. It
                // then dispatches with keys 1316590378 and -1316590375, which sum to 3, so the
                // result comes from new SavedState(parcel).
                private static Object createFromParcelImpl(Object[] objArr) {
                    Parcelable.Creator creator = (Parcelable.Creator) objArr[0];
                    Object[] objArr2 = {(Parcel) objArr[1]};
                    int current = seed;
                    int i = current & 0x63;
                    int i1 = i + (current ^ 0x63 | i);
                    cursor = i1 % 128;
                    int i2 = i1 % 2;
                    long currentTimeMillis = System.currentTimeMillis();
                    if (i2 == 0) {
                        SavedState savedState = (SavedState) dispatch(objArr2, 1316590378, -1316590375, (int) currentTimeMillis);
                        throw null;
                    }
                    return (SavedState) dispatch(objArr2, 1316590378, -1316590375, (int) currentTimeMillis);
                }

                // The constructor called here reads the superclass state before the selection
                // array, which is the same order that writeToParcel uses.
                private static Object createFromParcelDefault(Object[] objArr) {
                    Parcel parcel = (Parcel) objArr[0];
                    SavedState savedState = new SavedState(parcel);
                    int current = seed;
                    int i = current & 0x73;
                    int i1 = current ^ 0x73 | i;
                    int i2 = ((i | i1) << 1) - (i1 ^ i);
                    cursor = i2 % 128;
                    if (i2 % 2 == 0) {
                        int i3 = 36 / 0;
                    }
                    return savedState;
                }
            };
            int i = cursor;
            int i1 = i ^ 0x75;
            int i2 = (i & 0x75 | i1) << 1;
            int i3 = -i1;
            seed = ((i2 & i3) + (i2 | i3)) % 128;
        }

        /**
         * Used on the save path. It wraps the superclass state, and the selection stays empty
         * until setSelected is called.
         */
        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        // Routes to the member selected by the key arithmetic.
        public static Object dispatch(Object[] objArr, int i, int i1, int i2) {
            int i3 = ~i;
            int i4 = ~i2;
            int i5 = ~i1;
            int i6 = i3 | i5;
            int i7 = (~(i | i5 | i2) | (~(i1 | i3 | i2) | ~(i6 | i4))) * 867 + ((~i6 | ~(i3 | i2) | ~(i5 | i2)) * -1734
                    + ((~(i3 | i4) | ~(i5 | i4)) * -867 + (i1 * 868 + i * 868)));
            if (i7 != 1) {
                if (i7 != 2) {
                    if (i7 != 3) {
                        SavedState savedState = (SavedState) objArr[0];
                        int i8 = cursor;
                        seed = ((i8 ^ 0x29) + ((i8 & 0x29) << 1)) % 128;
                        // The live set is returned, not a copy, so a caller that iterates it sees
                        // the same object that setSelected stored.
                        Set<SelectInfo> set = savedState.selected;
                        int i9 = i8 & 0x17;
                        seed = ArithmeticHelper.modSum(i9, ~(i8 ^ 0x17 | i9), 1, 128);
                        return set;
                    }
                    return applySelected(objArr);
                }
                SavedState savedState = (SavedState) objArr[0];
                Parcel parcel = (Parcel) objArr[1];
                int intValue = ((Number) objArr[2]).intValue();
                int i8 = cursor;
                int i9 = (i8 ^ 0x7b) + ((i8 & 0x7b) << 1);
                seed = i9 % 128;
                // Both parity branches perform the same writes: first the superclass state through
                // superWriteToParcel, then the selection as an array using the caller's flags.
                // This matches the order that the parcel constructor reads.
                if (i9 % 2 == 0) {
                    savedState.superWriteToParcel(parcel, intValue);
                    parcel.writeParcelableArray(savedState.selected.toArray(new SelectInfo[0]), intValue);
                } else {
                    savedState.superWriteToParcel(parcel, intValue);
                    parcel.writeParcelableArray(savedState.selected.toArray(new SelectInfo[0]), intValue);
                }
                return null;
            }
            SavedState savedState = (SavedState) objArr[0];
            int i8 = cursor;
            int i9 = i8 & 0x3d;
            seed = (((i8 ^ 0x3d | i9) << 1) - ((i8 | 0x3d) & ~i9)) % 128;
            return 0;
        }

        /**
         * Receives the state in slot 0 and the new set in slot 1, and keeps that set object itself
         * as the selection.
         */
        private static Object applySelected(Object[] objArr) {
            SavedState savedState = (SavedState) objArr[0];
            Set set = (Set) objArr[1];
            int i = (seed + 53) % 128;
            cursor = i;
            savedState.selected = set;
            int i1 = (i | 0x47) << 1;
            int i2 = -(i & ~0x47 | ~i & 0x47);
            int i3 = (i1 & i2) + (i1 | i2);
            seed = i3 % 128;
            if (i3 % 2 == 0) {
                int i4 = 30 / 0;
            }
            return null;
        }

        /**
         * Reads the array using SelectInfo's class loader. Each entry is cast to SelectInfo, so an
         * entry of another Parcelable type throws ClassCastException. Entries that are equal
         * collapse into one element in the set.
         */
        public SavedState(Parcel parcel) {
            super(parcel);
            Parcelable[] readParcelableArray = parcel.readParcelableArray(SelectInfo.class.getClassLoader());
            if (readParcelableArray != null) {
                int length = readParcelableArray.length;
                int i;
                // The update expression advances the index by one.
                for (int i1 = 0; i1 < length; i1 = ((i ^ 0x75 | i & 0x75) << 1) - (~i & 0x75 | i & ~0x75)) {
                    Parcelable parcelable = readParcelableArray[i1];
                    selected.add((SelectInfo) parcelable);
                    // With 0xffffff8d being -115, i2 works out to i1 - 115 and i to i1 - 116. The
                    // loop update equals i + 117, which gives i1 + 1. For example, with i1 = 0, i
                    // is -116 and the next index is 1.
                    int i2 = ((i1 | 0xffffff8d) << 1) - (i1 ^ 0xffffff8d);
                    i = ~i2 + (i2 << 1);
                }
            }
        }

        /**
         * The keys sum to 3, so the given set is stored through applySelected.
         */
        public final void setSelected(Set<SelectInfo> set) {
            dispatch(new Object[]{this, set}, -1531016467, 1531016470, System.identityHashCode(this));
        }

        public final Set<SelectInfo> getSelected() {
            return (Set) dispatch(new Object[]{this}, 2128259722, -2128259722, System.identityHashCode(this));
        }

        @Override
        public final int describeContents() {
            // The keys sum to 1, and that branch always returns 0.
            return ((Integer) dispatch(new Object[]{this}, -638332967, 638332968, System.identityHashCode(this))).intValue();
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            // The keys sum to 2, which selects the branch that writes the superclass state and
            // then the selection array.
            dispatch(new Object[]{this, parcel, Integer.valueOf(i)}, 2002509774, -2002509772, i);
        }

        /**
         * dispatch is static and cannot use super, so it calls BaseSavedState's own writeToParcel
         * through this method.
         */
        private void superWriteToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
        }
    }

    /**
     * Row holder for single-select lists. Checking a row makes its option the only selection and
     * unchecks the other visible rows. Clicking a row can check it but never unchecks it.
     */
    public final class ExclusiveSelectListener extends ItemViewHolder {
        private static int seed = 1;
        private static int cursor;
        private SelectChallengeView selectView;

        public ExclusiveSelectListener(View view) {
            super(view);
            this.selectView = SelectChallengeView.this;
        }

        /**
         * This is the click path. It checks the row's box only when the box is not already
         * checked, and that setChecked(true) fires onCheckedChanged, which performs the exclusive
         * update. Clicking a row that is already checked leaves everything as it is.
         */
        private static Object ensureChecked(Object[] objArr) {
            ItemViewHolder holder = (ExclusiveSelectListener) objArr[0];
            View view = (View) objArr[1];
            int i = cursor + 28;
            int i1 = ~i + (i << 1);
            seed = i1 % 128;
            check:
            {
                if (i1 % 2 == 0) {
                    boolean checked = holder.checkBox.isChecked();
                    int i2 = 25 / 0;
                    if (checked) {
                        break check;
                    }
                } else if (holder.checkBox.isChecked()) {
                    break check;
                }
                holder.checkBox.setChecked(true);
                int current = cursor;
                int i2 = current & 0x63;
                seed = ArithmeticHelper.modSum((current | 0x63) & ~i2, ~-(-(i2 << 1)), 1, 128);
            }
            int current = cursor;
            int i2 = ((current | 0x37) << 1) - (current ^ 0x37);
            seed = i2 % 128;
            if (i2 % 2 == 0) {
                throw null;
            }
            return null;
        }

        /**
         * This is the checked-change path, and only a change to checked has any effect. Unchecked
         * events, including those that uncheckAll causes on other rows, pass through without
         * changing the set.
         */
        private static Object handle(Object[] objArr) {
            ExclusiveSelectListener exclusiveSelectListener = (ExclusiveSelectListener) objArr[0];
            View view = (CompoundButton) objArr[1];
            boolean booleanValue = (Boolean) objArr[2];
            int i = cursor + 21;
            seed = i % 128;
            if (i % 2 == 0) {
                throw null;
            }
            if (booleanValue) {
                SelectInfo selectInfo = (SelectInfo) view.getTag();
                // The set is cleared before the option is added, so afterward it holds only this
                // option. uncheckAll then clears every visible box, including this row's, and
                // setCheckedFor sets the boxes tagged with this option again.
                exclusiveSelectListener.selectView.clearSelection();
                exclusiveSelectListener.selectView.addSelection(selectInfo);
                exclusiveSelectListener.selectView.uncheckAll();
                exclusiveSelectListener.selectView.setCheckedFor(selectInfo);
                int current = seed;
                int i1 = current & 0x45;
                int i2 = (current ^ 0x45 | i1) << 1;
                int i3 = -((current | 0x45) & ~i1);
                cursor = ((i2 & i3) + (i3 | i2)) % 128;
            }
            int current = seed;
            int i1 = current & 0x5d;
            int i2 = (current ^ 0x5d | i1) << 1;
            int i3 = -((current | 0x5d) & ~i1);
            int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
            cursor = i4 % 128;
            if (i4 % 2 != 0) {
                int i5 = 94 / 0;
            }
            return null;
        }

        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
            dispatch(new Object[]{this, compoundButton, Boolean.valueOf(z)}, -1101723295, 1101723296, System.identityHashCode(this));
        }

        @Override
        public final void onClick(View view) {
            dispatch(new Object[]{this, view}, -1704074133, 1704074133, System.identityHashCode(this));
        }

        // Routes to the member selected by the key arithmetic.
        public static Object dispatch(Object[] objArr, int i, int i1, int i2) {
            int i3 = ~i1;
            int i4 = ~i2;
            if ((~(i | i1 | i2) | ~(i3 | i4 | i)) * 318
                    + ((~(i3 | i2) | ~(i4 | i | i1)) * 318 + ((~(~i | i2) | i3) * -318 + (i1 * -317 + i * 319))) != 1) {
                return ensureChecked(objArr);
            }
            return handle(objArr);
        }
    }

    /**
     * Row holder for multi-select lists. Each row's box adds or removes only its own option and
     * never touches the other rows.
     */
    public final class ItemSelectListener extends ItemViewHolder {
        private static int cursor = 1;
        private static int seed;
        private SelectChallengeView selectView;

        public ItemSelectListener(View view) {
            super(view);
            this.selectView = SelectChallengeView.this;
        }

        /**
         * Reads the option from the box's tag, which bindItem sets. A checked box adds the option
         * and an unchecked box removes it. Removing an option that is not in the set, or adding
         * one that already is, leaves the set unchanged.
         */
        private static Object handle(Object[] objArr) {
            ItemSelectListener itemSelectListener = (ItemSelectListener) objArr[0];
            View view = (CompoundButton) objArr[1];
            boolean booleanValue = (Boolean) objArr[2];
            int i = cursor;
            int i1 = i & ~0x6b | ~i & 0x6b;
            int i2 = -(-((i & 0x6b) << 1));
            seed = ((i1 ^ i2) + ((i2 & i1) << 1)) % 128;
            SelectInfo selectInfo = (SelectInfo) view.getTag();
            if (booleanValue) {
                int current = seed;
                cursor = ((current ^ 0x2b) + ((current & 0x2b) << 1)) % 128;
                itemSelectListener.selectView.addSelection(selectInfo);
                int current2 = seed;
                int i3 = current2 & 0x1d;
                int i4 = i3 - ~(current2 ^ 0x1d | i3) - 1;
                cursor = i4 % 128;
                if (i4 % 2 == 0) {
                    int i5 = 16 / 0;
                }
                return null;
            }
            itemSelectListener.selectView.removeSelection(selectInfo);
            int i3 = cursor;
            seed = ArithmeticHelper.modAdd(i3 & 0x78, i3 | 0x78, 1, 128);
            return null;
        }

        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
            dispatch(new Object[]{this, compoundButton, Boolean.valueOf(z)}, -1440132937, 1440132937, System.identityHashCode(this));
        }

        @Override
        public final void onClick(View view) {
            dispatch(new Object[]{this, view}, 1427880347, -1427880346, System.identityHashCode(this));
        }

        // Routes to the member selected by the key arithmetic; the click path toggles the check box.
        public static Object dispatch(Object[] objArr, int i, int i1, int i2) {
            int i3 = ~i1;
            int i4 = ~i2;
            int i5 = ~(i3 | i) | ~(i3 | i4) | ~(i4 | i);
            int i6 = ~i;
            boolean z = true;
            if ((~(i6 | i4) | ~(i1 | i4)) * 590
                    + (i5 * -1180 + ((~(i2 | (i6 | i1)) | i5) * 590 + (i1 * 591 + i * -589))) != 1) {
                return handle(objArr);
            }
            ItemViewHolder holder = (ItemSelectListener) objArr[0];
            View view = (View) objArr[1];
            int current = seed;
            cursor = ((current ^ 0x48) + ((current & 0x48) << 1) - 1) % 128;
            CompoundButton checkBox = holder.checkBox;
            // z starts as true and becomes false when the box is already checked, so the result is
            // setChecked(!isChecked()). The change listener then updates the set.
            if (checkBox.isChecked()) {
                int i7 = cursor;
                int i8 = i7 & 5;
                int i9 = i7 ^ 5 | i8;
                seed = ((i8 ^ i9) + ((i9 & i8) << 1)) % 128;
                z = false;
            } else {
                int current2 = seed;
                int i7 = current2 & 0x63;
                int i8 = (i7 + (current2 ^ 0x63 | i7)) % 128;
                cursor = i8;
                int i9 = i8 & 0x49;
                int i10 = (i8 | 0x49) & ~i9;
                int i11 = -(-(i9 << 1));
                seed = (((i10 | i11) << 1) - (i11 ^ i10)) % 128;
            }
            checkBox.setChecked(z);
            cursor = (seed + 13) % 128;
            return null;
        }
    }

    /**
     * Base holder for one row. The constructor connects the row click and the box's change
     * listener to this holder, so each subclass only provides onClick and onCheckedChanged. bind
     * fills a created row from a single option.
     */
    public abstract class ItemViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        private static int cursor = 1;
        private static int seed;
        /**
         * Looked up by the checkBox_selected id, which is the same id that uncheckAll and
         * setCheckedFor search for in list children. After bind, its tag holds the row's
         * SelectInfo.
         */
        final CompoundButton checkBox;
        final View itemView;
        private TextView valueText;
        private SelectChallengeView selectView = SelectChallengeView.this;

        /**
         * Ignores all three keys and binds the row every time.
         */
        public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
            return bindItem(objArr);
        }

        /**
         * Sets the row text from the option's value, tags the box with the option, and then sets
         * the box from isSelected, reached through the outer dispatch with keys that sum to 1. The
         * listener is already attached at this point, so a setChecked that changes the box also
         * runs the subclass's onCheckedChanged.
         */
        private static Object bindItem(Object[] objArr) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) objArr[0];
            SelectInfo selectInfo = (SelectInfo) objArr[1];
            int current = cursor;
            int i = current & 0x15;
            int i1 = current ^ 0x15 | i;
            int i2 = (i ^ i1) + ((i1 & i) << 1);
            seed = i2 % 128;
            if (i2 % 2 == 0) {
                itemViewHolder.valueText.setText(selectInfo.getValue());
                itemViewHolder.checkBox.setTag(selectInfo);
                CompoundButton button = itemViewHolder.checkBox;
                Object[] objArr2 = new Object[2];
                SelectChallengeView view = (SelectChallengeView) (objArr2[0] = itemViewHolder.selectView);
                objArr2[1] = selectInfo;
                button.setChecked((Boolean) SelectChallengeView.dispatch(objArr2, 620941890, -620941889,
                        System.identityHashCode(view)));
                return null;
            }
            itemViewHolder.valueText.setText(selectInfo.getValue());
            itemViewHolder.checkBox.setTag(selectInfo);
            CompoundButton button = itemViewHolder.checkBox;
            Object[] objArr2 = new Object[2];
            SelectChallengeView view = (SelectChallengeView) (objArr2[0] = itemViewHolder.selectView);
            objArr2[1] = selectInfo;
            button.setChecked((Boolean) SelectChallengeView.dispatch(objArr2, 620941890, -620941889,
                    System.identityHashCode(view)));
            throw null;
        }

        public final void bind(SelectInfo selectInfo) {
            dispatch(new Object[]{this, selectInfo}, 2114112071, -2114112071, System.identityHashCode(this));
        }

        /**
         * The row view must contain textView_value and checkBox_selected. If the box lookup
         * returns null, attaching the listener throws NullPointerException.
         */
        public ItemViewHolder(View view) {
            this.itemView = view;
            view.setOnClickListener(this);
            this.valueText = (TextView) view.findViewById(R.id.textView_value);
            this.checkBox = (CompoundButton) view.findViewById(R.id.checkBox_selected);
            this.checkBox.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Adapter over the challenge's option list. getView ignores the recycled view and builds and
     * binds a new holder on every call, so each row shown always reflects the current set. Item
     * ids are the positions themselves.
     */
    public abstract class InfoAdapter extends BaseAdapter {
        private SelectChallengeView outer;
        private final List<SelectInfo> infos;
        private static int seed = 1;
        private static int cursor = 0;

        /**
         * Subclass hook that chooses the row layout and holder: radio rows with
         * ExclusiveSelectListener for single-select, or item rows with ItemSelectListener for
         * multi-select.
         */
        public abstract ItemViewHolder createHolder(ViewGroup viewGroup);

        /**
         * Ignores the keys and always returns the option found by dispatchGet.
         */
        public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
            return dispatchGet(objArr);
        }

        @Override
        public long getItemId(int i) {
            int i1 = cursor;
            int i2 = i1 ^ 0x57;
            int i3 = (((i1 & 0x57 | i2) << 1) - i2) % 128;
            seed = i3;
            cursor = (((i3 | 0x2e) << 1) - (i3 ^ 0x2e) - 1) % 128;
            return i;
        }

        private SelectInfo infoAt(int i) {
            return (SelectInfo) dispatch(new Object[]{this, Integer.valueOf(i)}, -1944447515, 1944447515, i);
        }

        public InfoAdapter(List<SelectInfo> list) {
            this.outer = SelectChallengeView.this;
            this.infos = list;
        }

        /**
         * The position is forwarded to dispatchGet, and the new holder is bound before its root
         * view is returned.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            int i1 = cursor;
            int i2 = (i1 & 0xf) + (i1 | 0xf);
            seed = i2 % 128;
            View itemView;
            if (i2 % 2 == 0) {
                Object[] objArr = new Object[2];
                ItemViewHolder createHolder = createHolder(viewGroup);
                objArr[0] = createHolder;
                objArr[1] = (SelectInfo) dispatch(new Object[]{this, Integer.valueOf(i)}, -1944447515, 1944447515, i);
                ItemViewHolder.dispatch(objArr, 2114112071, -2114112071, System.identityHashCode(createHolder));
                itemView = createHolder.itemView;
                int i3 = 39 / 0;
            } else {
                Object[] objArr = new Object[2];
                ItemViewHolder createHolder = createHolder(viewGroup);
                objArr[0] = createHolder;
                objArr[1] = (SelectInfo) dispatch(new Object[]{this, Integer.valueOf(i)}, -1944447515, 1944447515, i);
                ItemViewHolder.dispatch(objArr, 2114112071, -2114112071, System.identityHashCode(createHolder));
                itemView = createHolder.itemView;
            }
            int i3 = cursor;
            int i4 = i3 & 0x33;
            int i5 = -(-(i3 ^ 0x33 | i4));
            seed = ((i4 & i5) + (i5 | i4)) % 128;
            return itemView;
        }

        @Override
        public int getCount() {
            // The count is simply the size of the list given to the constructor. The surrounding
            // counter updates do not change it.
            int current = seed;
            cursor = ((current ^ 0x3d) + ((current & 0x3d) << 1)) % 128;
            int size = this.infos.size();
            int current2 = seed;
            int i = current2 ^ 0x45;
            int i1 = (current2 & 0x45 | i) << 1;
            int i2 = -i;
            cursor = ((i1 ^ i2) + ((i1 & i2) << 1)) % 128;
            return size;
        }

        @Override
        public Object getItem(int i) {
            int i1 = cursor;
            int i2 = i1 & ~0x23 | ~i1 & 0x23;
            int i3 = -(-((i1 & 0x23) << 1));
            int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
            seed = i4 % 128;
            if (i4 % 2 == 0) {
                SelectInfo selectInfo = (SelectInfo) dispatch(new Object[]{this, Integer.valueOf(i)}, -1944447515, 1944447515, i);
                throw null;
            }
            return (SelectInfo) dispatch(new Object[]{this, Integer.valueOf(i)}, -1944447515, 1944447515, i);
        }

        /**
         * Returns infos.get(index), with the index read from slot 1. An index outside 0 to size-1
         * makes the list throw IndexOutOfBoundsException.
         */
        private static Object dispatchGet(Object[] objArr) {
            InfoAdapter adapter = (InfoAdapter) objArr[0];
            int intValue = ((Number) objArr[1]).intValue();
            int i = 0xb8c584fc & intValue;
            int i1 = ~i & (0xb8c584fc | intValue);
            int i2 = ~intValue;
            int i3 = ~(i1 & i | i1 ^ i);
            int i4 = ~i3 & 0x47003300 | 0xb8ffccff & i3;
            int i5 = i3 & 0x47003300;
            int i6 = (i5 & i4 | i4 ^ i5) * -814 + 1883067060;
            int i7 = ~intValue;
            int i8 = ~(i7 & 0x207b485f | 0x207b485f ^ i7);
            int i9 = i8 & 0x2041005c;
            int i10 = (i8 | 0x2041005c) & ~i9;
            int i11 = 0xb8c584fc ^ intValue;
            int i12 = i & i11 | i11 ^ i;
            int i13 = -(-(((i12 | ~i12) & ~i12 | (i10 & i9 | i10 ^ i9)) * 407));
            int i14 = i6 ^ i13;
            int i15 = ((i13 & i6 | i14) << 1) - i14;
            int i16 = ~(0xb8c584fc & intValue | 0x473a7b03 & i2 | 0x473a7b03 & intValue);
            int i17 = 0x2041005c ^ i16;
            int i18 = i16 & 0x2041005c;
            int i19 = i18 & i17 | i17 ^ i18;
            int i20 = 0xdf84b7a0 & i2 | 0x207b485f & intValue;
            int i21 = 0xdf84b7a0 & intValue;
            int i22 = i21 & i20 | i20 ^ i21;
            int i23 = (i22 | ~i22) & ~i22;
            int i24 = i19 & i23;
            int i25 = (i19 | i23) & ~i24;
            int i26 = (i25 & i24 | i25 ^ i24) * 407;
            int i27 = i15 & i26;
            int i28 = i27 - ~(i26 ^ i15 | i27) - 1;
            int i29 = ~intValue;
            int i30 = (i2 | intValue) & i29;
            int i31 = 0xdfecfedd & i30;
            int i32 = (i30 | 0xdfecfedd) & ~i31;
            int i33 = (i32 & i31 | i32 ^ i31) * -369;
            int i34 = (0x3b099234 | i33) << 1;
            int i35 = -(i33 & 0xc4f66dcb | 0x3b099234 & ~i33);
            int i36 = ((i34 | i35) << 1) - (i35 ^ i34);
            int i37 = 0xba935162 & i29;
            int i38 = ~i37 & (0xba935162 | i29);
            int i39 = ~i29;
            int i40 = ~(i37 & i38 | i38 ^ i37);
            int i41 = 0x9ae8724d & i40;
            int i42 = (i40 | 0x9ae8724d) & ~i41;
            int i43 = -(-((i42 & i41 | i42 ^ i41) * -369));
            int i44 = (i36 & i43) + (i36 | i43);
            int i45 = 0x456cae9d ^ intValue;
            int i46 = 0x456cae9d & intValue;
            int i47 = i45 & i46 | i45 ^ i46;
            int i48 = (i47 | ~i47) & ~i47;
            int i49 = 0x9a805040 & i48;
            int i50 = (i48 | 0x9a805040) & ~i49;
            int i51 = i50 & i49 | i50 ^ i49;
            int i52 = 0x456cae9d & i29 | i39 & 0xba935162;
            int i53 = i29 & 0xba935162;
            int i54 = i52 & i53 | i52 ^ i53;
            int i55 = 0x65178db2 & i54 | ~i54 & 0x9ae8724d;
            int i56 = i54 & 0x9ae8724d;
            int i57 = ~(i56 & i55 | i55 ^ i56);
            int i58 = i51 ^ i57;
            int i59 = i57 & i51;
            int i60 = -(-((i59 & i58 | i58 ^ i59) * 369));
            SelectInfo selectInfo = adapter.infos.get(intValue);
            if (i28 > (i44 & i60) + (i60 | i44)) {
                throw null;
            }
            return selectInfo;
        }
    }

    // Routes to the member selected by the key arithmetic.
    public static Object dispatch(Object[] objArr, int i, int i1, int i2) {
        int i3 = ~i1;
        int i4 = ~i2;
        int i5 = ~i;
        int i6 = ~(i | i1);
        if (i6 * 370
                + ((~(i2 | i3) | ~(i5 | i4) | i6) * -370 + ((~(i3 | i4) | ~(i5 | i2)) * -370 + (i1 * 371 + i * 371)))
                != 1) {
            final SelectChallengeView selectChallengeView = (SelectChallengeView) objArr[0];
            final List<SelectInfo> challengeSelectInfo = ((SelectChallenge) objArr[1]).getChallengeSelectInfo();
            // Unlike single-select, nothing is preselected here. The set starts empty, so every
            // row binds unchecked until the user picks it.
            selectChallengeView.clearSelection();
            selectChallengeView.selectList.setAdapter(selectChallengeView.new InfoAdapter(challengeSelectInfo) {
                @Override
                public ItemViewHolder createHolder(ViewGroup viewGroup) {
                    return selectChallengeView.new ItemSelectListener(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.a3ds2_item_select_info, viewGroup, false));
                }
            });
            stateIndex = (stateCounter + 15) % 128;
            return null;
        }
        SelectChallengeView selectChallengeView = (SelectChallengeView) objArr[0];
        SelectInfo selectInfo = (SelectInfo) objArr[1];
        stateIndex = (stateCounter + 19) % 128;
        boolean contains = selectChallengeView.selectedInfos.contains(selectInfo);
        stateIndex = (stateCounter + 79) % 128;
        return contains;
    }

    public SelectChallengeView(Context context) {
        this(context, null);
    }

    /**
     * Adding an option that is already present leaves the set unchanged. The visible boxes are not
     * touched.
     */
    public final void addSelection(SelectInfo selectInfo) {
        stateCounter = (stateIndex + 49) % 128;
        this.selectedInfos.add(selectInfo);
        int i = stateIndex + 95;
        stateCounter = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    /**
     * Removing an option that was never added has no effect. The boxes are not updated here
     * either.
     */
    public final void removeSelection(SelectInfo selectInfo) {
        stateCounter = (stateIndex + 71) % 128;
        this.selectedInfos.remove(selectInfo);
        int i = stateIndex + 89;
        stateCounter = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    /**
     * The keys sum to 1, so the answer comes from the contains branch of the outer dispatch.
     * bindItem relies on this to set each row's box.
     */
    public final boolean isSelected(SelectInfo selectInfo) {
        return ((Boolean) dispatch(new Object[]{this, selectInfo}, 620941890, -620941889, System.identityHashCode(this))).booleanValue();
    }

    /**
     * Only empties the set and leaves the visible boxes as they are. Callers that need the rows to
     * match also call uncheckAll.
     */
    public final void clearSelection() {
        stateCounter = (stateIndex + 119) % 128;
        this.selectedInfos.clear();
        stateCounter = (stateIndex + 87) % 128;
    }

    /**
     * Rebuilds the set from the saved state in its saved order, then brings the visible rows in
     * line: all boxes are cleared first, then the box for each restored option is checked.
     */
    private void restoreSelection(SavedState savedState) {
        int i = stateIndex + 65;
        stateCounter = i % 128;
        if (i % 2 != 0) {
            clearSelection();
            ((Set) SavedState.dispatch(new Object[]{savedState}, 2128259722, -2128259722,
                    System.identityHashCode(savedState))).iterator();
            throw null;
        }
        clearSelection();
        Iterator it = ((Set) SavedState.dispatch(new Object[]{savedState}, 2128259722, -2128259722,
                System.identityHashCode(savedState))).iterator();
        while (it.hasNext()) {
            int i1 = stateCounter + 115;
            stateIndex = i1 % 128;
            if (i1 % 2 == 0) {
                addSelection((SelectInfo) it.next());
                throw null;
            }
            addSelection((SelectInfo) it.next());
        }
        uncheckAll();
        for (SelectInfo selectInfo : selectedInfos) {
            setCheckedFor(selectInfo);
        }
        stateCounter = (stateIndex + 97) % 128;
    }

    /**
     * Visits only the current children of the list and treats each one as a ViewGroup. Boxes that
     * are already unchecked are skipped, so they fire no change events.
     */
    public final void uncheckAll() {
        int i = 0;
        while (i < this.selectList.getChildCount()) {
            int i1 = stateIndex + 95;
            stateCounter = i1 % 128;
            CompoundButton compoundButton;
            if (i1 % 2 != 0) {
                compoundButton = (CompoundButton) ((ViewGroup) this.selectList.getChildAt(i))
                        .findViewById(R.id.checkBox_selected);
                boolean checked = compoundButton.isChecked();
                int i2 = 42 / 0;
                if (checked) {
                    compoundButton.setChecked(false);
                }
            } else {
                compoundButton = (CompoundButton) ((ViewGroup) this.selectList.getChildAt(i))
                        .findViewById(R.id.checkBox_selected);
                if (compoundButton.isChecked()) {
                    compoundButton.setChecked(false);
                }
            }
            i++;
            stateCounter = (stateIndex + 11) % 128;
        }
    }

    /**
     * Matches rows by calling equals on each box's tag. If several visible rows carry equal
     * options, every one of them is set.
     */
    public final void setCheckedFor(SelectInfo selectInfo) {
        int i = 0;
        while (i < this.selectList.getChildCount()) {
            CompoundButton compoundButton = (CompoundButton) ((ViewGroup) this.selectList.getChildAt(i))
                    .findViewById(R.id.checkBox_selected);
            if (compoundButton.getTag().equals(selectInfo)) {
                int i1 = stateIndex + 97;
                stateCounter = i1 % 128;
                if (i1 % 2 != 0) {
                    compoundButton.setChecked(false);
                } else {
                    compoundButton.setChecked(true);
                }
            }
            i++;
            stateCounter = (stateIndex + 101) % 128;
        }
    }

    @Override
    public final int getChallengeLayoutId() {
        int i = stateIndex;
        int i1 = i + 125;
        stateCounter = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
        int i2 = R.layout.a3ds2_view_challenge_select;
        i += 69;
        stateCounter = i % 128;
        if (i % 2 != 0) {
            int i3 = 98 / 0;
        }
        return i2;
    }

    @Override
    public final void bindChallengeImpl(NativeChallenge nativeChallenge) {
        int i = stateCounter + 43;
        stateIndex = i % 128;
        int i1 = i % 2;
        bindChallengeImpl((SelectChallenge) nativeChallenge);
        if (i1 == 0) {
            int i2 = 75 / 0;
        }
    }

    public final void bindChallengeImpl(SelectChallenge selectChallenge) {
        stateIndex = (stateCounter + 77) % 128;
        // The UI type decides which list is built. The button is set up only after one of the two
        // supported cases has bound the list.
        switch (selectChallenge.getAcsUiType()) {
            case SINGLE_SELECT:
                bindSingleSelect(selectChallenge);
                break;
            case MULTI_SELECT:
                {
                    dispatch(new Object[]{this, selectChallenge}, 1130278706, -1130278706, System.identityHashCode(this));
                    stateCounter = (stateIndex + 23) % 128;
                    break;
                }
            default:
                {
                    // Any other UI type is rejected with a RuntimeException whose message is a
                    // decoded prefix followed by the type. TypedValue.complexToFloat(0) is 0.0, so
                    // the comparison yields 0 and the prefix length is 23.
                    StringBuilder builder = new StringBuilder();
                    float complexToFloat = TypedValue.complexToFloat(0);
                    int i = 23 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                    Object[] objArr = new Object[1];
                    decodeString("",
                            i, objArr);
                    String s = builder.append(((String) objArr[0]).intern()).append(selectChallenge.getAcsUiType()).toString();
                    throw new RuntimeException(s);
                }
        }
        // The button shows the challenge's submit label, and its clicks are routed to this view's
        // onClick.
        this.nextButton.setText(selectChallenge.getSubmitAuthenticationLabel());
        this.nextButton.setOnClickListener(this);
    }

    /**
     * Preselects the first option, so a single-select submission always contains a name unless the
     * user clears it by other means. An empty option list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    private void bindSingleSelect(SelectChallenge selectChallenge) {
        List<SelectInfo> challengeSelectInfo = selectChallenge.getChallengeSelectInfo();
        clearSelection();
        addSelection(challengeSelectInfo.get(0));
        this.selectList.setAdapter(new InfoAdapter(challengeSelectInfo) {
            @Override
            public ItemViewHolder createHolder(ViewGroup viewGroup) {
                return new ExclusiveSelectListener(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.a3ds2_item_select_info_radio, viewGroup, false));
            }
        });
        stateCounter = (stateIndex + 69) % 128;
    }

    private void bindMultiSelect(SelectChallenge selectChallenge) {
        // The keys sum to 0, so this runs the outer dispatch's list-binding branch.
        dispatch(new Object[]{this, selectChallenge}, 1130278706, -1130278706, System.identityHashCode(this));
    }

    @NonNull
    private static List<String> selectedNames(Set<SelectInfo> set) {
        ArrayList<String> arrayList = new ArrayList<>();
        Iterator<SelectInfo> it = set.iterator();
        stateCounter = (stateIndex + 63) % 128;
        while (it.hasNext()) {
            stateCounter = (stateIndex + 67) % 128;
            arrayList.add(it.next().getName());
        }
        return arrayList;
    }

    // Decrypts an encoded string and stores the first i characters in outArray[0].
    private static void decodeString(String s, int i, Object[] outArray) {
        int i1 = stateCursor + 53;
        stateSeed = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
        char[] charArray = (char[]) (s != null ? s.toCharArray() : s);
        CipherState cipherState = new CipherState();
        char[] cArr = new char[charArray.length];
        cipherState.position = 0;
        char[] cArr2 = new char[2];
        while (true) {
            int i2 = cipherState.position;
            if (i2 >= charArray.length) {
                break;
            }
            stateSeed = (stateCursor + 61) % 128;
            cArr2[0] = charArray[i2];
            i2++;
            cArr2[1] = charArray[i2];
            int i3 = 58224;
            for (int i4 = 0; i4 < 16; i4++) {
                char c = cArr2[1];
                char c1 = cArr2[0];
                char round = PermissionRequestedChecker.cipherRound(c,
                        c1 + i3 ^ (c1 << 4) + (char) (int) (decodeKeyD ^ 0x7ccf099184049c05L), c1 >>> 5,
                        decodeKeyB);
                cArr2[1] = round;
                cArr2[0] = PermissionRequestedChecker.cipherRound(cArr2[0],
                        round + i3 ^ (round << 4) + (char) (int) (decodeKeyC ^ 0x7ccf099184049c05L), round >>> 5,
                        decodeKeyA);
                i3 -= 40503;
            }
            int i4 = cipherState.position;
            cArr[i4] = cArr2[0];
            cArr[i4 + 1] = cArr2[1];
            EnabledInputMethods.Companion.advance(cipherState, cipherState);
        }
        outArray[0] = new String(cArr, 0, i);
    }

    @Override
    public final void bindChallenge(NativeChallenge nativeChallenge) {
        stateCounter = (stateIndex + 109) % 128;
        super.bindChallenge(nativeChallenge);
        stateCounter = (stateIndex + 43) % 128;
    }

    @Override
    public final void onClick(View view) {
        stateCounter = (stateIndex + 11) % 128;
        super.onClick(view);
        // The listener is cast to SelectChallengeListener below, so any listener attached to this
        // view must implement that interface.
        if (getChallengeListener() != null && view.equals(this.nextButton)) {
            this.nextButton.setEnabled(false);
            List<String> selectedNames = selectedNames(this.selectedInfos);
            if (selectedNames.isEmpty()) {
                int i = stateIndex + 85;
                stateCounter = i % 128;
                if (i % 2 != 0) {
                    ((SelectChallengeListener) getChallengeListener()).submitNoInput(getWhitelistStatus());
                    int i1 = 14 / 0;
                    return;
                }
                ((SelectChallengeListener) getChallengeListener()).submitNoInput(getWhitelistStatus());
                return;
            }
            ((SelectChallengeListener) getChallengeListener()).submitSelectChallenge(selectedNames, getWhitelistStatus());
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable parcelable) {
        int i = stateCounter + 105;
        stateIndex = i % 128;
        if (i % 2 == 0) {
            restoreSelection((SavedState) parcelable);
            super.onRestoreInstanceState(parcelable);
            int i1 = 74 / 0;
            return;
        }
        restoreSelection((SavedState) parcelable);
        super.onRestoreInstanceState(parcelable);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Object[] objArr = new Object[2];
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        objArr[0] = savedState;
        objArr[1] = this.selectedInfos;
        SavedState.dispatch(objArr, -1531016467, 1531016470, System.identityHashCode(savedState));
        stateCounter = (stateIndex + 11) % 128;
        return savedState;
    }

    public SelectChallengeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The list and button are looked up once here and never reassigned. The layout containing
     * listView_selectInfoItems and button_next must already be in the view tree when super(...)
     * returns, or these fields stay null.
     */
    public SelectChallengeView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setId(R.id.selectChallengeView);
        this.selectList = (ListView) findViewById(R.id.listView_selectInfoItems);
        this.nextButton = (Button) findViewById(R.id.button_next);
    }
}
