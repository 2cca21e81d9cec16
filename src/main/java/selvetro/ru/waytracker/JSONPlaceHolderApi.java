/*
 * Retrofit description of the track server, where each method maps to one HTTP request and the
 * returned Call does nothing until it is executed or enqueued. Track lists are fetched by login,
 * account actions send form fields, and favourites, deletion and profile updates pass ids and
 * login as query parameters. Most write actions decode their reply into Auth, while auth returns a
 * Profile. Paths starting with a slash resolve from the host root, the rest relative to the base
 * URL's path.
 */
package selvetro.ru.waytracker;

import selvetro.ru.waytracker.dto.TrackDTO;
import selvetro.ru.waytracker.model.Track;
import selvetro.ru.waytracker.model.TrackPoint;
import selvetro.ru.waytracker.response.Auth;
import selvetro.ru.waytracker.response.Profile;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface JSONPlaceHolderApi {
    // Загрузка всех треков
    @GET("/getAllTracks.php")
    Call<List<Track>> getAllTracks(@Query("login") String login);

    // Загрузка ТОЛЬКО избранных треков
    @GET("/getFavTracks.php")
    Call<List<Track>> getFavTracks(@Query("login") String login);

    // Загрузка ТОЛЬКО ПОЛЬЗОВАТЕЛЬСКИХ треков
    @GET("/getMyTracks.php")
    Call<List<Track>> getMyTracks(@Query("login") String login);

    // Авторизация пользователя
    @FormUrlEncoded
    @POST("login.php")
    Call<Auth> login(@Field("user_login") String login,
                     @Field("user_password") String password);
    // Регистрация пользователя
    @FormUrlEncoded
    @POST("register.php")
    Call<Auth> register(@Field("user_name") String name,
                        @Field("user_login") String login,
                        @Field("user_password") String password);
    // Добавление в избранное
    @GET("addTrack.php")
    Call<Auth> addTrack(@Query("route_id") Long route_id,
                        @Query("user_login")String user_login);
    // Полное удаление трека (Полькзовательского)
    @GET("deleteTrack.php")
    Call<Auth> deleteTrack(@Query("route_id") Long route_id,
                           @Query("user_login")String user_login);

    // Удаление из избранного
    @GET("removeTrack.php")
    Call<Auth> removeTrack(@Query("route_id") Long routeId,
                           @Query("user_login")String userLogin);

    // Авторизация для загрузки профиля
    @FormUrlEncoded
    @POST("/auth.php")
    Call<Profile> auth(
                        @Field("login") String login,
                        @Field("password") String password);

    /**
     * Sends the profile changes as query parameters of a GET, so they travel in the request URL.
     */
    @GET("updateProfile.php")
    Call<Auth> updateProfile(@Query("user_login") String userLogin,
                             @Query("user_name") String userName,
                             @Query("user_email") String userEmail,
                             @Query("user_phone") String userPhone);

    /**
     * Targets the host root, passing only the trackId query parameter, and decodes the reply as a
     * list of TrackPoint.
     */
    @GET("/")
    Call<List<TrackPoint>> getTrackPoints(@Query("trackId") Long trackId);


    /**
     * Posts to the same root path as getTrackPoints, sending the track's new name, description and
     * publicity id as form fields.
     */
    @FormUrlEncoded
    @POST("/")
    Call<Auth> updateTrack(@Field("updateTrackId") Long id,
                           @Field("updateTrackName") String name,
                           @Field("updateTrackDescription")String description,
                           @Field("updateTrackPublicity") Long publicity);

    /**
     * The TrackDTO is serialized by the configured converter into the request body, and the header
     * marks that body as JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("saveTrack.php")
    Call<Auth> saveTrack(@Body TrackDTO track);

}
