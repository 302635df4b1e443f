package app.epg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/** Working lists that EpgBatchSaver reuses while it mines one show's description after another. */
public final class ParseState {
	/** Words of a production line that name a country, not a producer. */
	public static final Collection<String> excludedWords = new HashSet<>(Arrays.asList(
			"Россия", "СССР", "США", "Великобритания", "Франция", "Германия", "Италия", "Испания",
			"Канада", "Япония", "Китай", "Индия", "Украина", "Беларусь", "Казахстан", "Австралия"));

	public final List<String> directors = new ArrayList<>();
	public final List<String> actors = new ArrayList<>();
	public final List<String> genres = new ArrayList<>();
	public final List<String> producers = new ArrayList<>();
	public final List<String> lines = new ArrayList<>();
	public final List<String> productionParts = new ArrayList<>();
	public final List<String> words = new ArrayList<>();
	public final List<String> commaParts = new ArrayList<>();
	public final StringBuilder description = new StringBuilder();
	public int year;
	public double rating;

	/**
	 * When line starts with prefix, adds the comma-separated names after it to dst and returns
	 * true; otherwise returns false.
	 */
	public boolean collectPrefixed(String line, String prefix, List<String> dst) {
		if (!line.startsWith(prefix))
			return false;
		for (String name : line.substring(prefix.length()).split(",")) {
			name = name.trim();
			if (!name.isEmpty())
				dst.add(name);
		}
		return true;
	}
}
