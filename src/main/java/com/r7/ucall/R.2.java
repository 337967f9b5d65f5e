package com.r7.ucall;

// Resource constant classes for drawables, fonts and view ids.
public final class R {

  public static final class drawable {
    private drawable() {
    }

    public static int ic_r7_spreadsheet_dialog = 2131231581;

    public static int ic_radio_button_unchecked_black_24dp = 2131231582;

    public static int ic_raise_hand = 2131231583;

    public static int ic_read = 2131231584;

    public static int ic_recent = 2131231585;

    public static int ic_record = 2131231586;

    public static int ic_record_voice_paused = 2131231587;

    public static int ic_record_voice_playing = 2131231588;

    public static int ic_redo = 2131231589;

    public static int ic_regular_call_chat = 2131231590;

    public static int ic_reject_all_requests = 2131231591;

    public static int ic_reject_request_filled = 2131231592;

    public static int ic_remove_speaker = 2131231594;

    public static int ic_reply = 2131231595;

    public static int ic_retry = 2131231596;

    public static int ic_round_violet_back = 2131231597;

    public static int ic_save = 2131231598;

    public static int ic_screen = 2131231599;

    public static int ic_screen_button_off = 2131231600;

    public static int ic_screen_button_on = 2131231601;

    public static int ic_screen_demonstration_notification_off_24dp = 2131231602;

    public static int ic_screen_demonstration_off_24dp = 2131231603;

    public static int ic_screen_demonstration_on_24dp = 2131231604;

    public static int ic_scroll_to_mention_new_messages = 2131231605;

    public static int ic_scroll_to_new_messages = 2131231606;

    public static int ic_search_black_24dp = 2131231609;

    public static int ic_search_button = 2131231610;

    public static int ic_secure_chat = 2131231611;

    public static int ic_security_settings = 2131231612;

    public static int ic_select_multiple_requests = 2131231614;

    public static int ic_select_multiple_requests_filled = 2131231615;

    public static int ic_send = 2131231616;

    public static int ic_send_black_24dp = 2131231617;

    public static int ic_send_error = 2131231618;

    public static int ic_send_silent_message = 2131231619;

    public static int ic_send_voice_message = 2131231620;

    public static int ic_sent_active = 2131231621;

    public static int ic_sent_inactive = 2131231622;

    public static int ic_session = 2131231623;

    public static int ic_session_android = 2131231624;

    public static int ic_session_desktop = 2131231625;

    public static int ic_session_ios = 2131231626;

    public static int ic_session_terminate = 2131231627;

    public static int ic_setting_attributes = 2131231628;

    public static int ic_settings = 2131231629;

    public static int ic_settings_24 = 2131231630;

    public static int ic_settings_group = 2131231631;

    public static int ic_settings_interface = 2131231632;

    public static int ic_settings_selected = 2131231633;

    public static int ic_share = 2131231634;

    public static int ic_shared_chats = 2131231635;

    public static int ic_show_in_chat = 2131231636;

    public static int ic_silent_mode = 2131231637;

    public static int ic_silent_mode_big = 2131231638;

    public static int ic_smiles = 2131231639;

    public static int ic_sound_and_video = 2131231640;

    public static int ic_sound_menu = 2131231641;

    public static int ic_sound_only = 2131231642;

    public static int ic_speaker = 2131231643;

    public static int ic_speaker2 = 2131231644;

    public static int ic_speaker_active = 2131231645;

    public static int ic_speaker_big_off = 2131231646;

    public static int ic_speaker_big_on = 2131231647;

    public static int ic_speaker_black = 2131231648;

    public static int ic_speaker_button = 2131231649;

    public static int ic_speaker_off = 2131231650;

    public static int ic_speaker_on = 2131231651;

    public static int ic_speaker_rights = 2131231652;

    public static int ic_speed_0_5 = 2131231653;

    public static int ic_speed_1 = 2131231654;

    public static int ic_speed_1_5 = 2131231655;

    public static int ic_speed_2 = 2131231656;

