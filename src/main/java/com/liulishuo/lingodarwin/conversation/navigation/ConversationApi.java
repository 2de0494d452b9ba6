/*
 * Retrofit endpoints for the conversation feature, each returning an RxJava Single that emits one
 * parsed result or an error. Start and end are form-encoded POSTs, and both send the same identity
 * fields: scenario id, user id and role, peer id and role, and match id. The other calls read the
 * latest conversation, the popup, a scenario, settings, statistics, history pages and peer
 * profiles, or follow, unfollow and update the popup's match-upgraded flag.
 */
package com.liulishuo.lingodarwin.conversation.navigation;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.liulishuo.lingodarwin.conversation.model.ConversationHistoryResp;
import com.liulishuo.lingodarwin.conversation.model.ConversationRewardModel;
import com.liulishuo.lingodarwin.conversation.model.ConversationSettingModel;
import com.liulishuo.lingodarwin.conversation.model.ConversationStatisticsModel;
import com.liulishuo.lingodarwin.conversation.model.ConversationUserProfileModel;
import com.liulishuo.lingodarwin.conversation.model.ConvrPopupModel;
import com.liulishuo.lingodarwin.conversation.model.LatestConversationModel;
import com.liulishuo.lingodarwin.conversation.model.ScenarioModel;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ConversationApi {
    /**
     * The body is wrapped in Response, so the Single emits for any HTTP status and the caller must
     * check the code itself. Only transport or conversion failures arrive as errors. Alongside the
     * identity fields it sends the exit reason, audio counts sent and received, and four coin
     * amounts.
     */
    @FormUrlEncoded
    @POST("nico/conversation/end")
    Single<Response<JsonElement>> endConversation(@Field("scenarioId") int scenarioId, @Field("userId") String userId, @Field("role") int role, @Field("peerId") String peerId, @Field("peerRole") int peerRole, @Field("matchId") String matchId, @Field("exitReason") int exitReason, @Field("sendAudioCount") int sendAudioCount, @Field("receiveAudioCount") int receiveAudioCount, @Field("completeAwardCoins") int completeAwardCoins, @Field("compensationCoins") int compensationCoins, @Field("exitPunishmentCoins") int exitPunishmentCoins, @Field("completeTargetAwardCoins") int completeTargetAwardCoins);

    @GET("nico/conversation/latest")
    Single<LatestConversationModel> fetchLatestConversation();

    @GET("nico/conversation/popup")
    Single<ConvrPopupModel> fetchPopup();

    /**
     * scenarioId is substituted into the path as a String, while start and end send it as an int
     * form field.
     */
    @GET("nico/conversation/scenario/{scenario_id}")
    Single<ScenarioModel> fetchScenario(@Path("scenario_id") String scenarioId);

    @GET("nico/conversation/settings")
    Single<ConversationSettingModel> fetchSettings();

    @GET("nico/conversation/statistics")
    Single<ConversationStatisticsModel> fetchStatistics();

    /**
     * peerIds is a single query value; several ids have to be joined by the caller into one
     * string.
     */
    @GET("users/simple_profile")
    Single<ConversationUserProfileModel> fetchUserProfile(@Query("peerIds") String peerIds);

    /**
     * Follow and unfollow use the same users/{id}/follow path and differ only by POST versus
     * DELETE.
     */
    @POST("users/{id}/follow")
    Single<JsonElement> followUser(@Path("id") String id);

    /**
     * Page size is fixed at 30 in the URL, and Retrofit appends page: page 2 requests
     * histories?pageSize=30&page=2.
     */
    @GET("nico/conversation/histories?pageSize=30")
    Single<ConversationHistoryResp> loadMoreConversationHistory(@Query("page") int page);

    @FormUrlEncoded
    @POST("nico/conversation/start")
    Single<ConversationRewardModel> startConversation(@Field("scenarioId") int scenarioId, @Field("userId") String userId, @Field("role") int role, @Field("peerId") String peerId, @Field("peerRole") int peerRole, @Field("matchId") String matchId);

    @DELETE("users/{id}/follow")
    Single<JsonElement> unfollowUser(@Path("id") String id);

    /**
     * Same path as fetchPopup, but this is a form POST that sends the matchUpgraded boolean as a
     * field.
     */
    @FormUrlEncoded
    @POST("nico/conversation/popup")
    Single<JsonObject> updateMatchUpgraded(@Field("matchUpgraded") boolean matchUpgraded);
}
