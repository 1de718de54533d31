package unnamed;

/**
 * Steps a scroll offset toward a bound.
 */
public final class Motion {

    /**
     * Returns current + delta, stopped at target; speed and limit are kept by the callers only.
     */
    public static int step(int target, int current, int delta, int speed, int limit) {
        int next = current + delta;
        return delta > 0 ? Math.min(next, target) : Math.max(next, target);
    }
}
