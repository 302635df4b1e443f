package app.player.exo;

import android.content.Context;

import com.google.android.exoplayer2.source.MediaSource;

import app.epg.parse.vod.VodItem;
import app.iptv.core.model.Channel;

/**
 * The name the player engine uses for MediaSourceFactory: its instance, its source builder and the
 * pixel ratio taken when a video format gives none above 1.
 */
public final class MediaSources {
    public static final MediaSourceFactory INSTANCE = MediaSourceFactory.instance;
    public static double defaultPixelRatio = 1.0D;

    private MediaSources() {
    }

    public static MediaSource buildSource(MediaSourceFactory factory, Context context, String streamUrl, int sourceType,
            Channel channel, String userAgent, String referer, VodItem vodItem, int defaults) {
        return MediaSourceFactory.createMediaSource(factory, context, streamUrl, sourceType, channel, userAgent, referer,
                vodItem, defaults);
    }
}
