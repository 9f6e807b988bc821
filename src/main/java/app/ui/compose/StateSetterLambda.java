/*
 * One-argument callback that writes its argument into a MutableState. The variant chosen at
 * construction decides how: variant 0 stores a List as given, and any other variant stores a copy
 * of a Configuration.
 */
package app.ui.compose;

import android.content.res.Configuration;

import androidx.compose.ui.platform.w0_2;

import composeruntime.CompositionLocal;
import composeruntime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import support.LambdaBase;

public final class StateSetterLambda extends LambdaBase implements Function1 {
    public final int variant;
    public final MutableState state;

    /**
     * The variant must fit the argument type passed to invoke: a List for 0, a Configuration
     * otherwise. A mismatch fails the cast.
     */
    public StateSetterLambda(MutableState state, int variant) {
        this.variant = variant;
        this.state = state;
        super(1);
    }

    @Override  // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        switch(this.variant) {
            case 0: {
                this.state.setValue(((List)value));
                return Unit.INSTANCE;
            }
            default: {
                Configuration configuration = (Configuration)value;
                // The copy constructor makes a separate Configuration, so later changes to the
                // passed instance do not alter the stored state.
                Configuration copy = new Configuration(configuration);
                CompositionLocal local = w0_2.a;
                this.state.setValue(copy);
                return Unit.INSTANCE;
            }
        }
    }
}
