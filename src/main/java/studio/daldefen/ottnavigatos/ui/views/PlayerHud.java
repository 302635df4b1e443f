/*
 * Builds the player's on-screen overlay and refreshes it from the shared PlayerState. The
 * constructor reads settings once to fix simpleMode and hudType, inflates the matching layout and
 * wires the seek slider and the optional buttons to listeners that receive this view. After that,
 * updateHud (also reached through refresh) redraws on every tick: the clock, the stream-quality
 * line, the title and description, which buttons show, and the following show. The public state
 * field must be set before the first updateHud or seek call, because those methods dereference it
 * without a check. Seek positions are stored on the slider as a fraction of the current
 * broadcast's duration.
 */
package studio.daldefen.ottnavigatos.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.MainApplication;
import app.channel.list.AppServices;
import app.player.BasePlayer;
import app.player.exo.ExoPlayerEngine;
import app.ott.client.engine.other.OtherPlayer;
import app.tv.core.model.BroadcastItem;
import app.ott.client.player.hud.NextClickListener;
import app.ott.client.player.hud.PrevClickListener;
import app.ott.client.player.hud.SeekPositionListener;
import app.ott.client.player.hud.SelectClickListener;
import app.player.input.PlayerState;
import app.settings.SettingKey;
import app.text.index.ProviderMenus;
import app.ott.client.util.StreamInfoFormatter;
import app.text.index.TimeFormat;
import app.common.ErrorReporter;
import app.tv.feed.model.ChannelInfo;

import com.ramotion.fluidslider.FluidSlider;

import androidx.mediarouter.app.MediaRouteButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Format;

import studio.daldefen.ottnavigatos.PlayerActivity;
import studio.daldefen.ottnavigatos.R;
import studio.daldefen.ottnavigatos.ui.CastProxy;

public final class PlayerHud extends FrameLayout {
   /**
    * True when simple mode is forced or the Difficulty setting is negative; it hides the quality
    * line and the prev/next buttons.
    */
   public final boolean simpleMode;
   public boolean unusedFlag;
   /**
    * Chosen layout variant: 1, 3 and 4 have their own layouts, and any other value uses
    * player_hud_2.
    */
   public final int hudType;
   public PlayerState state;
   public PlayerActivity activity;
   public TextView titleView;
   public TextView descriptionView;
   public TextView clockView;
   public ChannelIconView channelIcon;
   public TextView qualityView;
   public CurrentShowView currentShow;
   public FollowingShowView followingShow;
   public View seekSpacer;
   public FluidSlider seekBar;
   public View headingLayer;
   public View footingLayer;
   public TextView channelTitleView;
   public TextView channelNumberView;
   public View prevButton;
   public View nextButton;
   public View selectAnotherButton;
   public MediaRouteButton castButton;

