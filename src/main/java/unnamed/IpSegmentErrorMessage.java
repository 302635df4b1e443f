/*
 * Builds an IP parse error message on demand as a String supplier. Kind 0 reports a version
 * mismatch and kind 1 an invalid segment; each message is followed by the InetAddress and the
 * parser's input text.
 */
package unnamed;

import java.net.InetAddress;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import net.ip.addr.format.parse.IpAddressParser;

public final class IpSegmentErrorMessage extends Lambda<String> implements Function0<String> {
  public final Object address;
  public final int kind;
  public final Object owner;

  public IpSegmentErrorMessage(int i, Object obj, Object obj2) {
    super(0);
    this.kind = i;
    this.owner = obj;
    this.address = obj2;
  }

  @Override // kotlin.jvm.functions.Function0
  public final String invoke() {
    int i = this.kind;
    if (i == 0) {
      return "IP version mismatch:" + ((InetAddress) this.address) + ' ' + ((IpAddressParser) this.owner).input.text;
    } else if (i == 1) {
      return "Invalid segment:" + ((InetAddress) this.address) + ' ' + ((IpAddressParser) this.owner).input.text;
    } else {
      throw null;
    }
  }
}
