/*
 * Declares the Retrofit endpoints that the delegates call. Each method maps to one HTTP verb and
 * path. Its @Path arguments fill the {placeholders} and its @Query arguments are appended to the
 * URL. It returns an unexecuted Call whose raw ResponseBody the caller reads itself. Request
 * bodies are plain strings holding JSON that is already serialized, and every delegate registers
 * the scalars converter, which sends them as they are. Most paths are scoped by a country id and
 * usually an app id. The user, friends, members and profile-source paths are not.
 */
package se.callevan.takorkort.backend.delegates;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Api {

  @Headers("Content-Type: application/json")
  @PUT("/User/{user_id}")
  Call<ResponseBody> updateUser(@Path("user_id") String userId, @Body String body);

  @DELETE("/User/{user_id}")
  Call<ResponseBody> deleteUser(@Path("user_id") String userId);

  @GET("/Country/{country_id}/App/{app_id}/Versions")
  Call<ResponseBody> getVersions(@Path("country_id") String countryId,
                                 @Path("app_id") String appId,
                                 @Query("updatedAt") String updatedAt);

  @Headers("Content-Type: application/json")
  @POST("/Country/{country_id}/App/{app_id}/Installations")
  Call<ResponseBody> createInstallation(@Path("country_id") String countryId,
                                        @Path("app_id") String appId,
                                        @Body String body);

  /**
   * The Long id is written with its plain decimal form, so 42L gives ".../Installation/42".
   */
  @Headers("Content-Type: application/json")
  @PUT("/Country/{country_id}/App/{app_id}/Installation/{id}")
  Call<ResponseBody> updateInstallation(@Path("country_id") String countryId,
                                        @Path("app_id") String appId,
                                        @Path("id") Long installationID,
                                        @Body String body);

  @Headers("Content-Type: application/json")
  @POST("/Country/{country_id}/App/{app_id}/Progress")
  Call<ResponseBody> createAppProgress(@Path("country_id") String countryId,
                                       @Path("app_id") String appId,
                                       @Body String body);

  /**
   * Removes progress for one item addressed by kind and id in the path. deleteKindProgress below
   * instead names only a kind, as a query value, and takes no item id.
   */
  @DELETE("/Country/{country_id}/App/{app_id}/{item_kind}/{item_id}/Progress")
  Call<ResponseBody> deleteProgress(@Path("country_id") String countryId,
                                    @Path("app_id") String appId,
                                    @Path("item_kind") String itemKind,
                                    @Path("item_id") String itemId);

  @DELETE("/Country/{country_id}/App/{app_id}/Progress")
  Call<ResponseBody> deleteKindProgress(@Path("country_id") String countryId,
                                        @Path("app_id") String appId,
                                        @Query("kind") String kind);

  /**
   * Sends a PUT to one exam id. handleUpdatedAt is a primitive, so "true" or "false" is always in
   * the URL, unlike the nullable String queries.
   */
  @Headers("Content-Type: application/json")
  @PUT("/Country/{country_id}/App/{app_id}/Exam/{id}")
  Call<ResponseBody> createExamProgress(@Path("country_id") String countryId,
                                        @Path("app_id") String appId,
                                        @Path("id") Long id,
                                        @Body String body,
                                        @Query("handleUpdatedAt") boolean handleUpdatedAt);

  @GET("/Country/{country_id}/App/{app_id}/Exams")
  Call<ResponseBody> getExams(@Path("country_id") String countryId,
                              @Path("app_id") String appId,
                              @Query("lang") String lang);

  @Headers("Content-Type: application/json")
  @POST("/Country/{country_id}/App/{app_id}/{item_kind}/{item_id}/Report")
  Call<ResponseBody> createReport(@Path("country_id") String countryId,
                                  @Path("app_id") String appId,
                                  @Path("item_kind") String itemKind,
                                  @Path("item_id") Long itemId,
                                  @Body String body);

  @Headers("Content-Type: application/json")
  @POST("/3.0/lists/{list_id}/members")
  Call<ResponseBody> createMailChimpMember(@Path("list_id") String listId, @Body String body);

  @GET("/Country/{country_id}/App/{app_id}/HighScore")
  Call<ResponseBody> getAppHighScore(@Path("country_id") String countryId, @Path("app_id") String appId);

  @Headers("Content-Type: application/json")
  @PUT("/Country/{country_id}/App/{app_id}/HighScore")
  Call<ResponseBody> updateAppHighScore(@Path("country_id") String countryId,
                                        @Path("app_id") String appId,
                                        @Body String body);

  /**
   * Takes the same arguments as getHighScore below; the only difference is the plural "HighScores"
   * path segment.
   */
  @GET("/Country/{country_id}/App/{app_id}/HighScores/{type_id}")
  Call<ResponseBody> getHighScores(@Path("country_id") String countryId,
                                   @Path("app_id") String appId,
                                   @Path("type_id") String type_id);

  @GET("/Country/{country_id}/App/{app_id}/HighScore/{type_id}")
  Call<ResponseBody> getHighScore(@Path("country_id") String countryId,
                                  @Path("app_id") String appId,
                                  @Path("type_id") String type_id);

  /**
   * Writes the score for one type_id, whereas updateAppHighScore above has no type segment in its
   * path.
   */
  @Headers("Content-Type: application/json")
  @PUT("/Country/{country_id}/App/{app_id}/HighScore/{type_id}")
  Call<ResponseBody> updateHighScore(@Path("country_id") String countryId,
                                     @Path("app_id") String appId,
                                     @Path("type_id") String type_id,
                                     @Body String body);

  @GET("/Country/{country_id}/App/{app_id}/Evaluations")
  Call<ResponseBody> getEvaluations(@Path("country_id") String countryId,
                                    @Path("app_id") String appId,
                                    @Query("updatedAt") String updatedAt);

  @GET("/Country/{country_id}/App/{app_id}/Levels")
  Call<ResponseBody> getLevels(@Path("country_id") String countryId,
                               @Path("app_id") String appId,
                               @Query("updatedAt") String updatedAt,
                               @Query("lang") String lang);

  @GET("/Country/{country_id}/App/{app_id}/Moments")
  Call<ResponseBody> getMoments(@Path("country_id") String countryId,
                                @Path("app_id") String appId,
                                @Query("updatedAt") String updatedAt);

  @GET("/Country/{country_id}/App/{app_id}/Lessons")
  Call<ResponseBody> getLessons(@Path("country_id") String countryId,
                                @Path("app_id") String appId,
                                @Query("updatedAt") String updatedAt);

  /**
   * full is always sent and null Strings are dropped. So full=false with null updatedAt and lang
   * requests ".../Theories?full=false&light=true", with the interceptor's flag added last.
   */
  @GET("/Country/{country_id}/App/{app_id}/Theories")
  Call<ResponseBody> getTheories(@Path("country_id") String countryId,
                                 @Path("app_id") String appId,
                                 @Query("updatedAt") String updatedAt,
                                 @Query("full") boolean full,
                                 @Query("lang") String lang);

  @GET("/Country/{country_id}/App/{app_id}/WordLists")
  Call<ResponseBody> getWordLists(@Path("country_id") String countryId,
                                  @Path("app_id") String appId,
                                  @Query("updatedAt") String updatedAt,
                                  @Query("lang") String lang);

  /**
   * Both booleans are primitives and always appear in the URL. updatedAt and lang appear only when
   * they are not null.
   */
  @GET("/Country/{country_id}/App/{app_id}/Questions")
  Call<ResponseBody> getQuestions(@Path("country_id") String countryId,
                                  @Path("app_id") String appId,
                                  @Query("updatedAt") String updatedAt,
                                  @Query("lang") String lang,
                                  @Query("full") boolean full,
                                  @Query("latest") boolean latest);

  @GET("/Country/{country_id}/App/{app_id}/QAs")
  Call<ResponseBody> getQAs(@Path("country_id") String countryId,
                            @Path("app_id") String appId,
                            @Query("lang") String lang);

  @GET("/Country/{country_id}/App/{app_id}/Videos")
  Call<ResponseBody> getVideos(@Path("country_id") String countryId,
                               @Path("app_id") String appId,
                               @Query("lang") String lang);

  @GET("/Country/{country_id}/App/{app_id}/CheckLists")
  Call<ResponseBody> getCheckLists(@Path("country_id") String countryId,
                                   @Path("app_id") String appId,
                                   @Query("updatedAt") String updatedAt,
                                   @Query("lang") String lang);

  @GET("/Country/{country_id}/RoadSigns")
  Call<ResponseBody> getRoadSigns(@Path("country_id") String countryId,
                                  @Query("updatedAt") String updatedAt,
                                  @Query("lang") String lang);

  @GET("/Country/{country_id}/DrivingSchools")
  Call<ResponseBody> getDrivingSchools(@Path("country_id") String countryId,
                                       @Query("updatedAt") String updatedAt,
                                       @Query("lang") String lang);

  /**
   * Paging by position. offset 20 with limit 10 asks for the third page of ten, as
   * "?offset=20&limit=10&light=true".
   */
  @GET("/Country/{country_id}/App/{app_id}/Games")
  Call<ResponseBody> getGames(@Path("country_id") String countryId,
                              @Path("app_id") String appId,
                              @Query("offset") int offset,
                              @Query("limit") int limit);

  @GET("/Country/{country_id}/App/{app_id}/Game/{game_id}")
  @Headers("Content-Type: application/json")
  Call<ResponseBody> getGame(@Path("country_id") String countryId,
                             @Path("app_id") String appId,
                             @Path("game_id") Long game_id);

  @Headers("Content-Type: application/json")
  @POST("/Country/{country_id}/App/{app_id}/Games")
  Call<ResponseBody> createGame(@Path("country_id") String countryId,
                                @Path("app_id") String appId,
                                @Body String body);

  @DELETE("/Country/{country_id}/App/{app_id}/Game/{game_id}")
  @Headers("Content-Type: application/json")
  Call<ResponseBody> deleteGame(@Path("country_id") String countryId,
                                @Path("app_id") String appId,
                                @Path("game_id") Long game_id);

  @Headers("Content-Type: application/json")
  @PUT("/Country/{country_id}/App/{app_id}/Game/{game_id}")
  Call<ResponseBody> updateGame(@Path("country_id") String countryId,
                                @Path("app_id") String appId,
                                @Path("game_id") Long game_id,
                                @Body String body);

  /**
   * A null opponentID is omitted from the query, leaving just the interceptor's light flag.
   */
  @GET("/Country/{country_id}/App/{app_id}/NewGame")
  Call<ResponseBody> getNewGame(@Path("country_id") String countryId,
                                @Path("app_id") String appId,
                                @Query("opponentID") String opponentID);


  @Headers("Content-Type: application/json")
  @POST("/Friends")
  Call<ResponseBody> createFriend(@Body String body);

  @Headers("Content-Type: application/json")
  @PUT("/Friend/{id}")
  Call<ResponseBody> acceptFriend(@Path("id") String id, @Body String body);

  @DELETE("/Friend/{id}")
  Call<ResponseBody> deleteFriend(@Path("id") String id);

  @GET("/Friends")
  Call<ResponseBody> getFriends();

  @GET("/Friends/Search")
  Call<ResponseBody> searchFriends(@Query("name") String name);

  /**
   * All ids travel as a single String query value, so the caller must join them before the call.
   * Retrofit then encodes the whole string as one parameter.
   */
  @GET("/Country/{country_id}/App/{app_id}/Users")
  Call<ResponseBody> getFacebookFriends(@Path("country_id") String countryId,
                                        @Path("app_id") String appId,
                                        @Query("facebookIDs") String facebookIDs);

  /**
   * Scoped by country only, with no app segment, like road signs and driving schools.
   */
  @GET("/Country/{country_id}/RoadSignGame")
  Call<ResponseBody> getRoadSignGame(@Path("country_id") String countryId);

  @Headers("Content-Type: application/json")
  @PUT("/Country/{country_id}/RoadSignGame")
  Call<ResponseBody> updateRoadSignGame(@Path("country_id") String countryId, @Body String body);

  @GET("/ProfileSources")
  Call<ResponseBody> getProfileSources();
}