   public PlayerHud(Context context, AttributeSet set) {
      super(context, set, 0);
      boolean simple;
      // The forceSimpleMode flag skips the Difficulty setting entirely.
      if (!AppServices.forceSimpleMode) {
         SettingKey difficultyKey = SettingKey.Difficulty;
         // An override value takes precedence over the setting's default.
         String difficultyValue = difficultyKey.getOverride();
         if (difficultyValue == null) {
            difficultyValue = difficultyKey.getDefault();
         }
         long difficulty;
         parseDifficulty: {
            if (difficultyValue != null) {
               try {
                  difficulty = Long.parseLong(difficultyValue);
                  break parseDifficulty;
               } catch (NumberFormatException ignored) {
               }
            }
            // a value that is not a number falls back to the default
            String fallback = difficultyKey.getDefault();
            difficulty = fallback == null ? 0L : Long.parseLong(fallback);
         }
         // Only a negative difficulty selects simple mode, so 0 and positive values give the full
         // HUD.
         simple = (int) difficulty < 0;
      } else {
         simple = true;
      }
      simpleMode = simple;

      SettingKey hudKey = SettingKey.HudType;
      String hudValue = hudKey.getOverride();
      if (hudValue == null) {
         hudValue = hudKey.getDefault();
      }
      long type;
      parseHudType: {
         if (hudValue != null) {
            try {
               type = Long.parseLong(hudValue);
               break parseHudType;
            } catch (NumberFormatException ignored) {
            }
         }
         // A missing or non-numeric HudType falls back to layout 4 in simple mode and 2 otherwise.
         type = Long.parseLong(simpleMode ? "4" : "2");
      }
      hudType = (int) type;

      // For example, a hudType of 7 falls through every branch and keeps player_hud_2.
      int layout = R.layout.player_hud_2;
      if (hudType == 1) {
         layout = R.layout.player_hud_1;
      } else if (hudType == 3) {
         layout = R.layout.player_hud_3;
      } else if (hudType == 4) {
         layout = R.layout.player_hud_4;
      }
      View.inflate(context, layout, this);

      titleView = (TextView) findViewById(R.id.title);
      descriptionView = (TextView) findViewById(R.id.player_hud_current_desc);
      clockView = (TextView) findViewById(R.id.current_time);
      channelIcon = (ChannelIconView) findViewById(R.id.channel_icon_view);
      qualityView = (TextView) findViewById(R.id.stream_quality_text);
      SettingKey qualityKey = SettingKey.ShowStreamQuality;
      String qualityMode = qualityKey.getOverride();
      // In "num" mode the quality text carries several values, so its size is set in pixels (unit
      // 0) from the theme's font_small and it becomes fully opaque.
      if ("num".equals(qualityMode == null ? qualityKey.getDefault() : qualityMode)) {
         qualityView.setTextSize(0, ProviderMenus.INSTANCE.getAttrDimension(context, R.attr.font_small));
         qualityView.setAlpha(1.0F);
      }
      currentShow = (CurrentShowView) findViewById(R.id.current_show);
      followingShow = (FollowingShowView) findViewById(R.id.following_show);
      seekSpacer = findViewById(R.id.spacer_for_seek);
      seekBar = (FluidSlider) findViewById(R.id.seek_bar);
      // Keeping the slider unfocusable stops D-pad focus from landing on it.
      seekBar.setFocusable(false);
      seekBar.setPositionListener(new SeekPositionListener(this));
      // One listener class handles both ends of a drag, told apart by 0 for begin and 1 for end.
      seekBar.setBeginTrackingListener(new SeekTrackingListener(0, this));
      seekBar.setEndTrackingListener(new SeekTrackingListener(1, this));
      headingLayer = findViewById(R.id.video_heading_layer);
      footingLayer = findViewById(R.id.video_footing_layer);
      channelTitleView = (TextView) findViewById(R.id.channel_title);
      channelNumberView = (TextView) findViewById(R.id.channel_number);
      prevButton = findViewById(R.id.video_switch_to_prev);
      // Not every layout has these buttons, so each one is null-checked here and again in
      // updateHud.
      if (prevButton != null) {
         prevButton.setOnClickListener(new PrevClickListener(this));
      }
      nextButton = findViewById(R.id.video_switch_to_next);
      if (nextButton != null) {
         nextButton.setOnClickListener(new NextClickListener(this));
      }
      selectAnotherButton = findViewById(R.id.button_select_another);
      if (selectAnotherButton != null) {
         selectAnotherButton.setOnClickListener(new SelectClickListener(this));
      }
      // The cast button exists only when cast is supported; otherwise the field stays null.
      castButton = ProviderMenus.castSupported
            ? ((CastProxy) findViewById(R.id.home_media_route_button)).getButton()
            : null;

      // With transparent windows the backgrounds are cleared to colour 0. Which views are cleared
      // depends on the layout, because each layout has a different set of panels.
      if (SettingKey.TransparentWindows.isEnabled()) {
         if (hudType == 1) {
            // In layout 1, a nonzero ShowClockInPlayer hides the clock (8 is GONE); otherwise only
            // its background is cleared.
            if (SettingKey.ShowClockInPlayer.intValue() != 0) {
               clockView.setVisibility(8);
            } else {
               clockView.setBackgroundColor(0);
            }
            if (channelIcon != null) {
               channelIcon.setBackgroundColor(0);
            }
            qualityView.setBackgroundColor(0);
            if (headingLayer != null) {
               headingLayer.setBackgroundColor(0);
            }
            if (footingLayer != null) {
               footingLayer.setBackgroundColor(0);
            }
         } else if (hudType == 2 || hudType == 3) {
            if (headingLayer != null) {
               headingLayer.setBackgroundColor(0);
            }
            if (channelIcon != null) {
               channelIcon.setBackgroundColor(0);
            }
            qualityView.setBackgroundColor(0);
         } else if (hudType == 4) {
            if (footingLayer != null) {
               footingLayer.setBackgroundColor(0);
            }
         }
      }

      SettingKey descKey = SettingKey.ChannelShowDescInPlayer;
      String descMode = descKey.getOverride();
      // In "huge" description mode the description text is enlarged to the theme's font_normal, in
      // pixels.
      if ("huge".equals(descMode == null ? descKey.getDefault() : descMode)) {
         if (descriptionView != null) {
            descriptionView.setTextSize(0, ProviderMenus.INSTANCE.getAttrDimension(context, R.attr.font_normal));
         }
      }
   }

