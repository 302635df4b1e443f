/*
 * Builds the list of program-guide sources to download. collectSources merges provider,
 * user-configured and built-in guide URLs into one ordered map keyed by the URL without its
 * scheme, so http and https forms of one address collide. buildSources gathers sources for each
 * enabled provider and folds entries that share a URL into one entry listing every provider's
 * channel id. Both methods draw fresh ids from the shared ChannelSyncState.idCounter. equals
 * compares channel ids and compares URLs with the http/https scheme ignored, and hashCode uses
 * channelIds alone, so equal objects hash alike.
 */
package app.epg;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.MainApplication;
import app.data.ChannelRepository;
import app.data.ChannelRepository.Provider;
import app.settings.SettingKey;
import app.text.index.LanguageCache;
import app.text.index.UrlBuilder;
import text.util.TextUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class EpgSource2 {
	public final int sourceId;
	public final String url;
	public final List<Integer> channelIds;

	public EpgSource2(int sourceId, String url, List<Integer> channelIds) {
		this.sourceId = sourceId;
		this.url = url;
		this.channelIds = channelIds;
	}

	/**
	 * Provider URLs are stored with null values so that a later user or built-in entry with the
	 * same key is skipped. They are only reserved when the device is not managed, and the null
	 * values are dropped before returning.
	 */
	public static List<EpgSource2> collectSources(List<EpgSource2> providerSources, ChannelSyncState state) {

		Map<String, EpgSource2> out = new LinkedHashMap<>();

		// Provider URLs only reserve their keys and are left out of the result
		if (!ChannelRepository.deviceCapabilities.isManaged()) {
			for (EpgSource2 it: providerSources) {
				if (it.url == null)
					continue;

				out.put(StringsKt.substringAfter(it.url, "://", it.url), null);
			}
		}

		String config = SettingKey.UserEpgs.getValue();
		if (config == null)
			config = SettingKey.UserEpgs.getDefaultValue();

		if (config != null) {
			List<String> tmp = new ArrayList<>();

			for (String source: StringsKt.split(config, new String[]{";"}, false, 0)) {
				String trimmed = TextUtils2.trimToNull(source);
				if (trimmed != null)
					tmp.add(trimmed);
			}

			// Blank pieces are dropped before the limit is applied. For example, "a; ;b" yields
			// ["a","b"], and without premium only "a" is kept; premium allows up to 100.
			List<String> sources = CollectionsKt.take(tmp, MainApplication.license().isPremium() ? 100: 1);

			for (String it: sources) {
				String key = StringsKt.substringAfter(it, "://", it);
				if (out.containsKey(key))
					continue;

				// The first occurrence of a key wins, and each user source added gets a new id
				// from the shared counter.
				out.put(StringsKt.substringAfter(it, "://", it), new EpgSource2(
						state.idCounter.incrementAndGet(),
						it,
						null
				));
			}
		}

		// Only a non-null value, meaning a user source, sets this flag; reserved provider keys do
		// not.
		boolean fallbackOk = false;

		for (Map.Entry<String, EpgSource2> it: out.entrySet()) {
			if (it.getValue() != null) {
				fallbackOk = true;
				break;
			}
		}

		// Built-in guides are only added when no user source was collected
		if (!fallbackOk && !SettingKey.ProviderNoEpg.isEnabled()
				&& !MainApplication.app.isDefaultEpgDisabled()) {
			String code = LanguageCache.code;
			if (code == null) {
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.app);
				HashMap<String, String> defaults = SettingKey.defaults;
				SettingKey language = SettingKey.Language;
				String fallback = defaults.get(language.key);
				if (fallback == null) {
					fallback = Locale.getDefault().getLanguage();
				}
				code = preferences.getString(language.key, fallback);
				if (code == null) {
					code = fallback;
				}
				// Caching the resolved code means preferences are read only while
				// LanguageCache.code is still null.
				LanguageCache.code = code;
			}

			// The built-in guides are used when the language is ru or uk, or when any provider
			// lists "ru" among its languages.
			boolean useDefaults = Arrays.asList("ru", "uk").contains(code);
			if (!useDefaults) {
				for (Provider provider: ChannelRepository.deviceCapabilities.getProviders(true)) {
					if (ArraysKt.contains(provider.getInfo().languages, "ru")) {
						useDefaults = true;
						break;
					}
				}
			}

			if (useDefaults) {
				UrlBuilder.Companion urls = UrlBuilder.Companion;

				UrlBuilder edem = urls.create("epg.it999.ru", false);
				edem.builder.appendPath("edem_full.xml.gz");
				String edemUrl = edem.toString();

				UrlBuilder iptvx = urls.create("iptvx.one", true);
				iptvx.builder.appendPath("epg");
				iptvx.builder.appendPath("epg.xml.gz");
				String iptvxUrl = iptvx.toString();

				UrlBuilder programTv = urls.create("programtv.ru", false);
				programTv.builder.appendPath("xmltv.xml.gz");
				String programTvUrl = programTv.toString();

				// Each built-in source has a fixed id (1, 5 or 7) instead of a counter value, and
				// they are tried in this order.
				for (Map.Entry<Integer, String> it: MapsKt.mapOf(
						new Pair<>(1, edemUrl),
						new Pair<>(5, iptvxUrl),
						new Pair<>(7, programTvUrl)
				).entrySet()) {
					String src = it.getValue();
					int id = it.getKey();

					if (out.containsKey(StringsKt.substringAfter(src, "://", src)))
						continue;

					out.put(StringsKt.substringAfter(src, "://", src), new EpgSource2(
							id,
							src,
							null
					));

					// After each built-in URL is added, the loop stops if there are no more
					// providers than provider sources. For example, with 2 providers and 2
					// provider sources only the first unreserved URL is added; with 3 providers
					// and 1 source all three can be added.
					if (ChannelRepository.deviceCapabilities.getProviders(true).size() <= providerSources.size())
						break;
				}
			}
		}

		List<EpgSource2> list = new ArrayList<>();

		for (EpgSource2 element: out.values()) {
			if (element != null) {
				list.add(element);
			}
		}

		return CollectionsKt.toMutableList(list);
	}

	/**
	 * For each enabled provider this adds an id-3 entry with a null URL if the provider has its
	 * own guide, id-2 entries for its guide URLs, and a counter-id entry for its "epg" attribute.
	 * providerIds removes duplicates only within one provider.
	 */
	public static List<EpgSource2> buildSources(ChannelSyncState state) {
		List<EpgSource2> sources = new ArrayList<>();

		for (Provider provider: ChannelRepository.deviceCapabilities.getProviders(true)) {

			if (provider.getInfo().isDisabled())
				continue;

			Set<String> providerIds = new HashSet<>();
			if (!SettingKey.ProviderNoEpg.isEnabled()) {
				if (provider.getInstance().hasEpg()) {
					sources.add(new EpgSource2(3, null, CollectionsKt.listOf(provider.id)));
				}

				for (String source: provider.getInstance().getEpgUrls(state)) {
					if (!providerIds.contains(source)) {
						sources.add(new EpgSource2(
								2,
								source,
								CollectionsKt.listOf(provider.id)
						));
						providerIds.add(source);
					}
				}
			}


			String tempna = provider.attrs.get("epg");
			if (tempna != null && !providerIds.contains(tempna)) {
				sources.add(new EpgSource2(
						state.idCounter.incrementAndGet(),
						tempna,
						CollectionsKt.listOf(provider.id)
				));
				providerIds.add(tempna);
			}
		}

		// Collects the distinct non-null URLs in first-seen order, so null-URL id-3 entries never
		// take part in merging.
		List<String> urls0 = new ArrayList<>();

		for (EpgSource2 element: sources) {

			if (element.url != null && !urls0.contains(element.url)) {
				urls0.add(element.url);
			}
		}

		List<Pair<String, List<EpgSource2>>> urls = new ArrayList<>();

		for (String url: urls0) {
			List<EpgSource2> sourcesFiltered = new ArrayList<>();

			for (EpgSource2 element: sources) {

				if (Objects.equals(element.url, url)) {
					sourcesFiltered.add(element);
				}
			}

			urls.add(new Pair<>(url, sourcesFiltered));
		}


		for (Pair<String, List<EpgSource2>> item: urls) {
			String url = item.component1();
			List<EpgSource2> sourcesFiltered = item.component2();

			if (sourcesFiltered.size() == 1) { // Не размноженный источник, ничего тут не делаем
				continue;
			}

			sources.removeAll(sourcesFiltered); // Удаляем все источники, использующие этот URL


			int id = CollectionsKt.first(sourcesFiltered).sourceId;

			List<Integer> channelIds = new ArrayList<>();

			for (EpgSource2 source: sourcesFiltered) {
				// Every entry built above has a one-element channelIds list, so first() yields
				// that provider's id.
				channelIds.add(CollectionsKt.first(Objects.requireNonNull(source.channelIds)));
			}

			EpgSource2 tgmMagic = new EpgSource2(
					id,
					url,
					channelIds
			);
			sources.add(tgmMagic); // Добавляем обратно общий для всех этих источник
		}

		return sources;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof EpgSource2))
			return false;

		if (!Objects.equals(this.channelIds, ((EpgSource2) other).channelIds))
			return false;

		return Objects.equals(this.url, ((EpgSource2) other).url)
				|| (this.url != null && StringsKt.startsWith(this.url, "http", false)
				&& ((EpgSource2) other).url != null
				&& StringsKt.startsWith(((EpgSource2) other).url, "http", false)
				&& Objects.equals(StringsKt.substringAfter(this.url, "://", this.url),
					StringsKt.substringAfter(((EpgSource2) other).url, "://", ((EpgSource2) other).url)));
	}

	@Override
	public int hashCode() {
		// Only channelIds is hashed, because equal objects must always have equal channelIds while
		// their URLs may differ in scheme.
		if (channelIds != null) {
			return channelIds.hashCode();
		} else {
			return 0;
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("EPG {");
		builder.append(sourceId);
		builder.append('/');
		builder.append(url);
		builder.append('}');
		return builder.toString();
	}
}
