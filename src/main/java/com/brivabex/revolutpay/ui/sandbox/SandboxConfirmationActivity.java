package com.brivabex.revolutpay.ui.sandbox;

import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.ecabsmobileapplication.R;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BaseActivity;
import unnamed.IndexedArgsClickListener;
import unnamed.IndexedCallback;
import unnamed.IndexedClickListener;
import unnamed.IndexedInitializer;
import unnamed.Lazy;
import unnamed.LazyFactory;
import unnamed.SandboxController;

/**
 * Sandbox activity for confirming an order through the {@link SandboxController}.
 * There are only 2 scenarios available for this screen: a simulated cancel of the payment operation
 * or a simulated confirm of the payment operation.
 */
public final class SandboxConfirmationActivity extends BaseActivity {

    public static final int NO_FLAGS;

    /**
     * Resolved on first use, so the controller is not looked up until a pause, resume or click
     * needs it.
     */
    public final Lazy sandboxState;
    public final IndexedCallback dismissHandler;

    static {
        NO_FLAGS = 0;
    }

    public SandboxConfirmationActivity() {
        this.sandboxState = LazyFactory.create(new IndexedInitializer(27, this));
        this.dismissHandler = new IndexedCallback(this,27);
    }

    /**
     * Initialize the rest of the components of this activity.
     * Retrieve necessary arguments from the intent and based on them initialize the UI components and their corresponding handlers.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.internal_revolut_pay_sandbox_confirmation_activity);
        setTitle("Sandbox Payment Confirmation flow");

        // A missing intent URI leaves the token null, and the confirmation text and confirm
        // handler then receive null rather than failing here.
        final Uri data = getIntent().getData();
        String orderToken = null;
        if (data != null) {
            orderToken = data.getQueryParameter("orderToken");
        }

        // The return URL is read from the same intent URI as the token, so both come from one deep
        // link and are null together when it is absent.
        final Uri returnUrlData = getIntent().getData();
        String returnUrlString = null;
        if (returnUrlData != null) {
            returnUrlString = returnUrlData.getQueryParameter("returnUrl");
        }

        ((TextView) findViewById(R.id.internalRevolutPay_confirmTextView))
                .setText(getString(R.string.revolut_pay_confirmation_text, orderToken));

        final Button buttonConfirm = findViewById(R.id.internalRevolutPay_confirmPaymentButton);
        // Copied into an effectively final local so the click listener captures the token as it
        // stood after parsing.
        final String arg = orderToken;
        buttonConfirm.setOnClickListener(
                new IndexedArgsClickListener(1, this, arg, returnUrlString));

        final Button buttonCancel = findViewById(R.id.internalRevolutPay_cancelPaymentButton);
        buttonCancel.setOnClickListener(new IndexedClickListener(1, this));
    }

    /**
     * While paused, the session's paused flag stays true so the sandbox flow can tell the screen
     * is not in the foreground.
     */
    @Override
    public final void onPause() {
        super.onPause();
        ((AtomicBoolean) ((SandboxController) sandboxState.getValue()).session.pausedFlag).set(true);
    }

    /**
     * Cleared on every resume, including the first, so the flag is false whenever the screen is
     * visible.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ((AtomicBoolean) ((SandboxController) sandboxState.getValue()).session.pausedFlag).set(false);
    }
}
