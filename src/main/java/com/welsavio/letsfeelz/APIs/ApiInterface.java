/*
 * Declares the Retrofit endpoints the app's screens call: sign-up and verification, profiles,
 * follows, explore stories with their views, likes and comments, friends and friend requests,
 * notifications, help alerts, contact sync, shared locations and memories. A caller builds a
 * Retrofit on Utils.BASE_URL with the scalars and Gson converters, creates this interface and
 * enqueues the returned Call. Gson maps each response into the model in the Call's type parameter.
 * Plain actions such as likeStory or deleteMemory come back as CommonModel, whose status, message
 * and user_access the callers check before touching their own state.
 */
package com.welsavio.letsfeelz.APIs;

import com.welsavio.letsfeelz.GoogleMaps.Model.LocationModel;
import com.welsavio.letsfeelz.explore.model.FollowModel;
import com.welsavio.letsfeelz.explore.model.FollowersModel;
import com.welsavio.letsfeelz.explore.model.FollowingModel;
import com.welsavio.letsfeelz.explore.model.GetFollowUsersModel;
import com.welsavio.letsfeelz.explore.model.GetStoryDetailModel;
import com.welsavio.letsfeelz.explore.model.GetSuggestedUserModel;
import com.welsavio.letsfeelz.explore.model.StoriesListModel;
import com.welsavio.letsfeelz.explore.model.StoryCommentModel;
import com.welsavio.letsfeelz.explore.model.ViewerListModel;
import com.welsavio.letsfeelz.initializeContacts.model.SyncContactsModel;
import com.welsavio.letsfeelz.memory.model.MemoryModel;
import com.welsavio.letsfeelz.model.AddLocationResponse;
import com.welsavio.letsfeelz.model.CommonModel;
import com.welsavio.letsfeelz.model.FriendsModel;
import com.welsavio.letsfeelz.model.GetFriendsStoriesModel;
import com.welsavio.letsfeelz.model.GetIncomingsRequestModel;
import com.welsavio.letsfeelz.model.GetOutgoingRequestModel;
import com.welsavio.letsfeelz.model.NotificationModel;
import com.welsavio.letsfeelz.register.model.UserModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The backend's REST calls. Each body is the raw JSON text the caller builds (the scalars
 * converter is registered first); the path is the method name under Utils.BASE_URL.
 */
public interface ApiInterface {

    /**
     * registerUser, verifyUser, getProfile, setUserProfile and getOtherUserProfile all map into
     * UserModel, so a field added to that model is filled from any of these five responses.
     */
    @POST("registerUser")
    Call<UserModel> registerUser(@Body String body);

    @POST("verifyUser")
    Call<UserModel> verifyUser(@Body String body);

    // Full address of the SMS gateway.
    @GET
    Call<String> getVerification(@Url String url);

    @POST("getProfile")
    Call<UserModel> getProfile(@Body String body);

    @POST("setUserProfile")
    Call<UserModel> setUserProfile(@Body String body);

    @POST("getOtherUserProfile")
    Call<UserModel> getOtherUserProfile(@Body String body);

    @POST("followUser")
    Call<FollowModel> followUser(@Body String body);

    /**
     * The only endpoint besides getVerification that sends no body; being a GET, it cannot carry a
     * user id in JSON the way the POST calls do.
     */
    @GET("getSuggestedUser")
    Call<GetSuggestedUserModel> getSuggestedUser();

    @POST("getUserStories")
    Call<StoriesListModel> getUserStories(@Body String body);

    @POST("getExploreStories")
    Call<StoriesListModel> getExploreStories(@Body String body);

    @POST("getStoryDetail")
    Call<GetStoryDetailModel> getStoryDetail(@Body String body);

    /**
     * getStoryViews and getStoryLikes share ViewerListModel, so one viewer list layout can show
     * either result.
     */
    @POST("getStoryViews")
    Call<ViewerListModel> getStoryViews(@Body String body);

    @POST("getStoryLikes")
    Call<ViewerListModel> getStoryLikes(@Body String body);

    @POST("likeStory")
    Call<CommonModel> likeStory(@Body String body);

    @POST("addViewStory")
    Call<CommonModel> addViewStory(@Body String body);

    @POST("createExploreStory")
    Call<CommonModel> createExploreStory(@Body String body);

    @POST("editExploreStory")
    Call<CommonModel> editExploreStory(@Body String body);

    @POST("deleteExploreStory")
    Call<CommonModel> deleteExploreStory(@Body String body);

    @POST("getStoryComments")
    Call<StoryCommentModel> getStoryComments(@Body String body);

    @POST("addStoryComment")
    Call<CommonModel> addStoryComment(@Body String body);

    @POST("deleteStoryComment")
    Call<CommonModel> deleteStoryComment(@Body String body);

    @POST("getUserFollowers")
    Call<FollowersModel> getUserFollowers(@Body String body);

    @POST("getUserFollowing")
    Call<FollowingModel> getUserFollowing(@Body String body);

    @POST("getFollowUsers")
    Call<GetFollowUsersModel> getFollowUsers(@Body String body);

    @POST("getFriends")
    Call<FriendsModel> getFriends(@Body String body);

    @POST("getFriendsStories")
    Call<GetFriendsStoriesModel> getFriendsStories(@Body String body);

    @POST("unFriend")
    Call<CommonModel> unFriend(@Body String body);

    @POST("addFriend")
    Call<CommonModel> addFriend(@Body String body);

    @POST("getIncomingRequest")
    Call<GetIncomingsRequestModel> getIncomingRequest(@Body String body);

    @POST("confirmRequest")
    Call<CommonModel> confirmRequest(@Body String body);

    /**
     * OutgoingRequestAdapter sends {"requestId": id} here and, on a true status, treats the
     * request as withdrawn.
     */
    @POST("cancelRequest")
    Call<CommonModel> cancelRequest(@Body String body);

    @POST("getOutgoingRequest")
    Call<GetOutgoingRequestModel> getOutgoingRequest(@Body String body);

    @POST("getNotification")
    Call<NotificationModel> getNotification(@Body String body);

    @POST("sendHelpAlert")
    Call<CommonModel> sendHelpAlert(@Body String body);

    @POST("syncContacts")
    Call<SyncContactsModel> syncContacts(@Body String body);

    /**
     * HourMapMarkerActivity sends {"userId": id, "listType": "ASC"} and reads status and
     * locationList from the result; a false status is treated like an empty list.
     */
    @POST("getLocations")
    Call<LocationModel> getLocations(@Body String body);

    /**
     * Unlike the other location writes, this returns AddLocationResponse rather than CommonModel.
     */
    @POST("addLocations")
    Call<AddLocationResponse> addLocations(@Body String body);

    @POST("deleteLocation")
    Call<CommonModel> deleteLocation(@Body String body);

    @POST("updateLocationStatus")
    Call<CommonModel> updateLocationStatus(@Body String body);

    @POST("getMemoryList")
    Call<MemoryModel> getMemoryList(@Body String body);

    @POST("createMemory")
    Call<CommonModel> createMemory(@Body String body);

    @POST("deleteMemory")
    Call<CommonModel> deleteMemory(@Body String body);
}
