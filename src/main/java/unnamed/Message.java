package unnamed;

/**
 * A message to the signed-in user; time is in milliseconds (text), status 1 is unread.
 */
public final class Message {
    public String id;
    public String title;
    public String time;
    public String content;
    public int status;
    public String fromId;
}
