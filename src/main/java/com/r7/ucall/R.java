package com.r7.ucall;

public final class R {

    private R() {}

    public static final class anim {
        private anim() {}
        public static int  default_slide_in_left  =0x7f010018;
        public static int  default_slide_in_right  =0x7f010019;
        public static int  default_slide_out_left  =0x7f01001a;
        public static int  default_slide_out_right  =0x7f01001b;
        public static int  fade_in  =0x7f010020;
        public static int  fade_out  =0x7f010021;
        public static int  flip_in_back  =0x7f010022;
        public static int  flip_in_next  =0x7f010023;
        public static int  flip_out_back  =0x7f010024;
        public static int  flip_out_next  =0x7f010025;
        public static int  from_bottom  =0x7f010027;
        public static int  heart_beat  =0x7f010028;
        public static int  no_anim  =0x7f010038;
        public static int  slide_in_from_bottom  =0x7f010039;
        public static int  slide_in_from_left  =0x7f01003a;
        public static int  slide_out_to_right  =0x7f01003d;
        public static int  slide_out_to_up  =0x7f01003e;
        public static int  to_top  =0x7f01003f;
    }


    public static final class animator {
        private animator() {}
        public static int  anim_scale_pulse  =0x7f020000;
        public static int  anim_upload_slide  =0x7f020001;
    }


    public static final class array {
        private array() {}
        public static int  auto_lock_times  =0x7f030001;
        public static int  com_google_android_gms_fonts_certs  =0x7f030002;
        public static int  com_google_android_gms_fonts_certs_dev  =0x7f030003;
        public static int  com_google_android_gms_fonts_certs_prod  =0x7f030004;
        public static int  input_number_0  =0x7f03000b;
        public static int  preloaded_fonts  =0x7f03000c;
        public static int  swipe_action_options  =0x7f03000d;
        public static int  theme_options  =0x7f03000e;
    }


