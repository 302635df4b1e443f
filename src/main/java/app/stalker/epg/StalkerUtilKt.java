/*
 * Helpers for Stalker portal setup: a MAC-style identifier that stays the same for each device,
 * and normalization of a portal address into an API base URL.
 */
package app.stalker.epg;

import app.text.index.AppScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class StalkerUtilKt {
   // MAC address with the 00:1a:79 prefix, derived from the device id.
   public static final String generateMacAddress() {
      // Seeding from the device id hash means the same device gets the same address on every call.
      int hashCode = AppScope.getDeviceId().hashCode();
      kotlin.random.XorWowRandom random = new kotlin.random.XorWowRandom(hashCode, hashCode >> 31);
      // Digits plus a–f give the 16 lowercase hex characters to pick from.
      kotlin.ranges.CharRange digits = new kotlin.ranges.CharRange('0', '9');
      kotlin.ranges.CharRange letters = new kotlin.ranges.CharRange('a', 'f');
      List list;
      if ((Object) digits instanceof Collection) {
         list = CollectionsKt.plus((Collection) (Object) digits, letters);
      } else {
         list = new ArrayList<>();
         CollectionsKt.addAll(list, digits);
         CollectionsKt.addAll(list, letters);
      }

      // Each octet is two random picks, giving a result of the form 00:1a:79:xx:xx:xx.
      String first = "" + ((Character) CollectionsKt.random(list, random)).charValue() + ((Character) CollectionsKt.random(list, random)).charValue();
      String second = "" + ((Character) CollectionsKt.random(list, random)).charValue() + ((Character) CollectionsKt.random(list, random)).charValue();
      return CollectionsKt.joinToString(CollectionsKt.listOf(new String[]{"00", "1a", "79", first, second, "" + ((Character) CollectionsKt.random(list, random)).charValue() + ((Character) CollectionsKt.random(list, random)).charValue()}), ":", "", "", -1, "...", null);
   }

   // Turns a portal address into the base URL of its stalker_portal API.
   public static final String normalizeUrl(String source) {
      if (kotlin.text.StringsKt.endsWith(source, "/index.html", false)) {
         source = kotlin.text.StringsKt.substringBeforeLast(source, '/', source);
      }

      if (!kotlin.text.StringsKt.endsWith(source, '/', false)) {
         source = source + "/";
      }

      if (kotlin.text.StringsKt.endsWith(source, "/c/", false)) {
         source = kotlin.text.StringsKt.substringBeforeLast(source, "c/", source);
      } else if (!kotlin.text.StringsKt.endsWith(source, "/stalker_portal/", false)) {
         source = source + "stalker_portal/";
      }

      // Addresses without a scheme are assumed to be http.
      return !kotlin.text.StringsKt.contains(source, "://", false) ? "http://" + source : source;
   }
}
