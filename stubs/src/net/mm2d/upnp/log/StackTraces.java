// Stand-in for the stack-trace helpers of the mmupnp UPnP library's log package (no registry
// serves mmupnp). Written from its callers (unnamed/ErrorDumpProvider): prints a throwable's frames
// and cause chain the way Throwable.printStackTrace does, keeping only the frames whose class name
// starts with one of the given prefixes.
package net.mm2d.upnp.log;

import java.io.PrintWriter;
import java.util.Set;

public final class StackTraces {
    private StackTraces() { }

    public static void printFrames(PrintWriter writer, Set<String> prefixes, StackTraceElement[] frames) {
        for (StackTraceElement frame : frames) {
            for (String prefix : prefixes) {
                if (frame.getClassName().startsWith(prefix)) {
                    writer.println("\tat " + frame);
                    break;
                }
            }
        }
    }

    public static void printCause(PrintWriter writer, Set<String> prefixes, Throwable cause, String caption,
            Set<Throwable> seen) {
        if (cause == null) {
            return;
        }
        if (!seen.add(cause)) {
            writer.println("\t[CIRCULAR REFERENCE: " + cause + "]");
            return;
        }
        writer.println(caption + cause);
        printFrames(writer, prefixes, cause.getStackTrace());
        printCause(writer, prefixes, cause.getCause(), caption, seen);
    }
}
