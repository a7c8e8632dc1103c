package unnamed;

/**
 * DailyVisitReward under the name DailyVisitActivity builds it by.
 */
public class DailyVisit extends DailyVisitReward {
    public DailyVisit(int day, int reward) {
        super(day, reward);
    }
}
