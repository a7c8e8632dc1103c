package unnamed;

/**
 * Timings and text of a content screen: how long its countdown runs and how long each item stays
 * up, in seconds, and the title shown with the countdown.
 */
public class OptionValues {

    private int countdownSeconds;
    private int itemSeconds;
    private String title;

    public int getCountdownSeconds() {
        return countdownSeconds;
    }

    public void setCountdownSeconds(int countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
    }

    public int getItemSeconds() {
        return itemSeconds;
    }

    public void setItemSeconds(int itemSeconds) {
        this.itemSeconds = itemSeconds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
