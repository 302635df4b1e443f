/*
 * Reads a playlist stream line by line for loadVodItems. invoke wraps the reader in a
 * BufferedReader when it is not one already, and hands every line, in order, to one VodLineHandler
 * built around this object. The captured parser, attribute map, folders, item list and title
 * parser reach that handler through this object's fields. The reader is closed whether the loop
 * ends normally or a line throws.
 */
package app.iptv.provider;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;

import app.epg.parse.M3uParser;
import app.epg.parse.TitleParser;
import app.epg.parse.vod.VodItem;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Stream callback for loadVodItems. It carries the parser, attribute map, target folders, item
 * list and title parser that VodLineHandler uses for each line.
 */
public final class LineAction extends Lambda<Unit> implements Function1<InputStreamReader, Unit> {

    public final M3uParser val$parser;
    public final EnumMap val$attributes;
    public final VodItem val$movies;
    public final VodItem val$series;
    public final ArrayList val$items;
    public final TitleParser val$titleParser;

    public LineAction(M3uParser parser, EnumMap attributes, VodItem movies, VodItem series, ArrayList items, TitleParser titleParser) {
        // Arity 1 matches the single InputStreamReader argument that invoke takes.
        super(1);

        val$parser = parser;
        val$attributes = attributes;
        val$movies = movies;
        val$series = series;
        val$items = items;
        val$titleParser = titleParser;
    }

    @Override
    public Unit invoke(InputStreamReader stream) {
        VodLineHandler lh = new VodLineHandler(this);

        // A new 8192-character buffer is added only when the stream has to be wrapped; an existing
        // BufferedReader is used as is.
        BufferedReader br = (Object) stream instanceof BufferedReader ? (BufferedReader) (Object) stream : new BufferedReader(stream, 8192);
        try {
            for (Iterator<String> lines = TextStreamsKt.lineSequence(br).iterator(); lines.hasNext();) {
                String str = lines.next();
                lh.invoke(str);
            }
        } catch (Throwable th) {
            // On failure the reader is closed with the thrown error, so an error from close is
            // attached to it rather than replacing it, and the original error then propagates.
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(br, th);
            }
        }
        // Reached only when every line was handled; the reader is closed with no pending cause.
        CloseableKt.closeFinally(br, null);

        return Unit.INSTANCE;
    }
}
