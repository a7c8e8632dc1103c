package unnamed;

/**
 * Contains all callback classes
 */
public class Callbacks {
    /**
     * This interface declares no methods, so any class can implement it.
     */
    public interface Callback2 {
    }
}
