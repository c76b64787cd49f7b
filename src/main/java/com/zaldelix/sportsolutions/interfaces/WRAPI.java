/*
 * Describes the backend HTTP API as a Retrofit interface, so that a RestAdapter can build the
 * client at runtime from the annotations alone. The path constants feed the annotations, and each
 * {name} segment in a path is filled from the @Path argument with that name. Methods that take a
 * Callback run asynchronously and pass the converted body or the error to it. Methods that return
 * a value block the calling thread and throw a RetrofitError on HTTP or network failure, so
 * callers must run them on a thread that may wait. Responses are converted into the data classes
 * or into plain maps.
 */
package com.zaldelix.sportsolutions.interfaces;

import com.omashano.listwrapper.ListWrapper;
import com.zaldelix.sportsolutions.data.AdvItem;
import com.zaldelix.sportsolutions.data.Match;
import com.zaldelix.sportsolutions.data.News;
import com.zaldelix.sportsolutions.data.Person;
import com.zaldelix.sportsolutions.data.PresencesWrapper;
import com.zaldelix.sportsolutions.data.Team;
import com.zaldelix.sportsolutions.data.TestResult;
import com.zaldelix.sportsolutions.data.TestWrapper;
import com.zaldelix.sportsolutions.data.TokenWrapper;
import com.zaldelix.sportsolutions.data.Tournament;
import com.zaldelix.sportsolutions.data.Training;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface WRAPI {
    /**
     * Interface fields are implicitly public static final compile-time constants, which is what
     * allows these strings to be used as annotation values below.
     */
    String POST_LOGIN = "/auth/login";
    String POST_REFRESH_TOKEN = "/auth/refresh-token";
    String GET_ME = "/me";
    String PUT_ME = "/me";
    String GET_TEAMS = "/me/teams";
    String GET_TRAININGS = "/trainings";
    String GET_PRESENCES = "/teams/{id}/presences";
    String GET_MATCHES = "/matches";
    String GET_MATCH = "/matches/{id}";
    String GET_TOURNAMENTS = "/tournaments";
    String GET_TESTS = "/tests";
    String GET_TEST = "/tests/{id}";
    String GET_TEAM = "/teams/{id}";
    String POST_SELF_RATING = "/matches/{id}/self-rating";
    String POST_PUSH_TOKEN = "/me/push-token";

    String GET_NEWS = "/news";
    String GET_ADV = "/advertisements";
    String GET_ME_IMAGE = "/me/image";
    String GET_NEWS_DETAILS = "/news/{id}";
    String GET_NEWS_IMAGE = "/news/{id}/image";
    String GET_CLUB_IMAGE = "/clubs/{id}/image";
    String STORE_MENSTRUAL_DATA = "members/store-menstrual-data";


    //codes
    String LOGIN = "login";
    /**
     * These short codes, together with LOGIN above, are plain identifiers rather than paths, and
     * no method in this interface reads them.
     */
    String REFRESH_TOKEN = "refresh_token";
    String NEWS = "news";
    String NEWS_DETAILS = "news_details";
    String NEWS_IMAGE = "news_image";
    String ADV = "advertisements";
    String PUSH_TOKEN = "push_token";

    String CLUB_IMAGE = "club_image";
    String ME = "me";
    String ME_IMAGE = "me_image";
    String ME_UPDATE = "me_update";
    String TEAMS = "teams";
    String TRAININGS = "trainings";
    String PRESENCES = "presences";
    String MATCHES = "matches";
    String MATCH = "match";
    String TEAM = "team";
    String TOURNAMENTS = "tournaments";
    String SELF_RATING = "self_rating";
    String TESTS = "tests";
    String TEST = "test";

    /**
     * The user's email is sent under the form field name "username" next to the client
     * credentials, and the issued tokens reach the callback as a TokenWrapper.
     */
    @FormUrlEncoded
    @POST(POST_LOGIN)
    void loginUser(@Field("client_id") String client_id,
                   @Field("client_secret") String client_secret,
                   @Field("username") String email,
                   @Field("password") String password,
                   @Field("lang") String lang,
                   Callback<TokenWrapper> callback);

    /**
     * Unlike loginUser this call is synchronous, so the caller waits for the new TokenWrapper and
     * receives a RetrofitError instead of a result on failure.
     */
    @FormUrlEncoded
    @POST(POST_REFRESH_TOKEN)
    TokenWrapper refreshToken(@Field("client_id") String client_id,
                              @Field("client_secret") String client_secret,
                              @Field("refresh_token") String refresh_token);

    /**
     * No data class models the reply, so the JSON body is decoded into a generic String-to-Object
     * map for the callback.
     */
    @FormUrlEncoded
    @POST("/medical-area/store-menstruation-data")
    void storeMenstrualData(@Field("memberId") int memberID,
                            Callback<HashMap<String, Object>> callback);

    /**
     * postSleepRating and putSleepRating share the same URL and form fields and differ only in
     * HTTP method, so the caller chooses which verb to send.
     */
    @FormUrlEncoded
    @POST("/me/sleep-rating")
    void postSleepRating(@Field("date") String date,
                         @Field("value") Float value,
                         Callback<HashMap<String, Object>> callback);

    @FormUrlEncoded
    @PUT("/me/sleep-rating")
    void putSleepRating(@Field("date") String date,
                        @Field("value") Float value,
                        Callback<HashMap<String, Object>> callback);

    /**
     * The date string becomes a path segment, and Retrofit URL-encodes it by default before
     * building "/me/sleep-rating/{date}".
     */
    @GET("/me/sleep-rating/{date}")
    void sleepRating(@Path("date") String date,
                     Callback<HashMap<String, Object>> callback);

    /**
     * A null query argument is left out of the query string, so matches(5, null, 1, 20, cb)
     * requests /matches?team_id=5&page=1&per_page=20 with no status filter.
     */
    @GET(GET_MATCHES)
    void matches(@Query("team_id") Integer team_id,
                 @Query("status") String status,
                 @Query("page") Integer page,
                 @Query("per_page") Integer per_page,
                 Callback<ListWrapper<Match>> callback);

    /**
     * The match metric writers are synchronous. For example, updateMatchBorg(3, 17, 6.5f) posts
     * borg=6.5 to /teams/3/matches/17/borg and returns the decoded reply as a map.
     */
    @FormUrlEncoded
    @POST("/teams/{userTeamId}/matches/{eventId}/borg")
    HashMap<String, Object> updateMatchBorg(@Path("userTeamId") int userTeamId,
                                            @Path("eventId") int eventId,
                                            @Field("borg") Float borg);

    @FormUrlEncoded
    @POST("/teams/{userTeamId}/matches/{eventId}/gqr")
    HashMap<String, Object> updateMatchGqr(@Path("userTeamId") int userTeamId,
                                           @Path("eventId") int eventId,
                                           @Field("gqr") String gqr);

    @FormUrlEncoded
    @POST("/teams/{userTeamId}/matches/{eventId}/tia")
    HashMap<String, Object> updateMatchTia(@Path("userTeamId") int userTeamId,
                                           @Path("eventId") int eventId,
                                           @Field("tia") String tia);

    /**
     * Each map entry becomes its own form field, so the keys must already be the field names the
     * endpoint expects.
     */
    @FormUrlEncoded
    @POST("/teams/{userTeamId}/matches/{eventId}/questionnaire")
    HashMap<String, Object> updateMatchQuestionnaire(@Path("userTeamId") int userTeamId,
                                                     @Path("eventId") int eventId,
                                                     @FieldMap Map<String, String> questionnaire);

    /**
     * The training counterparts address the event by its id alone, with no team segment in the
     * URL.
     */
    @FormUrlEncoded
    @POST("/trainings/{eventId}/borg")
    HashMap<String, Object> updateTrainingBorg(@Path("eventId") int eventId,
                                               @Field("borg") Float borg);

    @FormUrlEncoded
    @POST("/trainings/{eventId}/gqr")
    HashMap<String, Object> updateTrainingGqr(@Path("eventId") int eventId,
                                              @Field("gqr") String gqr);

    @FormUrlEncoded
    @POST("/trainings/{eventId}/tia")
    HashMap<String, Object> updateTrainingTia(@Path("eventId") int eventId,
                                              @Field("tia") String tia);

    @FormUrlEncoded
    @POST("/trainings/{eventId}/questionnaire")
    HashMap<String, Object> updateTrainingQuestionnaire(@Path("eventId") int eventId,
                                                        @FieldMap Map<String, String> questionnaire);

    /**
     * The id argument fills {id} in POST_SELF_RATING, and the reply is decoded into an untyped
     * Object because no model class is given.
     */
    @FormUrlEncoded
    @POST(POST_SELF_RATING)
    void selfRating(@Path("id") int id,
                    @Field("rating") Float rating,
                    Callback<Object> cb);

    /**
     * The paging and filter arguments are boxed, so passing null for season_id or test_id drops
     * that filter from the request.
     */
    @GET(GET_TESTS)
    void tests(@Query("page") Integer page,
               @Query("per_page") Integer per_page,
               @Query("season_id") Integer season_id,
               @Query("test_id") Integer test_id,
               Callback<ListWrapper<TestWrapper>> callback);

    /**
     * The argument is named team_test_id but fills {id} in "/tests/{id}", and the results come
     * back wrapped in a ListWrapper of TestResult.
     */
    @GET(GET_TEST)
    void test(@Path("id") int team_test_id,
              Callback<ListWrapper<TestResult>> callback);

    /**
     * The match readers decode the reply into a map whose values are read as Float, while the
     * vas-note reader further down reads String values instead.
     */
    @GET("/teams/{id}/matches/{eventId}/questionnaire")
    HashMap<String, Float> getMatchQuestionnaire(@Path("id") int teamId,
                                                 @Path("eventId") int eventId);

    @GET("/teams/{id}/matches/{eventId}/tia")
    HashMap<String, Float> getMatchTia(@Path("id") int teamId,
                                       @Path("eventId") int eventId);

    @GET("/teams/{id}/matches/{eventId}/gqr")
    HashMap<String, Float> getMatchGqr(@Path("id") int teamId,
                                       @Path("eventId") int eventId);

    @GET("/teams/{id}/matches/{eventId}/borg")
    HashMap<String, Float> getMatchBorg(@Path("id") int teamId,
                                        @Path("eventId") int eventId);

    /**
     * The Java parameter is named teamId, but only the annotation name "userTeamId" has to match
     * the template segment.
     */
    @GET("/teams/{userTeamId}/matches/{eventId}/vas-note")
    HashMap<String, String> getMatchVasNote(@Path("userTeamId") int teamId,
                                       @Path("eventId") int eventId);

    /**
     * Each training reader mirrors a match reader but is keyed by the event id only.
     */
    @GET("/trainings/{eventId}/questionnaire")
    HashMap<String, Float> getTrainingQuestionnaire(@Path("eventId") int eventId);

    @GET("/trainings/{eventId}/tia")
    HashMap<String, Float> getTrainingTia(@Path("eventId") int eventId);

    @GET("/trainings/{eventId}/gqr")
    HashMap<String, Float> getTrainingGqr(@Path("eventId") int eventId);

    @GET("/trainings/{eventId}/borg")
    HashMap<String, Float> getTrainingBorg(@Path("eventId") int eventId);

    @GET("/trainings/{eventId}/vas-note")
    HashMap<String, String> getTrainingVasNote(@Path("eventId") int eventId);

    @GET(GET_ME)
    void me(Callback<Person> callback);

    @GET(GET_NEWS)
    void news(@Query("page") Integer page,
              @Query("per_page") Integer per_page,
              Callback<ListWrapper<News>> callback);

    @GET(GET_NEWS_DETAILS)
    void getNewsDetails(@Path("id") int id,
                        Callback<News> callback);

    @GET(GET_TRAININGS)
    void trainings(@Query("team_id") Integer team_id,
                   @Query("page") Integer page,
                   @Query("per_page") Integer per_page,
                   @Query("only_future") Integer only_future,
                   Callback<ListWrapper<Training>> callback);

    /**
     * The team id fills the path, and date_from and date_to are passed through as given; a null
     * bound is omitted from the query.
     */
    @GET(GET_PRESENCES)
    void presences(@Path("id") int id,
                   @Query("date_from") String date_from,
                   @Query("date_to") String date_to,
                   Callback<PresencesWrapper> callback);

    @GET(GET_TOURNAMENTS)
    void tournaments(Callback<ListWrapper<Tournament>> callback);

    @GET(GET_TEAMS)
    void teams(Callback<ListWrapper<Team>> callback);

    @GET(GET_MATCH)
    void match(@Path("id") int id, Callback<Match> callback);

    @GET(GET_ADV)
    void advertisements(Callback<ListWrapper<AdvItem>> callback);

    @GET(GET_TEAM)
    void team(@Path("id") int id, Callback<Team> callback);

    /**
     * The reply body is converted directly to a Float, so the endpoint must return a single number
     * rather than an object.
     */
    @GET("/teams/{teamID}/show-rating")
    void getShowRating(@Path("teamID") int teamID, Callback<Float> callback);

    /**
     * The token, its type and the environment are sent as three form fields, and the reply is left
     * untyped as an Object.
     */
    @FormUrlEncoded
    @POST(POST_PUSH_TOKEN)
    void sendPushToken(@Field("token") String token, @Field("type") String type,
                       @Field("environment") String environment, Callback<Object> cb);
}
