/*
 * Builds a diagnostic string from a source object only when invoke is called. Kind 0 renders an
 * Exception, its stack frames and its cause chain through net.mm2d.upnp.log.StackTraces, prefixed
 * with "loadDevice: ". Kind 1 casts the source to m.a.a.a.a.n.a and writes a header, the labelled
 * values of its u and b fields, and one block per entry in its q collection.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class ErrorDumpProvider extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    public final int kind;
    public final Object source;

    public ErrorDumpProvider(int i, Object obj) {
        super(0);
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final String invoke() {
        switch (this.kind) {
            case 0:
                String str;
                Exception exception = (Exception) this.source;
                Set filters = kotlin.collections.SetsKt.setOf("net.mm2d.upnp.");
                // The set compares by identity, not equals, so two different throwables that are
                // equal still count as distinct; it starts out holding the top exception and is
                // handed to printCause.
                Set newSetFromMap = Collections.newSetFromMap(new IdentityHashMap());
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(newSetFromMap, "Collections.newSetFromMa\u2026ap<Throwable, Boolean>())");
                newSetFromMap.add(exception);
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter, false);
                // println writes the exception's toString as the first line, before any frames.
                printWriter.println(exception);
                StackTraceElement[] stackTrace = exception.getStackTrace();
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(stackTrace, "stackTrace");
                net.mm2d.upnp.log.StackTraces.printFrames(printWriter, filters, stackTrace);
                net.mm2d.upnp.log.StackTraces.printCause(printWriter, filters, exception.getCause(), "Caused by: ", newSetFromMap);
                String trace = stringWriter.toString();
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(trace, "sw.toString()");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("loadDevice: ");
                stringBuilder.append(trace);
                return stringBuilder.toString();
            case 1:
                m.a.a.a.a.n.a device = (m.a.a.a.a.n.a) this.source;
                StringBuilder stringBuilder2 = new StringBuilder();
                String str2 = "\n";
                stringBuilder2.append("DeviceBuilder");
                stringBuilder2.append("\nSSDP:");
                stringBuilder2.append(device.u);
                stringBuilder2.append("\nDESCRIPTION:");
                stringBuilder2.append(device.b);
                // The service section, leading newline included, is added only when q is
                // non-empty; with no services the text ends right after the b value.
                if ((device.q.size() != 0 ? 1 : null) != null) {
                    stringBuilder2.append(str2);
                    for (m.a.a.a.a.q.a service : device.q) {
                        str = "ServiceBuilder:\n";
                        // Each block opens with "ServiceBuilder:" and a newline but nothing is
                        // appended after its last value, so the next block's header follows the
                        // previous g value on the same line; controlURL is written after
                        // eventSubURL.
                        stringBuilder2.append(str + "serviceType:" + service.b + "\nserviceId:" + service.c + "\nSCPDURL:" + service.d + "\neventSubURL:" + service.f + "\ncontrolURL:" + service.e + "\nDESCRIPTION:" + service.g);
                    }
                }
                String description = stringBuilder2.toString();
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(description, "StringBuilder().apply(builderAction).toString()");
                return description;
            default:
                throw null;
        }
    }
}