    public static int ic_start_voice_record = 2131231657;

    public static int ic_status_read = 2131231658;

    public static int ic_status_read_muted = 2131231659;

    public static int ic_status_sent_green = 2131231660;

    public static int ic_status_sent_grey = 2131231661;

    public static int ic_status_sent_muted = 2131231662;

    public static int ic_status_settings = 2131231663;

    public static int ic_sticker_message = 2131231665;

    public static int ic_stickers_recent = 2131231666;

    public static int ic_stream_society = 2131231667;

    public static int ic_streams = 2131231668;

    public static int ic_summary_ai = 2131231669;

    public static int ic_switch = 2131231670;

    public static int ic_temporary_speaker = 2131231671;

    public static int ic_text = 2131231672;

    public static int ic_text_crossed_out = 2131231673;

    public static int ic_thread_button = 2131231674;

    public static int ic_tick = 2131231675;

    public static int ic_tick_shadow = 2131231676;

    public static int ic_transcription_ai = 2131231677;

    public static int ic_turn_off_all_cameras = 2131231678;

    public static int ic_turn_off_all_micro = 2131231679;

    public static int ic_unarchive = 2131231680;

    public static int ic_undo = 2131231681;

    public static int ic_unpin = 2131231682;

    public static int ic_upload_r7_document_from_device = 2131231683;

    public static int ic_video_call1 = 2131231684;

    public static int ic_video_call_missed = 2131231685;

    public static int ic_video_group = 2131231686;

    public static int ic_video_message = 2131231687;

    public static int ic_video_not_found = 2131231688;

    public static int ic_video_off = 2131231689;

    public static int ic_video_on = 2131231690;

    public static int ic_video_stroke = 2131231691;

    public static int ic_view_chat_by_guest = 2131231692;

    public static int ic_view_information = 2131231693;

    public static int ic_viewing = 2131231694;

    public static int ic_voice_message_pause = 2131231695;

    public static int ic_voice_message_play = 2131231696;

    public static int ic_voice_message_recording = 2131231697;

    public static int ic_voice_record_paused = 2131231698;

    public static int icon_call_red = 2131231699;

    public static int icon_chatbg_add = 2131231700;

    public static int icon_chatbg_default = 2131231701;

    public static int icon_delete = 2131231702;

    public static int icon_download = 2131231703;

    public static int icon_download_dark = 2131231704;

    public static int icon_exit = 2131231705;

    public static int icon_incall_scale_down = 2131231711;

    public static int icon_incall_scale_up = 2131231712;

    public static int icon_number = 2131231713;

    public static int icon_pin = 2131231714;

    public static int icon_right_arrow = 2131231715;

    public static int image_empty_chat = 2131231716;

    public static int iv_archive = 2131231718;

    public static int iv_notifications = 2131231719;

    public static int iv_saved_messages = 2131231720;

    public static int login_tab_indicator = 2131231721;

    public static int logo = 2131231722;

    public static int logo_r7_team = 2131231723;

    public static int m3_popup_bg = 2131231748;

    public static int music_seekbar_thumb = 2131231923;

    public static int my_custom_cursor_drawable = 2131231924;

    public static int my_progress_bar_animation = 2131231925;

    public static int no_calls = 2131231929;

    public static int no_connection_background = 2131231930;

    public static int no_notifications_chats = 2131231931;

    public static int online_status_green = 2131231945;

    public static int option_1_dark = 2131231946;

    public static int option_1_dark_preview = 2131231947;

    public static int option_1_light = 2131231948;

    public static int option_1_light_preview = 2131231949;

    public static int option_2_dark = 2131231950;

    public static int option_2_dark_preview = 2131231951;

    public static int option_2_light = 2131231952;

    public static int option_2_light_preview = 2131231953;

    public static int orange_with_no_borders_but_with_corner_2_dp = 2131231954;

    public static int orange_with_no_borders_but_with_corner_2_dp_clicked = 2131231955;

