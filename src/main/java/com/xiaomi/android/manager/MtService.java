/*
 * Exposes the IMtService Binder interface as an Android bound service and forwards each Widevine
 * call to the vendor IMTService HAL. Every binding receives the same stub, created together with
 * the service. The stub fetches the HAL proxy lazily on first use, caches it, and drops the cache
 * when the HAL process dies. HAL failures are logged and turned into fixed fallback values instead
 * of being thrown back across Binder.
 */
package com.xiaomi.android.manager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Slog;

import java.lang.ref.WeakReference;

import vendor.xiaomi.hardware.mtdservice.V1_2.IMTService;

public class MtService extends Service {

        /**
         * One stub per service object; onBind returns this same instance for every Intent.
         */
        private final IBinder mMtBinder = new MtServiceStub(this);


        public MtService() {
                Slog.v("MTServiceJava", "MtService");
        }

        @Override
        public void onCreate() {
                Slog.v("MTServiceJava", "OnCreate");
                super.onCreate();
        }

        @Override
        public IBinder onBind(Intent intent) {
                Slog.v("MTServiceJava", "OnCreate");
                return mMtBinder;
        }

        @Override
        public void onDestroy() {
                Slog.v("MTServiceJava", "OnDestroy");
                super.onDestroy();
        }

        private final class MtServiceStub extends IMtService.Stub {

                private WeakReference<MtService> mSelf;
                private IMTService mService = null;

                MtServiceStub(MtService service) {
                        mSelf = new WeakReference<MtService>(service);
                }

                /**
                 * Returns the cached HAL proxy, fetching it and registering a death recipient on
                 * first use; a RemoteException here is logged and rethrown so each calling method
                 * maps it to its own fallback value.
                 */
                private IMTService getInstance() throws RemoteException {
                        if (mService == null) {
                            try {
                                mService = IMTService.getService();
                                // The death recipient clears the cache so the next call fetches a
                                // fresh proxy rather than using a dead one.
                                mService.linkToDeath(cookie -> mService = null, 0);
                            } catch (RemoteException e) {
                                Slog.e("MTServiceJava", "obtain mtservice fail: " + e);
                                throw e;
                            }
                        }
                        return mService;
                }

                public int widevineGetVersion() {
                    try {
                        // Any RemoteException, including one rethrown by getInstance, makes the
                        // result 0.
                        return getInstance().widevine_get_version();
                    } catch (RemoteException e) {
                        Slog.e("MTServiceJava", "widevineGetVersion fail: " + e);
                        return 0;
                    }
                }

                public byte[] widevinePrepare() {
                    try {
                       // The HAL returns a String; getBytes encodes it with the platform default
                       // charset, and a failure yields null.
                       return getInstance().widevine_prepare().getBytes();
                    } catch (RemoteException e) {
                        Slog.e("MTServiceJava", "widevinePrepare fail: " + e);
                        return null;
                    }
                }

                public int widevineLoad(byte[] data, byte[] sign) {
                    try {
                        // Both byte arrays are decoded to Strings with the platform default
                        // charset before the HAL call; a RemoteException yields -1 rather than the
                        // 0 used by widevineGetVersion.
                        String dataString = new String(data);
                        String signString = new String(sign);
                        return getInstance().widevine_load(dataString, signString);
                    } catch (RemoteException e) {
                        Slog.e("MTServiceJava", "widevineLoad fail: " + e);
                        return -1;
                    }
                }

                public byte[] widevineDump() {
                    try {
                        // Same String-to-bytes conversion as widevinePrepare, with null on
                        // failure.
                        return getInstance().widevine_dump().getBytes();
                    } catch (RemoteException e) {
                        Slog.e("MTServiceJava", "widevineDump fail: " + e);
                        return null;
                    }
                }
        }
}
