/*
 * Maps each EnterExitState constant's ordinal to a fixed case number (Visible 1, PreEnter 2,
 * PostExit 3) for use in switches; a constant missing at run time leaves its slot at 0.
 */
package app.compose.animation;

import androidx.compose.animation.EnterExitState;

public abstract class EnterExitStateOrdinals {
    public static final int[] $SwitchMap$androidx$compose$animation$EnterExitState;

    static {
        int[] ordinals = new int[EnterExitState.values().length];
        // Each lookup has its own try, so a NoSuchFieldError for one missing constant skips only
        // that entry.
        try {
            ordinals[EnterExitState.Visible.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[EnterExitState.PreEnter.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[EnterExitState.PostExit.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$androidx$compose$animation$EnterExitState = ordinals;
    }
}
