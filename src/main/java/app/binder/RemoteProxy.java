/*
 * Concrete proxy that passes its binder, descriptor and variant unchanged to the base.
 */
package app.binder;

import android.os.IBinder;

public final class RemoteProxy extends RemoteCameraProxy {
   public RemoteProxy(IBinder binder, String descriptor, int variant) {
      super(binder, descriptor, variant);
   }
}
