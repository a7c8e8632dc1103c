/*
 * Stand-in for the Moat SDK's video event (not served): an event type at a playhead position.
 */
package unnamed;

public class MoatVideoEvent {
    final MoatEventType type;
    final int playheadMillis;

    public MoatVideoEvent(MoatEventType type, int playheadMillis) {
        this.type = type;
        this.playheadMillis = playheadMillis;
    }
}
