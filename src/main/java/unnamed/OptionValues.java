package unnamed;

/**
 * Timings and text of a content screen: position and amount are lengths in seconds (the countdown
 * and how long each item stays up), title the text shown with the countdown.
 */
public class OptionValues {

    private int position;
    private int amount;
    private String title;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
