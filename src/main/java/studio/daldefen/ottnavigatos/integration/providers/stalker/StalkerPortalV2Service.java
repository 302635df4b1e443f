/*
 * Describes a Retrofit client for a Stalker portal's v2 REST API, together with the JSON shapes
 * its replies are read into. login posts a form to the token endpoint. The returned TokenResult
 * supplies the Authorization value through authHeader() and the user_id that fills the {user_id}
 * path segment of the channel calls, so login has to succeed before any other call. Genre and
 * channel lists, a channel's stream link and EPG, and the link for one EPG entry are each fetched
 * with that header.
 */
package studio.daldefen.ottnavigatos.integration.providers.stalker;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import studio.daldefen.ottnavigatos.domain.DTO;

public interface StalkerPortalV2Service {
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("/stalker_portal/auth/token")
    Call<TokenResult> login(
            @Field("grant_type") String grant_type,
            @Field("username") String username,
            @Field("password") String password);

    @Headers("Accept: application/json")
    @GET("/stalker_portal/api/v2/tv-genres")
    Call<RespWGenres> getTvGenres(@Header("Authorization") String authHeader);

    @Headers("Accept: application/json")
    @GET("/stalker_portal/api/v2/users/{user_id}/tv-channels")
    Call<RespWChannels> getChannels(@Header("Authorization") String authHeader, @Path("user_id") long user_id);

    @Headers("Accept: application/json")
    @GET("/stalker_portal/api/v2/users/{user_id}/tv-channels/{channel_id}/link")
    Call<RespWithUrl> getChannelLink(@Header("Authorization") String authHeader, @Path("user_id") long user_id, @Path("channel_id") String channel_id);

    @Headers("Accept: application/json")
    @GET("/stalker_portal/api/v2/users/{user_id}/tv-channels/{channel_id}/epg")
    Call<RespWithEpg> getChannelEpg(@Header("Authorization") String authHeader, @Path("user_id") long user_id, @Path("channel_id") String channel_id, @Query("from") long from, @Query("to") long to);

    @Headers("Accept: application/json")
    @GET("/stalker_portal/api/v2/epg/{epg_id}/link")
    Call<RespWithUrl> getEpgLink(@Header("Authorization") String authHeader, @Path("epg_id") int epgId);

    @DTO
    public static class TokenResult {
        public String access_token;
        public int expires_in;
        public String error;
        public long user_id;

        public String authHeader() {
            // Prefixes the raw token with the Bearer scheme; if access_token is null the result is
            // the text "Bearer null", because string concatenation renders null that way.
            return "Bearer " + access_token;
        }
    }

    @DTO
    public static class RespWithUrl {
        public String results;
    }

    @DTO
    public static class RespWGenres {
        public List<TvGenre> results;
    }

    @DTO
    public static class TvGenre {
        public String id;
        public String title;
    }

    @DTO
    public static class RespWChannels {
        public List<TvChannel> results;
        public String status;
    }

    @DTO
    public static class TvChannel {
        public int archive;
        public int archive_range;
        public String genre_id;
        public int id;
        public String logo;
        public int monitoring_status;
        public String name;
        public String url;
    }

    @DTO
    public static class RespWithEpg {
        public List<Epg> results;
    }

    @DTO
    public static class Epg {
        public long end;
        public int id;
        public long start;
        public String name;
    }
}
