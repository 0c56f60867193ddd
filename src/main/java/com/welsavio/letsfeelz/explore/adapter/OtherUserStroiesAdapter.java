/*
 * Binds each story in a list of another user's stories to a row that shows the picture, a view
 * count, a like count with a heart, and a comment count, and turns heart taps into Firestore
 * writes. onBindViewHolder reads the model's viewBy and likedBy lists to set the texts and icons.
 * Its click listeners open the viewer or likes bottom sheets, or call addLikeAndUnLikeData. That
 * method writes the StoryLikes subcollection and the story document's likedBy and likes_count
 * fields, changes the same model object held in the list, and updates the tapped row's views
 * directly. It then calls notifyDataSetChanged, so every row is bound again from the changed
 * models.
 */
package com.welsavio.letsfeelz.explore.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welsavio.letsfeelz.R;
import com.welsavio.letsfeelz.dialog.LikesBottomSheet;
import com.welsavio.letsfeelz.dialog.ViewerBottomSheet;
import com.welsavio.letsfeelz.explore.model.ExploreStoryModel;
import com.welsavio.letsfeelz.explore.model.LikesModel;
import com.welsavio.letsfeelz.sharedpreference.PreferenceUtils;
import com.welsavio.letsfeelz.utils.Utils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the story rows. Taps on the view and like counts open bottom sheets through the
 * fragment manager given to the constructor.
 */
public class OtherUserStroiesAdapter extends RecyclerView.Adapter<OtherUserStroiesAdapter.ViewHolder> {

    Context context;
    /**
     * The rows are read from this list, and like changes are written back into it by position, so
     * the caller's list object is the one that changes.
     */
    ArrayList<ExploreStoryModel> exploreStoryList;
    FragmentManager fragmentManager;
    /**
     * Built from the context in the constructor. It supplies the stored id, name, image, phone
     * number, device token, country and authorized flag of the current user.
     */
    PreferenceUtils preferenceUtils;
    /**
     * Used only for the view count. The like logic reads the current user's id from
     * preferenceUtils instead.
     */
    String userId;

