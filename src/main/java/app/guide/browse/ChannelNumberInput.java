package app.guide.browse;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import app.channel.list.AppServices;
import app.channel.list.ChannelStore;
import app.iptv.core.model.Channel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import studio.daldefen.ottnavigatos.R;

/**
 * Typing a channel number: the dialog starts with the first digit pressed; OK hands the visible
 * channel with that number to the callback, and a number that no channel has clears the field.
 */
public final class ChannelNumberInput {
    public final Function1<Channel, Unit> callback;

    public ChannelNumberInput(Function1<Channel, Unit> callback) {
        this.callback = callback;
    }

    /** The visible channel with that number, or null. */
    private static Channel find(int number) {
        for (Object item : ChannelStore.listChannels(AppServices.channelStore, null, false, false, 6)) {
            if (((Channel) item).number == number) {
                return (Channel) item;
            }
        }
        return null;
    }

    public final void select(Activity activity, int firstDigit) {
        EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(String.valueOf(firstDigit));
        input.setSelection(input.length());
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.channel_number)
                .setView(input)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnShowListener(shown -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            String text = input.getText().toString();
            Channel channel = text.isEmpty() || text.length() > 9 ? null : find(Integer.parseInt(text));
            if (channel != null) {
                dialog.dismiss();
                callback.invoke(channel);
            } else {
                input.setText("");
            }
        }));
        dialog.show();
    }
}
