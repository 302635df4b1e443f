package ott.suite.app.features.rules;

/** The two conditions that ContextPredicate's rules test. */
public final class ServiceCheckContext {
    public boolean first;
    public boolean second;
}
