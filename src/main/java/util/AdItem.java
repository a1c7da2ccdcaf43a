package util;

/** A listed app: its icon URL and the link that opens it. */
public class AdItem {
    private final String icon;
    private final String url;

    public AdItem(String icon, String url) {
        this.icon = icon;
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
