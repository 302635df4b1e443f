/*
 * Builds an ExoPlayer media source for a stream URL and attaches a DRM session manager to it. The
 * source type is either passed in or worked out from the URL. Detection looks at the path, the
 * last path segment, the scheme, the channel's provider and a stored setting, and yields 1
 * (progressive), 2 (HLS), 3 (DASH) or 4 (SmoothStreaming). The HTTP requests carry a user agent, a
 * referer and extra headers, each taken from an argument, the channel's provider or the channel's
 * own parameters. For DRM, key and provisioning requests go through ProxyDrmCallback to either a
 * local clear-key callback or an HTTP license callback.
 */
package app.player.exo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import app.MainApplication;
import app.epg.parse.vod.VodItem;
import app.iptv.core.model.Channel;
import app.data.ChannelRepository;
import app.iptv.core.provider.ProviderBase;
import app.settings.SettingKey;
import app.text.index.UrlHelper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.LocalMediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.videolan.libvlc.util.Extensions;

public final class MediaSourceFactory {
  /**
   * Only instance, since the constructor is private; createMediaSource takes it as an argument to
   * reach createDrmSessionManager.
   */
  public static final MediaSourceFactory instance = new MediaSourceFactory();
  public static double playbackRate;
  /**
   * A URL whose scheme is listed here (udp among them) is played as progressive once the
   * path-based checks have found nothing.
   */
  public static final List<String> allowedSchemes = Arrays.asList("", "udp");
  // SmoothStreaming URLs (ExoPlayer 2.12's Util.ISM_URL_PATTERN, private in later versions)
  private static final Pattern ismUrlPattern = Pattern.compile(".*\\.isml?(?:/(manifest(.*))?)?");

  /**
   * Built once, on first getValue, from libVLC's video extension list with the text up to the
   * first dot removed, so ".mkv" becomes "mkv"; an entry with no dot is kept whole.
   */
  public static final kotlin.Lazy<HashSet<String>> videoExtensions = kotlin.LazyKt.lazy(() -> {
    HashSet<String> extensions = new HashSet<>();
    for (String extension : Extensions.VIDEO) {
      extensions.add(kotlin.text.StringsKt.substringAfter(extension, '.', extension));
    }
    return extensions;
  });

  private MediaSourceFactory() { }

