package unnamed;

import java.util.TimeZone;

/**
 * The time zones CalendarDate works in.
 */
public enum TimeZones {
    UTC("UTC");

    private final String id;

    TimeZones(String id) {
        this.id = id;
    }

    TimeZone timeZone() {
        return TimeZone.getTimeZone(id);
    }
}