    public OtherUserStroiesAdapter(Context context, ArrayList<ExploreStoryModel> exploreStoryList, FragmentManager supportFragmentManager, String userId) {
        this.context = context;
        this.exploreStoryList = exploreStoryList;
        this.fragmentManager = supportFragmentManager;
        this.preferenceUtils = new PreferenceUtils(context);
        this.userId = userId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.otheruser_stories_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder myViewHolder, int position) {
        // The listeners below capture this model and the bind-time position, so a tap acts on the
        // story that was shown when the row was bound.
        final ExploreStoryModel exploreStoryModel = exploreStoryList.get(position);
        Log.e("VIEWS", " exploreStoryModel " + exploreStoryModel.getViewBy());

        // When a URL is present, Glide loads it resized to 800x600 and center-cropped. Otherwise
        // no load is started for this row.
        if (exploreStoryModel.getStory_fileurl() != null) {
            Log.e("explier", exploreStoryModel.getStory_fileurl());
            if (exploreStoryModel.getStory_fileurl() != "") {
                Glide.with(context)
                        .load(exploreStoryModel.getStory_fileurl())
                        .override(800, 600)
                        .centerCrop()
                        .into(myViewHolder.imgStory);

            }
        }

        // The current user counts as a viewer unless already listed or the story's owner
        if (exploreStoryModel.getViewBy() != null) {
            if (exploreStoryModel.getViewBy().contains(userId)) {
                // The user is already in viewBy, so the size is shown as is. For example, 4 ids
                // give ViewFormat(4).
                myViewHolder.tvViews.setText("" + Utils.ViewFormat(exploreStoryModel.getViewBy().size()));
            } else {
                if (!exploreStoryModel.getUser_id().equals(userId)) {
                    // A viewer who is not yet listed is added locally. For example, 4 ids give
                    // ViewFormat(5).
                    myViewHolder.tvViews.setText("" + Utils.ViewFormat(exploreStoryModel.getViewBy().size() + 1));
                } else {
                    myViewHolder.tvViews.setText("" + Utils.ViewFormat(exploreStoryModel.getViewBy().size()));
                }
            }
        } else {
            // With no viewBy list, a non-owner sees "1". For the owner no text is set here, so the
            // view keeps whatever text it already had.
            if (!exploreStoryModel.getUser_id().equals(userId)) {
                myViewHolder.tvViews.setText("1");
            }
        }

        myViewHolder.tvViews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the viewers sheet for the story at the position captured when this row was
                // bound.
                ViewerBottomSheet bottomSheet = new ViewerBottomSheet(exploreStoryList.get(position).getStory_id());
                bottomSheet.show(fragmentManager, "dialog");
            }
        });

        if (exploreStoryModel.getLikedBy() != null) {
            // The heart is red only when the stored user id is in likedBy. The count is the list
            // size in both cases. For example, 3 ids show ViewFormat(3).
            if (exploreStoryModel.getLikedBy().contains(preferenceUtils.getString(Utils.userId))) {
                Log.e("MARLO", " liked");
                myViewHolder.tvLikes.setText("" + Utils.ViewFormat(exploreStoryModel.getLikedBy().size()));
                myViewHolder.btnLike.setImageResource(R.mipmap.red_heart);
            } else {
                myViewHolder.tvLikes.setText("" + Utils.ViewFormat(exploreStoryModel.getLikedBy().size()));
                myViewHolder.btnLike.setImageResource(R.mipmap.black_heart);
            }
        } else {
            // A null likedBy shows "0" with a black heart, and the first tap then follows the
            // first-like path of addLikeAndUnLikeData.
            Log.e("MARLO", " liked count 0");
            myViewHolder.tvLikes.setText("0");
            myViewHolder.btnLike.setImageResource(R.mipmap.black_heart);
        }

        myViewHolder.btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this row's heart and count views, so the tap's result shows at once
                // without waiting for the rebind.
                addLikeAndUnLikeData(exploreStoryModel, position, myViewHolder.btnLike, myViewHolder.tvLikes);
            }
        });

        // The count is shown as plain text with no ViewFormat, unlike views and likes.
        myViewHolder.tvComments.setText(exploreStoryModel.getComments_count() + "");
        myViewHolder.tvComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        myViewHolder.tvLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The likes sheet also receives this row's likes TextView.
                LikesBottomSheet bottomSheet = new LikesBottomSheet(exploreStoryList.get(position).getStory_id(), myViewHolder.tvLikes);
                bottomSheet.show(fragmentManager, "dialog");
            }
        });
    }

    @Override
    public int getItemCount() {
        return exploreStoryList.size();
    }

    /**
     * Holds the five views of one otheruser_stories_view_item row, found once when the holder is
     * created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvLikes, tvComments, tvViews;
        ImageView imgStory, btnLike;

        public ViewHolder(View itemView) {
            super(itemView);
            imgStory = itemView.findViewById(R.id.imgStory);
            tvLikes = itemView.findViewById(R.id.tvLikes);
            tvComments = itemView.findViewById(R.id.tvComments);
            tvViews = itemView.findViewById(R.id.tvViews);
            btnLike = itemView.findViewById(R.id.btnLike);
        }
    }

    /**
     * Toggles the current user's like on a story. When likedBy already contains the stored user
     * id, it removes the like after a StoryLikes query confirms it. Otherwise it adds a like, and
     * a null or empty likedBy gets a new local list. The story owner's taps do nothing.
     */
    void addLikeAndUnLikeData(ExploreStoryModel exploreStoryModel, int position, ImageView imgLike, TextView tvLikesReview) {
        Log.e("LikesModel", "  story_id  " + exploreStoryModel.getStory_id());
        // A story whose user_id equals the stored user id skips every branch, so owners cannot
        // like their own stories.
        if (!exploreStoryModel.getUser_id().equals(preferenceUtils.getString(Utils.userId))) {
            if (exploreStoryModel.getLikedBy() != null) {
                if (exploreStoryModel.getLikedBy().size() > 0) {
                    if (exploreStoryModel.getLikedBy().contains(preferenceUtils.getString(Utils.userId))) {
                        Log.e("LikesModel", "alreayLIKED " + exploreStoryModel.getLikedBy().contains(preferenceUtils.getString(Utils.userId)));
                        // Looks up the user's like documents in StoryLikes by their "id" field.
                        // The unlike happens only in the async success callback.
                        FirebaseFirestore.getInstance().collection("ExploreStories").document(exploreStoryModel.getStory_id()).collection("StoryLikes").whereEqualTo("id", preferenceUtils.getString(Utils.userId))
                                .get()
                                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                    @Override
                                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                        // When no matching like document is found, nothing changes
                                        // on the server or locally, and the heart stays red.
                                        if (!queryDocumentSnapshots.isEmpty()) {
                                            FirebaseFirestore.getInstance().collection("ExploreStories").document(exploreStoryModel.getStory_id())
                                                    .update("likedBy", FieldValue.arrayRemove(preferenceUtils.getString(Utils.userId)));
                                            // likes_count drops by one on the server, so likes
                                            // other users gave since this list was loaded stay
                                            // counted.
                                            FirebaseFirestore.getInstance().collection("ExploreStories").document(exploreStoryModel.getStory_id())
                                                    .update("likes_count", FieldValue.increment(-1));
                                            // get(0) relies on the size > 0 check above.
                                            Log.e("LikedBy", exploreStoryModel.getLikedBy().size() + " " + exploreStoryModel.getLikedBy().get(0) + exploreStoryModel.getLikedBy().contains(preferenceUtils.getString(Utils.userId)) + " " + preferenceUtils.getString(Utils.userId) + " ");
                                            // The count is set before the removal. For example, a
                                            // likedBy of 3 ids that includes the user gives
                                            // likes_count 2, and the list size after the removal
                                            // is also 2.
                                            exploreStoryModel.setLikes_count(exploreStoryModel.getLikedBy().size() - 1);
                                            exploreStoryModel.getLikedBy().remove(preferenceUtils.getString(Utils.userId));
                                            exploreStoryList.set(position, exploreStoryModel);
                                            imgLike.setImageResource(R.mipmap.black_heart);
                                            tvLikesReview.setText("" + Utils.ViewFormat(exploreStoryModel.getLikedBy().size()));
                                            // Deletes every matching like document, so duplicate
                                            // entries for one user are all removed.
                                            for (QueryDocumentSnapshot doc : queryDocumentSnapshots) {
                                                doc.getReference().delete();
                                            }
                                            // Rebinds every row. onBindViewHolder then derives the
                                            // same black heart and count from the now shorter
                                            // likedBy.
                                            notifyDataSetChanged();
                                        }
                                    }
                                });
                    } else {

                        Log.e("LikesModel", "LIKED " + exploreStoryModel.getUser_id() + preferenceUtils.getString(Utils.userId));
                        // The like record stores the user's profile fields and the current time.
                        // Its id is what the unlike query matches on.
                        LikesModel likesModel = new LikesModel(preferenceUtils.getString(Utils.userId), preferenceUtils.getString(Utils.name), preferenceUtils.getString(Utils.image), preferenceUtils.getString(Utils.phoneNumber), preferenceUtils.getString(Utils.deviceToken), preferenceUtils.getString(Utils.countryName), Timestamp.now().toDate(),preferenceUtils.getString(Utils.authorizedUser));
                        FirebaseFirestore.getInstance().collection("ExploreStories").document(exploreStoryModel.getStory_id()).collection("StoryLikes").add(likesModel);
                        FirebaseFirestore.getInstance().collection("ExploreStories").document(exploreStoryModel.getStory_id())
                                .update("likedBy", FieldValue.arrayUnion(preferenceUtils.getString(Utils.userId)));
                        // likes_count goes up by one on the server rather than being set from the
                        // local list, which misses likes given since it was loaded.
                        exploreStoryModel.getLikedBy().add(preferenceUtils.getString(Utils.userId));
                        // Stores the model back at the tapped position. The list already holds
                        // this object, and the rebind reads likedBy from it.
                        exploreStoryList.set(position, exploreStoryModel);
                        FirebaseFirestore.getInstance().collection("ExploreStories").document(exploreStoryModel.getStory_id())
                                .update("likes_count", FieldValue.increment(1));
                        notifyDataSetChanged();

                        // Set after notifyDataSetChanged. The rebind runs later on a layout pass,
                        // so both writes show the red heart.
                        imgLike.setImageResource(R.mipmap.red_heart);
                        tvLikesReview.setText("" + Utils.ViewFormat(exploreStoryModel.getLikedBy().size()));
                    }
                } else {
                    Log.e("LikesModel", "firstLIKED " + exploreStoryModel.getUser_id() + preferenceUtils.getString(Utils.userId));
                    LikesModel likesModel = new LikesModel(preferenceUtils.getString(Utils.userId), preferenceUtils.getString(Utils.name), preferenceUtils.getString(Utils.image), preferenceUtils.getString(Utils.phoneNumber), preferenceUtils.getString(Utils.deviceToken), preferenceUtils.getString(Utils.countryName), Timestamp.now().toDate(),preferenceUtils.getString(Utils.authorizedUser));
                    FirebaseFirestore.getInstance().collection("ExploreStories").document(exploreStoryModel.getStory_id()).collection("StoryLikes").add(likesModel);
                    FirebaseFirestore.getInstance().collection("ExploreStories").document(exploreStoryModel.getStory_id())
                            .update("likedBy", FieldValue.arrayUnion(preferenceUtils.getString(Utils.userId)));
                    // A null or empty list means no like was seen here, so the local count is 1;
                    // on the server likes_count goes up by one, keeping likes given since the list
                    // was loaded. likedBy and likes_count are written in separate updates.
                    FirebaseFirestore.getInstance().collection("ExploreStories").document(exploreStoryModel.getStory_id())
                            .update("likes_count", FieldValue.increment(1));


                    // A new mutable list replaces the null or empty one, so the later add and
                    // remove calls of the other paths have a list to change.
                    List<String> likedByList = new ArrayList<>();
                    likedByList.add(preferenceUtils.getString(Utils.userId));
                    // Replaces the null or empty list, so the model's list size is 1 for this
                    // count and for the next bind.
                    exploreStoryModel.setLikedBy(likedByList);
                    exploreStoryModel.setLikes_count(1);
                    exploreStoryList.set(position, exploreStoryModel);

                    imgLike.setImageResource(R.mipmap.red_heart);
                    // With the one-element list, this shows ViewFormat(1).
                    tvLikesReview.setText("" + Utils.ViewFormat(exploreStoryModel.getLikedBy().size()));
                    notifyDataSetChanged();
                }
            } else {
                Log.e("LikesModel", "firstLIKED " + exploreStoryModel.getUser_id() + preferenceUtils.getString(Utils.userId));
                LikesModel likesModel = new LikesModel(preferenceUtils.getString(Utils.userId), preferenceUtils.getString(Utils.name), preferenceUtils.getString(Utils.image), preferenceUtils.getString(Utils.phoneNumber), preferenceUtils.getString(Utils.deviceToken), preferenceUtils.getString(Utils.countryName), Timestamp.now().toDate(),preferenceUtils.getString(Utils.authorizedUser));
                FirebaseFirestore.getInstance().collection("ExploreStories").document(exploreStoryModel.getStory_id()).collection("StoryLikes").add(likesModel);
                FirebaseFirestore.getInstance().collection("ExploreStories").document(exploreStoryModel.getStory_id())
                        .update("likedBy", FieldValue.arrayUnion(preferenceUtils.getString(Utils.userId)));
                // This is the same first-like case as the empty list above, for a null likedBy.
                FirebaseFirestore.getInstance().collection("ExploreStories").document(exploreStoryModel.getStory_id())
                        .update("likes_count", FieldValue.increment(1));


                // Same as the empty-list branch: builds a one-element list, sets likes_count to 1
                // and shows the red heart.
                List<String> likedByList = new ArrayList<>();
                likedByList.add(preferenceUtils.getString(Utils.userId));
                exploreStoryModel.setLikedBy(likedByList);
                exploreStoryModel.setLikes_count(1);
                exploreStoryList.set(position, exploreStoryModel);
                imgLike.setImageResource(R.mipmap.red_heart);
                tvLikesReview.setText("" + Utils.ViewFormat(exploreStoryModel.getLikedBy().size()));
                notifyDataSetChanged();

            }
        }
    }
}
