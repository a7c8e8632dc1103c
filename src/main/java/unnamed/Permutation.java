package unnamed;

/**
 * One mixing step over a shared KeccakState.
 */
interface Permutation {
    void permute(byte[] input, byte[] output);
}
