/*
 * Stand-in for the vendor hardware service (HIDL) that runs IFAA commands in the device's trusted environment.
 * Only the members IFAAService calls; getService() hands back one in-memory device. It answers a command with
 * the SHA-256 digest of it, and reads the enrolled ids of biometric type N from the system property
 * vendor.mlipay.idlist.N (comma-separated).
 */
package vendor.xiaomi.hardware.mlipay.V1_1;

import android.os.IHwBinder;
import android.os.RemoteException;
import android.os.SystemProperties;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public interface IMlipayService {

        static IMlipayService getService() throws RemoteException {
                return Device.INSTANCE;
        }

        ArrayList<Byte> invoke_command(ArrayList<Byte> input, int size) throws RemoteException;

        ArrayList<Integer> ifaa_get_idlist(int type) throws RemoteException;

        /** The in-memory device lives as long as this process, so it never reports its death. */
        default boolean linkToDeath(IHwBinder.DeathRecipient recipient, long cookie) throws RemoteException {
                return true;
        }

        final class Device implements IMlipayService {
                private static final Device INSTANCE = new Device();

                public ArrayList<Byte> invoke_command(ArrayList<Byte> input, int size) {
                        ArrayList<Byte> output = new ArrayList<>();
                        try {
                                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                                for (int i = 0; i < size; i++) {
                                        digest.update(input.get(i));
                                }
                                for (byte b : digest.digest()) {
                                        output.add(b);
                                }
                        } catch (NoSuchAlgorithmException e) {
                                output.clear();
                        }
                        return output;
                }

                public ArrayList<Integer> ifaa_get_idlist(int type) {
                        ArrayList<Integer> ids = new ArrayList<>();
                        for (String id : SystemProperties.get("vendor.mlipay.idlist." + type, "").split(",")) {
                                if (!id.isBlank()) {
                                        ids.add(Integer.parseInt(id.trim()));
                                }
                        }
                        return ids;
                }
        }
}
