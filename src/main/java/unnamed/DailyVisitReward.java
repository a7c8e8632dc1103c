package unnamed;

/**
 * One day of the daily-visit streak and the chips it pays.
 */
public class DailyVisitReward {
    private final int day;
    private final int rewardAmount;

    public DailyVisitReward(int day, int rewardAmount) {
        this.day = day;
        this.rewardAmount = rewardAmount;
    }

    public int getDay() {
        return day;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
