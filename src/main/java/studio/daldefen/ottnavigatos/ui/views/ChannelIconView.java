/*
 * Shows a channel's logo or, when there is none, a coloured text abbreviation of its name in its
 * place. The inflated layout supplies an image view and a name view, and every show method makes
 * exactly one of them visible (0 is VISIBLE, 8 is GONE). setChannel asks ChannelImageResolver for
 * the channel's image, preferring a local file, then a URL, and falls back to the text only when
 * both are null.
 */
package studio.daldefen.ottnavigatos.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ott.core.icons.ChannelImageResolver;
import app.iptv.core.model.Channel;
import text.util.TextUtils2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;

import studio.daldefen.ottnavigatos.R;

public final class ChannelIconView extends FrameLayout {
    public final SimpleDraweeView imageView;
    public final TextView nameView;

    public ChannelIconView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        View.inflate(context, R.layout.channel_icon_view, this);
        View findViewById = findViewById(R.id.channel_icon_view__icon);
        this.imageView = (SimpleDraweeView) findViewById;
        View findViewById2 = findViewById(R.id.channel_icon_view__name);
        this.nameView = (TextView) findViewById2;
    }

    public final void showDrawable(Drawable drawable) {
        this.imageView.setVisibility(0);
        this.nameView.setVisibility(8);
        this.imageView.setImageDrawable(drawable);
    }

    public final void showImageUrl(String str) {
        this.imageView.setVisibility(0);
        this.nameView.setVisibility(8);
        this.imageView.setImageRequest(ImageRequest.fromUri(str));
    }

    public final void setChannel(Channel channel) {
        // The result is cast to ChannelImageResolver.Result on each access; file is checked before
        // url, so a channel that has both shows the local file.
        Object obj = ChannelImageResolver.INSTANCE.resolve(channel, false);
        if (((ChannelImageResolver.Result) obj).file != null) {
            this.imageView.setVisibility(0);
            this.nameView.setVisibility(8);
            SimpleDraweeView simpleDraweeView = this.imageView;
            File file = ((ChannelImageResolver.Result) obj).file;
            // Uri.fromFile turns the path into a file URI that the image request can load.
            simpleDraweeView.setImageRequest(file == null ? null : ImageRequest.fromUri(Uri.fromFile(file)));
        } else if (((ChannelImageResolver.Result) obj).url != null) {
            this.imageView.setVisibility(0);
            this.nameView.setVisibility(8);
            this.imageView.setImageRequest(ImageRequest.fromUri(((ChannelImageResolver.Result) obj).url));
        } else {
            this.imageView.setVisibility(8);
            this.nameView.setVisibility(0);
            // Text colour is picked from a fixed palette by the channel name's hash
            this.nameView.setTextColor((int) ((channel.name.hashCode() % 31L) == 0 ? 4279942300L : (channel.name.hashCode() % 31L) == 1 ? 4281257073L : (channel.name.hashCode() % 31L) == 2 ? 4281637083L : (channel.name.hashCode() % 31L) == 3 ? 4288371126L : (channel.name.hashCode() % 31L) == 4 ? 4281616734L : (channel.name.hashCode() % 31L) == 5 ? 4279672965L : (channel.name.hashCode() % 31L) == 6 ? 4280790624L : (channel.name.hashCode() % 31L) == 7 ? 4280910009L : (channel.name.hashCode() % 31L) == 8 ? 4287513773L : (channel.name.hashCode() % 31L) == 9 ? 4281089616L : (channel.name.hashCode() % 31L) == 10 ? 4294034447L : (channel.name.hashCode() % 31L) == 11 ? 4293295650L : (channel.name.hashCode() % 31L) == 12 ? 4293348412L : (channel.name.hashCode() % 31L) == 13 ? 4293718257L : (channel.name.hashCode() % 31L) == 14 ? 4287997350L : (channel.name.hashCode() % 31L) == 15 ? 4294155282L : (channel.name.hashCode() % 31L) == 16 ? 4292039680L : (channel.name.hashCode() % 31L) == 17 ? 4290787627L : (channel.name.hashCode() % 31L) == 18 ? 4290626503L : (channel.name.hashCode() % 31L) == 19 ? 4286549133L : (channel.name.hashCode() % 31L) == 20 ? 4287063224L : (channel.name.hashCode() % 31L) == 21 ? 4278289780L : (channel.name.hashCode() % 31L) == 22 ? 4283007493L : (channel.name.hashCode() % 31L) == 23 ? 4279270416L : (channel.name.hashCode() % 31L) == 24 ? 4291900472L : (channel.name.hashCode() % 31L) == 25 ? 4284775524L : (channel.name.hashCode() % 31L) == 26 ? 4293525598L : (channel.name.hashCode() % 31L) == 27 ? 4294949120L : (channel.name.hashCode() % 31L) == 28 ? 4278229436L : (channel.name.hashCode() % 31L) == 29 ? 4293525598L : (channel.name.hashCode() % 31L) == 30 ? 4279273790L : 4286477151L));
            TextView textView = this.nameView;
            String name = channel.name;
            // Abbreviation: first character, capitals and lower-case letters that start a word
            StringBuilder sb = new StringBuilder(5);
            int length = name.length();
            for (int i = 0; i < length; i++) {
                // Index 0 is kept whatever it is, so a non-empty name never yields empty text; an
                // empty name skips the loop and shows an empty string.
                if (i == 0) {
                    sb.append(name.charAt(i));
                } else {
                    char charAt = name.charAt(i);
                    if (!TextUtils2.isPunctuation(charAt)) {
                        // Any later character equal to its own upper case is kept, which covers
                        // capitals but also digits and other caseless characters, so each digit of
                        // a number in the name appears.
                        if (Character.toUpperCase(charAt) == charAt) {
                            sb.append(charAt);
                        } else if (Character.toLowerCase(charAt) == charAt && TextUtils2.isPunctuation(name.charAt(i - 1))) {
                            sb.append(charAt);
                        }
                    }
                }
            }
            String sb2 = sb.toString();
            textView.setText(sb2);
        }
    }
}
