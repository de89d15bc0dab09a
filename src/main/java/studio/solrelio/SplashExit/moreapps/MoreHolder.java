/*
 * Stores one more-apps entry, built by the start screen from the reply keys title, logo_img and
 * url. It is immutable after construction; the field names follow those JSON keys.
 */
package studio.solrelio.SplashExit.moreapps;

/**
 * One entry of the app host's more-apps list.
 */
public class MoreHolder {
    private final String title;
    private final String logo_img;
    private final String url;

    public MoreHolder(String title, String logo_img, String url) {
        this.title = title;
        this.logo_img = logo_img;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public String getUrl() {
        return url;
    }
}
