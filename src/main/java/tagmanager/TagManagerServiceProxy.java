/*
 * Client-side proxy that writes the getService arguments into a parcel and sends them over the
 * binder as transaction 1. The strong binder in the reply becomes a TagManagerServiceApi. The
 * in-process implementation is used when queryLocalInterface finds one, and the reply parcel is
 * recycled before the result is returned.
 */
package tagmanager;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.binder.RemoteCameraProxy;
import app.script.builtins.ParcelUtils;
import app.script.builtins.ProtocolVersions;
import app.script.builtins.TagManagerServiceApi;
import app.script.builtins.TagManagerServiceBinderProxy;
import wrapper.BitmapDescriptorHandle;

public final class TagManagerServiceProxy extends RemoteCameraProxy implements TagManagerService {
   public TagManagerServiceProxy(IBinder binder, String descriptor, int code) {
      super(binder, descriptor, code);
   }

   @Override
   public final TagManagerServiceApi getService(BitmapDescriptorHandle wrappedContext, CallbackRegistry2 logger, SavedPlacesWebService service) {
      // Arguments are written in the order the interface declares them, and the receiving side
      // reads them in that same order.
      Parcel parcel = this.newTypedRequestParcel();
      ParcelUtils.write(parcel, wrappedContext);
      ParcelUtils.write(parcel, logger);
      ParcelUtils.write(parcel, service);
      parcel = this.transactAndRead(parcel, 1);
      IBinder binder = parcel.readStrongBinder();
      int version = ProtocolVersions.VERSION;
      TagManagerServiceApi result;
      // A null binder in the reply yields a null result instead of a proxy.
      if (binder == null) {
         result = null;
      } else {
         // Prefer the in-process implementation; otherwise talk to the remote binder.
         IInterface local = binder.queryLocalInterface("com.google.android.gms.tagmanager.internal.ITagManagerService");
         if (local instanceof TagManagerServiceApi) {
            result = (TagManagerServiceApi)local;
         } else {
            result = new TagManagerServiceBinderProxy(binder);
         }
      }

      // Recycled only after the binder has been read, because the read needs the parcel.
      parcel.recycle();
      return result;
   }
}
