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

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;

import k1.d.b.b.c2.c0;
import k1.d.b.b.c2.h0;
import k1.d.b.b.e0;
import k1.d.b.b.g2.s;
import k1.d.b.b.g2.u;
import k1.d.b.b.g2.v;
import k1.d.b.b.h2.b0;
import k1.d.b.b.t0;
import k1.d.b.b.w1.a0;
import k1.d.b.b.w1.d0;
import k1.d.b.b.w1.f0;
import k1.d.b.b.w1.g0;
import k1.d.b.b.w1.q;
import org.videolan.libvlc.util.Extensions;

public final class MediaSourceFactory {
  public static final MediaSourceFactory instance = new MediaSourceFactory();
  public static double playbackRate;
  public static final List<String> allowedSchemes = Arrays.asList("", "udp");

  public static final kotlin.Lazy<HashSet<String>> videoExtensions = kotlin.LazyKt.lazy(() -> {
    HashSet<String> extensions = new HashSet<>();
    for (String extension : Extensions.VIDEO) {
      extensions.add(kotlin.text.StringsKt.substringAfter(extension, '.', extension));
    }
    return extensions;
  });

  private MediaSourceFactory() { }

  public static c0 createMediaSource(MediaSourceFactory mediaSourceFactory,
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
    Uri uri = Uri.parse(streamUrl != null ? streamUrl : "");
    String scheme = uri.getScheme();
    String ext = uri.getLastPathSegment();

    final int sourceTypeRealm;
    if (sourceType != 0) {
      sourceTypeRealm = sourceType;
    } else {
      // guess the content type from the path
      int contentType;
      String path = uri.getPath();
      if (path == null) {
        contentType = 3;
      } else {
        String normalizedPath = b0.S(path);
        if (normalizedPath.endsWith("")) {
          contentType = 0;
        } else if (normalizedPath.endsWith("")) {
          contentType = 2;
        } else {
          Matcher matcher = b0.i_3.matcher(normalizedPath);
          if (!matcher.matches()) {
            contentType = 3;
          } else {
            String extensions = matcher.group(2);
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

      if (contentType == 2) {
        sourceTypeRealm = 2;
      } else if (contentType == 0) {
        sourceTypeRealm = 3;
      } else if (contentType == 1) {
        sourceTypeRealm = 4;
      } else {
        String fullPath = uri.getPath();
        if ((fullPath != null && kotlin.text.StringsKt.startsWith(fullPath, "/ace/getstream", false))
            || videoExtensions.getValue().contains(ext != null ? kotlin.text.StringsKt.substringAfterLast(ext, '.', ext) : null)) {
          sourceTypeRealm = 1;
        } else if (ext != null && kotlin.text.StringsKt.endsWith(ext, "", false)) {
          sourceTypeRealm = 3;
        } else if ("mpegts".equals(ext) || (scheme != null && allowedSchemes.contains(scheme))) {
          sourceTypeRealm = 1;
        } else {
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
            sourceTypeRealm = 2;
          }
        }
      }
    }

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
      try {
        versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      } catch (PackageManager.NameNotFoundException ignored) {
      }
      userAgent = appName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.12.2";
    }

    k1.d.b.b.g2.x.a dataSourceFactory = new u(userAgent, null, 8000, 8000, true);

    String referer = refererParam;
    if (referer == null) {
      final ProviderBase provider = ChannelRepository.resolveProvider(channelParam);
      if (provider != null) {
        referer = provider.getReferer(channelParam);
      }
    }
    if (referer != null) {
      k1.d.b.b.g2.x.f requestProperties = dataSourceFactory.a;
      synchronized (requestProperties) {
        requestProperties.b = null;
        requestProperties.a.put("Referer", referer);
      }
    }

    // extra request headers given as http-h=
    if (channelParam != null) {
      final String raw_h = channelParam.getParam("http-h");
      if (raw_h != null) {
        final List<String> pairs = (List<String>) kotlin.text.StringsKt.split(raw_h, new char[]{}, false, 0);
        for (String pair : pairs) {
          if (kotlin.text.StringsKt.contains(pair, '=', false)) {
            List<String> nameValue = (List<String>) kotlin.text.StringsKt.split(pair, new char[]{}, false, 0);
            k1.d.b.b.g2.x.f requestProperties = dataSourceFactory.a;
            synchronized (requestProperties) {
              requestProperties.b = null;
              requestProperties.a.put(nameValue.get(0), nameValue.get(1));
            }
          }
        }
      }
    }

    final s mediaDataSourceFactory = new s(
        context,
        null,
        dataSourceFactory
    );

    String codecQuality = SettingKey.CodecExoQuality.getValue();
    if (codecQuality == null) {
      codecQuality = SettingKey.CodecExoQuality.getDefaultValue();
    }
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

    final c0 mediaSource;
    switch (sourceTypeRealm) {
      case 1: { // progressive
        k1.d.b.b.y1.f extractorsFactory = new k1.d.b.b.y1.f();

        if (channelParam != null) {
          final ProviderBase provider = ChannelRepository.resolveProvider(channelParam);
          if (provider != null && provider.shouldUseTsExtractor()) {
            synchronized (extractorsFactory) {
              extractorsFactory.a = true;
            }
            synchronized (extractorsFactory) {
              extractorsFactory.b = codecs;
            }
          }
        }

        v loadErrorHandlingPolicy = new v();
        k1.d.b.b.w1.w drmSessionManager =
            mediaSourceFactory.createDrmSessionManager(userAgent, channelParam, vodItemForDrm);
        mediaSource = new h0(t0.b(uri),
            mediaDataSourceFactory,
            extractorsFactory,
            drmSessionManager,
            loadErrorHandlingPolicy,
            1024 * 1024);
        break;
      }
      case 2: { // HLS
        k1.d.b.b.c2.u0.g extractorFactor = new k1.d.b.b.c2.u0.g(codecs, true);

        HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(mediaDataSourceFactory);
        hlsFactory.g = mediaSourceFactory.createDrmSessionManager(userAgent, channelParam, vodItemForDrm);
        String quality = SettingKey.CodecExoQuality.getValue();
        hlsFactory.i = !"compat".equals(quality == null ? SettingKey.CodecExoQuality.getDefaultValue() : quality);
        hlsFactory.c = extractorFactor;

        t0 mediaItem = t0.b(uri);
        k1.d.b.b.c2.u0.v.i playlistParserFactory = hlsFactory.d;
        List<k1.d.b.b.b2.c_2> streamKeys = mediaItem.b.d.isEmpty() ? hlsFactory.k_3 : mediaItem.b.d;
        if (!streamKeys.isEmpty()) {
          playlistParserFactory = new k1.d.b.b.c2.u0.v.d(playlistParserFactory, streamKeys);
        }
        if (mediaItem.b.d.isEmpty() && !streamKeys.isEmpty()) {
          t0.b mediaItemBuilder = mediaItem.a();
          mediaItemBuilder.b(streamKeys);
          mediaItem = mediaItemBuilder.a();
        }
        k1.d.b.b.w1.w drmSessionManager = hlsFactory.g == null ? hlsFactory.b.a(mediaItem) : hlsFactory.g;
        k1.d.b.b.c2.u0.v.c_2 playlistTracker =
            new k1.d.b.b.c2.u0.v.c_2(hlsFactory.a_4, hlsFactory.h, playlistParserFactory);
        mediaSource = new HlsMediaSource(mediaItem, hlsFactory.a_4, hlsFactory.c, hlsFactory.f,
            drmSessionManager, hlsFactory.h, playlistTracker, hlsFactory.i, hlsFactory.j, false, null);
        break;
      }
      case 3: { // DASH
        DashMediaSource.Factory dashFactory = new DashMediaSource.Factory(mediaDataSourceFactory);
        dashFactory.d = mediaSourceFactory.createDrmSessionManager(userAgent, channelParam, vodItemForDrm);

        t0 mediaItem = t0.b(uri);
        k1.d.b.b.c2.t0.k.c_2 dashManifestParser = new k1.d.b.b.c2.t0.k.c_2();
        List streamKeys = mediaItem.b.d.isEmpty() ? dashFactory.h : mediaItem.b.d;
        k1.d.b.b.g2.b0.a manifestParser;
        if (!streamKeys.isEmpty()) {
          manifestParser = new k1.d.b.b.b2.b<>(dashManifestParser, streamKeys);
        } else {
          manifestParser = dashManifestParser;
        }
        if (mediaItem.b.d.isEmpty() && !streamKeys.isEmpty()) {
          t0.b mediaItemBuilder = mediaItem.a();
          mediaItemBuilder.b(streamKeys);
          mediaItem = mediaItemBuilder.a();
        }
        k1.d.b.b.w1.w drmSessionManager = dashFactory.d == null ? dashFactory.b.a(mediaItem) : dashFactory.d;
        mediaSource = new DashMediaSource(mediaItem, null, dashFactory.c, manifestParser, dashFactory.a,
            dashFactory.e, drmSessionManager, dashFactory.f, dashFactory.g, false, null);
        break;
      }
      case 4: { // SmoothStreaming
        SsMediaSource.Factory factory = new SsMediaSource.Factory(mediaDataSourceFactory);
        factory.e = mediaSourceFactory.createDrmSessionManager(userAgent, channelParam, vodItemForDrm);

        t0 mediaItem = t0.b(uri);
        k1.d.b.b.c2.v0.e.b ssManifestParser = new k1.d.b.b.c2.v0.e.b();
        List streamKeys = !mediaItem.b.d.isEmpty() ? mediaItem.b.d : factory.h;
        k1.d.b.b.g2.b0.a manifestParser;
        if (!streamKeys.isEmpty()) {
          manifestParser = new k1.d.b.b.b2.b<>(ssManifestParser, streamKeys);
        } else {
          manifestParser = ssManifestParser;
        }
        if (mediaItem.b.d.isEmpty() && !streamKeys.isEmpty()) {
          t0.b mediaItemBuilder = mediaItem.a();
          mediaItemBuilder.b(streamKeys);
          mediaItem = mediaItemBuilder.a();
        }
        k1.d.b.b.w1.w drmSessionManager = factory.e == null ? factory.b.a(mediaItem) : factory.e;
        mediaSource = new SsMediaSource(mediaItem, null, factory.c, manifestParser, factory.a,
            factory.d, drmSessionManager, factory.f, factory.g, null);
        break;
      }
      default:
        throw new IllegalArgumentException("sourceType " + sourceType + " " + sourceTypeRealm);
    }
    return mediaSource;
  }

  // DRM session manager from the channel's or the VOD item's DRM parameters; none when none are set
  public final k1.d.b.b.w1.w createDrmSessionManager(String userAgent, Channel channel, VodItem jsonTvMedia) {
    k1.d.b.b.w1.l mediaDrmProvider = k1.d.b.b.w1.l.a;
    k1.d.b.b.w1.w drmSessionManager = k1.d.b.b.w1.w.a_4;

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      drmSessionManager = k1.d.b.b.w1.w.a_4;
      return drmSessionManager;
    }

    String drmScheme = null;
    String drmClearKey = null;
    String drmLicenseUrl = null;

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

    if (drmScheme == null && drmClearKey == null && drmLicenseUrl == null) {
      drmSessionManager = k1.d.b.b.w1.w.a_4;
      return drmSessionManager;
    }

    String drmUserAgent;
    if (userAgent != null) {
      drmUserAgent = userAgent;
    } else {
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
    u httpDataSourceFactory = new u(
        drmUserAgent,
        null,
        8000,
        8000,
        false);
    if (drmLicenseUrl == null && drmClearKey != null) {
      if (drmScheme == null) {
        drmScheme = "clearkey";
      }
      f0 localMediaDrmCallback =
          new f0(drmClearKey.getBytes(Charset.forName("UTF-8")));
      drmCallback = new ProxyDrmCallback(localMediaDrmCallback);
    } else {
      if (drmLicenseUrl == null) {
        drmLicenseUrl = "http://localhost/";
      }
      d0 httpMediaDrmCallback =
          new d0(drmLicenseUrl, false, httpDataSourceFactory);
      httpMediaDrmCallback.d("User-Agent", drmUserAgent);

      drmCallback = new ProxyDrmCallback(httpMediaDrmCallback);
    }

    UUID mDrmUuid = e0.d;
    if (drmScheme == null) {
      mDrmUuid = e0.d;
    } else if (drmScheme.contains("widevine")) {
      mDrmUuid = e0.d;
    } else if (drmScheme.contains("clearkey")) {
      mDrmUuid = e0.c;
    } else if (drmScheme.contains("playready")) {
      mDrmUuid = e0.e;
    }

    drmSessionManager = new q(mDrmUuid, mediaDrmProvider, drmCallback, new HashMap<>(), false,
        new int[0], false, new v(), 300000L, null);

    return drmSessionManager;
  }


  public static final class ProxyDrmCallback implements g0 {
    public final g0 impl;

    public ProxyDrmCallback(g0 impl) {
      this.impl = impl;
    }

    @Override
    public byte[] b(UUID uuid, a0.d request)
        throws k1.d.b.b.w1.h0 {
      byte[] response = impl.b(uuid, request);
      return response;
    }

    @Override
    public byte[] a(UUID uuid, a0.a request)
        throws k1.d.b.b.w1.h0 {
      byte[] response = impl.a(uuid, request);
      return response;
    }
  }
}
