/*
 * Tests the three ChargeState subclasses directly. setOffsetsFor picks, from a layout byte, which
 * indexes of a record hold left, right and case; parseChargeBytes reads them; and decodeValue
 * turns a charging byte into a level. setOffsetsFor must run before parseChargeBytes. For layouts
 * a model does not list, some read no part and give -1, while others make parsing throw
 * NullPointerException.
 */
package com.torlavio.pro.freebudsassistent.buds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import app.device.charge.Buds3ChargeState;
import app.device.charge.Buds3iChargeState;
import app.device.charge.BudsProChargeState;
import app.device.charge.ChargeState;

/**
 * Each model's layouts (the byte at index 3 picks them) and charging bytes, built as
 * ScanResultHandler builds them. Parts read as "left right case", "+" when charging, -1 unread.
 */
public class ChargeParsingTest {
    // 12: 20, 13: 60, 14: charging 50 (-78), 15: 30
    private static final byte[] RECORD = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 20, 60, -78, 30};

    @Test
    public void buds3Layouts() {
        // Buds 3 layout -1 reads left at 14, right at 15 and case at 13, so -78 gives charging 50,
        // 30 gives 30 and 60 gives 60.
        assertEquals("50+ 30 60", buds3(-1));
        assertEquals("60 50+ -1", buds3(-33));
        assertEquals("-1 60 -1", buds3(-97));
        assertEquals("60 -1 -1", buds3(95));
        assertEquals("-1 -1 -1", buds3(2));
        assertThrows(NullPointerException.class, () -> buds3(0));
    }

    @Test
    public void buds3iLayouts() {
        // Buds 3i layout -3 reads left at 13 (60), right at 14 (charging 50) and case at 12 (20).
        assertEquals("60 50+ 20", buds3i(-3));
        assertEquals("20 60 -1", buds3i(-35));
        assertThrows(NullPointerException.class, () -> buds3i(-1));
    }

    @Test
    public void budsProLayouts() {
        // Pro reads the same indexes for layouts -1 and 2.
        assertEquals("50+ 30 60", pro(-1));
        assertEquals("50+ 30 60", pro(2));
        assertEquals("-1 -1 -1", pro(63));
        assertThrows(NullPointerException.class, () -> pro(-3));
    }

    @Test
    public void aLaterMessageWithoutTheChargingByteClearsItsFlag() {
        // The same record with index 14 as a plain 50, so after the second parse no charging flag
        // is left set.
        byte[] unplugged = RECORD.clone();
        unplugged[14] = 50;
        Buds3ChargeState buds3 = new Buds3ChargeState(0, 0, 0, false, false, false, null, 127);
        buds3.setOffsetsFor((byte) -1);
        Buds3iChargeState buds3i = new Buds3iChargeState(0, 0, 0, false, false, false, null, 127);
        buds3i.setOffsetsFor((byte) -3);
        BudsProChargeState pro = new BudsProChargeState(0, 0, 0, false, false, false, null, 127);
        pro.setOffsetsFor((byte) -1);
        for (byte[] message : new byte[][] {RECORD, unplugged}) {
            buds3.parseChargeBytes(message);
            buds3i.parseChargeBytes(message);
            pro.parseChargeBytes(message);
        }
        // A non-negative byte is taken as the level itself, so the left side stays 50 but loses
        // its "+".
        assertEquals("50 30 60", parts(buds3));
        assertEquals("60 50 20", parts(buds3i));
        assertEquals("50 30 60", parts(pro));
    }

    @Test
    public void chargingBytesDecodeToLevels() {
        Buds3ChargeState buds3 = new Buds3ChargeState(0, 0, 0, false, false, false, null, 127);
        Buds3iChargeState buds3i = new Buds3iChargeState(0, 0, 0, false, false, false, null, 127);
        BudsProChargeState pro = new BudsProChargeState(0, 0, 0, false, false, false, null, 127);
        // byte, Buds 3 and 3i (steps of 5 from -128 = 0), Pro (every byte from -127 = 1 to -28 = 100)
        int[][] cases = {{-128, 0, -1}, {-127, -1, 1}, {-103, 25, 25}, {-77, -1, 51}, {-28, 100, 100},
                {-27, -1, -1}, {0, -1, -1}, {50, -1, -1}};
        // For Buds 3 and 3i the level is the byte plus 128, and only multiples of 5 count: -103
        // gives 25, while -77 (51) gives -1. Pro accepts every value from 1 to 100, so -77 gives
        // 51 but -128 (0) gives -1.
        for (int[] c : cases) {
            byte b = (byte) c[0];
            assertEquals("Buds 3 " + b, c[1], buds3.decodeValue(b));
            assertEquals("Buds 3i " + b, c[1], buds3i.decodeValue(b));
            assertEquals("Pro " + b, c[2], pro.decodeValue(b));
        }
    }

    /**
     * A new state for each layout, so no earlier parse leaks into the result.
     */
    private static String buds3(int layout) {
        Buds3ChargeState s = new Buds3ChargeState(0, 0, 0, false, false, false, null, 127);
        s.setOffsetsFor((byte) layout);
        s.parseChargeBytes(RECORD);
        return parts(s);
    }

    private static String buds3i(int layout) {
        Buds3iChargeState s = new Buds3iChargeState(0, 0, 0, false, false, false, null, 127);
        s.setOffsetsFor((byte) layout);
        s.parseChargeBytes(RECORD);
        return parts(s);
    }

    private static String pro(int layout) {
        BudsProChargeState s = new BudsProChargeState(0, 0, 0, false, false, false, null, 127);
        s.setOffsetsFor((byte) layout);
        s.parseChargeBytes(RECORD);
        return parts(s);
    }

    /**
     * Formats the parts in the order "left right case".
     */
    private static String parts(ChargeState s) {
        return part(s.getLeftCharge(), s.isLeftCharging()) + " " + part(s.getRightCharge(), s.isRightCharging())
                + " " + part(s.getCaseCharge(), s.isCaseCharging());
    }

    private static String part(int level, boolean charging) {
        return level + (charging ? "+" : "");
    }
}
