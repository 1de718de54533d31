package unnamed;

/**
 * A player of the community: the signed-in user, a ranking row, a friend or a search result.
 */
public final class Contact {
    public String id;
    public String name;
    public String province;
    public String city;
    public String motto;
    public int rank;
    public int score;
    public int points;
}
