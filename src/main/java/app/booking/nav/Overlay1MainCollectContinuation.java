/*
 * Holds the paused state of the fragment's collectUpdates call. It keeps the fragment, the value
 * passed back in on resume and a step label, so invokeSuspend can call collectUpdates again with
 * this same object.
 */
package app.booking.nav;

import app.coroutines.Continuation;
import app.coroutines.impl.BaseContinuation;
import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment;

public final class Overlay1MainCollectContinuation extends BaseContinuation {
    public Object result;

    public final Overlay1MainFragment fragment;
    /**
     * Step counter read by collectUpdates; invokeSuspend ORs the sign bit into it on every resume.
     */
    public int label;

    public Overlay1MainCollectContinuation(Overlay1MainFragment overlay1MainFragment, Continuation continuation) {
        super(continuation);
        this.fragment = overlay1MainFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return Overlay1MainFragment.collectUpdates(this.fragment, this);
    }
}