    public static int password_toggle_drawable = 2131231960;

    public static int pb_circle_shape = 2131231961;

    public static int pb_voice_message = 2131231962;

    public static int pin_dot = 2131231964;

    public static int pin_empty_dot = 2131231965;

    public static int popupmenu_background = 2131231966;

    public static int progress_wheel = 2131231968;

    public static int purple_background = 2131231969;

    public static int r7_app = 2131231970;

    public static int recent_audio_call = 2131231971;

    public static int recent_cancel_call = 2131231972;

    public static int rect_grey = 2131231973;

    public static int red_gradient_oval = 2131231974;

    public static int ripple_reaction = 2131231975;

    public static int round_green_presentation_button = 2131231976;

    public static int round_presentation_button = 2131231978;

    public static int rounded_button = 2131231980;

    public static int rounded_button_call_fragment_inactive = 2131231981;

    public static int rounded_progress_bar = 2131231982;

    public static int rounded_rect = 2131231983;

    public static int rounded_ripple_8dp = 2131231984;

    public static int selected_pinned_entry = 2131231985;

    public static int selector_bottom_menu_calls = 2131231986;

    public static int selector_bottom_menu_chat = 2131231987;

    public static int selector_bottom_menu_contacts = 2131231988;

    public static int selector_bottom_menu_settings = 2131231989;

    public static int selector_bottom_menu_superapp = 2131231990;

    public static int selector_btn_sign_in_r7_disabled = 2131231991;

    public static int selector_btn_sign_in_r7_enabled = 2131231992;

    public static int selector_btn_sign_in_r7_pressed = 2131231993;

    public static int selector_button = 2131231994;

    public static int selector_button_disabled = 2131231995;

    public static int selector_button_enabled = 2131231996;

    public static int selector_button_pressed = 2131231997;

    public static int selector_button_text = 2131231998;

    public static int selector_check_in_member = 2131231999;

    public static int selector_check_in_member_background = 2131232000;

    public static int selector_circle_default_to_dark = 2131232001;

    public static int selector_circle_trans_white_to_white_solid = 2131232002;

    public static int selector_message_status_image_recent = 2131232003;

    public static int selector_pinned_message_status = 2131232004;

    public static int selector_private_message_status = 2131232005;

    public static int selector_rounded = 2131232006;

    public static int selector_rounded_enabled = 2131232007;

    public static int selector_rounded_pressed = 2131232008;

    public static int selector_server_setting = 2131232009;

    public static int selector_server_setting_enabled = 2131232010;

    public static int selector_server_setting_pressed = 2131232011;

    public static int selector_trans_to_light_gray = 2131232012;

    public static int selector_trans_to_light_light_gray = 2131232013;

    public static int selector_white_to_gray = 2131232014;

    public static int shape_circle = 2131232015;

    public static int shape_circle_border = 2131232016;

    public static int shape_custom_tab = 2131232017;

    public static int shape_dot = 2131232018;

    public static int shape_line_gray = 2131232019;

    public static int shape_max_rounded = 2131232020;

    public static int shape_pill = 2131232021;

    public static int shape_reaction_bg = 2131232022;

    public static int shape_rounded_100dp = 2131232023;

    public static int shape_rounded_14dp = 2131232024;

    public static int shape_rounded_8dp = 2131232025;

    public static int shape_rounded_button = 2131232026;

    public static int shape_square_border = 2131232027;

    public static int shape_worm = 2131232028;

    public static int sign_out = 2131232031;

    public static int splash_pattern = 2131232032;

    public static int splash_pattern_repeat = 2131232033;

    public static int surface_backround = 2131232034;

    public static int text_status_background = 2131232038;

    public static int unselect_pinned_entry = 2131232042;

    public static int user_check = 2131232043;

    public static int video_container_background = 2131232044;

    public static int video_frame_rounded = 2131232045;

    public static int white_ripple = 2131232046;

    public static int white_round_presentation_oval = 2131232047;
  }

  public static final class font {
    private font() {
    }

