package ir.tapsell.sdk.bannerads;

/**
 * The sizes of the banner view, in dp as their names say.
 */
public enum TapsellBannerType {
    /**
     * The number is what fromValue maps back. Width and height come from the constant's name, so
     * renaming it changes its size.
     */
    BANNER_320x50(1),
    BANNER_320x100(2),
    BANNER_250x250(3),
    BANNER_300x250(4);

    private final int value;

    TapsellBannerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null for a number that names no type.
     */
    public static TapsellBannerType fromValue(int value) {
        for (TapsellBannerType type : values())
            if (type.value == value)
                return type;
        return null;
    }

    public int getWidth() {
        // "BANNER_320x50" gives 320.
        return Integer.parseInt(name().substring("BANNER_".length(), name().indexOf('x')));
    }

    public int getHeight() {
        // "BANNER_320x50" gives 50.
        return Integer.parseInt(name().substring(name().indexOf('x') + 1));
    }
}
