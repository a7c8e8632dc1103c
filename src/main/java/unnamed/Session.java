/*
 * One request window as a start and end time, set once at construction; SessionStrategy builds and
 * persists these.
 */
package unnamed;

public class Session {
    private CalendarDate start;
    private CalendarDate end;

    public Session(CalendarDate start, CalendarDate end) {
        this.start = start;
        this.end = end;
    }

    public CalendarDate getStart() {
        return start;
    }

    public CalendarDate getEnd() {
        return end;
    }
}
