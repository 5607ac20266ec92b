/*
 * Holds one feed subscription: its id, title, URL, a refresh interval in minutes and an item
 * limit.
 */
package app.feed.model;

public class Subscription {
    public int feedId;
    public String title;
    public String url;
    public int refreshMinutes;
    public int maxItems;

    public Subscription() {
    }

    public Subscription(int feedId, String title, String url, int refreshMinutes,
                        int maxItems) {
        this.feedId = feedId;
        this.title = title;
        this.url = url;
        this.refreshMinutes = refreshMinutes;
        this.maxItems = maxItems;
    }

    /**
     * Leaves feedId at its default of 0 and sets only the other four fields.
     */
    public Subscription(String title, String url, int refreshMinutes, int maxItems) {
        this.title = title;
        this.url = url;
        this.refreshMinutes = refreshMinutes;
        this.maxItems = maxItems;
    }
}
