/*
 * Stand-in for the vendor hardware service (HIDL) that holds the device's widevine keybox in its trusted
 * environment. Only the members MtService calls; getService() hands back one in-memory device.
 */
package vendor.xiaomi.hardware.mtdservice.V1_2;

import android.os.IHwBinder;
import android.os.RemoteException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HexFormat;

public interface IMTService {

        /**
         * Unlike the generated HIDL getService(), which asks the hardware service manager for the
         * registered instance and returns a remote proxy, this call always returns the same
         * in-process object, so no IPC happens.
         */
        static IMTService getService() throws RemoteException {
                return Device.INSTANCE;
        }

        int widevine_get_version() throws RemoteException;

        String widevine_prepare() throws RemoteException;

        int widevine_load(String data, String sign) throws RemoteException;

        String widevine_dump() throws RemoteException;

        /** The in-memory device lives as long as this process, so it never reports its death. */
        default boolean linkToDeath(IHwBinder.DeathRecipient recipient, long cookie) throws RemoteException {
                return true;
        }

        final class Device implements IMTService {
                private static final Device INSTANCE = new Device();
                private final SecureRandom mRandom = new SecureRandom();
                private String mKeybox = "";
                private int mLoaded = 0;

                public synchronized int widevine_get_version() {
                        return mLoaded;
                }

                public String widevine_prepare() {
                        byte[] request = new byte[16];
                        mRandom.nextBytes(request);
                        return HexFormat.of().formatHex(request);
                }

                public synchronized int widevine_load(String data, String sign) {
                        try {
                                byte[] digest = MessageDigest.getInstance("SHA-256")
                                                .digest(data.getBytes(StandardCharsets.UTF_8));
                                if (!HexFormat.of().formatHex(digest).equals(sign)) {
                                        return -1;
                                }
                        } catch (NoSuchAlgorithmException e) {
                                return -1;
                        }
                        mKeybox = data;
                        mLoaded++;
                        return 0;
                }

                public synchronized String widevine_dump() {
                        return mKeybox;
                }
        }
}
