package stubs.tv;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.tv.TvContract;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the system's TV provider (android.media.tv, TvContract), which belongs to the
 * television's home screen and is not on these machines. It keeps in memory what is inserted into
 * its tables (channel, preview_program) and answers queries and deletes of a whole table, of one
 * row (…/table/id) and of a channel's programmes (?channel=id); a deleted channel takes its
 * programmes with it. The start (ProgramStart) and the tests register it for TvContract.AUTHORITY.
 */
public class HomeScreenProvider extends ContentProvider {
    private final Map<String, List<ContentValues>> tables = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put(TvContract.BaseTvColumns._ID, nextId++);
        tables.computeIfAbsent(uri.getPathSegments().get(0), table -> new ArrayList<>()).add(row);
        return ContentUris.withAppendedId(uri, row.getAsLong(TvContract.BaseTvColumns._ID));
    }

    /** Whether the row is one that the address names. */
    private static boolean matches(Uri uri, ContentValues row) {
        String channel = uri.getQueryParameter("channel");
        return (uri.getPathSegments().size() < 2 || uri.getLastPathSegment().equals(row.getAsString(TvContract.BaseTvColumns._ID)))
                && (channel == null || channel.equals(row.getAsString(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID)));
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> rows = new ArrayList<>();
        for (ContentValues row : tables.getOrDefault(uri.getPathSegments().get(0), new ArrayList<>())) {
            if (matches(uri, row)) rows.add(row);
        }
        String[] columns = projection;
        if (columns == null) {
            Set<String> all = new LinkedHashSet<>();
            for (ContentValues row : rows) all.addAll(row.keySet());
            columns = all.toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (Iterator<ContentValues> rows = tables.getOrDefault(uri.getPathSegments().get(0), new ArrayList<>()).iterator(); rows.hasNext(); ) {
            ContentValues row = rows.next();
            if (matches(uri, row)) {
                rows.remove();
                count++;
                if (uri.getPathSegments().get(0).equals("channel")) {
                    count += delete(TvContract.buildPreviewProgramsUriForChannel(row.getAsLong(TvContract.BaseTvColumns._ID)), null, null);
                }
            }
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
