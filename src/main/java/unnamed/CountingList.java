package unnamed;

import java.util.ArrayDeque;

/**
 * Keeps the most recent entries, at most maxCount of them: adding to a full list drops the oldest.
 */
public class CountingList<E> extends ArrayDeque<E> {
    private final int maxCount;

    public CountingList(int maxCount) {
        super(maxCount);
        this.maxCount = maxCount;
    }

    @Override
    public boolean add(E element) {
        if (size() == maxCount) {
            removeFirst();
        }
        return super.add(element);
    }

    public int getMaxCount() {
        return maxCount;
    }
}