   /**
    * Redraws the HUD for one tick. The quality section is built only while this view is visible;
    * the title, button and following-show sections run on every call that passes the throttle
    * check.
    */
   public final void updateHud(long tick) {
      List<String> parts = Collections.emptyList();
      // With throttling on, every tick after 1000 returns early and leaves the HUD as it was.
      if (AppServices.throttleUpdates && tick > 1000L) {
         return;
      }
      // The clock adds ErrorReporter.timeOffset to the device time, and it updates even while the
      // HUD is hidden.
      clockView.setText(TimeFormat.formatTime(System.currentTimeMillis() + ErrorReporter.timeOffset));
      if (getVisibility() == 0) {
         quality: {
            if (!simpleMode) {
               StreamInfoFormatter formatter = StreamInfoFormatter.INSTANCE;
               BasePlayer player = state.engine.getCurrentPlayer();
               SettingKey qualityKey = SettingKey.ShowStreamQuality;
               String qualityMode = qualityKey.getOverride();
               if (qualityMode == null) {
                  qualityMode = qualityKey.getDefault();
               }
               // Only the "hd" and "num" modes build a quality line. Any other mode leaves parts
               // empty, and the view is hidden below.
               if ("hd".equals(qualityMode) || "num".equals(qualityMode)) {
                  boolean exo = player instanceof ExoPlayerEngine;
                  String streamInfo;
                  if (exo) {
                     SimpleExoPlayer exoPlayer = ((ExoPlayerEngine) player).player;
                     if (exoPlayer == null) {
                        // If ExoPlayer has no player or video format yet, leaving the block keeps
                        // parts empty, which hides the quality view.
                        break quality;
                     }
                     Format videoFormat = exoPlayer.getVideoFormat();
                     if (videoFormat == null) {
                        break quality;
                     }
                     streamInfo = formatter.formatStream(videoFormat.width, videoFormat.height, qualityMode);
                  } else if (player instanceof OtherPlayer) {
                     streamInfo = formatter.formatStream(player.videoWidth, player.videoHeight, qualityMode);
                  } else {
                     // Engines of any other type produce no stream info, so nothing is shown for
                     // them.
                     streamInfo = null;
                  }

                  if (streamInfo != null) {
                     ArrayList<String> list = new ArrayList<>();
                     list.add(streamInfo);
                     parts = list;

                     String audio = null;
                     if ("num".equals(qualityMode) && exo) {
                        SimpleExoPlayer exoPlayer = ((ExoPlayerEngine) player).player;
                        if (exoPlayer != null) {
                           Format audioFormat = exoPlayer.getAudioFormat();
                           if (audioFormat != null) {
                              int channels = audioFormat.channelCount;
                              // Channel counts map to labels as 1 to mono, 6 or 7 to 5.1, and 8 to
                              // 7.1. Other counts, such as stereo's 2, add nothing.
                              if (channels == 1) {
                                 audio = "mono";
                              } else if (channels == 6 || channels == 7) {
                                 audio = "5.1";
                              } else if (channels == 8) {
                                 audio = "7.1";
                              }
                           }
                        }
                     }
                     if (audio != null) {
                        list.add(audio);
                     }

                     String bitrate = null;
                     if ("num".equals(qualityMode) && exo) {
                        SimpleExoPlayer exoPlayer = ((ExoPlayerEngine) player).player;
                        if (exoPlayer != null) {
                           Format videoFormat = exoPlayer.getVideoFormat();
                           if (videoFormat != null && videoFormat.bitrate > 0) {
                              // rounded to one decimal place
                              double rounded = Math.rint(videoFormat.bitrate / 1024.0D / 1024.0D * 10.0D);
                              // Example: a bitrate of 5,000,000 gives 4.768 after the two
                              // divisions by 1024, then 47.68 times 10 rints to 48, and the result
                              // reads "4.8Mbps".
                              bitrate = rounded / 10.0D + "Mbps";
                           }
                        }
                     }
                     if (bitrate != null) {
                        list.add(bitrate);
                     }

                     double frameRate = player != null ? player.getFrameRate() : 0.0D;
                     // Rates below 20 are left out, and 23.976 is shown as 24.
                     if (frameRate >= 20.0D) {
                        list.add(String.valueOf(kotlin.math.MathKt.roundToInt(frameRate)));
                     }

                     if (state != null) {
                        // Each track kind is listed as a symbol followed by its count, and only
                        // when there is more than one track to choose from.
                        if (state.videoTracks > 1) {
                           list.add(new StringBuilder().append("\ud83d\udcf9 ").append(state.videoTracks).toString());
                        }
                        if (state.audioTracks > 1) {
                           list.add(new StringBuilder().append("\ud83d\udd09 ").append(state.audioTracks).toString());
                        }
                        if (state.subtitleTracks > 1) {
                           list.add(new StringBuilder().append("\ud834\udf41 ").append(state.subtitleTracks).toString());
                        }
                     }
                  }
               }
            }
         }

         String qualityText;
         // The collected parts are joined with single spaces into one line.
         if (!simpleMode && !parts.isEmpty()) {
            qualityText = TextUtils.join(" ", parts);
         } else {
            qualityText = null;
         }
         if (qualityText == null) {
            // A visibility of 4 (INVISIBLE) keeps the view's space in the layout, so the rest of
            // the HUD does not shift.
            qualityView.setVisibility(4);
         } else {
            qualityView.setVisibility(0);
            qualityView.setText(qualityText);
         }
      }

      BroadcastItem broadcast = state.broadcast;
      String prefix;
      // Layouts without a separate channel-title view put the channel label on the first line of
      // the title instead.
      if (channelTitleView == null) {
         prefix = new StringBuilder()
               .append(ProviderMenus.INSTANCE.formatChannelLabel(titleView, state.channel))
               .append("\n")
               .toString();
      } else {
         prefix = "";
      }

      if (broadcast != null) {
         String title = new StringBuilder().append(prefix).append(broadcast.title).toString();
         if (broadcast.episodeTitle != null) {
            // The episode title is appended after an em dash.
            title = new StringBuilder().append(title).append(" \u2014 ").append(broadcast.episodeTitle).toString();
         }
         int season = broadcast.season;
         // Example: season 2 and episode 5 add a line made of the season label, " 2, ", the series
         // label and " 5". A value of 0 or less in either field drops that part.
         if (season > 0 && broadcast.episode > 0) {
            title = new StringBuilder().append(title).append("\n")
                  .append(MainApplication.getApp().getString(R.string.player_episode_details_season)).append(" ")
                  .append(broadcast.season).append(", ")
                  .append(MainApplication.getApp().getString(R.string.player_episode_details_series)).append(" ")
                  .append(broadcast.episode).toString();
         } else if (season > 0) {
            title = new StringBuilder().append(title).append("\n")
                  .append(MainApplication.getApp().getString(R.string.player_episode_details_season)).append(" ")
                  .append(broadcast.season).toString();
         } else if (broadcast.episode > 0) {
            title = new StringBuilder().append(title).append("\n")
                  .append(MainApplication.getApp().getString(R.string.player_episode_details_series)).append(" ")
                  .append(broadcast.episode).toString();
         }
         titleView.setText(title);

         SettingKey descKey = SettingKey.ChannelShowDescInPlayer;
         String descMode = descKey.getOverride();
         // The description is shown unless the setting is "no".
         if (!"no".equals(descMode == null ? descKey.getDefault() : descMode)) {
            if (descriptionView != null) {
               descriptionView.setVisibility(0);
            }
            if (descriptionView != null) {
               ChannelInfo info = broadcast.channelInfo;
               String description;
               // The channel info's description takes precedence, and the broadcast's own
               // description is the fallback.
               if (info == null || (description = info.description) == null) {
                  description = broadcast.description;
               }
               // Newlines become spaces so the description reads as one continuous run of text.
               descriptionView.setText(description.replace('\n', ' '));
            }
         } else {
            if (descriptionView != null) {
               descriptionView.setVisibility(8);
            }
         }
      } else {
         // With no broadcast, only the channel prefix is shown, which is empty when a
         // channel-title view exists.
         titleView.setText(prefix);
         if (descriptionView != null) {
            descriptionView.setVisibility(8);
         }
      }

      // The touch-mode check decides whether the on-screen buttons appear at all.
      boolean inTouchMode = clockView.isInTouchMode();
      if (selectAnotherButton != null) {
         selectAnotherButton.setVisibility(inTouchMode ? 0 : 4);
      }

      // In mode 1, prev and next appear only in full mode under touch, and the following-show
      // panel is removed. Other modes do the reverse.
      if (state.mode == 1) {
         if (prevButton != null) {
            prevButton.setVisibility(!simpleMode && inTouchMode ? 0 : 8);
         }
         if (nextButton != null) {
            nextButton.setVisibility(simpleMode || !inTouchMode ? 8 : 0);
         }
         if (followingShow != null) {
            followingShow.setVisibility(8);
         }
      } else {
         if (prevButton != null) {
            prevButton.setVisibility(8);
         }
         if (nextButton != null) {
            nextButton.setVisibility(8);
         }
         if (followingShow != null) {
            followingShow.setVisibility(0);
         }
         // the following show is refreshed only on every third tick
         if (followingShow != null && tick % 3L == 0L) {
            BroadcastItem next = followingShow.state.nextBroadcast;
            if (next != null) {
               followingShow.timeView.setText(TimeFormat.formatTime(next.getStartMs()) + "\u2014" + TimeFormat.formatTime(next.getEndMs()));
               followingShow.titleView.setText(next.getLabel());
               // Minutes until the next show: its start in seconds minus the corrected current
               // time in seconds, divided by 60. For example, 600 seconds ahead shows 10 minutes.
               followingShow.startsInView.setText(TimeFormat.formatMinutes(followingShow.getResources(),
                     ((long) next.start - (int) ((System.currentTimeMillis() + ErrorReporter.timeOffset) / 1000)) / 60));
            } else {
               // With no next broadcast, the three texts are cleared so old values do not stay on
               // screen.
               followingShow.timeView.setText("");
               followingShow.titleView.setText("");
               followingShow.startsInView.setText("");
            }
         }
      }
   }

