package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * An instant seen in a time zone. Every change returns a new CalendarDate; toString writes
 * ISO-8601 text that the String constructor reads back.
 */
public class CalendarDate {
    private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private final long millis;
    private final TimeZone zone;

    private CalendarDate(long millis, TimeZone zone) {
        this.millis = millis;
        this.zone = zone;
    }

    /**
     * Reads the text toString writes, such as "2026-12-16T19:55:03.123+0000"; any other text
     * throws IllegalArgumentException.
     */
    public CalendarDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
        try {
            this.millis = format.parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a CalendarDate: " + text, e);
        }
        this.zone = TimeZone.getTimeZone("GMT" + text.substring(text.length() - 5));
    }

    /**
     * Now, in the device's time zone.
     */
    public static CalendarDate now() {
        return new CalendarDate(System.currentTimeMillis(), TimeZone.getDefault());
    }

    public CalendarDate zone(TimeZones timeZone) {
        return new CalendarDate(millis, timeZone.timeZone());
    }

    public CalendarDate hour(int hour) {
        return with(Calendar.HOUR_OF_DAY, hour);
    }

    public CalendarDate minute(int minute) {
        return with(Calendar.MINUTE, minute);
    }

    public CalendarDate second(int second) {
        return with(Calendar.SECOND, second);
    }

    public CalendarDate millisecond(int millisecond) {
        return with(Calendar.MILLISECOND, millisecond);
    }

    public CalendarDate plusMinutes(int minutes) {
        return new CalendarDate(millis + TimeUnit.MINUTES.toMillis(minutes), zone);
    }

    /**
     * 1 for Monday through 7 for Sunday.
     */
    public int weekday() {
        int day = calendar().get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /**
     * Days since 1970-01-01 in this date's zone, so it keeps increasing across years.
     */
    public int dayNumber() {
        return (int) ((millis + zone.getOffset(millis)) / TimeUnit.DAYS.toMillis(1));
    }

    public boolean isPast() {
        return millis < System.currentTimeMillis();
    }

    /**
     * True once the day this date falls on, in its zone, has ended.
     */
    public boolean isEndOfDay() {
        return new CalendarDate(System.currentTimeMillis(), zone).dayNumber() > dayNumber();
    }

    /**
     * The same instant, whatever the zones.
     */
    public boolean matches(CalendarDate other) {
        return other != null && millis == other.millis;
    }

    @Override
    public String toString() {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
        format.setTimeZone(zone);
        return format.format(millis);
    }

    private CalendarDate with(int field, int value) {
        Calendar calendar = calendar();
        calendar.set(field, value);
        return new CalendarDate(calendar.getTimeInMillis(), zone);
    }

    private Calendar calendar() {
        Calendar calendar = Calendar.getInstance(zone, Locale.US);
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
