package org.zenletra.android.manager;

public interface IIFAAService extends android.os.IInterface
{
  static abstract class Stub extends android.os.Binder implements org.zenletra.android.manager.IIFAAService
  {
    private static final java.lang.String DESCRIPTOR = "org.zenletra.android.manager.IIFAAService";
    static final int TRANSACTION_processCmd_v2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getIDList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      switch (code)
      {
        case TRANSACTION_processCmd_v2:
        {
          data.enforceInterface(DESCRIPTOR);
          byte[] _arg0;
          _arg0 = data.createByteArray();
          byte[] _result = this.processCmd_v2(_arg0);
          reply.writeNoException();
          reply.writeByteArray(_result);
          return true;
        }
        case TRANSACTION_getIDList:
        {
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          int[] _result = this.getIDList(_arg0);
          reply.writeNoException();
          reply.writeIntArray(_result);
          return true;
        }
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
  }
  byte[] processCmd_v2(byte[] data) throws android.os.RemoteException;
  int[] getIDList(int type) throws android.os.RemoteException;
}
