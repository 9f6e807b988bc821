/*
 * Binder interface whose single call returns a tag manager service API for a wrapped context,
 * logger and service.
 */
package tagmanager;

import android.os.IInterface;

import app.script.builtins.TagManagerServiceApi;
import wrapper.BitmapDescriptorHandle;

public interface TagManagerService extends IInterface {
   TagManagerServiceApi getService(BitmapDescriptorHandle wrappedContext, CallbackRegistry2 logger, SavedPlacesWebService service);
}
