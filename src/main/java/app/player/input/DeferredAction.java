package app.player.input;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;

import java.lang.ref.WeakReference;

import app.MainApplication;
import app.common.ErrorReporter;
import app.text.index.ProviderMenus;
import studio.daldefen.ottnavigatos.PlayerActivity;
import studio.daldefen.ottnavigatos.R;

/**
 * The player's Search action, run after the key has been handled: asks the system's speech
 * recognizer for a channel name; the answer comes back to PlayerActivity under REQUEST_CODE.
 */
public final class DeferredAction implements Runnable {
    public final PlayerKeyHandler handler;

    public DeferredAction(WeakReference ref, WeakReference stat, PlayerKeyHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            handler.activity.startActivityForResult(intent, PlayerActivity.REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            ProviderMenus.INSTANCE.showToast(handler.activity, MainApplication.getApp().getString(R.string.voice_search_unavailable));
        } catch (Exception e) {
            ErrorReporter.report(e, null);
        }
    }
}
