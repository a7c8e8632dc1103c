package unnamed;

/**
 * Reads numbers stored least significant byte first.
 */
public class LittleEndianReader {
    private static final LittleEndianReader INSTANCE = new LittleEndianReader();

    public static LittleEndianReader getInstance() {
        return INSTANCE;
    }

    /**
     * The four bytes from offset on, as one int.
     */
    public int readInt(byte[] buf, int offset) {
        return (buf[offset] & 0xff)
                | (buf[offset + 1] & 0xff) << 8
                | (buf[offset + 2] & 0xff) << 16
                | (buf[offset + 3] & 0xff) << 24;
    }
}
