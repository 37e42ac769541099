package org.norlatix.android.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mockStatic;
import static org.norlatix.android.manager.INorlatixService.Stub.*;

import android.os.RemoteException;
import android.os.SystemProperties;

import binder.Client;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;

import vendor.xiaomi.hardware.tidaservice.V1_1.ITidaService;

@RunWith(RobolectricTestRunner.class)
public class NorlatixServiceTest {
    private static final String DESCRIPTOR = "org.norlatix.android.manager.INorlatixService";

    private final Client tida = new Client(NorlatixService.class, DESCRIPTOR);

    private int keyCall(int code, int algo, String alias) throws RemoteException {
        return tida.call(code, p -> { p.writeInt(algo); p.writeString(alias); p.writeString("op"); }).readInt();
    }

    private int pinCmd(byte[] pin, int cmd) throws RemoteException {
        return tida.call(TRANSACTION_cdcvmPinCmd, p -> { p.writeByteArray(pin); p.writeInt(cmd); }).readInt();
    }

    @Test
    public void keyPairsAreGeneratedPerAlgoAndRemoved() throws Exception {
        assertEquals(DESCRIPTOR, tida.descriptor());
        assertEquals(0, keyCall(TRANSACTION_generateKeyPair, 1, "pay"));
        assertEquals(1, keyCall(TRANSACTION_contains, 1, "pay"));
        assertEquals(0, keyCall(TRANSACTION_contains, 2, "pay"));
        assertEquals(0, tida.call(TRANSACTION_removeAllKey, p -> p.writeInt(1)).readInt());
        assertEquals(0, keyCall(TRANSACTION_contains, 1, "pay"));
    }

    @Test
    public void signingNeedsAKeyAndGivesASignature() throws Exception {
        assertEquals(0, keyCall(TRANSACTION_generateKeyPair, 2, "sign"));
        assertEquals(0, keyCall(TRANSACTION_signInit, 2, "sign"));
        assertEquals(0, tida.call(TRANSACTION_signUpdate, p -> { p.writeInt(2); p.writeString("message"); }).readInt());
        assertTrue(tida.call(TRANSACTION_sign, p -> {}).createByteArray().length > 0);
        assertEquals(-1, keyCall(TRANSACTION_signInit, 2, "missing"));
    }

    @Test
    public void fingerprintIdsComeFromTheDevice() throws Exception {
        SystemProperties.set("vendor.tidaservice.fp_ids", "3,7");
        assertEquals("3,7", tida.call(TRANSACTION_getFpIds, p -> {}).readString());
    }

    @Test
    public void pinIsSetThenChecked() throws Exception {
        assertEquals(16, tida.call(TRANSACTION_cdcvmPinGetChallenge, p -> {}).createByteArray().length);
        assertEquals(0, pinCmd(new byte[] {1, 2, 3, 4}, 0));
        assertEquals(0, pinCmd(new byte[] {1, 2, 3, 4}, 1));
        assertEquals(-1, pinCmd(new byte[] {4, 3, 2, 1}, 1));
    }

    @Test
    public void unreachableHardwareServiceGivesDefaults() throws Exception {
        try (MockedStatic<ITidaService> hal = mockStatic(ITidaService.class)) {
            hal.when(ITidaService::getService).thenThrow(new RemoteException("no tidaservice"));
            assertEquals(0, keyCall(TRANSACTION_contains, 1, "pay"));
            assertEquals(-1, keyCall(TRANSACTION_generateKeyPair, 1, "pay"));
            assertNull(tida.call(TRANSACTION_sign, p -> {}).createByteArray());
            assertEquals("", tida.call(TRANSACTION_getFpIds, p -> {}).readString());
            assertNull(tida.call(TRANSACTION_cdcvmPinGetChallenge, p -> {}).createByteArray());
            assertEquals(-1, pinCmd(new byte[] {1}, 0));
        }
    }
}