    public static int roboto = 2131296256;

    public static int roboto_bold = 2131296257;

    public static int roboto_medium = 2131296258;
  }

  public static final class ViewIds {
    public static int TYPING = 2131361814;

    public static int UPLOAD = 2131361816;

    public static int VOICE = 2131361817;

    public static int about = 2131361818;

    public static int action_add_text = 2131361869;

    public static int action_backspace = 2131361870;

    public static int action_brush = 2131361878;

    public static int action_brush_params = 2131361879;

    public static int action_call = 2131361880;

    public static int action_cancel_diarization = 2131361881;

    public static int action_cancel_summarization = 2131361882;

    public static int action_delete = 2131361885;

    public static int action_eraser_params = 2131361888;

    public static int action_new_message = 2131361896;

    public static int action_redo = 2131361897;

    public static int action_rename = 2131361898;

    public static int action_rename_speakers = 2131361899;

    public static int action_select = 2131361900;

    public static int action_status = 2131361901;

    public static int action_undo = 2131361903;

    public static int addParticipantButton = 2131361907;

    public static int add_chat = 2131361908;

    public static int add_number_phone = 2131361909;

    public static int add_participant = 2131361910;

    public static int add_to_favorites = 2131361911;

    public static int additional_input = 2131361912;

    public static int android_auto_flag = 2131361921;

    public static int android_auto_icon = 2131361922;

    public static int android_auto_item = 2131361923;

    public static int android_auto_text = 2131361924;

    public static int animatingArea = 2131361928;

    public static int appCompatImageView = 2131361931;

    public static int app_icon_bg = 2131361932;

    public static int app_logo = 2131361933;

    public static int attribute = 2131361938;

    public static int attribute_title = 2131361939;

    public static int avatar = 2131361947;

    public static int avatarBottomBarrier = 2131361948;

    public static int avatarProgressBar = 2131361949;

    public static int avatarSpacer = 2131361950;

    public static int avatar_and_name_rl = 2131361951;

    public static int avatar_border_background = 2131361952;

    public static int avatar_border_select = 2131361953;

    public static int avatar_container = 2131361954;

    public static int avatar_logo_container = 2131361955;

    public static int avatar_stub = 2131361956;

    public static int backTV = 2131361958;

    public static int barrier = 2131361960;

    public static int barrier_action = 2131361961;

    public static int barrier_additional_data = 2131361962;

    public static int barrier_description = 2131361963;

    public static int barrier_for_title = 2131361964;

    public static int barrier_no_connection = 2131361965;

    public static int barrier_reaction = 2131361966;

    public static int barrier_right_indicators = 2131361967;

    public static int barrier_summary_top = 2131361968;

    public static int barrier_title_end = 2131361969;

    public static int barrier_topBar = 2131361970;

    public static int barrier_trailing_content = 2131361971;

    public static int barrier_transcription_top = 2131361972;

    public static int barrier_undo_redo = 2131361973;

    public static int blockTyping = 2131361979;

    public static int blockUpload = 2131361980;

    public static int blockVoice = 2131361981;

    public static int bold = 2131361983;

    public static int border_1 = 2131361984;

    public static int border_2 = 2131361985;

    public static int bottomDivider = 2131361987;

    public static int bottom_divider = 2131361992;

    public static int bottom_navigation = 2131361993;

    public static int bottom_panel = 2131361994;

    public static int bottom_panel_background = 2131361995;

    public static int bottom_scrim = 2131361996;

    public static int br = 2131362001;

    public static int bth_flag1 = 2131362007;

    public static int bth_flag2 = 2131362008;

    public static int bth_flag3 = 2131362009;

    public static int bth_icon1 = 2131362010;

    public static int bth_icon2 = 2131362011;

    public static int bth_icon3 = 2131362012;

    public static int bth_item1 = 2131362013;

    public static int bth_item2 = 2131362014;

    public static int bth_item3 = 2131362015;

    public static int bth_text1 = 2131362016;

    public static int bth_text2 = 2131362017;

