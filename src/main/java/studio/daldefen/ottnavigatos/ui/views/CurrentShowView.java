/*
 * Shows the current broadcast's start and end times and, optionally, its live progress line, laid
 * out horizontally (orientation 0). updateShow hides the whole view when it is given no broadcast.
 */
package studio.daldefen.ottnavigatos.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.text.index.TimeFormat;
import app.tv.core.model.BroadcastItem;

import studio.daldefen.ottnavigatos.R;

public final class CurrentShowView extends LinearLayout {
    public final LiveProgressView progressView;
    public final TextView timeText;

    public CurrentShowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        setOrientation(0);
        View.inflate(context, R.layout.current_show_view, this);
        View findViewById = findViewById(R.id.current_show_at);
        this.timeText = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.live_progress_line);
        this.progressView = (LiveProgressView) findViewById2;
    }

    @SuppressLint({"SetTextI18n"})
    public final void updateShow(boolean z, BroadcastItem broadcastItem) {
        if (broadcastItem != null) {
            setVisibility(0);
            // Both times go through TimeFormat.formatTime and are joined with an em dash, giving
            // text of the form start—end.
            this.timeText.setText(TimeFormat.formatTime(broadcastItem.getStartMs()) + "—" + TimeFormat.formatTime(broadcastItem.getEndMs()));
            // z alone decides whether the progress line is refreshed and shown or removed with
            // GONE (8); the time text is set in both cases.
            if (z) {
                this.progressView.updateProgress(broadcastItem, 0L);
                this.progressView.setVisibility(0);
                return;
            }
            this.progressView.setVisibility(8);
            return;
        }
        setVisibility(8);
    }
}
