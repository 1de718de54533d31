package unnamed;

/**
 * One line of a player's activity.
 */
public final class ActivityEntry {
    public String message;
}
