package eb.tresos.xfrm.api.generator.intermediate;

import dreisoft.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.primitivetypes.ByteOrderEnum;

/**
 * The byte order of a signal: little endian, big endian or opaque.
 *
 */
public enum Endianness {
  LE, BE, OP;

  /**
   * Returns null for null input or any other byte order.
   */
  public static Endianness from(final ByteOrderEnum input) {
    Endianness output = null;

    if (input == ByteOrderEnum.MOSTSIGNIFICANTBYTEFIRST) {
      output = BE;
    } else if (input == ByteOrderEnum.MOSTSIGNIFICANTBYTELAST) {
      output = LE;
    } else if (input == ByteOrderEnum.OPAQUE) {
      output = OP;
    }

    return output;
  }

  /**
   * Calculates the number of bytes that contain bits of the signal. Opaque endianness is as little endianness computed.
   *
   * @param signalBitPosition Number of bits in the pdu the data element comes after.
   * @param signalBitSize Number of bits of this signal.
   *
   * @return Number of bytes that contain bits of the signal.
   */
  public long getBytesOccupiedBySignal(final long signalBitPosition, final long signalBitSize) {
    final long lsb = getLeastSignificantBitPosition(signalBitPosition, signalBitSize);
    // Bits from the byte start of the LSB up to the signal end, rounded up. For example, LE
    // position 3 and size 10 gives (10 + 3 + 7) / 8 = 2 bytes.
    return (signalBitSize + (lsb % 8) + 7) / 8;
  }

  public long getLeastSignificantBitPosition(final long signalBitPosition, final long signalBitSize) {
    long output = signalBitPosition;
    if (BE == this) {
      // Works in mirrored bit numbering, where bits run upward, and then mirrors back. For
      // example, BE position 7 and size 12: 7 becomes 0, plus 11 gives 11, which mirrors to 12.
      output = transformBitOffset(transformBitOffset(signalBitPosition) + signalBitSize - 1);
    }
    return output;
  }

  private static long transformBitOffset(final long offset) {
    // Mirrors a bit index within its byte, so 0 and 7 swap, 8 and 15 swap, and 11 becomes 12.
    return offset + 7 - ((offset % 8) * 2);
  }

  /**
   * Calculates the minimum lower byte border of the signal in the pdu. Opaque endianness is as little endianness computed.
   *
   * @param signalBitPosition Number of bits in the pdu the data element comes after.
   *
   * @return Minimum bit position of the signal that is on the lower byte border.
   */
  public long getSignalMinBitPositionLowerByteBorder(final long signalBitPosition) {
    // Rounds down to a byte start, e.g. 13 becomes 8.
    return signalBitPosition - (signalBitPosition % 8);
  }

  public long getSignalMaxBitPosition(final long signalBitPosition, final long signalBitSize) {
    switch (this) {
    case BE:
      final long lsbPos = getLeastSignificantBitPosition(signalBitPosition, signalBitSize);
      // The top bit of the byte holding the LSB, e.g. LSB 12 gives 15.
      return lsbPos - (lsbPos % 8) + 7;
    case LE:
      // One past the last signal bit, e.g. position 3 and size 10 gives 13.
      return signalBitPosition + signalBitSize;
    // Opaque returns the start position unchanged, unlike the other methods, which compute it as
    // little endian.
    default:
    case OP:
      return signalBitPosition;
    }
  }
}
