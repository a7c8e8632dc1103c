package unnamed;

/**
 * The backend's answer to a scratch card claim; the app only needs to know that it arrived.
 */
public class ClaimResult {
}
