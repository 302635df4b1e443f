/*
 * Keeps the typed digits in the instance and uses a main-looper Handler to post a commit Runnable
 * two seconds after the box opens and again after each digit. The commit runs either from that
 * timer or directly on OK. It dismisses the box, parses the digits and looks up the number among
 * all channels by the status store's channel numbers.
 */
package app.tv.core.ui.browse;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import app.channel.list.AppServices;
import app.channel.list.ChannelStore;
import app.iptv.core.model.Channel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Channel choice by number keys: the digits typed show in a small box; two seconds after the last
 * one, or on OK, the channel with that number is handed to the callback (none when no channel has
 * it).
 */
public final class NumberPicker {
    public final Function1<Channel, Unit> callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds at most five digits, because the key listener stops appending at that length, so the
     * parsed number always fits an int; typing 1, 2, 3 gives 123.
     */
    private final StringBuilder digits = new StringBuilder();

    public NumberPicker(Function1<Channel, Unit> callback) {
        this.callback = callback;
    }

    /** Opens the box with the first digit typed. */
    public void show(Activity activity, int digit) {
        AppCompatDialog dialog = new AppCompatDialog(activity, 0);
        dialog.requestWindowFeature(1);
        TextView text = new TextView(activity);
        text.setTextSize(32);
        text.setGravity(Gravity.CENTER);
        text.setPadding(48, 24, 48, 24);
        dialog.setContentView(text);
        Runnable commit = () -> {
            // The isShowing check makes any run after the box has closed do nothing, so only one
            // run ever picks a channel.
            if (dialog.isShowing()) {
                dialog.dismiss();
                Channel channel = find(Integer.parseInt(digits.toString()));
                if (channel != null) {
                    callback.invoke(channel);
                }
            }
        };
        digits.append(digit);
        text.setText(digits);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            // A sixth digit falls through to return false. Each accepted digit cancels the pending
            // commit and restarts the two-second wait.
            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 && digits.length() < 5) {
                digits.append(keyCode - KeyEvent.KEYCODE_0);
                text.setText(digits);
                handler.removeCallbacks(commit);
                handler.postDelayed(commit, 2000);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                handler.removeCallbacks(commit);
                commit.run();
                return true;
            }
            return false;
        });
        // Any dismissal, including back, cancels the pending commit, so a box closed that way
        // picks nothing.
        dialog.setOnDismissListener(d -> handler.removeCallbacks(commit));
        dialog.show();
        handler.postDelayed(commit, 2000);
    }

    /**
     * Walks the all-channels list in order and returns the first channel whose number matches. It
     * returns null when none matches, and the commit then does nothing.
     */
    private static Channel find(int number) {
        ChannelStore store = AppServices.channelStore;
        for (Object item : ChannelStore.listChannels(store, store.allChannelsCategory(), false, false, 6)) {
            if (AppServices.statuses.channelNumber((Channel) item) == number) {
                return (Channel) item;
            }
        }
        return null;
    }
}
