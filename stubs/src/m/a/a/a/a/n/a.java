// Stand-in for the mmupnp UPnP library's device builder (net.mm2d:mmupnp, served by no registry here),
// kept under the obfuscated name that unnamed/ErrorDumpProvider uses: only the fields it reads.
package m.a.a.a.a.n;

import java.util.ArrayList;
import java.util.List;

public class a {
    /** The SSDP message that announced the device. */
    public String u;
    /** The device description XML. */
    public String b;
    /** Builders of the device's services. */
    public final List<m.a.a.a.a.q.a> q = new ArrayList<>();
}
