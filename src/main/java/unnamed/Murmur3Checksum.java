package unnamed;

import java.util.zip.Checksum;

/**
 * MurmurHash3 checksum - specifically the 32-bit x86 version.
 */
public class Murmur3Checksum implements Checksum {

  private static LittleEndianReader reader = LittleEndianReader.getInstance();

  private final int seed;
  private int length;
  private int hash;

  // bytes of an incomplete 4-byte block, least significant byte first
  private int tail;
  private int tailSize;


  public Murmur3Checksum() {
    seed = 0;
  }

  @Override
  public void update(int i) {
    switch (tailSize) {
      case 0:
        tail = i & 0xff;
        tailSize = 1;
        break;

      case 1:
        tail = (i & 0xff) << 8 | tail;
        tailSize = 2;
        break;

      case 2:
        tail = (i & 0xff) << 16 | tail;
        tailSize = 3;
        break;

      case 3:
        tail = (i & 0xff) << 24 | tail;
        // The fourth byte completes a block. The tail needs no clearing because case 0 overwrites
        // it.
        mixBlock(tail);
        tailSize = 0;
        break;
    }
    length++;
  }

  @Override
  public void update(byte[] buf, int offset, int len) {
    // feed single bytes until the pending tail is complete
    while (tailSize != 0 && len > 0) {
      update(buf[offset]);
      offset++;
      len--;
    }
    // our hash is fully flushed. slice buf into chunks of 4 bytes each and
    // finally flush any remaining bytes.
    int tailLen = len & 0x3;
    // For example, len 10 gives tailLen 2: two 4-byte blocks are mixed directly and the last two
    // bytes go to the tail.
    int offsetEnd = offset + len - tailLen;
    for (int i = offset; i < offsetEnd; i += 4) {
      mixBlock(reader.readInt(buf, i));
    }

    // Block bytes bypass update(int), so they are counted here. The tail bytes below count
    // themselves.
    length += offsetEnd - offset; // len - tailLen
    for (int i = 0; i < tailLen; i++) {
      update(buf[offsetEnd + i]);
    }
  }

  private void mixBlock(int block) {
    int k1;
    k1 = block * 0xcc9e2d51;
    k1 = k1 << 15 | k1 >>> 17;
    k1 *= 0x1b873593;
    hash ^= k1;
    hash = hash << 13 | hash >>> 19;
    hash = hash * 5 + 0xe6546b64;
  }

  @Override
  public long getValue() {
    // Works on a copy, so reading the value keeps the state intact and more bytes can still
    // follow.
    int h1 = hash;

    // Flush tail
    if (tailSize > 0) {
      int k1 = tail * 0xcc9e2d51;
      k1 = k1 << 15 | k1 >>> 17;
      k1 *= 0x1b873593;
      h1 ^= k1;
    }

    // Finalization mix
    h1 ^= length;
    h1 ^= h1 >>> 16;
    h1 *= 0x85ebca6b;
    h1 ^= h1 >>> 13;
    h1 *= 0xc2b2ae35;
    h1 ^= h1 >>> 16;

    // The mask keeps the 32-bit result unsigned inside the long.
    return h1 & 0xffffffffL;
  }

  @Override
  public void reset() {
    hash = seed;
    length = 0;
    tailSize = 0;
  }
}