  /**
   * A sourceType of 0 asks for detection from the URL. Bits 0x08 to 0x40 of defaults null out the
   * channel, user agent, referer and VOD item arguments in that order. Each source type gets its
   * own data source chain and DRM manager.
   */
  public static MediaSource createMediaSource(MediaSourceFactory mediaSourceFactory,
                                     Context context,
                                     String streamUrl,
                                     final int sourceType,
                                     Channel channelParam,
                                     String userAgentParm,
                                     String refererParam,
                                     VodItem vodItemForDrm,
                                     int defaults) {
    // Kotlin default arguments: a set bit marks an omitted argument
    if ((defaults & 0x08) != 0) {
      channelParam = null;
    }
    if ((defaults & 0x10) != 0) {
      userAgentParm = null;
    }
    if ((defaults & 0x20) != 0) {
      refererParam = null;
    }
    if ((defaults & 0x40) != 0) {
      vodItemForDrm = null;
    }
    // A null URL is swapped out before parsing, because Uri.parse does not accept null.
    Uri uri = Uri.parse(streamUrl != null ? streamUrl : "");
    String scheme = uri.getScheme();
    // The last path segment serves as the file-name candidate, e.g. "/vod/movie.mkv" gives
    // "movie.mkv".
    String ext = uri.getLastPathSegment();

    final int sourceTypeRealm;
    if (sourceType != 0) {
      sourceTypeRealm = sourceType;
    } else {
      // guess the content type from the path
      int contentType;
      // contentType follows ExoPlayer's numbering (0 DASH, 1 SmoothStreaming, 2 HLS, 3 other) and
      // is mapped to this class's source types further down.
      String path = uri.getPath();
      if (path == null) {
        contentType = 3;
      } else {
        String normalizedPath = path.toLowerCase(Locale.US);
        if (normalizedPath.endsWith("")) {
          contentType = 0;
        } else if (normalizedPath.endsWith("")) {
          contentType = 2;
        } else {
          // The path is lowercased first, so the match ignores case. Group 2 is whatever follows
          // "manifest", e.g. "/live.isml/manifest(format=m3u8-aapl)" gives "(format=m3u8-aapl)",
          // which is then treated as HLS.
          Matcher matcher = ismUrlPattern.matcher(normalizedPath);
          if (!matcher.matches()) {
            contentType = 3;
          } else {
            String extensions = matcher.group(2);
            // A bare ".ism" path has no group 2, and that counts as SmoothStreaming, the same as
            // any manifest suffix without a recognised format.
            if (extensions == null) {
              contentType = 1;
            } else if (extensions.contains("format=mpd-time-csf")) {
              contentType = 0;
            } else if (extensions.contains("format=m3u8-aapl")) {
              contentType = 2;
            } else {
              contentType = 1;
            }
          }
        }
      }

      // Maps ExoPlayer's content types to this class's source types: HLS becomes 2, DASH 3 and
      // SmoothStreaming 4.
      if (contentType == 2) {
        sourceTypeRealm = 2;
      } else if (contentType == 0) {
        sourceTypeRealm = 3;
      } else if (contentType == 1) {
        sourceTypeRealm = 4;
      } else {
        // The fallbacks run in a fixed order: an "/ace/getstream" path or a known video extension,
        // then the segment-suffix test, then "mpegts" or a listed scheme, and finally the
        // provider's format or the stored setting.
        String fullPath = uri.getPath();
        if ((fullPath != null && kotlin.text.StringsKt.startsWith(fullPath, "/ace/getstream", false))
            || videoExtensions.getValue().contains(ext != null ? kotlin.text.StringsKt.substringAfterLast(ext, '.', ext) : null)) {
          sourceTypeRealm = 1;
        } else if (ext != null && kotlin.text.StringsKt.endsWith(ext, "", false)) {
          sourceTypeRealm = 3;
        } else if ("mpegts".equals(ext) || (scheme != null && allowedSchemes.contains(scheme))) {
          sourceTypeRealm = 1;
        } else {
          // The provider's format for this channel wins. The stored setting, and then its default,
          // are used only when there is no provider or it returns null.
          final ProviderBase provider = ChannelRepository.resolveProvider(channelParam);
          String streamTech;
          if (provider == null || (streamTech = provider.getStreamFormat(channelParam)) == null) {
            streamTech = SettingKey.StreamTech.getValue();
            if (streamTech == null) {
              streamTech = SettingKey.StreamTech.getDefaultValue();
            }
          }
          if (streamTech != null && streamTech.hashCode() == 3711 && streamTech.equals("")) {
            sourceTypeRealm = 1;
          } else {
            // Any format that fails the check above, null included, is played as HLS.
            sourceTypeRealm = 2;
          }
        }
      }
    }

    // The user agent is the explicit argument, then the provider's value for the channel, then a
    // string built from the app name and version.
    String userAgent = userAgentParm;
    if (userAgent == null) {
      final ProviderBase provider = ChannelRepository.resolveProvider(channelParam);
      if (provider != null) {
        userAgent = provider.getUserAgent(channelParam);
      }
    }
    if (userAgent == null) {
      String appName = MainApplication.app.getAppName();
      String versionName = "?";
      // If the package lookup fails, the version part of the user agent stays "?".
      try {
        versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      } catch (PackageManager.NameNotFoundException ignored) {
      }
      userAgent = appName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.12.2";
    }

    // Stream requests time out after 8 seconds on connect and on read, and they follow redirects
    // between http and https.
    DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent)
        .setConnectTimeoutMs(8000).setReadTimeoutMs(8000).setAllowCrossProtocolRedirects(true);
    HashMap<String, String> requestProperties = new HashMap<>();

    String referer = refererParam;
    if (referer == null) {
      final ProviderBase provider = ChannelRepository.resolveProvider(channelParam);
      if (provider != null) {
        referer = provider.getReferer(channelParam);
      }
    }
    // Stored before the http-h headers are added, so a "Referer" entry among those headers
    // replaces this value.
    if (referer != null) {
      requestProperties.put("Referer", referer);
    }

    // extra request headers given as http-h=
    if (channelParam != null) {
      // Only pieces that contain '=' become request headers; a later piece with the same name
      // overwrites an earlier one.
      final String raw_h = channelParam.getParam("http-h");
      if (raw_h != null) {
        final List<String> pairs = (List<String>) kotlin.text.StringsKt.split(raw_h, new char[]{}, false, 0);
        for (String pair : pairs) {
          if (kotlin.text.StringsKt.contains(pair, '=', false)) {
            List<String> nameValue = (List<String>) kotlin.text.StringsKt.split(pair, new char[]{}, false, 0);
            requestProperties.put(nameValue.get(0), nameValue.get(1));
          }
        }
      }
    }

    // These headers are sent with every request made through this factory, which covers manifests,
    // segments and progressive reads.
    dataSourceFactory.setDefaultRequestProperties(requestProperties);

    // DefaultDataSource routes http(s) URIs to the HTTP factory above, and file, asset and content
    // URIs to their own sources.
    final DefaultDataSource.Factory mediaDataSourceFactory = new DefaultDataSource.Factory(
        context,
        dataSourceFactory
    );