    public static int bth_text3 = 2131362018;

    public static int btnMenu = 2131362019;

    public static int btnNegative = 2131362020;

    public static int btnPositive = 2131362021;

    public static int btn_action_accept = 2131362022;

    public static int btn_action_reject = 2131362023;

    public static int btn_add = 2131362024;

    public static int btn_add_favorite = 2131362025;

    public static int btn_add_phone_contacts = 2131362026;

    public static int btn_archive = 2131362027;

    public static int btn_audio_call = 2131362028;

    public static int btn_back = 2131362029;

    public static int btn_call = 2131362030;

    public static int btn_cancel = 2131362031;

    public static int btn_cancelForwarding = 2131362032;

    public static int btn_cancel_action = 2131362033;

    public static int btn_cancel_request_to_join_group = 2131362034;

    public static int btn_cancel_uploading = 2131362035;

    public static int btn_clear = 2131362036;

    public static int btn_close = 2131362037;

    public static int btn_close_selection = 2131362038;

    public static int btn_confirm = 2131362039;

    public static int btn_copy = 2131362040;

    public static int btn_create = 2131362041;

    public static int btn_delete = 2131362042;

    public static int btn_details = 2131362043;

    public static int btn_done = 2131362044;

    public static int btn_edit = 2131362045;

    public static int btn_enable = 2131362046;

    public static int btn_error_close = 2131362047;

    public static int btn_favorite = 2131362048;

    public static int btn_fill_in_by_default = 2131362049;

    public static int btn_forward = 2131362050;

    public static int btn_go_to_message = 2131362051;

    public static int btn_go_to_tariff_plans = 2131362052;

    public static int btn_info = 2131362053;

    public static int btn_licenses = 2131362054;

    public static int btn_mention_new_message = 2131362055;

    public static int btn_mute = 2131362056;

    public static int btn_new_message = 2131362057;

    public static int btn_next = 2131362058;

    public static int btn_notifications = 2131362059;

    public static int btn_open = 2131362060;

    public static int btn_play = 2131362061;

    public static int btn_r7_auth = 2131362062;

    public static int btn_reply = 2131362063;

    public static int btn_save = 2131362064;

    public static int btn_save_action = 2131362065;

    public static int btn_save_to_gallery = 2131362066;

    public static int btn_screen_demonstration_stop = 2131362067;

    public static int btn_search = 2131362068;

    public static int btn_selectAnotherChat = 2131362069;

    public static int btn_share = 2131362070;

    public static int btn_signin = 2131362071;

    public static int btn_signin_one_time_password = 2131362072;

    public static int btn_signin_r7 = 2131362073;

    public static int btn_signin_r7_enabled = 2131362074;

    public static int btn_start = 2131362075;

    public static int btn_terminate_all = 2131362076;

    public static int btn_try_again = 2131362077;

    public static int btn_unpin_all_messages = 2131362078;

    public static int btn_upload = 2131362079;

    public static int button_accept_call = 2131362088;

    public static int button_add = 2131362089;

    public static int button_cancel = 2131362090;

    public static int button_cancel_call = 2131362091;

    public static int button_complete_call = 2131362092;

    public static int button_hide = 2131362093;

    public static int button_layout = 2131362094;

    public static int button_speakerphone = 2131362095;

    public static int button_stop = 2131362096;

    public static int button_stop_image = 2131362097;

    public static int button_stop_text = 2131362098;

    public static int button_toggle_mic = 2131362099;

    public static int buttons = 2131362100;

    public static int buttonsAll = 2131362101;

    public static int buttonsDivider = 2131362102;

    public static int buttonsDivider0 = 2131362103;

    public static int buttonsDivider1 = 2131362104;

    public static int buttonsDivider12 = 2131362105;

    public static int buttonsDivider2 = 2131362106;

    public static int buttonsDivider3 = 2131362107;

    public static int buttonsDivider4 = 2131362108;

    public static int buttonsLayout = 2131362109;

