/*
 * Holds final references to the views of the forwarded_message_layout layout, plus a nested
 * IncludeMessageVoiceBinding for an included layout, so message code can reach each view through a
 * field. The inflate methods build the layout and call bind. bind finds each required child in a
 * fixed order, binds the included layout through that binding's own bind, and passes everything by
 * position to the private constructor. The root must be a LinearLayout and is used both as getRoot
 * and as clForwarded. A missing required view stops binding with a NullPointerException that names
 * its ID.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.r7.ucall.R;
import com.r7.ucall.utils.TextViewNoUnderline;
import com.r7.ucall.widget.RoundishImageView;
import com.r7.ucall.widget.RoundishMapView;
import com.r7.ucall.widget.link_preview.LinkPreview;

/**
 * @noinspection ALL
 */
public final class ForwardedMessageLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot, and bind sets it to the same object as clForwarded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View border1;

  @NonNull
  public final View border2;

  /**
   * This field is not looked up by ID: it is the root view itself, cast in bind.
   */
  @NonNull
  public final LinearLayout clForwarded;

  @NonNull
  public final ImageView ibDownload;

  @NonNull
  public final ImageView ibDownloadImage;

  @NonNull
  public final ImageView ibDownloadVideo;

  @NonNull
  public final ImageView ibLoadStop;

  @NonNull
  public final ImageView icDoc;

  /**
   * Declared as the project's RoundishImageView, so the view with ID image in the layout must be
   * of that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RoundishImageView image;

  @NonNull
  public final ProgressBar imagePB;

  /**
   * This field is a nested binding, not a view. It is built by passing the view found under
   * include_voice to IncludeMessageVoiceBinding.bind, and its own fields give access to the views
   * inside the included layout.
   */
  @NonNull
  public final IncludeMessageVoiceBinding includeVoice;

  @NonNull
  public final ImageView ivDownloadStatus;

  @NonNull
  public final ImageView ivDownloadStatusImage;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivPlay;

  /**
   * This is the only ImageButton among the iv-prefixed fields; the others are ImageView. The
   * layout must therefore give this ID an ImageButton or a subclass.
   */
  @NonNull
  public final ImageButton ivPlayPause;

  @NonNull
  public final ImageView ivSticker;

  @NonNull
  public final LinkPreview linkPreview;

  @NonNull
  public final LinearLayout llForwardedContent;

  @NonNull
  public final LinearLayout llMapview;

  @NonNull
  public final LinearLayout llMusicDuration;

  @NonNull
  public final LinearLayout llMusicFilename;

  @NonNull
  public final TextView mappoint;

  @NonNull
  public final RoundishMapView mapview;

  /**
   * pbDownloading, pbMusicDownloading, pbSending and pbSendingImage are Material
   * CircularProgressIndicator views, unlike imagePB, which is declared as a plain ProgressBar.
   */
  @NonNull
  public final CircularProgressIndicator pbDownloading;

  @NonNull
  public final CircularProgressIndicator pbMusicDownloading;

  @NonNull
  public final CircularProgressIndicator pbSending;

  @NonNull
  public final CircularProgressIndicator pbSendingImage;

  @NonNull
  public final RelativeLayout rlFile;

  @NonNull
  public final RelativeLayout rlImage;

  @NonNull
  public final RelativeLayout rlMusic;

  @NonNull
  public final RelativeLayout rlMusicButtons;

  @NonNull
  public final RelativeLayout rlPreview;

  @NonNull
  public final RelativeLayout rlVideo;

  @NonNull
  public final SeekBar sbMusic;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvExtension;

  @NonNull
  public final TextView tvFilename;

  @NonNull
  public final TextView tvFilesize;

  @NonNull
  public final TextView tvForwarded;

  @NonNull
  public final TextView tvForwardedDate;

  /**
   * Declared with the project's TextViewNoUnderline type, unlike the other text fields, which are
   * plain TextView.
   */
  @NonNull
  public final TextViewNoUnderline tvForwardedMessage;

  @NonNull
  public final TextView tvMusicDuration;

  @NonNull
  public final TextView tvMusicFilename;

  @NonNull
  public final TextView tvUser;

  /**
   * Only bind calls this constructor, and only after every argument has been found non-null.
   * Arguments are matched by position and many share a type, such as the ImageView and TextView
   * groups. Swapping two of them in the call still compiles but wires fields to the wrong views.
   */
  private ForwardedMessageLayoutBinding(@NonNull LinearLayout rootView, @NonNull View border1,
      @NonNull View border2, @NonNull LinearLayout clForwarded, @NonNull ImageView ibDownload,
      @NonNull ImageView ibDownloadImage, @NonNull ImageView ibDownloadVideo,
      @NonNull ImageView ibLoadStop, @NonNull ImageView icDoc, @NonNull RoundishImageView image,
      @NonNull ProgressBar imagePB, @NonNull IncludeMessageVoiceBinding includeVoice,
      @NonNull ImageView ivDownloadStatus, @NonNull ImageView ivDownloadStatusImage,
      @NonNull ImageView ivImage, @NonNull ImageView ivPlay, @NonNull ImageButton ivPlayPause,
      @NonNull ImageView ivSticker, @NonNull LinkPreview linkPreview,
      @NonNull LinearLayout llForwardedContent, @NonNull LinearLayout llMapview,
      @NonNull LinearLayout llMusicDuration, @NonNull LinearLayout llMusicFilename,
      @NonNull TextView mappoint, @NonNull RoundishMapView mapview,
      @NonNull CircularProgressIndicator pbDownloading,
      @NonNull CircularProgressIndicator pbMusicDownloading,
      @NonNull CircularProgressIndicator pbSending,
      @NonNull CircularProgressIndicator pbSendingImage, @NonNull RelativeLayout rlFile,
      @NonNull RelativeLayout rlImage, @NonNull RelativeLayout rlMusic,
      @NonNull RelativeLayout rlMusicButtons, @NonNull RelativeLayout rlPreview,
      @NonNull RelativeLayout rlVideo, @NonNull SeekBar sbMusic, @NonNull TextView tvDuration,
      @NonNull TextView tvExtension, @NonNull TextView tvFilename, @NonNull TextView tvFilesize,
      @NonNull TextView tvForwarded, @NonNull TextView tvForwardedDate,
      @NonNull TextViewNoUnderline tvForwardedMessage, @NonNull TextView tvMusicDuration,
      @NonNull TextView tvMusicFilename, @NonNull TextView tvUser) {
    this.rootView = rootView;
    this.border1 = border1;
    this.border2 = border2;
    this.clForwarded = clForwarded;
    this.ibDownload = ibDownload;
    this.ibDownloadImage = ibDownloadImage;
    this.ibDownloadVideo = ibDownloadVideo;
    this.ibLoadStop = ibLoadStop;
    this.icDoc = icDoc;
    this.image = image;
    this.imagePB = imagePB;
    this.includeVoice = includeVoice;
    this.ivDownloadStatus = ivDownloadStatus;
    this.ivDownloadStatusImage = ivDownloadStatusImage;
    this.ivImage = ivImage;
    this.ivPlay = ivPlay;
    this.ivPlayPause = ivPlayPause;
    this.ivSticker = ivSticker;
    this.linkPreview = linkPreview;
    this.llForwardedContent = llForwardedContent;
    this.llMapview = llMapview;
    this.llMusicDuration = llMusicDuration;
    this.llMusicFilename = llMusicFilename;
    this.mappoint = mappoint;
    this.mapview = mapview;
    this.pbDownloading = pbDownloading;
    this.pbMusicDownloading = pbMusicDownloading;
    this.pbSending = pbSending;
    this.pbSendingImage = pbSendingImage;
    this.rlFile = rlFile;
    this.rlImage = rlImage;
    this.rlMusic = rlMusic;
    this.rlMusicButtons = rlMusicButtons;
    this.rlPreview = rlPreview;
    this.rlVideo = rlVideo;
    this.sbMusic = sbMusic;
    this.tvDuration = tvDuration;
    this.tvExtension = tvExtension;
    this.tvFilename = tvFilename;
    this.tvFilesize = tvFilesize;
    this.tvForwarded = tvForwarded;
    this.tvForwardedDate = tvForwardedDate;
    this.tvForwardedMessage = tvForwardedMessage;
    this.tvMusicDuration = tvMusicDuration;
    this.tvMusicFilename = tvMusicFilename;
    this.tvUser = tvUser;
  }

  /**
   * The return type is narrowed from the ViewBinding method, so callers get the LinearLayout
   * without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForwardedMessageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to build the root's layout parameters from, so
    // the root's layout_ attributes are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForwardedMessageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so it can supply layout parameters. Attaching is done by addView below
    // when requested, and a null parent with attachToParent true throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.forwarded_message_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForwardedMessageLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks out with id still set to the ID just searched, so
    // the statement after the block names the first view missing in this order. For example, if
    // both border_1 and tv_user are absent, only border_1 is reported.
    missingId: {
      id = R.id.border_1;
      View border1 = ViewBindings.findChildViewById(rootView, id);
      if (border1 == null) {
        break missingId;
      }

      id = R.id.border_2;
      View border2 = ViewBindings.findChildViewById(rootView, id);
      if (border2 == null) {
        break missingId;
      }

      // findChildViewById looks only at descendants of the root, never the root itself, so the
      // root is taken by a direct cast. A root that is not a LinearLayout throws
      // ClassCastException here rather than the missing-ID exception.
      LinearLayout clForwarded = (LinearLayout) rootView;

      id = R.id.ib_download;
      // The generic lookup result is cast to the declared type at this assignment. A view that has
      // this ID but an unrelated class therefore throws ClassCastException instead of reaching the
      // null check.
      ImageView ibDownload = ViewBindings.findChildViewById(rootView, id);
      if (ibDownload == null) {
        break missingId;
      }

      id = R.id.ib_download_image;
      ImageView ibDownloadImage = ViewBindings.findChildViewById(rootView, id);
      if (ibDownloadImage == null) {
        break missingId;
      }

      id = R.id.ib_download_video;
      ImageView ibDownloadVideo = ViewBindings.findChildViewById(rootView, id);
      if (ibDownloadVideo == null) {
        break missingId;
      }

      id = R.id.ib_load_stop;
      ImageView ibLoadStop = ViewBindings.findChildViewById(rootView, id);
      if (ibLoadStop == null) {
        break missingId;
      }

      id = R.id.ic_doc;
      ImageView icDoc = ViewBindings.findChildViewById(rootView, id);
      if (icDoc == null) {
        break missingId;
      }

      id = R.id.image;
      RoundishImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imagePB;
      ProgressBar imagePB = ViewBindings.findChildViewById(rootView, id);
      if (imagePB == null) {
        break missingId;
      }

      id = R.id.include_voice;
      View includeVoice = ViewBindings.findChildViewById(rootView, id);
      if (includeVoice == null) {
        break missingId;
      }
      // Only the included root is checked in this block. The views inside it are resolved by
      // IncludeMessageVoiceBinding.bind, and any exception thrown there leaves this method
      // directly, without going through the missingId path.
      IncludeMessageVoiceBinding binding_includeVoice = IncludeMessageVoiceBinding.bind(includeVoice);

      id = R.id.iv_download_status;
      ImageView ivDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadStatus == null) {
        break missingId;
      }

      id = R.id.iv_download_status_image;
      ImageView ivDownloadStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadStatusImage == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      // Assigned as ImageButton, matching the field type, while the neighbouring iv lookups assign
      // ImageView.
      id = R.id.iv_playPause;
      ImageButton ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.iv_sticker;
      ImageView ivSticker = ViewBindings.findChildViewById(rootView, id);
      if (ivSticker == null) {
        break missingId;
      }

      id = R.id.link_preview;
      LinkPreview linkPreview = ViewBindings.findChildViewById(rootView, id);
      if (linkPreview == null) {
        break missingId;
      }

      id = R.id.ll_forwarded_content;
      LinearLayout llForwardedContent = ViewBindings.findChildViewById(rootView, id);
      if (llForwardedContent == null) {
        break missingId;
      }

      // llMapview, mappoint and mapview are required like every other view here. No field in this
      // binding is nullable, so each layout variant must define every looked-up ID.
      id = R.id.ll_mapview;
      LinearLayout llMapview = ViewBindings.findChildViewById(rootView, id);
      if (llMapview == null) {
        break missingId;
      }

      id = R.id.ll_music_duration;
      LinearLayout llMusicDuration = ViewBindings.findChildViewById(rootView, id);
      if (llMusicDuration == null) {
        break missingId;
      }

      id = R.id.ll_music_filename;
      LinearLayout llMusicFilename = ViewBindings.findChildViewById(rootView, id);
      if (llMusicFilename == null) {
        break missingId;
      }

      id = R.id.mappoint;
      TextView mappoint = ViewBindings.findChildViewById(rootView, id);
      if (mappoint == null) {
        break missingId;
      }

      id = R.id.mapview;
      RoundishMapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
        break missingId;
      }

      id = R.id.pb_downloading;
      CircularProgressIndicator pbDownloading = ViewBindings.findChildViewById(rootView, id);
      if (pbDownloading == null) {
        break missingId;
      }

      id = R.id.pb_music_downloading;
      CircularProgressIndicator pbMusicDownloading = ViewBindings.findChildViewById(rootView, id);
      if (pbMusicDownloading == null) {
        break missingId;
      }

      id = R.id.pb_sending;
      CircularProgressIndicator pbSending = ViewBindings.findChildViewById(rootView, id);
      if (pbSending == null) {
        break missingId;
      }

      id = R.id.pb_sending_image;
      CircularProgressIndicator pbSendingImage = ViewBindings.findChildViewById(rootView, id);
      if (pbSendingImage == null) {
        break missingId;
      }

      id = R.id.rl_file;
      RelativeLayout rlFile = ViewBindings.findChildViewById(rootView, id);
      if (rlFile == null) {
        break missingId;
      }

      id = R.id.rl_image;
      RelativeLayout rlImage = ViewBindings.findChildViewById(rootView, id);
      if (rlImage == null) {
        break missingId;
      }

      // All music-related views (rlMusic, rlMusicButtons, sbMusic, tvMusicDuration,
      // tvMusicFilename, pbMusicDownloading) are required, so a layout without the music section
      // cannot be bound.
      id = R.id.rl_music;
      RelativeLayout rlMusic = ViewBindings.findChildViewById(rootView, id);
      if (rlMusic == null) {
        break missingId;
      }

      id = R.id.rl_music_buttons;
      RelativeLayout rlMusicButtons = ViewBindings.findChildViewById(rootView, id);
      if (rlMusicButtons == null) {
        break missingId;
      }

      id = R.id.rl_preview;
      RelativeLayout rlPreview = ViewBindings.findChildViewById(rootView, id);
      if (rlPreview == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      id = R.id.sb_music;
      SeekBar sbMusic = ViewBindings.findChildViewById(rootView, id);
      if (sbMusic == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_extension;
      TextView tvExtension = ViewBindings.findChildViewById(rootView, id);
      if (tvExtension == null) {
        break missingId;
      }

      id = R.id.tv_filename;
      TextView tvFilename = ViewBindings.findChildViewById(rootView, id);
      if (tvFilename == null) {
        break missingId;
      }

      id = R.id.tv_filesize;
      TextView tvFilesize = ViewBindings.findChildViewById(rootView, id);
      if (tvFilesize == null) {
        break missingId;
      }

      id = R.id.tv_forwarded;
      TextView tvForwarded = ViewBindings.findChildViewById(rootView, id);
      if (tvForwarded == null) {
        break missingId;
      }

      id = R.id.tv_forwarded_date;
      TextView tvForwardedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvForwardedDate == null) {
        break missingId;
      }

      // The field type here is TextViewNoUnderline, so a plain TextView under this ID fails at
      // this assignment with ClassCastException.
      id = R.id.tv_forwarded_message;
      TextViewNoUnderline tvForwardedMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvForwardedMessage == null) {
        break missingId;
      }

      id = R.id.tv_music_duration;
      TextView tvMusicDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicDuration == null) {
        break missingId;
      }

      id = R.id.tv_music_filename;
      TextView tvMusicFilename = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicFilename == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the constructor below means every required view was
      // found and had a compatible class.
      id = R.id.tv_user;
      TextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. The root appears twice,
      // once as rootView and once as clForwarded, and the voice argument is the nested binding,
      // not the raw included view.
      return new ForwardedMessageLayoutBinding((LinearLayout) rootView, border1, border2,
          clForwarded, ibDownload, ibDownloadImage, ibDownloadVideo, ibLoadStop, icDoc, image,
          imagePB, binding_includeVoice, ivDownloadStatus, ivDownloadStatusImage, ivImage, ivPlay,
          ivPlayPause, ivSticker, linkPreview, llForwardedContent, llMapview, llMusicDuration,
          llMusicFilename, mappoint, mapview, pbDownloading, pbMusicDownloading, pbSending,
          pbSendingImage, rlFile, rlImage, rlMusic, rlMusicButtons, rlPreview, rlVideo, sbMusic,
          tvDuration, tvExtension, tvFilename, tvFilesize, tvForwarded, tvForwardedDate,
          tvForwardedMessage, tvMusicDuration, tvMusicFilename, tvUser);
    }
    // Reached only after a break. getResourceName turns the numeric ID still held in id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
