/*
 * Loads programme guides from a Stalker-style portal and reports each channel's programmes through
 * EpgListener.saveShows. Three fetcher strategies share the outer instance's config, API client
 * and sync state. ChannelEpgFetcher first makes one bulk 24-hour get_epg_info request, and only if
 * that found something does it query each EPG-enabled channel on its own. PerChannelEpgFetcher
 * queries every channel directly. TableEpgFetcher loads get_simple_data_table pages for each date.
 * Each fetcher reads the hour shift from the "e:s" attribute, turns second timestamps into shifted
 * milliseconds, and returns whether any programme was found, through a BooleanRef written from
 * AppServices.runParallel actions.
 */
package app.stalker.epg;

import app.iptv.core.model.Channel;
import app.channel.list.AppServices;
import app.epg.ChannelSyncState;
import app.epg.EpgSource;
import app.data.ChannelRepository;
import app.iptv.provider.EpgInfoHandler;
import app.iptv.provider.PortalClient;
import app.text.index.TimeFormat;
import app.common.ErrorReporter;
import app.tv.feed.model.ChannelInfo;
import text.util.TextUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.LongIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.ranges.LongRange;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EpgProvider {
   public final ChannelRepository.Provider config;
   public final PortalClient api;
   public final ChannelSyncState state;

   public EpgProvider(ChannelRepository.Provider config, PortalClient api, ChannelSyncState state) {
      this.config = config;
      this.api = api;
      this.state = state;
   }

   // Converts portal entries (timestamps in seconds) into programmes shifted by the given hours.
   public static final void addPrograms(EpgProvider provider, List list, Channel channel, ArrayList programs, int hours) {
      // Hours become seconds before the shift is added. For example, hours=2 gives 7200, so a
      // start of 1700000000 becomes (1700000000+7200)*1000 = 1700007200000 ms.
      int shift = hours * 60 * 60;
      for (Map entry : (List<Map>) list) {
         String startText = (String) entry.get("start_timestamp");
         entry.toString();
         // A missing or unparsable timestamp becomes 0, and the check below then skips the entry.
         long start = TextUtils2.toLongOrDefault(startText, 0L);
         String stopText = (String) entry.get("stop_timestamp");
         entry.toString();
         long stop = TextUtils2.toLongOrDefault(stopText, 0L);
         String title = (String) entry.get("name");
         // Entries without "name" are dropped. The title is used untrimmed, while the other text
         // fields are trimmed to null.
         if (title != null) {
            String description = TextUtils2.trimToNull((String) entry.get("descr"));
            String director = TextUtils2.trimToNull((String) entry.get("director"));
            String actor = TextUtils2.trimToNull((String) entry.get("actor"));
            if (start != 0L && stop != 0L) {
               ChannelInfo program = new ChannelInfo((start + (long) shift) * 1000L, (stop + (long) shift) * 1000L, channel.id);
               program.setTitle(title);
               program.description = description;
               if (director != null) {
                  // Director and actor are each stored as a one-element list, only when present.
                  program.directors = CollectionsKt.arrayListOf(new String[]{director});
               }

               if (actor != null) {
                  program.actors = CollectionsKt.arrayListOf(new String[]{actor});
               }

               programs.add(program);
            }
         }
      }
   }

   // Distinct formatted dates for every 12 hours between the two times.
   public final List<String> getDates(long from, long to) {
      // Kotlin long ranges include both ends, so stepping 43200000 ms (12 h) from `from` to `to` =
      // from+12h yields two times: from and from+12h. If from > to, the range is empty and so is
      // the result.
      Iterable steps = kotlin.ranges.RangesKt.step(new LongRange(from, to), 43200000L);
      ArrayList pairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(steps, 10));
      Iterator iterator = steps.iterator();
      while (iterator.hasNext()) {
         long time = ((LongIterator) iterator).nextLong();
         Long boxed = time;
         String date = TimeFormat.formatDate(time);
         pairs.add(new kotlin.Pair<>(boxed, date));
      }

      // Keeps the first pair for each formatted date, in order. Two times on the same day give one
      // date, and times that cross midnight give two.
      HashSet seen = new HashSet<>();
      ArrayList unique = new ArrayList<>();
      for (Object pair : pairs) {
         if (seen.add((String) ((kotlin.Pair) pair).getSecond())) {
            unique.add(pair);
         }
      }

      ArrayList<String> dates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(unique, 10));
      for (Object pair : unique) {
         dates.add((String) ((kotlin.Pair) pair).getSecond());
      }

      return dates;
   }

   /**
    * fetch returns true when at least one programme was found for the given channels.
    */
   public abstract class EpgFetcher {
      public abstract boolean fetch(Collection<Channel> channels, EpgSource.EpgListener listener);
   }

   public final class ChannelEpgFetcher extends EpgFetcher {
      @Override
      public boolean fetch(Collection<Channel> channels, EpgSource.EpgListener listener) {
         // Time shift in hours from the provider settings.
         String shiftText = EpgProvider.this.config.attrs.get("e:s");
         // With no "e:s" attribute the shift is 0 hours.
         int hours = shiftText != null ? TextUtils2.parseIntFallback(shiftText, 0, null, 2) : 0;
         ArrayList idPairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(channels, 10));
         for (Channel channel : channels) {
            idPairs.add(new kotlin.Pair(channel.id, channel));
         }

         // Maps channel id to channel so the bulk response can be resolved. If ids repeat, toMap
         // keeps the last channel.
         Map byId = MapsKt.toMap(idPairs);
         BooleanRef found = new BooleanRef();
         found.element = false;
         // Cleared and refilled for every channel the callback handles, so one list instance is
         // passed to saveShows each time.
         ArrayList programs = new ArrayList<>();
         PortalClient api = EpgProvider.this.api;

         final class EpgInfoCallback extends Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function2<String, List<? extends Map<String, ? extends String>>, kotlin.Unit> {
            EpgInfoCallback() {
               super(2);
            }

            @Override
            public kotlin.Unit invoke(String channelId, List<? extends Map<String, ? extends String>> list) {
               // Ids not in this channel set, and empty entry lists, are ignored and do not set
               // found.
               Channel channel = (Channel) byId.get(channelId);
               if (channel != null && !list.isEmpty()) {
                  found.element = true;
                  programs.clear();
                  EpgProvider.addPrograms(EpgProvider.this, list, channel, programs, hours);
                  listener.saveShows(channel, programs);
               }

               return kotlin.Unit.INSTANCE;
            }
         }

         // Bulk request for 24 hours of guide data for all itv channels. The EpgInfoHandler is
         // built around EpgInfoCallback, which receives a channel id together with its entry maps.
         PortalClient.load$default(api, MapsKt.linkedMapOf(new kotlin.Pair<>("type", "itv"), new kotlin.Pair<>("action", "get_epg_info"),
               new kotlin.Pair<>("period", "24")), false, false, false, new EpgInfoHandler(new EpgInfoCallback()), 6);
         // The per-channel pass runs only when the bulk call already produced programmes;
         // otherwise the method returns false straight away.
         if (found.element) {
            AppServices services = AppServices.INSTANCE;
            ArrayList withEpg = new ArrayList<>();
            for (Channel channel : channels) {
               // Only channels flagged hasEpg are queried individually.
               if (channel.hasEpg) {
                  withEpg.add(channel);
               }
            }

            final class ChannelEpgAction extends Lambda<kotlin.Unit> implements Function1<Channel, kotlin.Unit> {
               ChannelEpgAction() {
                  super(1);
               }

               @Override
               public kotlin.Unit invoke(Channel channel) {
                  try {
                     if (EpgProvider.this.config.epgEnabled) {
                        ArrayList channelPrograms = new ArrayList<>();
                        PortalClient portal = EpgProvider.this.api;
                        String epgId = channel.epgId;
                        // A channel without its own epgId is looked up by its id.
                        JSONArray array = portal.getEpg(epgId == null ? channel.id : epgId, false);
                        if (array != null) {
                           int shift = hours * 60 * 60;
                           int length = array.length();
                           for (int index = 0; index < length; index++) {
                              JSONObject object = array.optJSONObject(index);
                              if (object != null) {
                                 String startText = object.optString("start_timestamp");
                                 object.toString();
                                 long start = TextUtils2.toLongOrDefault(startText, 0L);
                                 // Entries with a zero or unparsable start or stop are skipped
                                 // before a programme is built.
                                 if (start != 0L) {
                                    String stopText = object.optString("stop_timestamp");
                                    object.toString();
                                    long stop = TextUtils2.toLongOrDefault(stopText, 0L);
                                    if (stop != 0L) {
                                       String title = object.optString("name");
                                       if (title != null) {
                                          ChannelInfo program = new ChannelInfo((start + (long) shift) * 1000L, (stop + (long) shift) * 1000L, channel.id);
                                          program.setTitle(title);
                                          channelPrograms.add(program);
                                       }
                                    }
                                 }
                              }
                           }

                           if (!channelPrograms.isEmpty()) {
                              found.element = true;
                           }

                           // saveShows is called whenever the portal returned an array, even an
                           // empty one, so the channel's stored shows are replaced.
                           listener.saveShows(channel, channelPrograms);
                        }
                     }
                  } catch (Exception e) {
                     ErrorReporter.INSTANCE.log(e, channel.id + " of " + EpgProvider.this.config.name);
                  }

                  return kotlin.Unit.INSTANCE;
               }
            }

            services.runParallel(CollectionsKt.asSequence(withEpg), new ChannelEpgAction(), 3);
         }

         return found.element;
      }
   }

   public final class PerChannelEpgFetcher extends EpgFetcher {
      @Override
      public boolean fetch(Collection<Channel> channels, EpgSource.EpgListener listener) {
         // Time shift in hours from the provider settings.
         String shiftText = EpgProvider.this.config.attrs.get("e:s");
         int hours = shiftText != null ? TextUtils2.parseIntFallback(shiftText, 0, null, 2) : 0;
         BooleanRef found = new BooleanRef();
         found.element = false;

         final class PerChannelAction extends Lambda<kotlin.Unit> implements Function1<Channel, kotlin.Unit> {
            PerChannelAction() {
               super(1);
            }

            @Override
            public kotlin.Unit invoke(Channel channel) {
               try {
                  if (EpgProvider.this.config.epgEnabled) {
                     ArrayList channelPrograms = new ArrayList<>();
                     PortalClient portal = EpgProvider.this.api;
                     String epgId = channel.epgId;
                     JSONArray array = portal.getEpg(epgId == null ? channel.id : epgId, false);
                     if (array != null) {
                        int shift = hours * 60 * 60;
                        int length = array.length();
                        for (int index = 0; index < length; index++) {
                           JSONObject object = array.optJSONObject(index);
                           if (object != null) {
                              String startText = object.optString("start_timestamp");
                              object.toString();
                              long start = TextUtils2.toLongOrDefault(startText, 0L);
                              if (start != 0L) {
                                 String stopText = object.optString("stop_timestamp");
                                 object.toString();
                                 long stop = TextUtils2.toLongOrDefault(stopText, 0L);
                                 if (stop != 0L) {
                                    String title = object.optString("name");
                                    if (title != null) {
                                       ChannelInfo program = new ChannelInfo((start + (long) shift) * 1000L, (stop + (long) shift) * 1000L, channel.id);
                                       program.setTitle(title);
                                       channelPrograms.add(program);
                                    }
                                 }
                              }
                           }
                        }

                        if (!channelPrograms.isEmpty()) {
                           found.element = true;
                        }

                        listener.saveShows(channel, channelPrograms);
                     }
                  }
               } catch (Exception e) {
                  ErrorReporter.INSTANCE.log(e, channel.id + " of " + EpgProvider.this.config.name);
               }

               return kotlin.Unit.INSTANCE;
            }
         }

         // Unlike ChannelEpgFetcher, there is no bulk request and no hasEpg filter: every channel
         // given is queried.
         AppServices.runParallel(CollectionsKt.asSequence(channels), new PerChannelAction(), 3);
         return found.element;
      }
   }

   public final class TableEpgFetcher extends EpgFetcher {
      @Override
      public boolean fetch(Collection<Channel> channels, EpgSource.EpgListener listener) {
         // Time shift in hours from the provider settings.
         String shiftText = EpgProvider.this.config.attrs.get("e:s");
         int hours = shiftText != null ? TextUtils2.parseIntFallback(shiftText, 0, null, 2) : 0;
         BooleanRef found = new BooleanRef();
         found.element = false;
         // The same found flag and listener are shared by every channel's action.
         AppServices.runParallel(CollectionsKt.asSequence(channels), new TableFetchAction(hours, found, listener), 3);
         return found.element;
      }

      // Loads the day tables of one channel and reports its programmes.
      public final class TableFetchAction extends Lambda<kotlin.Unit> implements Function1<Channel, kotlin.Unit> {
         /**
          * Hour shift, shared found flag and listener from fetch; EpgArrayHandler reads hours
          * through this action.
          */
         public final int hours;
         public final BooleanRef found;
         public final EpgSource.EpgListener listener;

         TableFetchAction(int hours, BooleanRef found, EpgSource.EpgListener listener) {
            super(1);
            this.hours = hours;
            this.found = found;
            this.listener = listener;
         }

         /**
          * Gives EpgArrayHandler the outer provider for its addPrograms call.
          */
         EpgProvider getProvider() {
            return EpgProvider.this;
         }

         @Override
         public kotlin.Unit invoke(Channel channel) {
            try {
               if (EpgProvider.this.config.epgEnabled) {
                  ArrayList channelPrograms = new ArrayList<>();
                  EpgProvider provider = EpgProvider.this;
                  // The window runs from the sync state's current time to 12 hours later, so
                  // getDates returns one date, or two when the window crosses midnight.
                  long start = provider.state.nowMillis;
                  List<String> dates = provider.getDates(start, 43200000L + start);
                  for (String date : dates) {
                     PortalClient portal = EpgProvider.this.api;
                     kotlin.Pair[] query = new kotlin.Pair[4];
                     query[0] = new kotlin.Pair<>("type", "epg");
                     query[1] = new kotlin.Pair<>("action", "get_simple_data_table");
                     String epgId = channel.epgId;
                     if (epgId == null) {
                        epgId = channel.id;
                     }

                     query[2] = new kotlin.Pair<>("ch_id", epgId);
                     query[3] = new kotlin.Pair<>("date", date);
                     // Every page of each date's table goes through an EpgArrayHandler, which
                     // appends to the same channelPrograms list.
                     PortalClient.loadPages$default(portal, MapsKt.linkedMapOf(query), new EpgArrayHandler(this, channel, channelPrograms), null, 0, false, 12);
                  }

                  if (!channelPrograms.isEmpty()) {
                     found.element = true;
                  }

                  // Reported once per channel, after all dates have been loaded.
                  listener.saveShows(channel, channelPrograms);
               }
            } catch (Exception e) {
               ErrorReporter.INSTANCE.log(e, channel.id + " of " + EpgProvider.this.config.name);
            }

            return kotlin.Unit.INSTANCE;
         }
      }
   }
}
