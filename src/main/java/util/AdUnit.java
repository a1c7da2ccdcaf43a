package util;

/** One ad unit id, stored under its key (network prefix + screen tag). */
public class AdUnit {
    private final String id;

    public AdUnit(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
