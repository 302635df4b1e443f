package core.app.main.data;

import app.tv.feed.model.ChannelInfo;

import kotlin.Pair;

/** A show's age mark: its label ("16+", or null) and its age. */
public final class ProgramJob {
	private ProgramJob() {
	}

	public static Pair<String, Integer> resolve(ChannelInfo show) {
		int age = show == null ? 0 : show.ageLimit;
		return new Pair<>(age > 0 ? age + "+" : null, age);
	}
}
