/*
 * Builds one participant tile for a call screen: a video renderer, a round avatar over a blurred
 * copy of the same image, a bottom name bar with a hand-raise icon, a reaction badge and a menu
 * button, all inset by a border. SelectOutput reads the participant's stream flags and shows
 * either the video renderer or the avatar pair. It keeps the last bound stream so that repeated
 * calls do not rebind it. Taps on the tile and picks from the menu are posted on RxBus as a
 * participant click or a control request. Role and call-type checks come from CallEngine's
 * participant list, and onLayout places every child inside the border itself.
 */
package com.r7.ucall.ui.call.call;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dallevan.api.sdk.MediaStream;
import com.dallevan.api.sdk.Participant;
import com.dallevan.api.sdk.Video;
import com.r7.ucall.R;
import com.r7.ucall.models.conference.ConferenceParticipantClick;
import com.r7.ucall.models.conference.ConferenceParticipantControlRequest;
import com.r7.ucall.models.conference.ConferenceParticipantInfo;
import com.r7.ucall.models.events.CallReactionEvent;
import com.r7.ucall.ui.call.CallEngine;
import com.r7.ucall.ui.call.call.reactions.StaticReactionView;
import com.r7.ucall.utils.LogCS;
import com.r7.ucall.utils.RxBus;
import com.r7.ucall.utils.Utils;
import com.r7.ucall.utils.extensions.GlideExtensions;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.webrtc.RendererCommon;

public class VideoFrameLayout extends FrameLayout
{
    private final String TAG = "[VideoFrameLayout]";

    /**
     * Border inset in dp, not pixels: every use passes it through Utils.dpToPx. It sets the
     * margins of the video and blurred-background views, and onLayout subtracts it from each side
     * of the tile.
     */
    private int mBorderWidth = 6;

    private Video mVideoView;
    private ImageView mAvatarView;
    private ImageView mAvatarBackgroundView;

    private TextView mTitle;
    private ImageView mHandRaise;
    private ImageView mMenuView;
    private StaticReactionView staticReactionView;

    /**
     * Stays null when one of the plain Context constructors is used. Every reader here checks for
     * null except setHandRaise and ShowContextMenu.
     */
    private Participant mParticipant;

    /**
     * The scaling type and bitrate are pushed to the renderer and stream only when SelectOutput
     * binds a new stream. Changing them afterwards has no effect until the next binding.
     */
    private RendererCommon.ScalingType mScalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private int mVideoBitrate = 150000;
    private String mszAvatarPath;

    /**
     * Set only by the MeetingActivity constructor. setHandRaise reads its hand-raise setting.
     */
    private MeetingActivity mMeeting;

    /**
     * Copies of the participant's flags taken at the last SelectOutput call. IsStreamingVideo and
     * IsStreamingSecondaryVideo return these copies, not live values.
     */
    private boolean mIsStreamingVideo = false;
    private boolean mIsStreamingSecondaryVideo = false;
    /**
     * The stream currently bound to mVideoView, compared by reference in SelectOutput to skip
     * rebinding. Null means the avatar is showing.
     */
    private MediaStream mLastSelectStream = null;

    public VideoFrameLayout(@NonNull Context context)
    {
        super(context);
        InitializeLayout(context, false);
    }

