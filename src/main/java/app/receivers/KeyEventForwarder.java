/*
 * Adapts a RideOngoingFragmentComponent to KeyEventDispatcher.Component by passing every key event
 * to its handleKeyEvent and returning that result.
 */
package app.receivers;

import android.view.KeyEvent;

import androidx.core.view.KeyEventDispatcher;

public final class KeyEventForwarder implements KeyEventDispatcher.Component {
    public final RideOngoingFragmentComponent keyHandler;
    public KeyEventForwarder(RideOngoingFragmentComponent keyHandler) {
        this.keyHandler =keyHandler;
    }
    @Override public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return keyHandler.handleKeyEvent(keyEvent);
    }
}
