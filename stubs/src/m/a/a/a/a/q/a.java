// Stand-in for the mmupnp UPnP library's service builder (net.mm2d:mmupnp, served by no registry here),
// kept under the obfuscated name that unnamed/ErrorDumpProvider uses: only the fields it reads.
package m.a.a.a.a.q;

public class a {
    public String b; // serviceType
    public String c; // serviceId
    public String d; // SCPDURL
    public String e; // controlURL
    public String f; // eventSubURL
    public String g; // description XML
}
