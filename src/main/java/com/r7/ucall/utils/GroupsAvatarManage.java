/*
 * Fills a group-avatar layout from a GroupModel: setViews binds the child views once,
 * setGroupsAvatar picks one of three looks, and resetViews clears images and texts. A group with
 * an avatar shows its own picture; with fewer than two members it shows a static placeholder;
 * otherwise it shows two tiles, member pictures or a "+N" counter. Image loads go through Glide on
 * the application context with 20-pixel rounded corners at 60×60.
 */
package com.r7.ucall.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.r7.ucall.MainApp;
import com.r7.ucall.R;
import com.r7.ucall.models.GroupModel;
import com.r7.ucall.models.UserModel;
import com.r7.ucall.widget.roundimage.RoundImageView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GroupsAvatarManage {

    ImageView firstImageView;
    ImageView secondImageView;
    ImageView fullImageAvatar;
    TextView firstTextView;
    TextView secondTextView;
    TextView tvMembersCount;
    ProgressBar pbLoading;

    /**
     * Must run before setGroupsAvatar, which dereferences every field; the layout must hold these
     * ids and the two small tiles must be RoundImageView instances or the casts throw.
     */
    public void setViews(RelativeLayout rlWithImageViews, Context context) {
        firstImageView = rlWithImageViews.findViewById(R.id.firstImageViewGroupAvatar);
        secondImageView = rlWithImageViews.findViewById(R.id.secondImageViewGroupAvatar);
        fullImageAvatar = rlWithImageViews.findViewById(R.id.fullImageViewGroupAvatar);

        ((RoundImageView) firstImageView).setBorderColor(ContextCompat.getColor(context, R.color.transparent));
        ((RoundImageView) secondImageView).setBorderColor(ContextCompat.getColor(context, R.color.transparent));
        pbLoading = rlWithImageViews.findViewById(R.id.groupAvatarProgressBar);
        firstTextView = rlWithImageViews.findViewById(R.id.firstTextViewGroupAvatar);
        secondTextView = rlWithImageViews.findViewById(R.id.secondTextViewGroupAvatar);
        tvMembersCount = rlWithImageViews.findViewById(R.id.iv_members_counter);
    }

    public void setGroupsAvatar(GroupModel groupModel) {
        // The badge caps at two digits: 150 members shows "99+", 7 shows "7".
        if (groupModel.usersCount > 99) {
            tvMembersCount.setText("99+");
        } else {
            tvMembersCount.setText(groupModel.usersCount + "");
        }
        // Hides both tiles and their texts so a view that showed the two-tile look switches fully;
        // the progress bar is left as it was.
        if (groupModel.avatar != null) {
            fullImageAvatar.setVisibility(View.VISIBLE);
            firstTextView.setVisibility(View.GONE);
            secondTextView.setVisibility(View.GONE);
            firstImageView.setVisibility(View.GONE);
            secondImageView.setVisibility(View.GONE);
            String fullAvatarUrl = Utils.getGroupUrl(groupModel);
            Glide.with(MainApp.appContext).load(fullAvatarUrl)
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL)))
                    .apply(RequestOptions.overrideOf(60, 60)).into(fullImageAvatar);
        } else {
            // Clearing the Glide request before setting the resource stops an earlier load for the
            // same view from replacing the placeholder later.
            if (groupModel.usersCount < 2) {
                fullImageAvatar.setVisibility(View.VISIBLE);
                firstTextView.setVisibility(View.GONE);
                secondTextView.setVisibility(View.GONE);
                firstImageView.setVisibility(View.GONE);
                secondImageView.setVisibility(View.GONE);
                pbLoading.setVisibility(View.GONE);
                Glide.with(MainApp.appContext).clear(fullImageAvatar);
                fullImageAvatar.setImageResource(R.drawable.avatar_group);
            } else {
                fullImageAvatar.setVisibility(View.GONE);
                firstImageView.setVisibility(View.VISIBLE);
                secondImageView.setVisibility(View.VISIBLE);

                UserModel firstUser = null;
                UserModel secondUser = null;

                // Exactly two members with two loaded models fill both tiles; larger groups show
                // only the first member, and the second tile becomes a counter. A two-member group
                // with fewer than two loaded models gets the placeholder tile and "+1".
                if (groupModel.usersCount == 2 && groupModel.userModels.size() > 1) {
                    firstUser = groupModel.userModels.get(0);
                    secondUser = groupModel.userModels.get(1);
                } else if (groupModel.usersCount > 2 && groupModel.userModels.size() > 0) {
                    firstUser = groupModel.userModels.get(0);
                }

                // The first text view is only ever hidden by this class, so it stays hidden
                // whichever branch runs.
                if (firstUser != null) {
                    firstTextView.setVisibility(View.GONE);
                    String firstAvatarUrl = Utils.getAvatarUrl(firstUser);
                    Glide.with(MainApp.appContext).load(firstAvatarUrl).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL))).apply(RequestOptions.overrideOf(60, 60)).into(firstImageView);
                } else {
                    Glide.with(MainApp.appContext).clear(firstImageView);
                    firstImageView.setImageResource(R.drawable.avatar_group);
                    pbLoading.setVisibility(View.GONE);
                }
                if (secondUser != null) {
                    secondTextView.setVisibility(View.GONE);
                    String secondAvatarUrl = Utils.getAvatarUrl(secondUser);
                    Glide.with(MainApp.appContext).load(secondAvatarUrl).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL))).apply(RequestOptions.overrideOf(60, 60)).into(secondImageView);
                } else {
                    // Example: 5 members gives "+4", counting everyone beyond the pictured first
                    // member.
                    secondTextView.setVisibility(View.VISIBLE);
                    Glide.with(MainApp.appContext).clear(secondImageView);
                    secondImageView.setImageResource(R.drawable.blue_solid);
                    String secondName = "+" + (groupModel.usersCount - 1);
                    secondTextView.setText(secondName);
                }
            }
        }
    }

    /**
     * Each field is null-checked so this works even if setViews never ran; it clears content only
     * and leaves visibility to the next setGroupsAvatar.
     */
    public void resetViews() {
        if (firstImageView != null) {
            firstImageView.setImageDrawable(null);
        }
        if (secondImageView != null) {
            secondImageView.setImageDrawable(null);
        }
        if (fullImageAvatar != null) {
            fullImageAvatar.setImageDrawable(null);
        }
        if (firstTextView != null) {
            firstTextView.setText("");
        }
        if (secondTextView != null) {
            secondTextView.setText("");
        }
        if (pbLoading != null) {
            pbLoading.setVisibility(View.GONE);
        }
    }
}