    public VideoFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        InitializeLayout(context, false);
    }

    public VideoFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        InitializeLayout(context, false);
    }

    /**
     * mParticipant and mMeeting are assigned only after InitializeLayout runs. The title is
     * therefore built from a null participant and starts as an empty string, and the name arrives
     * later through setTitle.
     */
    public VideoFrameLayout(MeetingActivity meeting, Participant participant)
    {
        super(meeting);

        InitializeLayout(meeting, true);

        mMeeting = meeting;
        mParticipant = participant;

        // mLastSelectStream is still null at this point, so this call leaves the initial avatar
        // state as InitializeLayout set it.
        ResetOutput();
    }

    public void InitializeLayout(Context context, boolean fIsParticipant)
    {
        // SelectBorder casts this background to a LayerDrawable with a GradientDrawable layer
        // called rect_border. For that reason the background must be set before the SelectBorder
        // call below.
        this.setBackground(getResources().getDrawable(R.drawable.video_frame_rounded,null));

        SelectBorder(false);

        // Add Video View
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The video view and the blurred background both use the border as margin on all four
        // sides. FrameLayout measures them as the tile size minus twice the border, so they
        // exactly fill the area that onLayout leaves free.
        int nMarginDp = mBorderWidth;
        params.setMargins(Utils.dpToPx(nMarginDp), Utils.dpToPx(nMarginDp), Utils.dpToPx(nMarginDp), Utils.dpToPx(nMarginDp));
        params.gravity = Gravity.CENTER;

        mVideoView = new Video(context);
        mVideoView.setLayoutParams(params);

        // Add Avatar View
        params = new FrameLayout.LayoutParams(Utils.dpToPx(60), Utils.dpToPx(60));
        params.gravity = Gravity.CENTER;

        mAvatarView = new ImageView(context);
        mAvatarView.setLayoutParams(params);

        // Add Avatar Background View
        params  = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        params.setMargins(Utils.dpToPx(mBorderWidth), Utils.dpToPx(mBorderWidth), Utils.dpToPx(mBorderWidth), Utils.dpToPx(mBorderWidth));
        params.gravity = Gravity.CENTER;

        mAvatarBackgroundView = new ImageView(context);
        mAvatarBackgroundView.setLayoutParams(params);
        mAvatarBackgroundView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Bottom name bar. Its gravity BOTTOM | CENTER masks to BOTTOM vertically and
        // CENTER_HORIZONTAL horizontally in onLayout. Its 10 dp side margins shift it rather than
        // shrink it, because onLayout adds the left margin and subtracts the right one.
        ConstraintLayout containerTitle = new ConstraintLayout(context);
        containerTitle.setBackgroundResource(R.drawable.call_text_rounded_background2);
        params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        params.setMargins(
                Utils.dpToPx(10),
                Utils.dpToPx(0),
                Utils.dpToPx(10),
                Utils.dpToPx(5)
        );
        containerTitle.setLayoutParams(params);


        // The hand icon is pinned to the top-right corner of the name bar. The title's end is tied
        // to the icon's start, which is why the icon needs a generated id before layoutParams2
        // refers to it.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                Utils.dpToPx(16),
                Utils.dpToPx(16)
        );
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;

        layoutParams.setMargins(Utils.dpToPx(0), Utils.dpToPx(3), Utils.dpToPx(4), Utils.dpToPx(5));

        // Add Hand Raise
        mHandRaise = new ImageView(context);
        mHandRaise.setImageResource(R.drawable.ic_hand_raised_at);
        mHandRaise.setId(View.generateViewId());
        mHandRaise.setLayoutParams(layoutParams);

        containerTitle.addView(mHandRaise);

        params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // TOP | START places the reaction badge at the top left. In onLayout, masking START with
        // HORIZONTAL_GRAVITY_MASK gives LEFT, so the badge lands in the default branch and
        // receives its left margin.
        params.gravity = Gravity.TOP | Gravity.START;
        params.leftMargin = Utils.dpToPx(6);
        params.topMargin = Utils.dpToPx(7);
        staticReactionView = new StaticReactionView(context);
        staticReactionView.setImageSize(Utils.dpToPx(16));
        staticReactionView.setEmojiTextSize(14);
        staticReactionView.setPadding(
                Utils.dpToPx(4),
                Utils.dpToPx(4),
                Utils.dpToPx(4),
                Utils.dpToPx(4)
        );
        staticReactionView.setLayoutParams(params);
        staticReactionView.setBackgroundResource(R.drawable.call_text_rounded_background2 );

        // A width of 0 with start and end constraints makes the title fill the space between the
        // bar's left edge and the hand icon. A long name is cut with an ellipsis instead of
        // pushing the icon out.
        ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        layoutParams2.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams2.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams2.endToStart = mHandRaise.getId();

        // Add Title
        mTitle = new TextView(context);
        mTitle.setText(getParticipantName());
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setTextAppearance(R.style.TextAppearance_RobotoRegular);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine(true);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(10);
        mTitle.setPadding(
                Utils.dpToPx(4),
                Utils.dpToPx(4),
                Utils.dpToPx(4),
                Utils.dpToPx(4)
        );
        mTitle.setLayoutParams(layoutParams2);
        containerTitle.addView(mTitle);

        params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // TOP | END masks to RIGHT in onLayout, so the menu button sits 6 dp in from the right
        // edge of the area inside the border.
        params.gravity = Gravity.TOP | Gravity.END;
        params.rightMargin = Utils.dpToPx(6);
        params.topMargin = Utils.dpToPx(7);
        // Add Menu
        mMenuView = new ImageView(context);
        mMenuView.setImageResource(R.drawable.ic_material_more_24);
        mMenuView.setImageTintList( ColorStateList.valueOf( Color.WHITE) );
        mMenuView.setBackgroundResource(R.drawable.call_text_rounded_background2 );
        mMenuView.setLayoutParams(params);



        // Add View to Layout
        addView(mVideoView);
        addView(mAvatarBackgroundView);
        addView(mAvatarView);
        addView(mMenuView);
        addView(staticReactionView);
        addView(containerTitle);




        // Starting state: avatar shown, video hidden, hand icon hidden. SelectOutput and
        // setHandRaise change this state later.
        mVideoView.setVisibility(GONE);
        mAvatarBackgroundView.setVisibility(VISIBLE);
        mAvatarView.setVisibility(VISIBLE);
        mTitle.setVisibility(VISIBLE);
        mHandRaise.setVisibility(GONE);
        mMenuView.setVisibility(VISIBLE);

        // Applied only when the tile is built by the MeetingActivity constructor.
        if (fIsParticipant){
            mVideoView.setZOrderMediaOverlay(true);
        }

        mMenuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {

                LogCS.i(TAG, "mMenu.setOnClickListener() --> onClick");
                ShowContextMenu();
            }
        });

        // A tap anywhere on the tile posts a ConferenceParticipantClick on RxBus with the
        // participant id. When no participant is set, it posts the event with a null id.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                LogCS.i(TAG, "setOnClickListener() --> onClick");

                if(mParticipant != null){
                    RxBus.getInstance().send(new ConferenceParticipantClick(mParticipant.getId()));
                }else {
                    RxBus.getInstance().send(new ConferenceParticipantClick(null));
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Replaces FrameLayout placement with one based on the border. Each visible child is clipped
     * to the inner area and positioned by its gravity and margins. GONE children are skipped.
     * Sizes come from the default onMeasure, so measuring and layout must both have run.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Example: a 300 x 200 px tile with a border of 18 px gives an inner area of nWidth 264
        // and nHeight 164. Any child measured wider or taller than that is clipped to those
        // values.
        int nBorderWidth = Utils.dpToPx(mBorderWidth);
        int nWidth = r - l - nBorderWidth * 2;
        int nHeight = b - t - nBorderWidth * 2;

        int nCount = getChildCount();
        View child = null;

        for (int i = 0; i < nCount; i++)
        {
            child = getChildAt(i);
            if (child.getVisibility() != GONE)
            {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();

                // layout param
                int childWidth = child.getMeasuredWidth();
                if (childWidth > nWidth)
                {
                    childWidth = nWidth;
                }

                int childHeight = child.getMeasuredHeight();
                if (childHeight > nHeight)
                {
                    childHeight = nHeight;
                }

                // Calculate X-Position
                int xPos = nBorderWidth;  // Alignment Left-Edge
                // Only RIGHT, CENTER_HORIZONTAL and LEFT are matched after masking. Relative START
                // and END fall into LEFT and RIGHT because the mask drops the relative flag.
                // Example for the video view: CENTER with margins of 18 gives xPos = (264 - 264) /
                // 2 + 18 + 18 - 18 = 18.
                switch (lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK)
                {
                    case (Gravity.RIGHT): // Alignment Right-Edge
                        // Example: a 60 px menu button with a right margin of 18 px in the 264 px
                        // inner area gives xPos = 264 - 60 + 18 - 18 = 204.
                        xPos = nWidth - childWidth + nBorderWidth;
                        xPos = xPos - lp.rightMargin;
                        break;

                    case (Gravity.CENTER_HORIZONTAL): // Center Horizontal
                        xPos = (nWidth - childWidth)/2 + nBorderWidth;
                        xPos = xPos + lp.leftMargin;
                        xPos = xPos - lp.rightMargin;
                        break;

                    case (Gravity.LEFT):
                    default:
                        xPos = xPos + lp.leftMargin;
                        break;
                }

                // Calculate Y-Position
                int yPos = nBorderWidth; // Alignment Top-Edge
                // BOTTOM also contains the CENTER_VERTICAL bit, but the whole masked value is
                // compared, so BOTTOM | CENTER matches only the BOTTOM case. Any combination not
                // listed falls back to top alignment.
                switch (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK)
                {
                    case (Gravity.BOTTOM): // Alignment Bottom-Edge
                        yPos = nHeight - childHeight + nBorderWidth;
                        yPos = yPos - lp.bottomMargin;
                        break;

                    case (Gravity.CENTER_VERTICAL): // Center Vertical
                        yPos = (nHeight - childHeight)/2 + nBorderWidth;
                        yPos = yPos + lp.topMargin;
                        yPos = yPos - lp.bottomMargin;
                        break;

                    case (Gravity.TOP):
                    default:
                        yPos = yPos + lp.topMargin;
                        break;
                }

                // Relayout
                child.layout(xPos, yPos, xPos + childWidth, yPos + childHeight);
            }
        }
    }

    public Participant getParticipant(){
        return mParticipant;
    }
    public void setParticipant(Participant participant){
        mParticipant = participant;
    }
    /**
     * Returns an empty string rather than null when no participant is attached.
     */
    public String getParticipantName(){
        return mParticipant!=null?mParticipant.getName():"";
    }

    public Video getVideo()
    {
        return mVideoView;
    }

    public ImageView getAvatar()
    {
        return mAvatarView;
    }

    public RendererCommon.ScalingType getScalingType() {
        return mScalingType;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType)
    {
        mScalingType = scalingType;
    }

    public int getVideoBitrate(){
        return mVideoBitrate;
    }
    public void setVideoBitrate(int nVideoBitrate)
    {
        mVideoBitrate = nVideoBitrate;
    }

    public int getBorderWidth()
    {
        return mBorderWidth;
    }

    /**
     * Applies the new inset in dp at once to the video and blurred-background views. Setting
     * layout params asks for a new layout, and that layout reads the updated mBorderWidth in
     * onLayout. The other children keep their own margins.
     */
    public void setBorderWidth(int nBorderWidth)
    {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(Utils.dpToPx(nBorderWidth), Utils.dpToPx(nBorderWidth), Utils.dpToPx(nBorderWidth), Utils.dpToPx(nBorderWidth));
        params.gravity = Gravity.CENTER;

        mVideoView.setLayoutParams(params);
        mAvatarBackgroundView.setLayoutParams(params);

        mBorderWidth = nBorderWidth;
    }

    public void setTitle(String szTitle)
    {
        mTitle.setText(szTitle);
    }

    /**
     * Hides only the text. The rounded bar and the hand icon keep their own visibility.
     */
    public void setTitleVisible(int nVisiblity)
    {
        mTitle.setVisibility(nVisiblity);
    }

    public void setMenuVisible(int nVisiblity)
    {
        mMenuView.setVisibility(nVisiblity);
    }

    /**
     * Starts two Glide loads of the same path: a circle-cropped avatar and a blurred full-size
     * background. An empty path keeps whatever is already shown. The same path again, ignoring
     * case, is skipped because the path is stored before either load starts. A failed load is
     * therefore not retried with an identical path.
     */
    public void LoadAvatar(String szAvatarPath)
    {
        String szParticipantName = "<empty>";

        if (mParticipant != null && mParticipant.getName() != null) {
            szParticipantName = mParticipant.getName();
        }

        LogCS.d(TAG, "LoadAvatar(). " + szAvatarPath + ". " + szParticipantName);

        if (TextUtils.isEmpty(szAvatarPath)) {
            return;
        }

        if (mszAvatarPath != null && mszAvatarPath.equalsIgnoreCase(szAvatarPath)) {
            return;
        }

        mszAvatarPath = szAvatarPath;

        {
            GlideExtensions.GlideRequestListener glideRequestListener =
                    GlideExtensions.createListener();

            RequestOptions requestOptions = RequestOptions.circleCropTransform();
            RequestBuilder<Drawable> requestBuilder =
                    Glide.with(this)
                            .load(szAvatarPath)
                            .addListener(glideRequestListener).apply(requestOptions);

            GlideExtensions.into(mAvatarView, requestBuilder, glideRequestListener);
        }

        // Blurred background copy of the avatar
        {
            GlideExtensions.GlideRequestListener glideRequestListener =
                    GlideExtensions.createListener();

            // The background request caches everything on disk, has a 50 ms timeout, and uses a
            // blur radius of 100.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .timeout(50);
            RequestBuilder<Drawable> requestBuilder =
                    Glide.with(this)
                            .load(szAvatarPath)
                            .addListener(glideRequestListener)
                            .apply(requestOptions)
                            .transform(new BlurTransformation(100));

            GlideExtensions.into(mAvatarBackgroundView, requestBuilder, glideRequestListener);
        }
    }
    /**
     * Shows the hand icon only if both the participant info and the local user info exist and the
     * meeting allows it. The meeting allows it when its setting is 1, or when the setting is 0 and
     * the local role is 1 or 2. The participant must also have a non-null hand-raised time and the
     * same id as creator. Example: setting 0 with local role 3 hides the icon, and so does any
     * setting other than 0 or 1.
     */
    public void setHandRaise(Participant creator){
        ConferenceParticipantInfo vInfoParticipant = CallEngine.GetParticipantsList().GetParticipantInfoByParticipant(mParticipant);

        ConferenceParticipantInfo meInfo = CallEngine.GetParticipantsList().GetMeInfo();
        if ( (vInfoParticipant == null) || (meInfo == null) || ((mMeeting.getShowHandRaisedUsersToAll() != 1) &&
                                    (mMeeting.getShowHandRaisedUsersToAll() != 0 || ((meInfo.getRole() != 1 && meInfo.getRole() != 2)))) ){
            mHandRaise.setVisibility(GONE);
            return;
        }

        if(vInfoParticipant.getHandRaisedAt() != null && mParticipant.getId().equals(creator.getId())){
                mHandRaise.setVisibility(VISIBLE);
        }else {
            mHandRaise.setVisibility(GONE);
        }
    }

    public void setReaction(CallReactionEvent event){
        staticReactionView.showReaction(event);
    }

    /**
     * Builds the participant menu with its first four items hidden by position. Only a local user
     * with role 1 in a call of type regular_call or conference sees any of them.
     */
    private void ShowContextMenu()
    {
        PopupMenu popupMenu = new PopupMenu(getContext(), mMenuView);
        popupMenu.getMenuInflater().inflate(R.menu.participant_menu, popupMenu.getMenu());

        popupMenu.getMenu().getItem(0).setVisible(false);
        popupMenu.getMenu().getItem(1).setVisible(false);
        popupMenu.getMenu().getItem(2).setVisible(false);
        popupMenu.getMenu().getItem(3).setVisible(false);

        ConferenceParticipantInfo vInfoParticipant = CallEngine.GetParticipantsList().GetParticipantInfoByParticipant(mParticipant);
        ConferenceParticipantInfo meInfo = CallEngine.GetParticipantsList().GetMeInfo();
        if (CallEngine.GetInstance().GetConferenceCallType().equalsIgnoreCase("regular_call") ||
                CallEngine.GetInstance().GetConferenceCallType().equalsIgnoreCase("conference")){

            if (meInfo != null && meInfo.getRole() == 1){

                // Only one of the first two items can appear: position 0 when secondary video is
                // streaming, otherwise position 1 when primary video is streaming. Position 2
                // needs either audio stream, and position 3 is always offered to role 1.
                if (mParticipant.isStreamingSecondaryVideo()) {
                    popupMenu.getMenu().getItem(0).setVisible(true);
                }else if (mParticipant.isStreamingVideo()){
                    popupMenu.getMenu().getItem(1).setVisible(true);
                }

                if (mParticipant.isStreamingAudio() ||
                        mParticipant.isStreamingSecondaryAudio())
                {
                    popupMenu.getMenu().getItem(2).setVisible(true);
                }

                popupMenu.getMenu().getItem(3).setVisible(true);
            }
        }

        // Each action sends a ConferenceParticipantControlRequest on RxBus with a numeric code and
        // the target's two user ids. The ids come from the participant info looked up when the
        // menu was opened.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.participant_turn_off_screen) {
                    RxBus.getInstance().send(
                            new ConferenceParticipantControlRequest(11,
                                    vInfoParticipant.getUserId(), vInfoParticipant.getMindUserId()));
                    return true;
                }
                if (item.getItemId() == R.id.participant_turn_off_camera) {
                    RxBus.getInstance().send(
                            new ConferenceParticipantControlRequest(12,
                                    vInfoParticipant.getUserId(), vInfoParticipant.getMindUserId()));
                    return true;
                }
                if (item.getItemId() == R.id.participant_turn_off_microphone) {
                    RxBus.getInstance().send(
                            new ConferenceParticipantControlRequest(13,
                                    vInfoParticipant.getUserId(), vInfoParticipant.getMindUserId()));
                    return true;
                }

                if (item.getItemId() == R.id.participant_spotlite) {
                    RxBus.getInstance().send(
                            new ConferenceParticipantControlRequest(26,
                                    vInfoParticipant.getUserId(), vInfoParticipant.getMindUserId()));
                    return true;
                }

                return false;
            }
        });
        popupMenu.show();
    }

    // Select Border
    public void SelectBorder(boolean fIsSelect)
    {
        LayerDrawable background = (LayerDrawable) this.getBackground();
        if (background != null)
        {
            background.mutate();
            GradientDrawable child = (GradientDrawable) background.findDrawableByLayerId(R.id.rect_border);
            if (child != null)
            {
                if (fIsSelect)
                {
                    child.setColor(getResources().getColor(R.color.white, null));
                }
                else
                {
                    child.setColor(Color.TRANSPARENT);
                }
            }
        }
    }

    public Boolean IsStreamingVideo()
    {
        return mIsStreamingVideo;
    }

    public Boolean IsStreamingSecondaryVideo()
    {
        return mIsStreamingSecondaryVideo;
    }

    /**
     * Reads the participant's live flags, unlike IsStreamingVideo, which returns the copy from the
     * last SelectOutput call. It is false when no participant is set.
     */
    public Boolean IsParticipantVideoMode()
    {
        if (mParticipant != null)
        {
            if (mParticipant.isStreamingVideo() || mParticipant.isStreamingSecondaryVideo())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Reports what is on screen, not what the participant sends. The video view is visible only
     * after a successful binding or a reactive call in SelectOutput.
     */
    public Boolean IsOutputVideo()
    {
        if (mVideoView.getVisibility() == VISIBLE)
        {
            return true;
        }

        return false;
    }

    /**
     * Chooses a stream, binds it, and switches between video and avatar. With fSecondaryStream,
     * the secondary stream wins if it exists and is streaming video, and the primary stream is
     * used otherwise. Without fSecondaryStream, only the primary stream is considered. The same
     * stream as last time is not rebound. fReactive then only makes the video view visible again.
     * Example: secondary stream null and camera on gives the primary stream.
     */
    public void SelectOutput(boolean fSecondaryStream, boolean fReactive)
    {
        // The flags are cleared first, so a null participant or an exception while reading leaves
        // both false.
        mIsStreamingVideo = false;
        mIsStreamingSecondaryVideo = false;

        MediaStream sendStream = null;

        try
        {
            if (mParticipant != null)
            {
                mIsStreamingVideo = mParticipant.isStreamingVideo();
                mIsStreamingSecondaryVideo = mParticipant.isStreamingSecondaryVideo();

                if (fSecondaryStream)
                {
                    // Prefer the secondary stream.
                    if (mParticipant.getSecondaryMediaStream() != null &&
                            mParticipant.isStreamingSecondaryVideo())
                    {
                        sendStream = mParticipant.getSecondaryMediaStream();
                    }
                    // Fall back to the primary stream.
                    else if (mParticipant.getMediaStream() != null &&
                            mParticipant.isStreamingVideo())
                    {
                        sendStream = mParticipant.getMediaStream();
                    }
                }
                else
                {
                    // Primary stream only.
                    if (mParticipant.getMediaStream() != null &&
                            mParticipant.isStreamingVideo())
                    {
                        sendStream = mParticipant.getMediaStream();
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // No usable stream; the avatar is shown instead.
        }

        if (sendStream != null)
        {
            if (sendStream != mLastSelectStream)
            {
                LogCS.d(TAG, "SelectOutput(). Participant: " + getParticipantName() + ". Stream: " + sendStream + ". ");

                try
                {
                    // Bitrate and scaling are applied before the view is shown. If any step
                    // throws, the catch below unbinds and restores the avatar, and clears
                    // mLastSelectStream so that the next call tries again.
                    sendStream.setMaxVideoBitrate(mVideoBitrate);
                    mVideoView.setMediaStream(sendStream);
                    mVideoView.setScalingType(mScalingType);
                    mVideoView.setVisibility(VISIBLE);
                    mAvatarView.setVisibility(View.GONE);
                    mAvatarBackgroundView.setVisibility(View.GONE);

                    mLastSelectStream = sendStream;
                }
                catch (Exception ex)
                {
                    LogCS.d(TAG, "SelectOutput(). Exception: " + ex + ". Participant: " + getParticipantName() + ". Stream: " + sendStream + ". ");
                    mLastSelectStream = null;

                    mVideoView.setMediaStream(null);
                    mVideoView.setVisibility(GONE);
                    mAvatarView.setVisibility(VISIBLE);
                    mAvatarBackgroundView.setVisibility(VISIBLE);
                }
            }
            else
            {
                // The reactive branch does not hide the avatar pair, because it is already hidden
                // from the binding that stored this stream.
                if (fReactive)
                {
                    LogCS.d(TAG, "SelectOutput(). Reactive. Participant: " + getParticipantName() + ". Stream: " + sendStream + ". ");

                    mVideoView.setVisibility(VISIBLE);
                }
                else
                {
                    LogCS.d(TAG, "SelectOutput(). Skip Reactive. Participant: " + getParticipantName() + ". Stream: " + sendStream + ". ");
                }
            }
        }
        else
        {
            // No usable stream: unbind, show the avatar pair, and forget the last stream, so a
            // later stream is always bound again.
            mVideoView.setMediaStream(null);
            mVideoView.setVisibility(GONE);
            mAvatarView.setVisibility(VISIBLE);
            mAvatarBackgroundView.setVisibility(VISIBLE);

            mLastSelectStream = null;
        }

        // Runs on every call, so the mute icon follows the audio flag whenever the output is
        // reselected.
        UpdateMicrophoneVisibility();
    }

    /**
     * Puts the mute icon at the start of the title, with 2 dp padding, when the participant is not
     * streaming audio. That includes a null participant or a failed read. Otherwise it clears the
     * icon and padding.
     */
    public void UpdateMicrophoneVisibility()
    {
        boolean fIsStreamingAudio = false;

        LogCS.d(TAG, "UpdateMicrophoneVisibility()");

        try
        {
            if (mParticipant != null)
            {
                fIsStreamingAudio = mParticipant.isStreamingAudio();
            }
        }
        catch (Exception ex)
        {
            LogCS.e(TAG, ex.getMessage());
        }

        LogCS.d(TAG, "UpdateMicrophoneVisibility() fIsStreamingAudio " + fIsStreamingAudio);

        if (fIsStreamingAudio)
        {
            LogCS.d(TAG, "UpdateMicrophoneVisibility() show microphone");

            mTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            mTitle.setCompoundDrawablePadding(0);
        }
        else
        {
            LogCS.d(TAG, "UpdateMicrophoneVisibility() hide microphone");

            mTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_audio_mute, 0, 0, 0);
            mTitle.setCompoundDrawablePadding(Utils.dpToPx(2));
        }
    }

    /**
     * Same unbinding as the no-stream branch of SelectOutput, but it acts only when a stream is
     * bound, so repeated calls do nothing.
     */
    public void ResetOutput()
    {
        if (mLastSelectStream != null)
        {
            LogCS.d(TAG, "ResetOutput(). Participant: " + getParticipantName() + ". ");

            mVideoView.setMediaStream(null);
            mVideoView.setVisibility(GONE);
            mAvatarView.setVisibility(VISIBLE);
            mAvatarBackgroundView.setVisibility(VISIBLE);

            mLastSelectStream = null;
        }
    }

    /**
     * Returning false tells the framework this container does not scroll, so pressed states on the
     * children appear without delay.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
