/*
 * Zero-argument callback over one MutableState. Variant 0 reads the state as a List and returns
 * it; any other variant flips a Boolean held in the state.
 */
package app.ui.compose;

import com.evnevik.customer.ui.main.booking.fullscreen.CabDetailsFragment;

import composeruntime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import support.LambdaBase;

public final class ToggleCallback extends LambdaBase implements Function0 {
    public final int variant;
    public final MutableState state;

    public ToggleCallback(MutableState state, int variant) {
        this.variant = variant;
        this.state = state;
        super(0);
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch(this.variant) {
            case 0: {
                // Returns the current list; the cast throws if the state holds something else.
                return (List)this.state.getValue();
            }
            default: {
                int stability = CabDetailsFragment.STABILITY;
                // XOR with true negates the value, so false becomes true and true becomes false.
                // The state must hold a non-null Boolean, or the unboxing fails.
                this.state.setValue(((Boolean)this.state.getValue()).booleanValue() ^ true);
                return Unit.INSTANCE;
            }
        }
    }
}
