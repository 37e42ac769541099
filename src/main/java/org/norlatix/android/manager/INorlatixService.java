/*
 * Declares a binder interface for a key and signing service, plus the server-side Stub that turns
 * incoming transactions into calls on it. A caller sends a transaction code and a Parcel whose
 * fields must follow the order each case reads them. onTransact checks the interface token, reads
 * the arguments, calls the abstract method that a subclass implements, then writes a no-exception
 * header followed by the result. Each numbered code maps to exactly one method, so both sides must
 * agree on the codes and on the argument order.
 */
package org.norlatix.android.manager;

public interface INorlatixService extends android.os.IInterface
{
  static abstract class Stub extends android.os.Binder implements org.norlatix.android.manager.INorlatixService
  {
    /**
     * Interface token that every handled call except INTERFACE_TRANSACTION must start with, or
     * enforceInterface rejects it; INTERFACE_TRANSACTION sends it back so a caller can tell which
     * interface this binder serves.
     */
    private static final java.lang.String DESCRIPTOR = "org.norlatix.android.manager.INorlatixService";
    /**
     * Each code is FIRST_CALL_TRANSACTION plus a fixed offset, so sign, for example, is
     * FIRST_CALL_TRANSACTION + 4. Callers must send these same numbers, so reordering or inserting
     * an entry breaks existing clients.
     */
    static final int TRANSACTION_contains = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_generateKeyPair = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_signInit = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_signUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_sign = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_removeAllKey = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_getFpIds = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_cdcvmPinGetChallenge = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_cdcvmPinCmd = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    public Stub()
    {
      // Registering this object under DESCRIPTOR lets queryLocalInterface hand it straight to
      // callers in the same process, without marshalling through a Parcel.
      this.attachInterface(this, DESCRIPTOR);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Returns true for every code handled below; any other code falls through to Binder's default
     * handling.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      switch (code)
      {
        case TRANSACTION_contains:
        {
          // Throws SecurityException if the caller wrote a token other than DESCRIPTOR, and it
          // does so before any argument is read.
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          // Arguments come off the Parcel in the order the caller wrote them, here an int followed
          // by a string, so reordering these reads misparses the call.
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          boolean _result = this.contains(_arg0, _arg1);
          reply.writeNoException();
          // The boolean is sent as an int, 1 for true and 0 for false, so the caller must read an
          // int and compare it with zero.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_generateKeyPair:
        {
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          int _result = this.generateKeyPair(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_signInit:
        {
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          int _result = this.signInit(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_signUpdate:
        {
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _result = this.signUpdate(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_sign:
        {
          data.enforceInterface(DESCRIPTOR);
          // No arguments follow the token. A null result is written as length -1, which the
          // reader's createByteArray turns back into null.
          byte[] _result = this.sign();
          reply.writeNoException();
          reply.writeByteArray(_result);
          return true;
        }
        case TRANSACTION_removeAllKey:
        {
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          int _result = this.removeAllKey(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getFpIds:
        {
          data.enforceInterface(DESCRIPTOR);
          java.lang.String _result = this.getFpIds();
          reply.writeNoException();
          // writeString keeps null distinct from an empty string, so a null result reaches the
          // caller as null.
          reply.writeString(_result);
          return true;
        }
	case TRANSACTION_cdcvmPinGetChallenge:
	{
          data.enforceInterface(DESCRIPTOR);
          byte[] _result = this.cdcvmPinGetChallenge();
          reply.writeNoException();
          reply.writeByteArray(_result);
          return true;
        }
	case TRANSACTION_cdcvmPinCmd:
	{
          data.enforceInterface(DESCRIPTOR);
          byte[] _arg0;
          // createByteArray returns null when the caller wrote a negative length, so cdcvmPinCmd
          // may be handed a null array.
          _arg0 = data.createByteArray();
          int _arg1;
          _arg1 = data.readInt();
          int _result = this.cdcvmPinCmd(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        // Answers the framework's descriptor query without calling enforceInterface, since that
        // query carries no token.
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
  /**
   * Each method is implemented by a Stub subclass; the cases above call it with arguments read in
   * the order they are declared here.
   */
  boolean contains(int algo, java.lang.String alias) throws android.os.RemoteException;
  int generateKeyPair(int algo, java.lang.String alias, java.lang.String attestation) throws android.os.RemoteException;
  int signInit(int algo, java.lang.String alias, java.lang.String op) throws android.os.RemoteException;
  int signUpdate(int algo, java.lang.String data) throws android.os.RemoteException;
  byte[] sign() throws android.os.RemoteException;
  int removeAllKey(int algo) throws android.os.RemoteException;
  java.lang.String getFpIds() throws android.os.RemoteException;
  byte[] cdcvmPinGetChallenge() throws android.os.RemoteException;
  int cdcvmPinCmd(byte[] data, int cmd) throws android.os.RemoteException;
}
