/*
 * Defines a Binder interface with four Widevine calls and a Stub that unmarshals incoming
 * transactions and dispatches them to the implementing methods. A caller sends a transaction code
 * from 1 to 4 with the interface token. onTransact checks the token, reads any arguments, calls
 * the matching abstract method, then writes a no-exception marker followed by the result. Code 1
 * returns an int, codes 2 and 4 return byte arrays, and code 3 takes two byte arrays and returns
 * an int.
 */
package com.xiaomi.android.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMtService extends IInterface {

        int widevineGetVersion() throws RemoteException;

        byte[] widevinePrepare() throws RemoteException;

        int widevineLoad(byte[] data, byte[] sign) throws RemoteException;

        byte[] widevineDump() throws RemoteException;

        /**
         * Server-side base class: a subclass supplies the four methods and is handed out as the
         * IBinder, so callers must write this descriptor first and use codes 1 to 4 exactly as
         * mapped in onTransact.
         */
        abstract class Stub extends Binder implements IMtService {
                
                public Stub() {
                    // Registering this object under the descriptor lets queryLocalInterface return
                    // it directly to callers in the same process.
                    this.attachInterface(this, descriptor);
                }

                private static final String descriptor = "com.xiaomi.android.manager.IMtService";

                @Override
                public IBinder asBinder() {
                        return this;
                }

                @Override
                public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                    switch (code) {
                        case INTERFACE_TRANSACTION:
                            // Answers the standard interface query with the descriptor string,
                            // without any token check.
                            reply.writeString(descriptor);
                            return true;
                        case 1:
                            // enforceInterface rejects a Parcel whose leading token is not this
                            // descriptor, so every case calls it before reading arguments.
                            data.enforceInterface(descriptor);
                            int resultInt = widevineGetVersion();
                            // The no-exception header must precede the result so the caller's
                            // readException step finds it in the expected place.
                            reply.writeNoException();
                            reply.writeInt(resultInt);
                            return true;
                        case 2:
                            data.enforceInterface(descriptor);
                            byte[] resultByteArray = widevinePrepare();
                            reply.writeNoException();
                            reply.writeByteArray(resultByteArray);
                            return true;
                        case 3:
                            data.enforceInterface(descriptor);
                            // The arrays are read in the order the caller wrote them, data first
                            // and then sign; swapping these reads would hand them to widevineLoad
                            // reversed.
                            byte[] dataByteArray = data.createByteArray();
                            byte[] signByteArray = data.createByteArray();
                            resultInt = widevineLoad(dataByteArray, signByteArray);
                            reply.writeNoException();
                            reply.writeInt(resultInt);
                            return true;
                        case 4:
                            data.enforceInterface(descriptor);
                            resultByteArray = widevineDump();
                            reply.writeNoException();
                            reply.writeByteArray(resultByteArray);
                            return true;
                        default:
                            // Codes not listed here are left to Binder's default handling.
                            return super.onTransact(code, data, reply, flags);
                    }
                }
        }
}
