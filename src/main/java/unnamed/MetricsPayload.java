/*
 * Carries one archived hour, its counts and the device id, as built by publishSnapshot. It has
 * only setters and keeps the given counters map by reference.
 */
package unnamed;

import java.util.Map;

public class MetricsPayload {
    private String userId;
    private Map<String, Long> counters;
    private CalendarDate period;

    public void setUserId(String behalfOfUser) {
        userId = behalfOfUser;
    }

    public void setCounters(Map<String, Long> fromRegistry) {
        counters = fromRegistry;
    }

    public void setPeriod(CalendarDate fromPeriod) {
        this.period = fromPeriod;
    }

}