    public static final class attr {
        private attr() {}
        public static int  RoundButtonIcon  =0x7f040000;
        public static int  RoundButtonIsActive  =0x7f040001;
        public static int  actionChatAccent  =0x7f04001a;
        public static int  actionChatListAccent  =0x7f04001b;
        public static int  actionChatListSecondary  =0x7f04001c;
        public static int  actionChatSecondary  =0x7f04001d;
        public static int  additionalInput  =0x7f040041;
        public static int  animationType  =0x7f040054;
        public static int  attachIcon  =0x7f04005d;
        public static int  attachLabel  =0x7f04005e;
        public static int  avatarHighlightBorderWidth  =0x7f04006b;
        public static int  avatarStatusOffset  =0x7f04006c;
        public static int  avatarTextSize  =0x7f04006d;
        public static int  backgroundColorInverse  =0x7f040071;
        public static int  backgroundColorVariant  =0x7f040072;
        public static int  backgroundInactiveBar  =0x7f040074;
        public static int  border_color  =0x7f0400a9;
        public static int  border_width  =0x7f0400aa;
        public static int  chatBottomScrim  =0x7f0400f3;
        public static int  chatMockAccent  =0x7f0400f4;
        public static int  chatMockBorder  =0x7f0400f5;
        public static int  chatMockSecondary  =0x7f0400f6;
        public static int  chatSwipeContent  =0x7f0400f7;
        public static int  chatSwipeReveal  =0x7f0400f8;
        public static int  colorActive  =0x7f04014c;
        public static int  colorCalendarPrimary  =0x7f04014f;
        public static int  colorCalendarSecondaryContainer  =0x7f040150;
        public static int  colorChatBackground  =0x7f040151;
        public static int  colorDisabledButton  =0x7f040158;
        public static int  colorDisabledButtonText  =0x7f040159;
        public static int  colorDivider  =0x7f04015a;
        public static int  colorDividerVariant  =0x7f04015b;
        public static int  colorInCall  =0x7f04015e;
        public static int  colorInactive  =0x7f04015f;
        public static int  colorItemsAttachments  =0x7f040160;
        public static int  colorLink  =0x7f040161;
        public static int  colorMessageStatusRead  =0x7f040162;
        public static int  colorMessageText  =0x7f040163;
        public static int  colorMyLink  =0x7f040164;
        public static int  colorMyMessage  =0x7f040165;
        public static int  colorNavigationItem  =0x7f040166;
        public static int  colorNoInternet  =0x7f040167;
        public static int  colorNoInternetText  =0x7f040168;
        public static int  colorOnPrimaryReaction  =0x7f040173;
        public static int  colorOnSecondaryReaction  =0x7f040179;
        public static int  colorPopupItem  =0x7f040183;
        public static int  colorPrimaryReaction  =0x7f04018a;
        public static int  colorRed  =0x7f04018d;
        public static int  colorRedLive  =0x7f04018e;
        public static int  colorSearchEditText  =0x7f040190;
        public static int  colorSecondaryReaction  =0x7f040195;
        public static int  colorSecondaryText  =0x7f040196;
        public static int  colorSecondaryVariantText  =0x7f040198;
        public static int  colorVoiceBackground  =0x7f0401a8;
        public static int  colorVoiceProgress  =0x7f0401a9;
        public static int  colorWhiteText  =0x7f0401aa;
        public static int  colorYouMessage  =0x7f0401ab;
        public static int  cornerRadius  =0x7f0401e8;
        public static int  corner_radius  =0x7f0401ee;
        public static int  delimiterColor  =0x7f040239;
        public static int  delimiterWidth  =0x7f04023a;
        public static int  dictaphoneAccent  =0x7f040242;
        public static int  dictaphoneBg  =0x7f040243;
        public static int  dictaphoneBgVariant  =0x7f040244;
        public static int  dictaphoneCurrentSpeakerBg  =0x7f040245;
        public static int  dictaphoneDetailedSpeakerBg  =0x7f040246;
        public static int  dictaphoneDisabledColor  =0x7f040247;
        public static int  dictaphoneEmptySpikeColor  =0x7f040248;
        public static int  dictaphoneGrey  =0x7f040249;
        public static int  dictaphoneNonRecordedBg  =0x7f04024a;
        public static int  dictaphonePlayIconTint  =0x7f04024b;
        public static int  dictaphoneRecordedBg  =0x7f04024c;
        public static int  dictaphoneSecondary  =0x7f04024d;
        public static int  dictaphoneSpikeColor  =0x7f04024e;
        public static int  dictaphoneTimeDelimiterColor  =0x7f04024f;
        public static int  dictaphoneTimeTextColor  =0x7f040250;
        public static int  emojiImageSize  =0x7f040286;
        public static int  emojiTextSize  =0x7f040288;
        public static int  empty_radius  =0x7f040289;
        public static int  imgAttachmentBackground  =0x7f040362;
        public static int  inner_radius  =0x7f040373;
        public static int  inner_radius_color  =0x7f040374;
        public static int  input  =0x7f040375;
        public static int  inputPanelBackground  =0x7f040377;
        public static int  is_my_message  =0x7f04037d;
        public static int  itemHolderSelectedBackgroundColor  =0x7f040382;
        public static int  linkPreviewCircleColor  =0x7f040423;
        public static int  linkPreviewColor  =0x7f040424;
        public static int  logoColor  =0x7f040444;
        public static int  mutate_background  =0x7f0404e5;
        public static int  nonRecordedBgColor  =0x7f0404f2;
        public static int  outer_radius  =0x7f0404ff;
        public static int  outer_radius_color  =0x7f040500;
        public static int  oval  =0x7f040501;
        public static int  phoneButtonStyle  =0x7f040526;
        public static int  recordedBgColor  =0x7f04055d;
        public static int  roundedCorners  =0x7f040580;
        public static int  selectStreamItem  =0x7f0405a6;
        public static int  spikeColor  =0x7f0405f0;
        public static int  spikeEmptyColor  =0x7f0405f1;
        public static int  spikeSpace  =0x7f0405f2;
        public static int  spikeWidth  =0x7f0405f3;
        public static int  statusBackgroundColor  =0x7f040619;
        public static int  status_background_color  =0x7f04061d;
        public static int  status_text  =0x7f04061e;
        public static int  swipeItemChatBackground  =0x7f04063d;
        public static int  switchBackgroundChecked  =0x7f04063e;
        public static int  switchBackgroundUnChecked  =0x7f04063f;
        public static int  switchChecked  =0x7f040640;
        public static int  switchUnChecked  =0x7f040645;
        public static int  timeDelimiterColor  =0x7f0406d7;
        public static int  timeDelimiterWidth  =0x7f0406d8;
        public static int  timeTextColor  =0x7f0406d9;
        public static int  timeTextSize  =0x7f0406da;
    }

}
