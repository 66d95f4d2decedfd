package unnamed;

/**
 * One candidate of a recognition: the stored gesture's name and how well it matched (higher is
 * better).
 */
public final class GestureMatch {
    public final String name;
    public final float score;

    public GestureMatch(String name, float score) {
        this.name = name;
        this.score = score;
    }
}
