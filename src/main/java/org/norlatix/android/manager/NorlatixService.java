/*
 * Exposes a key-pair and signing Binder interface as a bound Android service and forwards every
 * call to the vendor ITidaService HAL. The HAL proxy lives in an outer-class field shared by all
 * calls: each stub method first calls initService, which fetches and caches the proxy only when
 * the field is empty and registers a death recipient that clears it. The existing comments
 * describe signing as signInit, then signUpdate, then sign; the stub keeps no state between these
 * calls, so any ordering is up to the HAL. Each method logs a missing HAL or a RemoteException and
 * returns a fixed fallback (false, -1, an empty string or null) instead of throwing.
 */
package org.norlatix.android.manager;

import android.app.Service;
import android.content.Intent;
import android.os.HwBlob;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Slog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import vendor.xiaomi.hardware.tidaservice.V1_1.ITidaService;

public class NorlatixService extends Service {

        private final IBinder mTidaBinder = new NorlatixServiceStub(this);
	/**
	 * Cached HAL proxy, set by initService and cleared by the death recipient and by onDestroy;
	 * null means the next call fetches it again.
	 */
	private ITidaService mService;

        public NorlatixService() {
                Slog.v("NorlatixService", "NorlatixService");
        }

        @Override
        public void onCreate() {
                Slog.v("NorlatixService", "OnCreate");
                super.onCreate();
        }

        @Override
        public IBinder onBind(Intent intent) {
                Slog.v("NorlatixService", "OnBind");
                return mTidaBinder;
        }

        @Override
        public void onDestroy() {
                Slog.v("NorlatixService", "onDestroy");
		// Clearing the cache means any later call through a stub fetches the proxy anew.
		mService = null;
        }

	/**
	 * Fetches the proxy only when none is cached; if getService returns null the field stays null
	 * and the calling method logs "not found". A RemoteException from getService or linkToDeath
	 * propagates to the calling method's catch block.
	 */
	private void initService() throws RemoteException {
		if (this.mService == null) {
			this.mService = ITidaService.getService();
			if (this.mService != null) {
				// Clearing the field on HAL death forces the following call to fetch a fresh proxy
				// instead of reusing a dead one.
				this.mService.linkToDeath(cookie -> mService = null, 0);
			}
		}else{
			// Logged on every call after the first successful fetch, because each stub method
			// calls initService.
			Slog.i("NorlatixService", "mService is not null, skip initService.");
		}
	}

        /**
         * Every method follows one pattern: initService, a null check on the outer mService field,
         * one HAL call, and a fallback on failure.
         */
        private final class NorlatixServiceStub extends INorlatixService.Stub {
                WeakReference<NorlatixService> mNorlatixService;

                NorlatixServiceStub(NorlatixService service) {
                        mNorlatixService = new WeakReference<NorlatixService>(service);
                }

                /**
                 * Contains key pair
                 */
                public boolean contains(int algo, String alias) {
                        // false covers both an absent key and an unreachable or failing HAL.
                        boolean res = false;
                        try {
				initService();
				if (mService != null) {
					res = mService.contains_1_1(algo, alias);
				} else {
					Slog.e("NorlatixService", "ITidaService not found");
				}
			}catch (RemoteException e){
				Slog.e("NorlatixService", "transact fail. " + e);
			}
			return res;
                }

                /**
                 * Generate key pair
                 */
                public int generateKeyPair(int algo, String alias, String attestation) {
                        // -1 is returned when the HAL is missing or the call throws; otherwise the
                        // HAL's own result passes through unchanged.
                        int res = -1;
                        try {
				initService();
				if (mService != null) {
					res = mService.generateKeyPair_1_1(algo, alias, attestation);
				} else {
					Slog.e("NorlatixService", "ITidaService not found");
				}
			}catch (RemoteException e){
				Slog.e("NorlatixService", "transact fail. " + e);
			}
			return res;
                }

                /**
                 * Initialize sign
                 */
                public int signInit(int algo, String alias, String op) {
                        int res = -1;
                        try {
				initService();
				if (mService != null) {
					// The stub stores nothing from this call, so later signUpdate and sign calls
					// rely on the HAL keeping the started operation.
					res = mService.signInit_1_1(algo, alias, op);
				} else {
					Slog.e("NorlatixService", "ITidaService not found");
				}
			}catch (RemoteException e){
				Slog.e("NorlatixService", "transact fail. " + e);
			}
			return res;
                }