   /**
    * Converts a position into a slider fraction of the broadcast duration. For example, 900000 of
    * a 3600000 duration gives 0.25. Without a broadcast, the position is divided by 1.
    */
   public final void setSeekPosition(long position) {
      BroadcastItem broadcast = state.broadcast;
      seekBar.setPosition((float) position / (broadcast != null ? broadcast.getDuration() : 1L));
   }

   /**
    * Inverse of setSeekPosition: the slider fraction times the duration, so 0.25 of 3600000 gives
    * 900000. Without a broadcast the result is always 0.
    */
   public final long getSeekBarMs() {
      float position = seekBar.getPosition();
      BroadcastItem broadcast = state.broadcast;
      return (long) (position * (broadcast != null ? broadcast.getDuration() : 0L));
   }

   /**
    * Static accessors that return this hud's activity and state fields.
    */
   public static final PlayerActivity getActivity(PlayerHud hud) {
      return hud.activity;
   }

   public static final PlayerState getState(PlayerHud hud) {
      return hud.state;
   }

   /** Set while the user drags the seek slider (HudSeekHandler). */
   public boolean seeking;

   /** The player screen's name for updateHud. */
   public final void refresh(long tick) {
      updateHud(tick);
   }

   /** Puts the seek slider at the stream's start offset within the show. */
   public final void setOffset(long offset) {
      setSeekPosition(offset);
   }

   /** The seek slider under the player screen's name. */
   public final FluidSlider getSeekSlider() {
      return seekBar;
   }

   /** The archive controls beside the seek slider (the layout's seek spacer); null where a layout has none. */
   public final View getArchiveControls() {
      return seekSpacer;
   }

   /**
    * These return null when the layout has no separate channel-title or channel-number view.
    */
   public final TextView getChannelName() {
      return channelTitleView;
   }

   public final TextView getChannelNumber() {
      return channelNumberView;
   }
}
