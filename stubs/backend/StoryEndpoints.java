// Part of the backend stand-in (StubServer): the explore stories, their likes, views and comments.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

final class StoryEndpoints {

    /** Stories, viewers and likers come 20 at a time; the reply's offset is where the next page starts. */
    static final int PAGE = 20;

    private StoryEndpoints() {
    }

    static void install(StubServer server) {
        Store store = server.store;
        server.route("createExploreStory", request -> {
            Store.User user = store.user(StubServer.text(request, "userId"));
            if (user == null) {
                return StubServer.reply(false, "User not found");
            }
            Store.Story story = new Store.Story();
            story.storyid = String.valueOf(store.nextId());
            story.userId = user.userId;
            story.locality = null;
            update(story, request);
            store.stories.put(story.storyid, story);
            for (String[] follow : store.follows) {
                if (follow[1].equals(user.userId)) {
                    store.notify(follow[0], "explorestories", user, story.storyid, "New story",
                            user.name + " added a new story");
                }
            }
            return StubServer.reply(true, "Story has been shared");
        });
        // Newest first, all users'.
        server.route("getExploreStories", request -> {
            List<Store.Story> all = new ArrayList<>(store.stories.values());
            Collections.reverse(all);
            return storiesPage(store, all, request);
        });
        // The request names the owner only, so isLike and isView are those of the owner.
        server.route("getUserStories", request -> {
            List<Store.Story> own = new ArrayList<>();
            for (Store.Story story : store.stories.values()) {
                if (story.userId.equals(StubServer.text(request, "userId"))) own.add(0, story);
            }
            return storiesPage(store, own, request);
        });
        server.route("getStoryDetail", request -> withStory(store, request, story -> {
            JsonObject reply = StubServer.reply(true, "Story detail");
            reply.add("storyDetail", item(store, story, StubServer.text(request, "userId")));
            return reply;
        }));
        server.route("likeStory", request -> withStory(store, request, story -> {
            String userId = StubServer.text(request, "userId");
            boolean liked = !story.likes.remove(userId);
            if (liked) story.likes.add(userId);
            if (liked && !userId.equals(story.userId) && store.user(userId) != null) {
                Store.User liker = store.user(userId);
                store.notify(story.userId, "likeexploreplace", liker, story.storyid, "New like",
                        liker.name + " liked your story");
            }
            JsonObject reply = StubServer.reply(true, liked ? "Story liked" : "Story unliked");
            reply.addProperty("isLike", liked ? 1 : 0);
            return reply;
        }));
        // A view counts once per viewer; the owner's own views don't count.
        server.route("addViewStory", request -> withStory(store, request, story -> {
            String userId = StubServer.text(request, "userId");
            if (!userId.equals(story.userId)) story.views.add(userId);
            return StubServer.reply(true, "View added");
        }));
        server.route("editExploreStory", request -> withStory(store, request, story -> {
            if (!story.userId.equals(StubServer.text(request, "userId"))) {
                return StubServer.reply(false, "Only the owner can edit this story");
            }
            update(story, request);
            return StubServer.reply(true, "Story has been updated");
        }));
        server.route("deleteExploreStory", request -> withStory(store, request, story -> {
            if (!story.userId.equals(StubServer.text(request, "userId"))) {
                return StubServer.reply(false, "Only the owner can delete this story");
            }
            store.stories.remove(story.storyid);
            return StubServer.reply(true, "Story has been deleted");
        }));
        server.route("getStoryViews", request -> withStory(store, request, story -> usersPage(store, story.views, request)));
        server.route("getStoryLikes", request -> withStory(store, request, story -> usersPage(store, story.likes, request)));
        // All comments, oldest first (the sheet counts them from the list).
        server.route("getStoryComments", request -> withStory(store, request, story -> {
            JsonArray list = new JsonArray();
            for (Store.Comment comment : story.comments) {
                JsonObject row = user(store.user(comment.userId), comment.userId);
                row.addProperty("commentId", comment.commentId);
                row.addProperty("comment", comment.comment);
                row.addProperty("createdAt", comment.createdAt.getTime());
                list.add(row);
            }
            JsonObject reply = StubServer.reply(true, "Comments");
            reply.addProperty("offset", list.size());
            reply.add("storyCommentList", list);
            return reply;
        }));
        server.route("addStoryComment", request -> withStory(store, request, story -> {
            Store.User user = store.user(StubServer.text(request, "userId"));
            if (user == null || StubServer.text(request, "comment").trim().isEmpty()) {
                return StubServer.reply(false, "Comment not added");
            }
            if (!"on".equals(story.allowComment)) {
                return StubServer.reply(false, "Commenting is turned off for this story");
            }
            Store.Comment comment = new Store.Comment();
            comment.commentId = String.valueOf(store.nextId());
            comment.userId = user.userId;
            comment.comment = StubServer.text(request, "comment");
            story.comments.add(comment);
            if (!user.userId.equals(story.userId)) {
                store.notify(story.userId, "commentonexploreplace", user, story.storyid, "New comment",
                        user.name + " commented on your story: " + comment.comment);
            }
            return StubServer.reply(true, "Comment added");
        }));
        // The comment's writer or the story's owner may delete it.
        server.route("deleteStoryComment", request -> withStory(store, request, story -> {
            String userId = StubServer.text(request, "userId");
            for (Store.Comment comment : story.comments) {
                if (comment.commentId.equals(StubServer.text(request, "commentId"))) {
                    if (!userId.equals(comment.userId) && !userId.equals(story.userId)) {
                        return StubServer.reply(false, "You can't delete this comment");
                    }
                    story.comments.remove(comment);
                    return StubServer.reply(true, "Comment deleted");
                }
            }
            return StubServer.reply(false, "Comment not found");
        }));
    }

