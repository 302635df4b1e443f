package tv.core.app.domain;

/** The stream the player is showing. */
public final class Stream {
}
