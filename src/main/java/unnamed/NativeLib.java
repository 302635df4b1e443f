/*
 * A singleton bridge to the native-lib shared library, which the static initializer loads before
 * any native method can run. Each public method forwards to one private native method. The only
 * additions are the Context lookups in reportInstaller and a process-wide cache in
 * getCachedString. The cache is static and is shared by INSTANCE and instance, which are the same
 * object.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.concurrent.ConcurrentHashMap;

public final class NativeLib {
    public static final NativeLib INSTANCE = new NativeLib();
    public static final NativeLib instance = INSTANCE;
    public static final ConcurrentHashMap<Integer, String> sByNumCache;

    static {
        System.loadLibrary("native-lib");
        sByNumCache = new ConcurrentHashMap<>();
    }
    @Keep private native void a(String packageName, String installer);
    @Keep private native String b(String value);
    @Keep private native int c();
    @Keep private native String d(String value);
    @Keep private native String g(String value);
    @Keep private native String j(String value);
    @Keep private native String s(int num);
    @Keep private native byte[] y();
    @Keep private native void z();

    public final void reportInstaller(Context context) {
        String pn2 = context.getPackageName();
        // The installer name can be null, for example for a sideloaded install, and it is passed
        // on unchanged.
        String installer = context.getPackageManager().getInstallerPackageName(pn2);
        a(pn2, installer);
    }

    public final String k(int num) {
        return getCachedString(num);
    }

    public final int getCount() {
        return c();
    }

    public final byte[] getRawBytes() {
        return y();
    }

    public final void clearCache() {
        z();
        // The native side is cleared first and the Java-side cache second, so a later
        // getCachedString call fetches the value from native again.
        sByNumCache.clear();
    }

    public final String decodeValue(String s) {
        return d(s);
    }

    public final String encodeValue(String s) {
        return g(s);
    }

    public final String decryptValue(String s) {
        return j(s);
    }

    public final String hashValue(String s) {
        return b(s);
    }

    public final String getCachedString(int num) {
        Integer it = num;
        String stringOrDecrypted;
        String value;
        // On a miss the native value is fetched, and putIfAbsent keeps whichever value was stored
        // first. Two threads racing on num 7 therefore both return the same string, even if both
        // called into native.
        if ((stringOrDecrypted = sByNumCache.get(it)) == null) {
            value = INSTANCE.s(num);
            stringOrDecrypted = sByNumCache.putIfAbsent(it, value);
            if (stringOrDecrypted == null) {
                stringOrDecrypted = value;
            }
        }
        return stringOrDecrypted;
    }
}
