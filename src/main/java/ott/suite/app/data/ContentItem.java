package ott.suite.app.data;

/** An item of content and how often it was used. */
public class ContentItem {
    public Integer useCount;
}
