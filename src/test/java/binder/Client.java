package binder;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.function.Consumer;

import org.robolectric.Robolectric;

/** A client app of a bound service: binds it, then calls it by transaction code and reads the reply. */
public final class Client {
    private final IBinder mBinder;
    private final String mDescriptor;

    public Client(Class<? extends Service> service, String descriptor) {
        mBinder = Robolectric.buildService(service).create().get().onBind(new Intent());
        mDescriptor = descriptor;
    }

    /** Writes the interface token and the arguments, transacts, and returns the reply past its exception header. */
    public Parcel call(int code, Consumer<Parcel> arguments) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(mDescriptor);
        arguments.accept(data);
        mBinder.transact(code, data, reply, 0);
        reply.readException();
        return reply;
    }

    public String descriptor() throws RemoteException {
        Parcel reply = Parcel.obtain();
        mBinder.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0);
        return reply.readString();
    }
}
