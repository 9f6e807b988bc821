/*
 * Base for binder objects that receive incoming calls in this process and route each call to a
 * handler chosen by the variant fixed at construction. The constructor registers the object under
 * an interface descriptor. onTransact checks each ordinary call against that descriptor before
 * dispatching, so callers must write the same token first. Subclasses supply the three abstract
 * handlers, and the callback handler returns false unless it is overridden. asBinder returns the
 * object itself, as a local binder does.
 */
package app.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteBinderStub extends Binder implements IInterface {
   /**
    * Drives both the descriptor rule in the constructor and the handler choice in onTransact. The
    * two switches group values differently, so 0 falls to the constructor's default branch.
    */
   public final int variant;

   public RemoteBinderStub(String descriptor, int variant) {
      super();
      this.variant = variant;
      // Variants 5 and 6 ignore the descriptor argument and attach a fixed callback interface name
      // instead. Every other value attaches the given descriptor, and attaching it is what makes
      // getInterfaceDescriptor return it later.
      switch (variant) {
         case 1:
            attachInterface(this, descriptor);
            return;
         case 2:
            attachInterface(this, descriptor);
            return;
         case 3:
            attachInterface(this, descriptor);
            return;
         case 4:
            attachInterface(this, descriptor);
            return;
         case 5:
            attachInterface(this, "com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback");
            return;
         case 6:
            attachInterface(this, "com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
            return;
         case 7:
            attachInterface(this, descriptor);
            return;
         default:
            attachInterface(this, descriptor);
            return;
      }
   }

   /**
    * Default handler for variants 2 to 6. Returning false reports the code to the caller as
    * unhandled.
    */
   public boolean onCallbackTransact(int code, Parcel data, Parcel reply) {
      return false;
   }

   @Override
   public final IBinder asBinder() {
      return this;
   }

   // Codes above 16777215 are system transactions handled by Binder first
   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      int variant = this.variant;
      // Stays true when the base Binder consumes a system code, so that path returns handled
      // without reaching a subclass.
      boolean handled = true;
      // Variant 0 goes to onRequestTransact and 1 to onReplyTransact. Variants 2 through 6 go to
      // onCallbackTransact, and any other value goes to onDataTransact, which gets no reply
      // parcel.
      switch (variant) {
         case 0:
            // A system code that the base class does not handle falls through to the subclass
            // handler without any descriptor check. For ordinary codes, enforceInterface throws
            // SecurityException if the caller's token differs.
            if (code > 16777215) {
               if (super.onTransact(code, data, reply, flags)) {
                  return handled;
               }
            } else {
               data.enforceInterface(getInterfaceDescriptor());
            }
            handled = onRequestTransact(code, data, reply);
            return handled;
         case 1:
            if (code > 16777215) {
               if (super.onTransact(code, data, reply, flags)) {
                  return handled;
               }
            } else {
               data.enforceInterface(getInterfaceDescriptor());
            }
            handled = onReplyTransact(code, data, reply);
            return handled;
         case 2:
            if (code > 16777215) {
               if (super.onTransact(code, data, reply, flags)) {
                  return handled;
               }
            } else {
               data.enforceInterface(getInterfaceDescriptor());
            }
            handled = onCallbackTransact(code, data, reply);
            return handled;
         case 3:
            if (code > 16777215) {
               if (super.onTransact(code, data, reply, flags)) {
                  return handled;
               }
            } else {
               data.enforceInterface(getInterfaceDescriptor());
            }
            handled = onCallbackTransact(code, data, reply);
            return handled;
         case 4:
            if (code > 16777215) {
               if (super.onTransact(code, data, reply, flags)) {
                  return handled;
               }
            } else {
               data.enforceInterface(getInterfaceDescriptor());
            }
            handled = onCallbackTransact(code, data, reply);
            return handled;
         case 5:
            if (code > 16777215) {
               if (super.onTransact(code, data, reply, flags)) {
                  return handled;
               }
            } else {
               data.enforceInterface(getInterfaceDescriptor());
            }
            handled = onCallbackTransact(code, data, reply);
            return handled;
         case 6:
            if (code > 16777215) {
               if (super.onTransact(code, data, reply, flags)) {
                  return handled;
               }
            } else {
               data.enforceInterface(getInterfaceDescriptor());
            }
            handled = onCallbackTransact(code, data, reply);
            return handled;
         default:
            if (code > 16777215) {
               if (super.onTransact(code, data, reply, flags)) {
                  return handled;
               }
            } else {
               data.enforceInterface(getInterfaceDescriptor());
            }
            handled = onDataTransact(code, data);
            return handled;
      }
   }

   public abstract boolean onDataTransact(int code, Parcel data);

   public abstract boolean onReplyTransact(int code, Parcel data, Parcel reply);

   public abstract boolean onRequestTransact(int code, Parcel data, Parcel reply);
}
