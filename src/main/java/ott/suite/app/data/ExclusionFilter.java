package ott.suite.app.data;

/** Names a list leaves out. */
public class ExclusionFilter {
    public final String[] excluded;

    public ExclusionFilter(String[] excluded) {
        this.excluded = excluded;
    }
}
