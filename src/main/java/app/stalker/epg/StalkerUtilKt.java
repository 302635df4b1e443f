package app.stalker.epg;

import app.text.index.AppScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import n1.l.f;

public final class StalkerUtilKt {
   // MAC address with the 00:1a:79 prefix, derived from the device id.
   public static final String generateMacAddress() {
      int hashCode = AppScope.getDeviceId().hashCode();
      // The second argument is the sign fill of the hash: 0 for a non-negative hash, -1 otherwise.
      n1.q.d random = new n1.q.d(hashCode, hashCode >> 31);
      // The two ranges together are the 16 lowercase hex characters.
      n1.r.c_2 digits = new n1.r.c_2('0', '9');
      n1.r.c_2 letters = new n1.r.c_2('a', 'f');
      List list;
      if ((Object) digits instanceof Collection) {
         list = f.z((Collection) (Object) digits, letters);
      } else {
         list = new ArrayList<>();
         f.a(list, digits);
         f.a(list, letters);
      }

      String first = "" + ((Character) f.C(list, random)).charValue() + ((Character) f.C(list, random)).charValue();
      String second = "" + ((Character) f.C(list, random)).charValue() + ((Character) f.C(list, random)).charValue();
      // The first three groups are fixed. Only the last three come from the pool.
      return f.q(f.u(new String[]{"00", "1a", "79", first, second, "" + ((Character) f.C(list, random)).charValue() + ((Character) f.C(list, random)).charValue()}), ":", null, null, 0, null, null, 62);
   }

   // Turns a portal address into the base URL of its stalker_portal API.
   public static final String normalizeUrl(String source) {
      if (n1.u.f.h(source, "/index.html", false, 2)) {
         source = n1.u.f.S(source, '/', null, 2);
      }

      if (!n1.u.f.g(source, '/', false, 2)) {
         source = source + "/";
      }

      if (n1.u.f.h(source, "/c/", false, 2)) {
         source = n1.u.f.T(source, "c/", null, 2);
      } else if (!n1.u.f.h(source, "/stalker_portal/", false, 2)) {
         source = source + "stalker_portal/";
      }

      return !n1.u.f.d(source, "://", false, 2) ? "http://" + source : source;
   }
}
