/*
 * Checks that Endianness maps each byte order enum value to its own constant and null to null. It
 * also checks the bit position and byte count helpers for an 8 bit signal at bit 3 under each byte
 * order.
 */
package eb.tresos.xfrm.api.generator.intermediate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.primitivetypes.ByteOrderEnum;

import java.util.List;

import org.junit.jupiter.api.Test;

class EndiannessTest {

    /** Least significant bit, occupied bytes and maximum bit position of an 8 bit signal at bit 3. */
    private static List<Long> figures(final Endianness endianness) {
        return List.of(endianness.getLeastSignificantBitPosition(3, 8), endianness.getBytesOccupiedBySignal(3, 8),
            endianness.getSignalMaxBitPosition(3, 8));
    }

    @Test
    void figuresFollowTheByteOrder() {
        assertEquals(Endianness.BE, Endianness.from(ByteOrderEnum.MOSTSIGNIFICANTBYTEFIRST));
        assertEquals(Endianness.LE, Endianness.from(ByteOrderEnum.MOSTSIGNIFICANTBYTELAST));
        assertEquals(Endianness.OP, Endianness.from(ByteOrderEnum.OPAQUE));
        assertNull(Endianness.from(null));

        // big endian: bits 3..0 of byte 0 and 7..4 of byte 1
        assertEquals(List.of(12L, 2L, 15L), figures(Endianness.BE));
        assertEquals(List.of(3L, 2L, 11L), figures(Endianness.LE));
        assertEquals(List.of(3L, 2L, 3L), figures(Endianness.OP));
        // A big endian signal that starts at bit 7 with 8 bits fills exactly byte 0. It therefore
        // occupies one byte, with least significant bit 0 and maximum position 7.
        assertEquals(List.of(0L, 1L, 7L), List.of(Endianness.BE.getLeastSignificantBitPosition(7, 8),
            Endianness.BE.getBytesOccupiedBySignal(7, 8), Endianness.BE.getSignalMaxBitPosition(7, 8)));
        // Bit 11 lies in byte 1, and the lowest bit of byte 1 is 8.
        assertEquals(8L, Endianness.LE.getSignalMinBitPositionLowerByteBorder(11));
    }
}
