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

import s1.m_2;
import s1.n;

import studio.daldefen.ottnavigatos.integration.providers.stalker.StalkerPortalV2Service;

/**
 * Keeps the credentials and the last login token for requests that need authorisation.
 */
public class StalkerPortalClient {
   public String login;
   public String password;
   /**
    * Pairs the token with the time recorded at login. expires_in counts from that time.
    */
   public Pair<StalkerPortalV2Service.TokenResult, Long> token;
   public volatile Map<String, ChannelGroup> channelCache;
   public final StalkerPortalV2Service service;

   public StalkerPortalClient(String baseUrl) {
      OkHttpClient client = new OkHttpClient.Builder().build();
      n.b builder = new n.b();
      builder.a(baseUrl);
      Gson gson = new Gson();
      s1.q.a.a converterFactory = new s1.q.a.a(gson);
      builder.d.add(converterFactory);
      if (client == null) {
         throw new NullPointerException("client == null");
      }
      builder.b = client;
      service = builder.b().b(StalkerPortalV2Service.class);
   }

   // Reuses the current token while it is valid, otherwise logs in again.
   public final synchronized boolean ensureToken() {
      // Synchronized, so concurrent callers see one login instead of each logging in.
      Pair<StalkerPortalV2Service.TokenResult, Long> current = token;
      if (current != null) {
         long issuedAt = current.second.longValue();
         // For example, expires_in 3600 and a recorded time T give T + 3600000 ms. The token is
         // reused only while more than tokenMargin remains.
         long expiresAt = token.first.expires_in * 1000L + issuedAt;
         if (expiresAt > System.currentTimeMillis() + ErrorReporter.timeOffset) {
            return true;
         }
      }

      try {
         if (false) {
            throw (IOException) null;
         }
         // A failed or non-success login keeps the previous token and returns false.
         m_2 response = service.login("password", login, password).execute();
         if (response.b()) {
            StalkerPortalV2Service.TokenResult result = (StalkerPortalV2Service.TokenResult) response.b;
            // A body without access_token is treated as a failed login.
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
      // A stored stream URL is returned without any request.
      String streamUrl = channel.url;
      if (streamUrl != null) {
         return streamUrl;
      }

      if (ensureToken()) {
         try {
            if (false) {
               throw (IOException) null;
            }
            m_2 response = service.getChannelLink(token.first.authHeader(), token.first.user_id, channel.id).execute();
            if (response.b()) {
               StalkerPortalV2Service.RespWithUrl body = (StalkerPortalV2Service.RespWithUrl) response.b;
               if (body != null) {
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

      // Null when no token could be obtained, the request failed, or the body had no URL.
      return null;
   }
}