    public static int call = 2131362111;

    public static int callButton = 2131362112;

    public static int callDate = 2131362113;

    public static int callInfoContainer = 2131362114;

    public static int callSeparatorTV = 2131362116;

    public static int callStatus = 2131362117;

    public static int callTime = 2131362118;

    public static int callType_call = 2131362119;

    public static int call_animate = 2131362120;

    public static int call_button_open_bottom_dialog = 2131362121;

    public static int call_button_toggle_camera = 2131362122;

    public static int call_button_toggle_mic = 2131362123;

    public static int call_button_toggle_volume = 2131362124;

    public static int call_control_container = 2131362125;

    public static int call_control_placeholder = 2131362126;

    public static int call_control_placeholder_container = 2131362127;

    public static int call_frame = 2131362128;

    public static int call_iv_cancel = 2131362129;

    public static int call_iv_swipe1 = 2131362130;

    public static int call_iv_swipe2 = 2131362131;

    public static int call_main_avatar = 2131362132;

    public static int call_main_container = 2131362133;

    public static int call_main_logo = 2131362134;

    public static int call_main_video = 2131362135;

    public static int call_participants = 2131362136;

    public static int call_participants_container = 2131362137;

    public static int call_participants_head = 2131362138;

    public static int call_participants_show_hide = 2131362139;

    public static int call_slave_video = 2131362140;

    public static int call_status = 2131362141;

    public static int call_status_layout = 2131362142;

    public static int call_swipe = 2131362143;

    public static int call_swipe_content = 2131362144;

    public static int call_tile1_video = 2131362145;

    public static int call_tile2_video = 2131362146;

    public static int call_tile3_video = 2131362147;

    public static int call_tile4_video = 2131362148;

    public static int call_video_container = 2131362149;

    public static int call_video_container_arrow_left = 2131362150;

    public static int call_video_container_arrow_right = 2131362151;

    public static int call_video_full = 2131362152;

    public static int call_video_list = 2131362153;

    public static int call_video_placeholder = 2131362154;

    public static int call_video_scroll = 2131362155;

    public static int call_video_tile = 2131362156;

    public static int call_video_tile_bottom = 2131362157;

    public static int call_video_tile_top = 2131362158;

    public static int canScroll = 2131362160;

    public static int cancelButton = 2131362161;

    public static int cancel_ic = 2131362164;

    public static int cardView = 2131362166;

    public static int card_avatar = 2131362167;

    public static int cb = 2131362169;

    public static int cb_dont_show_again = 2131362170;

    public static int cb_is_read_only = 2131362171;

    public static int cb_receive_email = 2131362172;

    public static int cb_record = 2131362173;

    public static int cb_select_all = 2131362174;

    public static int cb_selected = 2131362175;

    public static int cb_summary = 2131362176;

    public static int cb_transcription = 2131362177;

    public static int center_guideline = 2131362181;

    public static int center_guideline2 = 2131362182;

    public static int change_participant_video = 2131362188;

    public static int change_raised_hand = 2131362189;

    public static int change_streams = 2131362190;

    public static int chat_BG_brightness = 2131362191;

    public static int chat_BG_brightness_percent = 2131362192;

    public static int chat_BG_delete = 2131362193;

    public static int chat_BG_seekBar = 2131362194;

    public static int chat_BG_title = 2131362195;

    public static int checkbox = 2131362196;

    public static int checkbox_select_all = 2131362197;

    public static int checked_tex_view = 2131362199;

    public static int childContainer = 2131362200;

    public static int chip_playback_speed = 2131362201;

    public static int chronoPlay = 2131362202;

    public static int circle_swipe_view = 2131362205;

    public static int circle_three_1 = 2131362206;

    public static int circle_three_2 = 2131362207;

    public static int circle_two_1 = 2131362208;

    public static int circle_two_2 = 2131362209;

    public static int clAddChat = 2131362210;

    public static int clCallSeparator = 2131362211;

    public static int clReactionsContainer = 2131362212;
  }
}
