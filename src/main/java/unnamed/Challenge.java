package unnamed;

/**
 * The player the ranking's challenge action was chosen for.
 */
public final class Challenge {
    public static String opponentId;
}
