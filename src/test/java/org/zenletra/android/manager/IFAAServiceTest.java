package org.zenletra.android.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mockStatic;
import static org.zenletra.android.manager.IIFAAService.Stub.TRANSACTION_getIDList;
import static org.zenletra.android.manager.IIFAAService.Stub.TRANSACTION_processCmd_v2;

import android.os.RemoteException;
import android.os.SystemProperties;

import binder.Client;

import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;

import vendor.xiaomi.hardware.mlipay.V1_1.IMlipayService;

@RunWith(RobolectricTestRunner.class)
public class IFAAServiceTest {
    private static final String DESCRIPTOR = "org.zenletra.android.manager.IIFAAService";

    private final Client ifaa = new Client(IFAAService.class, DESCRIPTOR);

    @Test
    public void commandIsAnsweredByTheDevice() throws Exception {
        assertEquals(DESCRIPTOR, ifaa.descriptor());
        byte[] command = {1, 2, 3, 4, 5};
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(command),
                ifaa.call(TRANSACTION_processCmd_v2, p -> p.writeByteArray(command)).createByteArray());
    }

    @Test
    public void idListIsPerBiometricType() throws Exception {
        SystemProperties.set("vendor.mlipay.idlist.1", "5,9");
        assertArrayEquals(new int[] {5, 9}, ifaa.call(TRANSACTION_getIDList, p -> p.writeInt(1)).createIntArray());
        assertArrayEquals(new int[0], ifaa.call(TRANSACTION_getIDList, p -> p.writeInt(2)).createIntArray());
    }

    @Test
    public void unreachableHardwareServiceGivesNull() throws Exception {
        try (MockedStatic<IMlipayService> hal = mockStatic(IMlipayService.class)) {
            hal.when(IMlipayService::getService).thenThrow(new RemoteException("no mlipay"));
            assertNull(ifaa.call(TRANSACTION_processCmd_v2, p -> p.writeByteArray(new byte[1])).createByteArray());
            assertNull(ifaa.call(TRANSACTION_getIDList, p -> p.writeInt(1)).createIntArray());
        }
    }
}
