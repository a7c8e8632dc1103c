/*
 * Stand-in for the Moat SDK's tracker factory (not served).
 */
package unnamed;

public class MoatFactory {
    private static final MoatFactory INSTANCE = new MoatFactory();

    public static MoatFactory getInstance() {
        return INSTANCE;
    }

    public MoatVideoTracker createVideoTracker(MoatPartnerData partnerData) {
        return new MoatVideoTracker(partnerData.partnerCode);
    }
}
