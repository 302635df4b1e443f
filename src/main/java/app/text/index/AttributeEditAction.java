/*
 * Opens a text dialog for one provider attribute when its item in the provider attributes sheet is
 * tapped. The dialog is titled with the item's label and prefilled with the attribute's current
 * value.
 */
package app.text.index;

import android.app.Activity;

import app.data.ChannelRepository;
import app.guide.browse.MessageDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AttributeEditAction extends Lambda<Unit> implements Function0<Unit> {
    public final String title;
    public final ChannelRepository.Provider provider;
    public final String attrKey;
    public final Activity activity;

    public AttributeEditAction(String title, ChannelRepository.Provider provider, String attrKey, Activity activity) {
        super(0);
        this.title = title;
        this.provider = provider;
        this.attrKey = attrKey;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        MessageDialog messageDialog = new MessageDialog(this.title, false, 2);
        MessageDialog.setInitialText(messageDialog, this.provider.attrs.get(this.attrKey), null, 2);
        // Both the reset and the save callbacks receive this action, so they can reach the
        // provider, the attribute key and the activity it holds.
        messageDialog.show(this.activity, new AttributeResetCallback(this), new AttributeSaveCallback(this));
        return Unit.INSTANCE;
    }
}