                /**
                 * Update message for signature
                 */
                public int signUpdate(int algo, String data) {
                        int res = -1;
                        try {
                                initService();
                                if (mService != null) {
                                        // Same -1 fallback as the other int-returning methods;
                                        // data goes to the HAL as a String unchanged.
                                        res = mService.signUpdate_1_1(algo, data);
                                } else {
                                        Slog.e("NorlatixService", "ITidaService not found");
                                }
                        }catch (RemoteException e){
                                Slog.e("NorlatixService", "transact fail. " + e);
                        }
                        return res;
                }

                /**
                 * Sign message and get signature
                 */
                public byte[] sign() {
                        try {
				initService();
				if (mService != null) {
                                	// The HAL returns a list of boxed Bytes, which is unboxed
                                	// element by element into a primitive array of equal length,
                                	// e.g. a 64-element list becomes a 64-byte array.
                                	ArrayList<Byte> outputByteList = mService.sign();
                                	int number = outputByteList.size();
                                	byte[] outputByteArray = new byte[number];
                                	for (int i = 0; i < number; i++) {
                                        	outputByteArray[i] = outputByteList.get(i);
                                	}
                                	return outputByteArray;
				}else{
					Slog.e("NorlatixService", "ITidaService not found");
				}
			}catch (RemoteException e){
				Slog.e("NorlatixService", "transact fail. " + e);
			}
			// Reached when the HAL is missing or the call throws; null is the only failure signal
			// the caller gets.
			Slog.e("NorlatixService", "sign fail, return null");
			return null;
                }

                /**
                 * Remove all key
                 */
                public int removeAllKey(int algo) {
                        int res = -1;
                        try {
				initService();
				if (mService != null) {
					// The algo value is passed through unchanged, and -1 marks a missing HAL or a
					// failed call.
					res = mService.removeAllKey_1_1(algo);
				} else {
					Slog.e("NorlatixService", "ITidaService not found");
				}
                        }catch (RemoteException e){
                                Slog.e("NorlatixService", "transact fail. " + e);
                        }
                        return res;
                }

                /**
                 * Get fingerprint ids
                 */
                public String getFpIds() {
                        // An empty string, not null, is returned when the HAL is missing or fails.
                        String fpIds = "";
                        try {
				initService();
				if (mService != null) {
					fpIds = mService.getFpIds();
				} else {
					Slog.e("NorlatixService", "ITidaService not found");
				}
			}catch (RemoteException e){
				Slog.e("NorlatixService", "transact fail. " + e);
			}
			return fpIds;
                }

                /**
                 * Get PIN challenge
                 */
                public byte[] cdcvmPinGetChallenge() {
                        try {
				initService();
				if (mService != null) {
                                	// Same list-to-array copy as sign; any failure ends in the
                                	// null return below.
                                	ArrayList<Byte> outputByteList = mService.cdcvmPinGetChallenge();
                                	int number = outputByteList.size();
                                	byte[] outputByteArray = new byte[number];
                                	for (int i = 0; i < number; i++) {
                                        	outputByteArray[i] = outputByteList.get(i);
                                	}
                                	return outputByteArray;
				}else{
					Slog.e("NorlatixService", "ITidaService not found");
				}
			}catch (RemoteException e){
				Slog.e("NorlatixService", "transact fail. " + e);
			}
			return null;
                }

                /**
                 * Run PIN command
                 */
                public int cdcvmPinCmd(byte[] data, int cmd) {
                        int res = -1;
                        try {
				initService();
				if (mService != null) {
					// HwBlob.wrapArray boxes each byte, and the result is copied into an
					// ArrayList, the list type this HAL method takes.
					res = mService.cdcvmPinCmd(new ArrayList<>(Arrays.asList(HwBlob.wrapArray(data))), cmd);
				} else {
					Slog.e("NorlatixService", "ITidaService not found");
				}
			}catch (RemoteException e){
				Slog.e("NorlatixService", "transact fail. " + e);
			}
			return res;
                }
        }
}
