/*
 * Holds the paused state of the fragment's refreshState call. It keeps the fragment, the resume
 * value and a step label, so invokeSuspend can call refreshState again with this same object.
 */
package app.booking.nav;

import app.coroutines.Continuation;
import app.coroutines.impl.BaseContinuation;
import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment;

public final class Overlay1MainRefreshContinuation extends BaseContinuation {
    public Object result;

    public final Overlay1MainFragment fragment;
    /**
     * Step counter read by refreshState; invokeSuspend ORs the sign bit into it on every resume.
     */
    public int label;

    public Overlay1MainRefreshContinuation(Overlay1MainFragment overlay1MainFragment, Continuation continuation) {
        super(continuation);
        this.fragment = overlay1MainFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return Overlay1MainFragment.refreshState(this.fragment, this);
    }
}
