/*
 * Serves a bound IIFAAService Binder interface that forwards commands to the vendor IMlipayService
 * HAL. An outer-class field caches the HAL proxy: initService fills it on first use, a death
 * recipient and onDestroy clear it, and each stub method calls initService before using it.
 * processCmd_v2 passes an opaque byte command through and returns the HAL's byte reply, while
 * getIDList returns an int list for a given type. Failures are logged and reported to the caller
 * as null.
 */
package org.zenletra.android.manager;

import android.app.Service;
import android.content.Intent;
import android.os.HwBlob;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Slog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import vendor.xiaomi.hardware.mlipay.V1_1.IMlipayService;

public class IFAAService extends Service {

        private final IBinder mIFAABinder = new IFAAServiceStub(this);
        /**
         * Shared by every call through the stub; null means the next call fetches a fresh proxy.
         */
        private IMlipayService mService;

        public IFAAService() {
                Slog.v("IFAAService", "IFAAService");
        }

        @Override
        public void onCreate() {
                Slog.v("IFAAService", "OnCreate");
                super.onCreate();
        }

        @Override
        public IBinder onBind(Intent intent) {
                Slog.v("IFAAService", "OnBind");
                return mIFAABinder;
        }

        @Override
        public void onDestroy() {
                Slog.v("IFAAService", "onDestroy");
                mService = null;
        }

        /**
         * Fetches and caches the proxy only when none is held; a null from getService leaves the
         * field null, which the calling methods report as not found.
         */
        private void initService() throws RemoteException {
                if (this.mService == null) {
                        this.mService = IMlipayService.getService();
                        if (this.mService != null) {
                                // Clearing the field on HAL death makes the following call fetch
                                // again instead of using a dead proxy.
                                this.mService.linkToDeath(cookie -> mService = null, 0);
                        }
                } else {
                        Slog.i("IFAAService", "mService is not null, skip initService");
                }
        }

        private final class IFAAServiceStub extends IIFAAService.Stub {
                WeakReference<IFAAService> mIFAAService;

                IFAAServiceStub(IFAAService service) {
                        mIFAAService = new WeakReference<IFAAService>(service);
                }

                public byte[] processCmd_v2(byte[] data) {
                        try {
                                initService();
                                if (mService != null) {
                                        // Bytes are boxed via HwBlob.wrapArray and copied into an
                                        // ArrayList, and the list's size goes with it as the
                                        // length argument, e.g. a 20-byte command sends a length
                                        // of 20.
                                        ArrayList<Byte> inputList = new ArrayList<>(
                                                        Arrays.asList(HwBlob.wrapArray(data)));
                                        ArrayList<Byte> outputList = mService.invoke_command(
                                                        inputList, inputList.size());
                                        // The boxed reply is unboxed element by element into a
                                        // byte array of equal length.
                                        int size = outputList.size();
                                        byte[] outputByteArray = new byte[size];
                                        for (int i = 0; i < size; i++) {
                                                outputByteArray[i] = outputList.get(i);
                                        }
                                        return outputByteArray;
                                } else {
                                        Slog.e("IFAAService", "IMlipayService not found");
                                }
                        } catch (RemoteException e) {
                                Slog.e("IFAAService", "transact fail. " + e);
                        }
                        // null covers both a missing HAL and a RemoteException.
                        return null;
                }

                public int[] getIDList(int type) {
                        try {
                                initService();
                                if (mService != null) {
                                        // The HAL returns boxed Integers, copied into an int array
                                        // of the same length; an empty list gives an empty array,
                                        // not null.
                                        ArrayList<Integer> intInputList = mService.ifaa_get_idlist(type);
                                        int number = intInputList.size();
                                        int[] intOutputArray = new int[number];
                                        for (int i = 0; i < number; i++) {
                                                intOutputArray[i] = intInputList.get(i);
                                        }
                                        return intOutputArray;
                                } else {
                                        Slog.e("IFAAService", "IMlipayService not found");
                                }
                        } catch (RemoteException e) {
                                Slog.e("IFAAService", "transact fail. " + e);
                        }
                        return null;
                }
        }
}
