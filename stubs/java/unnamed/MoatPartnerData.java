/*
 * Stand-in for the Moat SDK's partner data (not served): the partner code that measurements are
 * reported under.
 */
package unnamed;

public class MoatPartnerData {
    final String partnerCode;

    public MoatPartnerData(String partnerCode) {
        this.partnerCode = partnerCode;
    }
}
