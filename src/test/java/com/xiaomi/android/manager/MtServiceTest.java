package com.xiaomi.android.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mockStatic;

import android.os.RemoteException;

import binder.Client;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HexFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;

import vendor.xiaomi.hardware.mtdservice.V1_2.IMTService;

@RunWith(RobolectricTestRunner.class)
public class MtServiceTest {
    private static final String DESCRIPTOR = "com.xiaomi.android.manager.IMtService";

    @Test
    public void widevineKeyboxIsProvisionedDumpedAndCounted() throws Exception {
        Client mt = new Client(MtService.class, DESCRIPTOR);
        assertEquals(DESCRIPTOR, mt.descriptor());
        byte[] request = mt.call(2, p -> {}).createByteArray();
        assertFalse(Arrays.equals(request, mt.call(2, p -> {}).createByteArray()));

        int version = mt.call(1, p -> {}).readInt();
        byte[] keybox = "keybox for this device".getBytes();
        byte[] sign = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(keybox)).getBytes();
        assertEquals(0, mt.call(3, p -> { p.writeByteArray(keybox); p.writeByteArray(sign); }).readInt());
        assertArrayEquals(keybox, mt.call(4, p -> {}).createByteArray());
        assertEquals(version + 1, mt.call(1, p -> {}).readInt());

        assertEquals(-1, mt.call(3, p -> { p.writeByteArray("forged".getBytes()); p.writeByteArray(sign); }).readInt());
        assertArrayEquals(keybox, mt.call(4, p -> {}).createByteArray());
    }

    @Test
    public void unreachableHardwareServiceGivesDefaults() throws Exception {
        try (MockedStatic<IMTService> hal = mockStatic(IMTService.class)) {
            hal.when(IMTService::getService).thenThrow(new RemoteException("no mtdservice"));
            Client mt = new Client(MtService.class, DESCRIPTOR);
            assertEquals(0, mt.call(1, p -> {}).readInt());
            assertNull(mt.call(2, p -> {}).createByteArray());
            assertEquals(-1, mt.call(3, p -> { p.writeByteArray(new byte[1]); p.writeByteArray(new byte[1]); }).readInt());
            assertNull(mt.call(4, p -> {}).createByteArray());
        }
    }
}
