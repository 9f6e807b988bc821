/*
 * Binder interface for a preview service: one call sets it up with a wrapped context, logger and
 * service, and the other two pass intents to preview, either with a listener or with a wrapped
 * context and target plus logger and service.
 */
package tagmanager;

import android.content.Intent;
import android.os.IInterface;

import wrapper.BitmapDescriptorHandle;

public interface PreviewService extends IInterface {
   void initialize(BitmapDescriptorHandle wrappedContext, CallbackRegistry2 logger, SavedPlacesWebService service);

   void preview(Intent intent, BitmapDescriptorHandle listener);

   void previewIntent(Intent intent, BitmapDescriptorHandle wrappedContext, BitmapDescriptorHandle wrappedTarget, CallbackRegistry2 logger, SavedPlacesWebService service);
}
