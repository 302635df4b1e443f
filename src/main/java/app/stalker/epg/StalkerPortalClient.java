/*
 * Talks to a Stalker portal's v2 REST service through Retrofit with a Gson converter. It keeps a
 * login token along with the time it was issued, and resolves channel stream URLs. getStreamUrl
 * returns the channel's own URL when one is set; otherwise it calls ensureToken and asks
 * getChannelLink for a link. login and password must be set before a token can be obtained.
 * Network or response failures yield false or null rather than exceptions.
 */
package app.stalker.epg;

import android.util.Pair;

import app.tv.main.util.Logger;
import app.common.ErrorReporter;
import app.iptv.core.model.Channel;
import app.tv.core.model.ChannelGroup;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import studio.daldefen.ottnavigatos.integration.providers.stalker.StalkerPortalV2Service;

public class StalkerPortalClient {
   public String login;
   public String password;
   /**
    * Token result paired with its issue time in milliseconds, corrected by
    * ErrorReporter.timeOffset.
    */
   public Pair<StalkerPortalV2Service.TokenResult, Long> token;
   public volatile Map<String, ChannelGroup> channelCache;
   public final StalkerPortalV2Service service;

   public StalkerPortalClient(String baseUrl) {
      OkHttpClient client = new OkHttpClient.Builder().build();
      Retrofit.Builder builder = new Retrofit.Builder();
      builder.baseUrl(baseUrl);
      Gson gson = new Gson();
      GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
      builder.addConverterFactory(converterFactory);
      if (client == null) {
         throw new NullPointerException("client == null");
      }
      builder.client(client);
      service = builder.build().create(StalkerPortalV2Service.class);
   }

   // Reuses the current token while it is valid, otherwise logs in again.
   public final synchronized boolean ensureToken() {
      Pair<StalkerPortalV2Service.TokenResult, Long> current = token;
      if (current != null) {
         long issuedAt = current.second.longValue();
         // expires_in is in seconds. For example, expires_in 3600 issued at T is valid until
         // T+3600000 ms.
         long expiresAt = token.first.expires_in * 1000L + issuedAt;
         if (expiresAt > System.currentTimeMillis() + ErrorReporter.timeOffset) {
            return true;
         }
      }

      try {
         if (false) {
            throw (IOException) null;
         }
         // Logs in with grant type "password" and the stored credentials; the call blocks until it
         // completes.
         Response response = service.login("password", login, password).execute();
         if (response.isSuccessful()) {
            StalkerPortalV2Service.TokenResult result = (StalkerPortalV2Service.TokenResult) response.body();
            // A response without an access_token leaves the previous token in place and returns
            // false.
            if (result != null && result.access_token != null) {
               Long issued = System.currentTimeMillis() + ErrorReporter.timeOffset;
               token = new Pair<>(result, issued);
               return true;
            }
         }
      } catch (IOException e) {
         Logger.logError(e);
      }

      return false;
   }

   public String getStreamUrl(Channel channel) {
      String streamUrl = channel.url;
      if (streamUrl != null) {
         return streamUrl;
      }

      if (ensureToken()) {
         try {
            if (false) {
               throw (IOException) null;
            }
            // Needs ensureToken to have succeeded, since it reads the header and user id from the
            // cached token.
            Response response = service.getChannelLink(token.first.authHeader(), token.first.user_id, channel.id).execute();
            if (response.isSuccessful()) {
               StalkerPortalV2Service.RespWithUrl body = (StalkerPortalV2Service.RespWithUrl) response.body();
               if (body != null) {
                  // The stream link is carried in the results field.
                  String results = body.results;
                  if (results != null) {
                     return results;
                  }
               }
            }
         } catch (IOException e) {
            Logger.logError(e);
         }
      }

      return null;
   }
}
