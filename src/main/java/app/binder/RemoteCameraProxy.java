/*
 * Client side of a binder interface: it wraps a remote IBinder and a descriptor and sends
 * synchronous calls to it. Callers build a request with obtainRequest or obtainParcel, which write
 * the interface token that the receiving side checks. They then add their arguments and pass the
 * parcel and a code to one of the send helpers. Every helper recycles the request parcel and calls
 * readException so an error raised remotely is rethrown here. The helpers differ only in whether
 * they return the reply and whether a checked exception is declared or rethrown undeclared.
 */
package app.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteCameraProxy implements IInterface {
   public final int variant;

   /**
    * Every call is sent through this binder. asBinder also returns it, so the proxy reports the
    * remote object rather than itself.
    */
   public final IBinder remote;

   /**
    * Written as the interface token at the head of every request built here.
    */
   public final String descriptor;

   public RemoteCameraProxy(IBinder remote, String descriptor, int variant) {
      this.variant = variant;
      this.remote = remote;
      this.descriptor = descriptor;
   }

   /**
    * Returns the reply positioned after the exception header; the caller owns it and must recycle
    * it. A RuntimeException, including one read back by readException, recycles the reply before
    * it propagates. RemoteException is declared to the caller.
    */
   public final Parcel transactAndReadReply(Parcel parcel, int code) throws RemoteException {
      Parcel reply = Parcel.obtain();
      try {
         // Flags 0 makes the call synchronous, so the reply is filled when transact returns.
         this.remote.transact(code, parcel, reply, 0);
         reply.readException();
      } catch (RuntimeException e) {
         reply.recycle();
         throw e;
      } finally {
         // Runs on success and failure alike, so the request must not be reused after any helper
         // returns.
         parcel.recycle();
      }
      return reply;
   }

   /**
    * Takes the same steps as transactAndReadReply, but checked exceptions such as RemoteException
    * leave through sneakyThrow without a throws clause. Callers that must handle them have to
    * catch a supertype such as Exception, because a catch of RemoteException here would not
    * compile.
    */
   public final Parcel transactForReply(Parcel parcel, int code) {
      try {
         Parcel reply = Parcel.obtain();
         try {
            this.remote.transact(code, parcel, reply, 0);
            reply.readException();
         } catch (RuntimeException e) {
            reply.recycle();
            throw e;
         } finally {
            parcel.recycle();
         }
         return reply;
      } catch (Throwable undeclared) {
         // The caught throwable is passed on unchanged; the throw keyword only tells the compiler
         // that this path ends.
         throw sneakyThrow(undeclared);
      }
   }

   /**
    * Every branch obtains a fresh parcel and writes the same descriptor token, so the variant does
    * not change the result. obtainParcel does the same without the switch.
    */
   public final Parcel obtainRequest() {
      int variant = this.variant;
      String descriptor = this.descriptor;
      switch (variant) {
         case 2:
            {
               Parcel parcel = Parcel.obtain();
               parcel.writeInterfaceToken(descriptor);
               return parcel;
            }
         case 3:
            {
               Parcel parcel = Parcel.obtain();
               parcel.writeInterfaceToken(descriptor);
               return parcel;
            }
         case 4:
            {
               Parcel parcel = Parcel.obtain();
               parcel.writeInterfaceToken(descriptor);
               return parcel;
            }
         case 5:
            {
               Parcel parcel = Parcel.obtain();
               parcel.writeInterfaceToken(descriptor);
               return parcel;
            }
         default:
            {
               Parcel parcel = Parcel.obtain();
               parcel.writeInterfaceToken(descriptor);
               return parcel;
            }
      }
   }

   /**
    * Returns an owned reply, like transactForReply.
    */
   public final Parcel callForReply(Parcel parcel, int code) {
      try {
         Parcel reply = Parcel.obtain();
         try {
            this.remote.transact(code, parcel, reply, 0);
            reply.readException();
         } catch (RuntimeException e) {
            reply.recycle();
            throw e;
         } finally {
            parcel.recycle();
         }
         return reply;
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   /**
    * Both branches transact the same way, so the variant read here changes neither the call nor
    * the returned reply.
    */
   public final Parcel requestReply(Parcel parcel, int code) {
      try {
         int variant = this.variant;
         IBinder remote = this.remote;
         switch (variant) {
            case 4:
               {
                  Parcel reply = Parcel.obtain();
                  try {
                     remote.transact(code, parcel, reply, 0);
                     reply.readException();
                  } catch (RuntimeException e) {
                     reply.recycle();
                     throw e;
                  } finally {
                     parcel.recycle();
                  }
                  return reply;
               }
            default:
               {
                  Parcel reply = Parcel.obtain();
                  try {
                     remote.transact(code, parcel, reply, 0);
                     reply.readException();
                  } catch (RuntimeException e) {
                     reply.recycle();
                     throw e;
                  } finally {
                     parcel.recycle();
                  }
                  return reply;
               }
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   /**
    * Void form: the reply is only checked for a remote exception and is then recycled together
    * with the request, so nothing is handed to the caller.
    */
   public final void transactNoReply(Parcel parcel, int code) {
      try {
         Parcel reply = Parcel.obtain();
         try {
            remote.transact(code, parcel, reply, 0);
            reply.readException();
         } finally {
            parcel.recycle();
            // Recycling both parcels in finally also covers the case where readException throws.
            reply.recycle();
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   /**
    * Variants 4, 5 and the default take identical steps, as in transactNoReply.
    */
   public final void callNoReply(Parcel parcel, int code) {
      try {
         int variant = this.variant;
         IBinder remote = this.remote;
         switch (variant) {
            case 4:
               {
                  Parcel reply = Parcel.obtain();
                  try {
                     remote.transact(code, parcel, reply, 0);
                     reply.readException();
                  } finally {
                     parcel.recycle();
                     reply.recycle();
                  }
                  return;
               }
            case 5:
               {
                  Parcel reply = Parcel.obtain();
                  try {
                     remote.transact(code, parcel, reply, 0);
                     reply.readException();
                  } finally {
                     parcel.recycle();
                     reply.recycle();
                  }
                  return;
               }
            default:
               {
                  Parcel reply = Parcel.obtain();
                  try {
                     remote.transact(code, parcel, reply, 0);
                     reply.readException();
                  } finally {
                     parcel.recycle();
                     reply.recycle();
                  }
                  return;
               }
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   /**
    * Takes the same steps as callForReply and returns an owned reply.
    */
   public final Parcel fetchReply(Parcel parcel, int code) {
      try {
         Parcel reply = Parcel.obtain();
         try {
            this.remote.transact(code, parcel, reply, 0);
            reply.readException();
         } catch (RuntimeException e) {
            reply.recycle();
            throw e;
         } finally {
            parcel.recycle();
         }
         return reply;
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   /**
    * Takes the same steps as transactNoReply and sendCall.
    */
   public final void sendRequest(Parcel parcel, int code) {
      try {
         Parcel reply = Parcel.obtain();
         try {
            remote.transact(code, parcel, reply, 0);
            reply.readException();
         } finally {
            parcel.recycle();
            reply.recycle();
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   public final Parcel obtainParcel() {
      Parcel parcel = Parcel.obtain();
      parcel.writeInterfaceToken(descriptor);
      return parcel;
   }

   @Override
   public final IBinder asBinder() {
      return remote;
   }

   public final void sendCall(Parcel parcel, int code) {
      try {
         Parcel reply = Parcel.obtain();
         try {
            remote.transact(code, parcel, reply, 0);
            reply.readException();
         } finally {
            parcel.recycle();
            reply.recycle();
         }
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   /**
    * Checked counterpart of the void helpers: RemoteException is declared rather than rethrown
    * undeclared.
    */
   public final void transactAndCheck(Parcel parcel, int code) throws RemoteException {
      Parcel reply = Parcel.obtain();
      try {
         remote.transact(code, parcel, reply, 0);
         reply.readException();
      } finally {
         parcel.recycle();
         reply.recycle();
      }
   }

   // Rethrows checked exceptions such as RemoteException without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast does no runtime check. At each call site T is inferred as
      // RuntimeException, so the compiler accepts the throw without a declaration. The method
      // never actually returns.
      throw (T) thrown;
   }
}
