package unnamed;

/**
 * One achievement of the game; unlockTime is in milliseconds (text) and only set when unlocked.
 */
public final class Achievement {
    public String name;
    public String description;
    public int points;
    public boolean unlocked;
    public String unlockTime;
}
