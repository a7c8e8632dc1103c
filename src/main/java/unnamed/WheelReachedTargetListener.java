package unnamed;

/**
 * Told when the prize wheel has stopped on the segment it was spun to.
 */
public interface WheelReachedTargetListener {
    void onWheelReachedTarget();
}
