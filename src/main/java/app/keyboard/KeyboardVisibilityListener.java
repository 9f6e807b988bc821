/*
 * Global-layout listener that reports keyboard visibility to a KeyboardEventListener's callback,
 * calling it only when the state flips.
 */
package app.keyboard;

import android.view.ViewTreeObserver;

import androidx.lifecycle.t1_2;

import com.evnevik.customer.utils.KeyboardEventListener;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final KeyboardEventListener listener;
    public boolean keyboardVisible;

    public KeyboardVisibilityListener(KeyboardEventListener keyboardEventListener) {
        this.listener = keyboardEventListener;
        // The starting state is taken at construction, so the first layout pass only reports a
        // change from that state.
        this.keyboardVisible = t1_2.x0(keyboardEventListener.activity);
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        final KeyboardEventListener keyboardEventListener = this.listener;
        final boolean visible = t1_2.x0(keyboardEventListener.activity);
        // Layout passes with an unchanged result are ignored. Example: visible stays true across
        // two passes, so the callback fires once.
        if (visible == this.keyboardVisible) {
            return;
        }
        if (visible) {
            keyboardEventListener.callback.invoke(Boolean.TRUE);
        } else if (!visible) {
            keyboardEventListener.callback.invoke(Boolean.FALSE);
        }
        // The new state is stored after the callback runs, so the next pass compares against the
        // value just reported.
        this.keyboardVisible = visible;
    }
}
