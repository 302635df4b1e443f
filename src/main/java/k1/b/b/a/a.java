package k1.b.b.a;

import android.app.Activity;
import android.net.Uri;

import app.MainApplication;
import app.text.index.ProviderMenus;
import kotlin.jvm.internal.Intrinsics;

/**
 * Outlines that the shrinker made out of the app's own code: string resources read through the
 * application, StringBuilder starts, and the products behind day and minute offsets. Each caller
 * passes the source text of the expression as the message of the null check.
 */
public final class a {
    private a() { }

    // count × unit; the shrinker passes the pair three times
    public static double a(double unit, double count, double unit2, double count2, double unit3, double count3) {
        return unit * count;
    }

    // unit × count; the shrinker passes the pair four times
    public static double b(double unit, double count, double unit2, double count2, double unit3, double count3,
            double unit4, double count4) {
        return unit * count;
    }

    public static String e(int res, String message) {
        String text = MainApplication.app.getString(res);
        Intrinsics.checkNotNullExpressionValue(text, message);
        return text;
    }

    public static String j(int res, String message, StringBuilder sb) {
        sb.append(e(res, message));
        return sb.toString();
    }

    public static void N(int res, String message, StringBuilder sb, String suffix) {
        sb.append(e(res, message)).append(suffix);
    }

    public static void O(int res, String message, ProviderMenus menus, Activity activity) {
        menus.quickToast(activity, e(res, message));
    }

    public static StringBuilder F(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder J(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String u(String first, String second) {
        return first + second;
    }

    public static Uri.Builder W(String url, String message) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Intrinsics.checkNotNullExpressionValue(builder, message);
        return builder;
    }
}
