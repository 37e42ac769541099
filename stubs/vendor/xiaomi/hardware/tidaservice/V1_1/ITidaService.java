/*
 * Stand-in for the vendor hardware service (HIDL) that keeps keys, signs and checks the PIN in the device's
 * trusted environment. Only the members NorlatixService calls; getService() hands back one in-memory device,
 * which does the work with java.security. The enrolled fingerprint ids are read from the system property
 * vendor.tidaservice.fp_ids.
 */
package vendor.xiaomi.hardware.tidaservice.V1_1;

import android.os.IHwBinder;
import android.os.RemoteException;
import android.os.SystemProperties;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface ITidaService {

        static ITidaService getService() throws RemoteException {
                return Device.INSTANCE;
        }

        boolean contains_1_1(int algo, String alias) throws RemoteException;

        int generateKeyPair_1_1(int algo, String alias, String attestation) throws RemoteException;

        int signInit_1_1(int algo, String alias, String op) throws RemoteException;

        int signUpdate_1_1(int algo, String data) throws RemoteException;

        ArrayList<Byte> sign() throws RemoteException;

        int removeAllKey_1_1(int algo) throws RemoteException;

        String getFpIds() throws RemoteException;

        ArrayList<Byte> cdcvmPinGetChallenge() throws RemoteException;

        int cdcvmPinCmd(ArrayList<Byte> data, int cmd) throws RemoteException;

        /** The in-memory device lives as long as this process, so it never reports its death. */
        default boolean linkToDeath(IHwBinder.DeathRecipient recipient, long cookie) throws RemoteException {
                return true;
        }

        final class Device implements ITidaService {
                private static final Device INSTANCE = new Device();
                private final Map<Integer, Map<String, KeyPair>> mKeys = new HashMap<>();
                private final SecureRandom mRandom = new SecureRandom();
                private Signature mSigning;
                private ArrayList<Byte> mPin;

                private Map<String, KeyPair> keys(int algo) {
                        return mKeys.computeIfAbsent(algo, a -> new HashMap<>());
                }

                public synchronized boolean contains_1_1(int algo, String alias) {
                        return keys(algo).containsKey(alias);
                }

                public synchronized int generateKeyPair_1_1(int algo, String alias, String attestation) {
                        try {
                                keys(algo).put(alias, KeyPairGenerator.getInstance("EC").generateKeyPair());
                                return 0;
                        } catch (GeneralSecurityException e) {
                                return -1;
                        }
                }

                public synchronized int signInit_1_1(int algo, String alias, String op) {
                        KeyPair key = keys(algo).get(alias);
                        if (key == null) {
                                return -1;
                        }
                        try {
                                mSigning = Signature.getInstance("SHA256withECDSA");
                                mSigning.initSign(key.getPrivate());
                                return 0;
                        } catch (GeneralSecurityException e) {
                                mSigning = null;
                                return -1;
                        }
                }

                public synchronized int signUpdate_1_1(int algo, String data) {
                        if (mSigning == null) {
                                return -1;
                        }
                        try {
                                mSigning.update(data.getBytes(StandardCharsets.UTF_8));
                                return 0;
                        } catch (GeneralSecurityException e) {
                                return -1;
                        }
                }

                public synchronized ArrayList<Byte> sign() {
                        ArrayList<Byte> signature = new ArrayList<>();
                        if (mSigning != null) {
                                try {
                                        for (byte b : mSigning.sign()) {
                                                signature.add(b);
                                        }
                                } catch (GeneralSecurityException e) {
                                        signature.clear();
                                }
                                mSigning = null;
                        }
                        return signature;
                }

                public synchronized int removeAllKey_1_1(int algo) {
                        mKeys.remove(algo);
                        return 0;
                }

                public String getFpIds() {
                        return SystemProperties.get("vendor.tidaservice.fp_ids", "");
                }

                public ArrayList<Byte> cdcvmPinGetChallenge() {
                        byte[] challenge = new byte[16];
                        mRandom.nextBytes(challenge);
                        ArrayList<Byte> list = new ArrayList<>();
                        for (byte b : challenge) {
                                list.add(b);
                        }
                        return list;
                }

                public synchronized int cdcvmPinCmd(ArrayList<Byte> data, int cmd) {
                        if (cmd == 0) {
                                mPin = new ArrayList<>(data);
                                return 0;
                        }
                        return cmd == 1 && data.equals(mPin) ? 0 : -1;
                }
        }
}