    private static Object withStory(Store store, JsonObject request, Function<Store.Story, Object> action) {
        Store.Story story = store.stories.get(StubServer.text(request, "storyid"));
        return story == null ? StubServer.reply(false, "Story not found") : action.apply(story);
    }

    /** Sets the story fields the request carries; keys it leaves out keep their values. */
    private static void update(Store.Story story, JsonObject request) {
        if (request.has("storyCaption")) story.storyCaption = StubServer.text(request, "storyCaption");
        if (request.has("storyFileUrl")) story.storyFileUrl = StubServer.text(request, "storyFileUrl");
        if (request.has("lati")) story.lati = StubServer.text(request, "lati");
        if (request.has("longi")) story.longi = StubServer.text(request, "longi");
        if (request.has("locationAddress")) story.locationAddress = StubServer.text(request, "locationAddress");
        if (request.has("locality")) story.locality = StubServer.text(request, "locality");
        if (request.has("allowComment")) story.allowComment = StubServer.text(request, "allowComment");
    }

    private static int offset(JsonObject request) {
        String offset = StubServer.text(request, "offset");
        return offset.isEmpty() ? 0 : Integer.parseInt(offset);
    }

    private static JsonObject storiesPage(Store store, List<Store.Story> stories, JsonObject request) {
        int from = Math.min(offset(request), stories.size());
        int to = Math.min(from + PAGE, stories.size());
        JsonArray list = new JsonArray();
        for (Store.Story story : stories.subList(from, to)) {
            list.add(item(store, story, StubServer.text(request, "userId")));
        }
        JsonObject reply = StubServer.reply(true, stories.isEmpty() ? "No stories yet" : "Stories");
        reply.addProperty("offset", to);
        reply.add("storiesList", list);
        return reply;
    }

    /** One story as the given user sees it. */
    private static JsonObject item(Store store, Store.Story story, String userId) {
        Store.User owner = store.user(story.userId);
        JsonObject item = new JsonObject();
        item.addProperty("storyid", story.storyid);
        item.addProperty("userId", story.userId);
        item.addProperty("name", owner == null ? "" : owner.name);
        item.addProperty("image", owner == null ? "" : owner.image);
        item.addProperty("deviceToken", owner == null ? "" : owner.deviceToken);
        item.addProperty("authorizedPermission", owner == null ? "0" : owner.authorizedPermission);
        item.addProperty("storyFileUrl", story.storyFileUrl);
        item.addProperty("storyCaption", story.storyCaption);
        item.addProperty("locality", story.locality);
        item.addProperty("lati", story.lati);
        item.addProperty("longi", story.longi);
        item.addProperty("locationAddress", story.locationAddress);
        item.addProperty("allowComment", story.allowComment);
        item.addProperty("viewsCount", story.views.size());
        item.addProperty("commentCount", story.comments.size());
        item.addProperty("likesCount", story.likes.size());
        item.addProperty("isLike", story.likes.contains(userId) ? 1 : 0);
        item.addProperty("isView", story.views.contains(userId) ? 1 : 0);
        return item;
    }

    private static JsonObject usersPage(Store store, Collection<String> userIds, JsonObject request) {
        List<String> ids = new ArrayList<>(userIds);
        int from = Math.min(offset(request), ids.size());
        int to = Math.min(from + PAGE, ids.size());
        JsonArray list = new JsonArray();
        for (String userId : ids.subList(from, to)) {
            list.add(user(store.user(userId), userId));
        }
        JsonObject reply = StubServer.reply(true, ids.isEmpty() ? "No one yet" : "Users");
        reply.addProperty("offset", to);
        reply.add("storyViewsList", list);
        return reply;
    }

    private static JsonObject user(Store.User user, String userId) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("name", user == null ? "" : user.name);
        row.addProperty("image", user == null ? "" : user.image);
        row.addProperty("countryName", user == null ? "" : user.countryName);
        row.addProperty("authorizedPermission", user == null ? "0" : user.authorizedPermission);
        row.addProperty("deviceToken", user == null ? "" : user.deviceToken);
        return row;
    }
}