    String codecQuality = SettingKey.CodecExoQuality.getValue();
    if (codecQuality == null) {
      codecQuality = SettingKey.CodecExoQuality.getDefaultValue();
    }
    // Extractor flags chosen from the codec quality setting: "max" gives 9, "compat" gives 0, and
    // any other value keeps 1. The same value feeds both the TS extractor and the HLS extractor
    // factory.
    int codecs = 1;
    if (codecQuality != null) {
      switch (codecQuality) {
        case "max":
          codecs = 9;
          break;
        case "compat":
          codecs = 0;
          break;
      }
    }

    final MediaSource mediaSource;
    switch (sourceTypeRealm) {
      case 1: { // progressive
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        if (channelParam != null) {
          final ProviderBase provider = ChannelRepository.resolveProvider(channelParam);
          // The TS flags and constant-bitrate seeking are changed only for providers that ask for
          // them; otherwise the extractor defaults stay.
          if (provider != null && provider.shouldUseTsExtractor()) {
            extractorsFactory.setConstantBitrateSeekingEnabled(true);
            extractorsFactory.setTsExtractorFlags(codecs);
          }
        }

        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        DrmSessionManager drmSessionManager =
            mediaSourceFactory.createDrmSessionManager(userAgent, channelParam, vodItemForDrm);
        mediaSource = new ProgressiveMediaSource.Factory(
            mediaDataSourceFactory,
            extractorsFactory)
            .setDrmSessionManagerProvider(item -> drmSessionManager)
            .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
            .setContinueLoadingCheckIntervalBytes(1024 * 1024).createMediaSource(MediaItem.fromUri(uri));
        break;
      }
      case 2: { // HLS
        DefaultHlsExtractorFactory extractorFactor = new DefaultHlsExtractorFactory(codecs, true);

        HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(mediaDataSourceFactory);
        DrmSessionManager drmSessionManager = mediaSourceFactory.createDrmSessionManager(userAgent, channelParam, vodItemForDrm);
        hlsFactory.setDrmSessionManagerProvider(item -> drmSessionManager);
        String quality = SettingKey.CodecExoQuality.getValue();
        // Chunkless preparation is turned off only when the quality setting, or its default, is
        // "compat".
        hlsFactory.setAllowChunklessPreparation(!"compat".equals(quality == null ? SettingKey.CodecExoQuality.getDefaultValue() : quality));
        hlsFactory.setExtractorFactory(extractorFactor);
        mediaSource = hlsFactory.createMediaSource(MediaItem.fromUri(uri));
        break;
      }
      case 3: { // DASH
        DashMediaSource.Factory dashFactory = new DashMediaSource.Factory(mediaDataSourceFactory);
        DrmSessionManager drmSessionManager = mediaSourceFactory.createDrmSessionManager(userAgent, channelParam, vodItemForDrm);
        dashFactory.setDrmSessionManagerProvider(item -> drmSessionManager);
        mediaSource = dashFactory.createMediaSource(MediaItem.fromUri(uri));
        break;
      }
      case 4: { // SmoothStreaming
        SsMediaSource.Factory factory = new SsMediaSource.Factory(mediaDataSourceFactory);
        DrmSessionManager drmSessionManager = mediaSourceFactory.createDrmSessionManager(userAgent, channelParam, vodItemForDrm);
        factory.setDrmSessionManagerProvider(item -> drmSessionManager);
        mediaSource = factory.createMediaSource(MediaItem.fromUri(uri));
        break;
      }
      default:
        // Reached only when the caller passes a nonzero sourceType other than 1 to 4, because
        // detection always produces one of those.
        throw new IllegalArgumentException("sourceType " + sourceType + " " + sourceTypeRealm);
    }
    return mediaSource;
  }

  // DRM session manager from the channel's or the VOD item's DRM parameters; none when none are set
  public final DrmSessionManager createDrmSessionManager(String userAgent, Channel channel, VodItem jsonTvMedia) {
    ExoMediaDrm.Provider mediaDrmProvider = FrameworkMediaDrm.DEFAULT_PROVIDER;
    DrmSessionManager drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;

    // MediaDrm appeared in API 18, so older devices get no DRM support.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
      return drmSessionManager;
    }

    String drmScheme = null;
    String drmClearKey = null;
    String drmLicenseUrl = null;

    // For each of the three values, a channel parameter takes priority, and the VOD item's headers
    // are read only when the channel is null or lacks that parameter.
    if (channel == null || (drmScheme = channel.getParam("")) == null) {
      if (jsonTvMedia != null && jsonTvMedia.headers != null) {
        drmScheme = jsonTvMedia.headers.get("");
      }
    }

    if (channel == null || (drmClearKey = channel.getParam("")) == null) {
      if (jsonTvMedia != null && jsonTvMedia.headers != null) {
        drmClearKey = jsonTvMedia.headers.get("");
      }
    }

    if (channel == null || (drmLicenseUrl = channel.getParam("")) == null) {
      if (jsonTvMedia != null && jsonTvMedia.headers != null) {
        drmLicenseUrl = jsonTvMedia.headers.get("");
      }
    }

    // When no DRM value is set at all, the manager that supports no DRM is returned.
    if (drmScheme == null && drmClearKey == null && drmLicenseUrl == null) {
      drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
      return drmSessionManager;
    }

    String drmUserAgent;
    if (userAgent != null) {
      drmUserAgent = userAgent;
    } else {
      // Built once and stored in the shared UrlHelper.cachedUserAgent field, so later calls, and
      // any other code reading that field, reuse it. It contains the app name, Android release,
      // locale, screen density and pixel size.
      drmUserAgent = UrlHelper.cachedUserAgent;
      if (drmUserAgent == null) {
        StringBuilder builder = new StringBuilder(100);
        builder.append(MainApplication.app.getAppName()).append(" (Android ").append(Build.VERSION.RELEASE)
            .append("; ").append(Locale.getDefault()).append("; ");
        Resources resources = MainApplication.app.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        drmUserAgent = builder.append(displayMetrics.densityDpi).append("dpi ")
            .append(displayMetrics.widthPixels).append("")
            .append(displayMetrics.heightPixels).append(")").toString();
        UrlHelper.cachedUserAgent = drmUserAgent;
      }
    }

    final ProxyDrmCallback drmCallback;
    DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
        .setUserAgent(drmUserAgent)
        .setConnectTimeoutMs(8000)
        .setReadTimeoutMs(8000)
        .setAllowCrossProtocolRedirects(false);
    // With a clear key and no license URL, the key string's UTF-8 bytes are returned locally as
    // the key response, and the scheme defaults to clearkey.
    if (drmLicenseUrl == null && drmClearKey != null) {
      if (drmScheme == null) {
        drmScheme = "clearkey";
      }
      LocalMediaDrmCallback localMediaDrmCallback =
          new LocalMediaDrmCallback(drmClearKey.getBytes(Charset.forName("UTF-8")));
      drmCallback = new ProxyDrmCallback(localMediaDrmCallback);
    } else {
      if (drmLicenseUrl == null) {
        // A placeholder default is used when the scheme is set but no license URL is given. Since
        // forceDefaultLicenseUrl is false, a license URL carried in the key request itself is used
        // when present.
        drmLicenseUrl = "http://localhost/";
      }
      HttpMediaDrmCallback httpMediaDrmCallback =
          new HttpMediaDrmCallback(drmLicenseUrl, false, httpDataSourceFactory);
      httpMediaDrmCallback.setKeyRequestProperty("User-Agent", drmUserAgent);

      drmCallback = new ProxyDrmCallback(httpMediaDrmCallback);
    }

    // The scheme is matched by substring. A null scheme, or one that names no known system, falls
    // back to Widevine.
    UUID mDrmUuid = C.WIDEVINE_UUID;
    if (drmScheme == null) {
      mDrmUuid = C.WIDEVINE_UUID;
    } else if (drmScheme.contains("widevine")) {
      mDrmUuid = C.WIDEVINE_UUID;
    } else if (drmScheme.contains("clearkey")) {
      mDrmUuid = C.CLEARKEY_UUID;
    } else if (drmScheme.contains("playready")) {
      mDrmUuid = C.PLAYREADY_UUID;
    }

    // One session at a time. Clear samples are not played before keys arrive, and a released
    // session is kept alive for 300000 ms (5 minutes).
    drmSessionManager = new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(mDrmUuid, mediaDrmProvider)
        .setKeyRequestParameters(new HashMap<>()).setMultiSession(false).setUseDrmSessionsForClearContent()
        .setPlayClearSamplesWithoutKeys(false).setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy())
        .setSessionKeepaliveMs(300000L).build(drmCallback);

    return drmSessionManager;
  }


  /**
   * Hands both key and provisioning requests to the wrapped callback, returns its response bytes
   * unchanged and lets its exceptions propagate.
   */
  public static final class ProxyDrmCallback implements MediaDrmCallback {
    public final MediaDrmCallback impl;

    public ProxyDrmCallback(MediaDrmCallback impl) {
      this.impl = impl;
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request)
        throws MediaDrmCallbackException {
      byte[] response = impl.executeKeyRequest(uuid, request);
      return response;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request)
        throws MediaDrmCallbackException {
      byte[] response = impl.executeProvisionRequest(uuid, request);
      return response;
    }
  }
}
