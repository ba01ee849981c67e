package ir.tapsell.sdk;

/**
 * How many unused native banner ads of a zone are kept fetched ahead.
 */
public enum CacheSize {
    /**
     * NONE keeps nothing ahead: a zone with it holds no unused ads.
     */
    NONE(0),
    SMALL(2),
    MEDIUM(4);

    private final int count;

    CacheSize(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
