/*
 * Picks the animation spec for a change between enter and exit states of the owning transition
 * pair. Mode 0 uses the enter change's spec for PreEnter to Visible and the exit change's spec for
 * Visible to PostExit. Any other mode always returns DEFAULT_TRANSITION_VALUE, only checking that
 * the matching enter or exit data is not null. The Object overload of invoke casts its argument
 * and delegates to the typed one.
 */
package app.compose.animation;

import androidx.compose.animation.EnterExitState;
import androidx.compose.animation.EnterExitTransitionKt;

import app.animation.core.FiniteAnimationSpec;
import app.animation.core.TransitionArgs;

import functions.Lambda;

import kotlin.jvm.functions.Function1;

public final class TransitionResolver extends Lambda implements Function1 {
    public final int $switching_field;
    /**
     * Supplies the enter and exit data. The data read by the matching branch must not be null, or
     * the call throws.
     */
    public final TransitionPair owner;

    public TransitionResolver(TransitionPair transitionPair, int i) {
        super(1);
        this.$switching_field = i;
        this.owner = transitionPair;
    }

    public final FiniteAnimationSpec invoke(TransitionArgs transitionArgs) {
        switch (this.$switching_field) {
            case 0: {
                FiniteAnimationSpec finiteAnimationSpec = null;
                EnterExitState preEnter = EnterExitState.PreEnter;
                EnterExitState visible = EnterExitState.Visible;
                // The enter pair is tested first, then the exit pair. Any other state change gets
                // no spec from the owner.
                if (transitionArgs.matches(preEnter, visible)) {
                    TransitionChange enterChange = owner.enter.data.change;
                    if (enterChange != null) {
                        finiteAnimationSpec = enterChange.animationSpec;
                    }
                } else if (transitionArgs.matches(visible, EnterExitState.PostExit)) {
                    TransitionChange exitChange = owner.exit.data.change;
                    if (exitChange != null) {
                        finiteAnimationSpec = exitChange.animationSpec;
                    }
                } else {
                    finiteAnimationSpec = null;
                }
                // This fallback covers an unmatched state change, a missing change and a change
                // whose animationSpec is null, so the result is never null when the default spec
                // is set.
                if (finiteAnimationSpec == null) {
                    finiteAnimationSpec = EnterExitTransitionKt.DEFAULT_ANIMATION_SPEC;
                }
                return finiteAnimationSpec;
            }
            default: {
                EnterExitState preEnter = EnterExitState.PreEnter;
                EnterExitState visible = EnterExitState.Visible;
                if (transitionArgs.matches(preEnter, visible)) {
                    // getClass() only makes a null enter data fail with NullPointerException. The
                    // returned value is the same in every branch.
                    owner.enter.data.getClass();
                    return EnterExitTransitionKt.DEFAULT_TRANSITION_VALUE;
                }
                if (transitionArgs.matches(visible, EnterExitState.PostExit)) {
                    owner.exit.data.getClass();
                    return EnterExitTransitionKt.DEFAULT_TRANSITION_VALUE;
                }
                return EnterExitTransitionKt.DEFAULT_TRANSITION_VALUE;
            }
        }
    }

    @Override
    public final Object invoke(Object object) {
        // Both branches do the same thing, because the mode is handled inside the typed invoke.
        switch ($switching_field) {
            case 0:
                return invoke((TransitionArgs) object);
            default:
                return invoke((TransitionArgs) object);
        }
    }
}
