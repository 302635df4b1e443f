/*
 * Schedules a status check after a random delay and, no more than once per 24 hours, an EPG file
 * cleanup, both run as CleanupAction instances. scheduleCleanup queues CHECK_STATUS, then compares
 * the time stored under key "138" with the offset-adjusted clock; when a day has passed it stores
 * the new time and launches CLEANUP_FILES. The cleanup walks the EPG index folders and turns each
 * file's extension into a yymmdd string. It asks DateMatcher, fed with a hash-to-channel-id map
 * and MinimalStampGetter, whether each file should be collected, and deletes the collected files
 * after the walk. The status mode sets epgStore.verified from two application checks.
 */
package app.epg;

import app.common.ErrorReporter;
import app.tv.epg.store.DateMatcher;
import app.tv.epg.store.EpgFileStore;
import app.tv.epg.store.EpgStore;
import app.tv.epg.store.FileCollector;
import app.tv.epg.store.FileFilter;
import app.tv.epg.store.FileIndex;
import app.MainApplication;
import app.text.index.AppScope;
import app.channel.list.AppServices;
import app.channel.list.ChannelStore;
import app.channel.list.EventTracker;
import app.iptv.core.model.Channel;
import app.tv.main.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class CleanupScheduler {
    public final void scheduleCleanup() {
        AppServices _this = AppServices.INSTANCE;
        final int refreshInterval = RangesKt.random(new IntRange(8, 12), Random.Default);
        // IntRange(8, 12) is inclusive, so the delay is 8 to 12 whole minutes; for 10 it becomes
        // 10 * 60 * 1000 = 600000 ms.
        _this.schedule(refreshInterval * 60 * 1000L, CleanupAction.CHECK_STATUS);
        EventTracker eventTracker = AppServices.eventTracker;
        // Run the file cleanup at most once a day
        if (eventTracker.getLong("138", 0L) + (24 * 3600 * 1000L) <
                System.currentTimeMillis() + ErrorReporter.timeOffset) {

            // The stamp is written before the cleanup is launched, so a cleanup that fails still
            // waits a full day; with nothing stored, the default 0 makes the first call always run
            // it.
            eventTracker.put(
                    "138",
                    System.currentTimeMillis() + ErrorReporter.timeOffset);
            ErrorReporter.launch(CleanupAction.CLEANUP_FILES);
        }
    }

    /** Mode 0 checks the app's integrity, mode 1 deletes outdated EPG files. */
    public static final class CleanupAction extends Lambda<Unit> implements Function0<Unit> {
        public static final CleanupAction CHECK_STATUS = new CleanupAction(0);
        public static final CleanupAction CLEANUP_FILES = new CleanupAction(1);
        public final int mode;

        public CleanupAction(int mode) {
            super(0);
            this.mode = mode;
        }

        @Override
        public final Unit invoke() {
            Unit result = Unit.INSTANCE;
            int mode = this.mode;
            // Mode 1 runs the cleanup below; any mode other than 0 or 1 throws a
            // NullPointerException through throw null.
            if (mode != 0) {
                if (mode != 1) {
                    throw null;
                }
                Logger.logEvent("epg_cleanup_start");
                Ref.IntRef missingCounter = new Ref.IntRef();
                missingCounter.element = 0;
                EpgStore epgStore = AppServices.epgStore;
                Iterable<Channel> channels = ChannelStore.listChannels(AppServices.channelStore, null, false, true, 3);
                ArrayList<String> knownChannelIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(channels, 10));
                for (Channel channel : channels) {
                    knownChannelIds.add(channel.id);
                }
                MinimalStampGetter stampGetter = new MinimalStampGetter(missingCounter);
                ArrayList<Pair<String, String>> hashedIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(knownChannelIds, 10));
                for (String channelId : knownChannelIds) {
                    String hash = epgStore.fileStore.index.hash(channelId);
                    hashedIds.add(new Pair<>(hash, channelId));
                }
                // Keys are index hashes and values channel ids; if two ids give the same hash,
                // toMap keeps the later pair.
                Map<String, String> channelIdsByHash = MapsKt.toMap(hashedIds);
                ArrayList<File> staleFiles = new ArrayList<>(10000);
                EpgFileStore fileStore = epgStore.fileStore;
                DateMatcher dateMatcher = new DateMatcher(epgStore, channelIdsByHash, stampGetter);
                FileCollector fileCollector = new FileCollector(staleFiles);
                FileIndex index = fileStore.index;
                // listFiles returns null when the directory is missing or unreadable, which skips
                // the whole walk; only files directly inside each folder that passes FileFilter
                // are examined, and directories among them are ignored.
                File[] folders = index.directory.listFiles(FileFilter.INSTANCE);
                if (folders != null) {
                    for (File folder : folders) {
                        File[] files = folder.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                if (!file.isDirectory()) {
                                    // The first three characters of the date code are year, month and day digits in the index radix
                                    String dateCode = kotlin.io.FilesKt.getExtension(file);
                                    String channelHash = kotlin.io.FilesKt.getNameWithoutExtension(file);
                                    // Example with a radix of 16: extension "a3f" gives year 10,
                                    // month 3, day 15 and the string "100315". An extension
                                    // shorter than three characters makes substring throw, and a
                                    // character that is not a digit in the radix makes parseInt
                                    // throw NumberFormatException; either ends the whole cleanup.
                                    String yearDigit = kotlin.text.StringsKt.substring(dateCode, new IntRange(0, 0));
                                    int yearRadix = index.radix;
                                    kotlin.text.CharsKt.checkRadix(yearRadix);
                                    int year = Integer.parseInt(yearDigit, yearRadix);
                                    String monthDigit = kotlin.text.StringsKt.substring(dateCode, new IntRange(1, 1));
                                    int monthRadix = index.radix;
                                    kotlin.text.CharsKt.checkRadix(monthRadix);
                                    int month = Integer.parseInt(monthDigit, monthRadix);
                                    String dayDigit = kotlin.text.StringsKt.substring(dateCode, new IntRange(2, 2));
                                    int dayRadix = index.radix;
                                    kotlin.text.CharsKt.checkRadix(dayRadix);
                                    int day = Integer.parseInt(dayDigit, dayRadix);
                                    StringBuilder builder = new StringBuilder();
                                    String yearPart;
                                    // Each part is padded to two digits, so year 5 becomes "05"
                                    // and month 3 becomes "03".
                                    if (year < 10) {
                                        yearPart = "0" + year;
                                    } else {
                                        yearPart = String.valueOf(year);
                                    }
                                    if ((Boolean) dateMatcher.invoke(channelHash,
                                            builder.append(yearPart)
                                            .append(month < 10 ? "0" + month : String.valueOf(month))
                                            .append(day < 10 ? "0" + day : String.valueOf(day)).toString())) {
                                        fileCollector.invoke(file);
                                    }
                                }
                            }
                        }
                    }
                }
                // Deletion waits until every folder has been scanned, so an exception while
                // reading a later file name leaves all files in place; a file that cannot be
                // deleted just stays.
                if (!staleFiles.isEmpty()) {
                    for (File file : staleFiles) {
                        file.delete();
                    }
                }
                Logger.logEvent("epg_cleanup_end");
                return result;
            }
            int status;
            if (!AppScope.INSTANCE.checkIntegrity(MainApplication.app, MainApplication.app.getIntegrityKey())) {
                status = 242;
            } else {
                status = 240;
            }
            // Status starts at 242 when the integrity check fails and 240 when it passes, and a
            // class differing from the expected one adds 4, giving 244 or 246.
            int checkedStatus = !Objects.equals(MainApplication.app.getExpectedClass(), MainApplication.app.getClass()) ? status + 4 : status;
            // The store is marked verified only when both checks passed
            AppServices.epgStore.verified = checkedStatus == 240;
            return result;
        }
    }
}
