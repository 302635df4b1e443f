package app.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.channel.list.AppServices;
import app.channel.list.ChannelStore;
import app.iptv.ProviderKind;
import app.iptv.core.model.Channel;
import app.net.fetch.HttpSource;
import app.settings.SettingKey;
import app.tv.core.model.ChannelGroup;
import app.tv.epg.store.EpgStore;
import app.tv.feed.model.ChannelInfo;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** The XMLTV guide job and the rules EpgBatchSaver applies before it stores shows. */
@RunWith(RobolectricTestRunner.class)
public class EpgLoadTest {
	/**
	 * One hour in milliseconds (60 * 60 * 1000), the unit in which show times are offset from a
	 * day's start.
	 */
	private static final long HOUR = 3600000L;
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, so parallel runs don't clash over a fixed one.
		server = StandInServer.start(0);
		StandInServer.routeHttpTo(server);
	}

	@AfterClass
	public static void stopServer() {
		// A delay of 0 stops the server without waiting for open exchanges.
		server.stop(0);
	}

	private static Channel channel(String id, String name, String tvgId) {
		Channel channel = new Channel();
		channel.id = id;
		channel.name = name;
		channel.tvgId = tvgId;
		return channel;
	}

	private static EpgStore store() {
		return AppServices.epgStore;
	}

	/** Start and "yyMMdd" of the day after today (UTC). */
	private static kotlin.Pair<Long, String> tomorrow() {
		long now = System.currentTimeMillis();
		// Both bounds fall on the same instant, so the first entry is the day containing now + one
		// day.
		return store().daysBetween(now + EpgStore.DAY, now + EpgStore.DAY).get(0);
	}

	private static ChannelInfo show(long start, long end, String title, String description) {
		// Only times, title and description matter to these tests; the other two constructor
		// arguments stay empty or zero.
		return new ChannelInfo(start, end, "", title, description, 0);
	}

	@Test
	public void userGuideForTwoChannelsIsStoredPerChannelAndDay() {
		Channel first = channel("g1", "Первый тестовый", "first.example");
		Channel second = channel("g2", "Второй тестовый", "second.example");
		first.group = second.group = new ChannelGroup(ProviderKind.Generic, "test", "Test");
		ChannelStore.setChannels(AppServices.channelStore, Arrays.asList(first, second), false, false, 6);
		// commit() writes synchronously, so the guide address is in place before EpgSource.load
		// reads it.
		SettingKey.preferences.edit().putString(SettingKey.UserEpgs.key, "http://epg.example.test/guide.xml.gz").commit();

		ChannelSyncState state = EpgSource.load();

		// The collected messages double as the failure text, so any load problem is printed when
		// this fails.
		assertTrue(state.messages.toString(), state.messages.isEmpty());
		kotlin.Pair<Long, String> today = store().daysBetween(System.currentTimeMillis(), System.currentTimeMillis()).get(0);
		List<ChannelInfo> firstToday = EpgStore.load(store(), "g1", today.getSecond(), true, 0, 8);
		assertEquals("Вечерний эфир", firstToday.get(firstToday.size() - 1).title);
		// Today's last show for the first channel starts at 18:00 UTC, i.e. the day's start plus
		// 18 hours.
		assertEquals(today.getFirst() + 18 * HOUR, firstToday.get(firstToday.size() - 1).start);
		String day = tomorrow().getSecond();
		long dayStart = tomorrow().getFirst();
		List<ChannelInfo> firstShows = EpgStore.load(store(), "g1", day, true, 0, 8);
		assertEquals(6, firstShows.size());
		assertEquals(dayStart + 9 * HOUR, firstShows.get(2).start);
		assertEquals("Новости", firstShows.get(2).title);
		// the last channel of the document is saved too
		List<ChannelInfo> secondShows = EpgStore.load(store(), "g2", day, true, 0, 8);
		assertEquals(3, secondShows.size());
		assertEquals(dayStart + 12 * HOUR, secondShows.get(2).start);
		// The second channel's last show runs to the next midnight: its end is dayStart + 24
		// hours.
		assertEquals(dayStart + 24 * HOUR, secondShows.get(2).end);
	}

	@Test
	public void plainGuideMatchesChannelsByDisplayName() throws Exception {
		// With no tvgId, the parser can only match this channel through its name, given here in
		// lower case.
		Channel byName = channel("n1", "второй тестовый", null);
		ChannelSyncState state = new ChannelSyncState();
		EpgSource2 source = new EpgSource2(1, "http://epg.it999.ru/edem_full.xml", null);
		XmlTvParser parser = new XmlTvParser(state, new ChannelSyncState.Mapping(Arrays.asList(byName)),
				new EpgBatchSaver(state, source), source.toString());

		// Fetching through HttpSource directly bypasses EpgSource.load, so only this parser and
		// its saver handle the shows.
		HttpSource.INSTANCE.loadXmlTv(source.url, parser, state, source.toString());

		assertEquals(3, EpgStore.load(store(), "n1", tomorrow().getSecond(), true, 0, 8).size());
	}

	@Test
	public void saverShiftsDropsShortAndOldShowsAndParsesTitles() {
		Channel channel = channel("s1", "Сдвиг", null);
		// The "sh" parameter of 2 moves every show by two hours: the 08:00 film is stored at
		// 10:00, as checked below.
		channel.setParam("sh", "2");
		long dayStart = tomorrow().getFirst();
		long now = System.currentTimeMillis();
		List<ChannelInfo> shows = new ArrayList<>();
		shows.add(show(dayStart + 8 * HOUR, dayStart + 9 * HOUR, "Х/ф Дорога домой", "Режиссер: Иван Петров. Россия, 2019."));
		// A 30-second show is expected to be dropped as too short.
		shows.add(show(dayStart + 10 * HOUR, dayStart + 10 * HOUR + 30000, "Заставка", ""));
		// A show from three days ago is expected to be dropped as too old.
		shows.add(show(now - 3 * EpgStore.DAY, now - 3 * EpgStore.DAY + HOUR, "Давно", ""));
		ChannelSyncState state = new ChannelSyncState();

		new EpgBatchSaver(state, new EpgSource2(11, "http://epg.example.test/guide.xml", null)).saveShows(channel, shows);

		List<ChannelInfo> stored = EpgStore.load(store(), "s1", tomorrow().getSecond(), true, 0, 8);
		assertEquals(1, stored.size());
		ChannelInfo film = stored.get(0);
		assertEquals(dayStart + 10 * HOUR, film.start);
		assertEquals("Дорога домой", film.title);
		assertTrue(film.tags.contains("фильм"));
		assertTrue(film.directors.get(0).startsWith("Иван Петров"));
		assertEquals(2019, film.year);
		// showCount counts only the one show that was kept.
		assertEquals(1, state.showCount.get());
	}

	@Test
	public void untrustedSourceMergesIntoStoredDayAndTrustedOneReplacesItsRange() {
		Channel channel = channel("m1", "Слияние", null);
		long dayStart = tomorrow().getFirst();
		ChannelSyncState state = new ChannelSyncState();
		EpgSource2 user = new EpgSource2(11, "http://epg.example.test/guide.xml", null);
		new EpgBatchSaver(state, user).saveShows(channel, Arrays.asList(
				show(dayStart + 8 * HOUR, dayStart + 9 * HOUR, "Утро", ""),
				show(dayStart + 9 * HOUR, dayStart + 10 * HOUR, "Новости", "")));

		ChannelInfo sameSlot = show(dayStart + 8 * HOUR, dayStart + 9 * HOUR, "Утро", "Утренний эфир.");
		ChannelInfo overlapping = show(dayStart + 9 * HOUR + 1800000, dayStart + 10 * HOUR + 1800000, "Помеха", "");
		ChannelInfo later = show(dayStart + 11 * HOUR, dayStart + 12 * HOUR, "Кино", "");
		// Same source again: the 08:00 slot takes the new description, "Помеха" (09:30–10:30)
		// overlaps the stored "Новости" and is expected to be dropped, and "Кино" at 11:00 is
		// added, giving three shows.
		new EpgBatchSaver(state, user).saveShows(channel, Arrays.asList(sameSlot, overlapping, later));

		List<ChannelInfo> merged = EpgStore.load(store(), "m1", tomorrow().getSecond(), true, 0, 8);
		assertEquals(3, merged.size());
		assertTrue(merged.get(0).description.startsWith("Утренний эфир"));
		assertEquals("Новости", merged.get(1).title);
		assertEquals("Кино", merged.get(2).title);

		// Unlike the user source (id 11, no list), this source has id 2 and a one-element list.
		EpgSource2 provider = new EpgSource2(2, "http://epg.example.test/provider.xml", Arrays.asList(1));
		new EpgBatchSaver(state, provider).saveShows(channel, Arrays.asList(
				show(dayStart + 9 * HOUR, dayStart + 11 * HOUR, "Фильм", "")));

		List<ChannelInfo> replaced = EpgStore.load(store(), "m1", tomorrow().getSecond(), true, 0, 8);
		// "Фильм" (09:00–11:00) replaces "Новости" within its range; "Утро" before it and "Кино"
		// from 11:00 stay.
		assertEquals(Arrays.asList("Утро", "Фильм", "Кино"), Arrays.asList(replaced.get(0).title, replaced.get(1).title, replaced.get(2).title));
	}
}
