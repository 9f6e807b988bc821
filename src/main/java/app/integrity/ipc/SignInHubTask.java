/*
 * Loader bound to a SignInHubActivity that keeps a set of pending requests, plus a semaphore with
 * zero starting permits, so any acquire waits for a release.
 */
package app.integrity.ipc;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.util.Set;
import java.util.concurrent.Semaphore;

import loaders.TaskLoader;

public final class SignInHubTask extends TaskLoader {
    public final Set pendingRequests;
    public final Semaphore completionSemaphore = new Semaphore(0);

    public SignInHubTask(SignInHubActivity signInHubActivity, Set set) {
        super(signInHubActivity);
        this.pendingRequests = set;
    }
}
