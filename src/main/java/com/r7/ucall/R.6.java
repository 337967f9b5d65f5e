package com.r7.ucall;

// Holds the view id, integer and layout resource holders of the R class, with their constant values.
public final class R {

    public static final class ViewIds {
        public static int tv_progress_percentage = 2131364281;

        public static int tv_r7_document_management = 2131364282;

        public static int tv_reactions_description = 2131364283;

        public static int tv_reactions_in_call_description = 2131364284;

        public static int tv_reactions_in_call_title = 2131364285;

        public static int tv_reactions_title = 2131364286;

        public static int tv_receive_email = 2131364287;

        public static int tv_record_position = 2131364288;

        public static int tv_record_title = 2131364289;

        public static int tv_record_voice_desc = 2131364290;

        public static int tv_recording_duration = 2131364291;

        public static int tv_remove_participant = 2131364292;

        public static int tv_rename_speakers = 2131364293;

        public static int tv_replied_deleted_message = 2131364294;

        public static int tv_replied_message_user = 2131364295;

        public static int tv_repliedmessage = 2131364296;

        public static int tv_reply = 2131364297;

        public static int tv_requests_confirmation_email_description = 2131364298;

        public static int tv_requests_confirmation_email_title = 2131364299;

        public static int tv_requests_to_join_room = 2131364300;

        public static int tv_requests_to_join_room_count = 2131364301;

        public static int tv_requests_to_join_room_description = 2131364302;

        public static int tv_requests_to_join_room_title = 2131364303;

        public static int tv_retry = 2131364304;

        public static int tv_return_to_call = 2131364305;

        public static int tv_return_to_call_timer = 2131364306;

        public static int tv_room_name = 2131364307;

        public static int tv_room_participant_number = 2131364308;

        public static int tv_save = 2131364309;

        public static int tv_screen_demonstration_message = 2131364310;

        public static int tv_search_count = 2131364311;

        public static int tv_search_result_text = 2131364312;

        public static int tv_search_show_as = 2131364313;

        public static int tv_search_user = 2131364314;

        public static int tv_search_user_prefix = 2131364315;

        public static int tv_section_header = 2131364316;

        public static int tv_secure_chat = 2131364317;

        public static int tv_secure_chat__description = 2131364318;

        public static int tv_security_title = 2131364319;

        public static int tv_seen_date = 2131364320;

        public static int tv_select_all = 2131364321;

        public static int tv_select_read = 2131364322;

        public static int tv_selected_count = 2131364323;

        public static int tv_selected_messages_counter = 2131364324;

        public static int tv_sendSilentMessage = 2131364325;

        public static int tv_separator = 2131364326;

        public static int tv_server = 2131364327;

        public static int tv_share = 2131364328;

        public static int tv_single_number = 2131364329;

        public static int tv_size = 2131364330;

        public static int tv_speaker = 2131364331;

        public static int tv_speakers_title = 2131364332;

        public static int tv_statistics_title = 2131364333;

        public static int tv_statistics_value = 2131364334;

        public static int tv_streams = 2131364335;

        public static int tv_subtitle = 2131364336;

        public static int tv_summary = 2131364337;

        public static int tv_summary_symbol_count = 2131364338;

        public static int tv_summary_title = 2131364339;

        public static int tv_swipe = 2131364340;

        public static int tv_swipe_panel = 2131364341;

        public static int tv_tech_support = 2131364342;

        public static int tv_text = 2131364343;

        public static int tv_thread = 2131364344;

        public static int tv_thread_separator = 2131364345;

        public static int tv_threads_description = 2131364346;

        public static int tv_threads_title = 2131364347;

        public static int tv_time = 2131364348;

        public static int tv_time_date_connect = 2131364349;

        public static int tv_time_date_disconnect = 2131364350;

        public static int tv_title = 2131364351;

        public static int tv_title_bad_internet = 2131364352;

        public static int tv_title_key = 2131364353;

        public static int tv_title_name = 2131364354;

        public static int tv_title_url = 2131364355;

        public static int tv_to_message = 2131364356;

        public static int tv_toolbar_title = 2131364357;

        public static int tv_topBar_default_title = 2131364358;

        public static int tv_total_duration = 2131364359;

        public static int tv_transcription = 2131364360;

        public static int tv_type = 2131364361;

        public static int tv_typing_count = 2131364362;

        public static int tv_typing_name = 2131364363;

        public static int tv_unread_count = 2131364364;

        public static int tv_user = 2131364365;

        public static int tv_user_name = 2131364366;

        public static int tv_user_permissions_group_title = 2131364367;

        public static int tv_users_count_call = 2131364368;

        public static int tv_version_date = 2131364369;

        public static int tv_version_description = 2131364370;

        public static int tv_version_name = 2131364371;

        public static int tv_video_duration = 2131364372;

        public static int tv_view_chat_by_guest_description = 2131364373;

        public static int tv_view_chat_by_guest_title = 2131364374;

        public static int tv_waiting_for_join_approve = 2131364375;

        public static int twoTV = 2131364376;

        public static int underline = 2131364378;

        public static int update_room_progress_bar = 2131364382;

        public static int upload = 2131364383;

        public static int uploadTrack = 2131364384;

        public static int userName = 2131364387;

        public static int userSeenLabel = 2131364388;

        public static int userStatus = 2131364389;

        public static int user_name = 2131364390;

        public static int v_background = 2131364391;

        public static int v_border = 2131364392;

        public static int v_divider = 2131364393;

        public static int v_divider_1 = 2131364394;

        public static int v_divider_2 = 2131364395;

        public static int v_divider_buttons = 2131364396;

        public static int v_fingerprint_divider = 2131364397;

        public static int v_message_status_selector = 2131364398;

        public static int v_pinned_entry1 = 2131364399;

        public static int v_pinned_entry2 = 2131364400;

        public static int v_pinned_entry3 = 2131364401;

        public static int v_pinned_entry4 = 2131364402;

        public static int v_pinned_entry5 = 2131364403;

        public static int v_separator = 2131364404;

        public static int videoView = 2131364407;

        public static int view = 2131364410;

        public static int viewAboveBlockedMuted = 2131364411;

        public static int viewBorderHolderForAnimate1 = 2131364412;

        public static int viewInvisibleStatusSpacer = 2131364413;

        public static int viewManager = 2131364414;

        public static int viewOnlineStatus = 2131364415;

        public static int viewPager = 2131364416;

        public static int viewStatusIndicator = 2131364417;

        public static int viewStatusSpacer = 2131364418;

        public static int view_actions_separator = 2131364419;

        public static int view_audio_record = 2131364420;

        public static int view_avatar_circle = 2131364421;

        public static int view_border = 2131364422;

        public static int view_color = 2131364423;

        public static int view_current_audio = 2131364424;

        public static int view_divider = 2131364425;

        public static int view_finder = 2131364426;

        public static int view_indicator = 2131364427;

        public static int view_line_left = 2131364428;

        public static int view_line_right = 2131364429;

        public static int view_locked_duration_indicator = 2131364430;

        public static int view_pager = 2131364432;

        public static int view_record = 2131364433;

        public static int view_record_pulse = 2131364434;

        public static int view_recording = 2131364435;

        public static int view_recording_duration_indicator = 2131364436;

        public static int view_selected_bg = 2131364437;

        public static int view_selected_border = 2131364438;

        public static int view_send = 2131364439;

        public static int view_send_pulse = 2131364440;

        public static int view_separator = 2131364441;

        public static int view_separator_1 = 2131364442;

        public static int view_separator_2 = 2131364443;

        public static int viewpager = 2131364450;

        public static int vt_attach_count = 2131364454;

        public static int waveform_sb_recording = 2131364455;

        public static int waveform_voice = 2131364456;

        public static int web_view = 2131364457;

        public static int whole_content = 2131364460;

        public static int wrapper = 2131364469;

        public static int youContentRL = 2131364472;

        public static int zeroTV = 2131364473;

        public static int сl_search = 2131364475;

        private ViewIds() {}
    }

    public static final class integer {
        public static int messages_max_ems = 2131427386;

        private integer() {}
    }

    public static final class layout {
        public static int _m_activity_location = 2131558400;

        public static int _m_activity_multi_preview_photo = 2131558401;

        public static int _m_activity_preview_audio = 2131558402;

        public static int _m_activity_preview_photo = 2131558403;

        public static int _m_activity_preview_video = 2131558404;

        public static int _m_dialog_custom_one_button = 2131558405;

        public static int _m_dialog_custom_two_button = 2131558406;

        public static int _m_dialog_download_file = 2131558407;

        public static int _m_dialog_preview_audio = 2131558408;

        public static int _m_dialog_preview_message = 2131558409;

        public static int _m_dialog_preview_photo = 2131558410;

        public static int _m_dialog_preview_video = 2131558411;

        public static int _m_fragment_camera_photo_preview = 2131558412;

        public static int _m_fragment_preview_photo = 2131558413;

        public static int activity_about_app = 2131558442;

        public static int activity_about_me = 2131558443;

        public static int activity_about_room = 2131558444;

        public static int activity_add_call_participants = 2131558445;

        public static int activity_add_participants = 2131558446;

        public static int activity_archive = 2131558447;

        public static int activity_attachments = 2131558448;

        public static int activity_avatar_crop = 2131558449;

        public static int activity_blocked_and_muted = 2131558450;

        public static int activity_call_incoming = 2131558451;

        public static int activity_call_info = 2131558452;

        public static int activity_calls_history_detail = 2131558453;

        public static int activity_camera_photo_preview = 2131558454;

        public static int activity_change_status = 2131558455;

        public static int activity_changelog = 2131558456;

        public static int activity_chat = 2131558457;

        public static int activity_chat_pinned = 2131558458;

        public static int activity_chat_search = 2131558459;

        public static int activity_contact_detail = 2131558460;

        public static int activity_contacts_pick = 2131558461;

        public static int activity_create_r7_document = 2131558462;

        public static int activity_details_of_reading = 2131558463;

        public static int activity_empty = 2131558464;

        public static int activity_favorites_detail = 2131558466;

        public static int activity_forward_to = 2131558468;

        public static int activity_help = 2131558469;

        public static int activity_interface_settings = 2131558470;

        public static int activity_languages = 2131558471;

        public static int activity_link_create = 2131558472;

        public static int activity_login = 2131558473;

        public static int activity_main = 2131558474;

        public static int activity_meeting = 2131558476;

        public static int activity_meeting_call_list = 2131558477;

        public static int activity_meeting_fragment_call = 2131558478;

        public static int activity_meeting_fragment_microphone = 2131558479;

        public static int activity_meeting_quality_statistics = 2131558480;

        public static int activity_memory_management = 2131558481;

        public static int activity_notification_details = 2131558482;

        public static int activity_participant_management = 2131558484;

        public static int activity_passcode = 2131558485;

        public static int activity_passcode_settings = 2131558486;

        public static int activity_phone_keyboard = 2131558487;

        public static int activity_photo_editor = 2131558488;

        public static int activity_presentation = 2131558489;

        public static int activity_r7_auth = 2131558490;

        public static int activity_requests_to_join_room = 2131558491;

        public static int activity_room_create = 2131558492;

        public static int activity_room_detail = 2131558493;

        public static int activity_room_permissions = 2131558494;

        public static int activity_search = 2131558495;

        public static int activity_search1 = 2131558496;

        public static int activity_session = 2131558497;

        public static int activity_settings = 2131558498;

        public static int activity_share_to_new = 2131558499;

        public static int activity_streams = 2131558500;

        public static int activity_system_settings = 2131558501;

        public static int activity_transition = 2131558502;

        public static int activity_update_number_phone = 2131558503;

        public static int activity_update_room = 2131558504;

        public static int activity_user_detail = 2131558505;

        public static int activity_voice_record = 2131558506;

        public static int activity_voice_record_speakers = 2131558507;

        public static int activity_voice_record_summary = 2131558508;

        public static int activity_voice_recorder = 2131558509;

        public static int activity_voice_records = 2131558510;

        public static int attachments_menu = 2131558511;

        public static int bottom_sheet_meeting_layout = 2131558513;

        public static int contact_message_layout = 2131558516;

        public static int custom_notification_call = 2131558520;

        public static int custom_notification_call_small = 2131558521;

        public static int dialog_access_for_mobile_permission = 2131558537;

        public static int dialog_add_link = 2131558538;

        public static int dialog_avatar_actions = 2131558539;

        public static int dialog_basic_one_button = 2131558540;

        public static int dialog_basic_progress = 2131558541;

        public static int dialog_basic_two_button = 2131558542;

        public static int dialog_call_menu = 2131558543;

        public static int dialog_change_information = 2131558544;

        public static int dialog_conference_limit = 2131558545;

        public static int dialog_conference_rate = 2131558546;

        public static int dialog_confirmation = 2131558547;

        public static int dialog_confirmation_with_checkbox = 2131558548;

        public static int dialog_contacts_permission = 2131558549;

        public static int dialog_copy = 2131558550;

        public static int dialog_create_r7_document = 2131558551;

        public static int dialog_creating_r7_document = 2131558552;

        public static int dialog_custom = 2131558553;

        public static int dialog_delete_chat = 2131558554;

        public static int dialog_dictaphone_checkbox_view = 2131558555;

        public static int dialog_end_call = 2131558556;

        public static int dialog_extension_number_actions = 2131558557;

        public static int dialog_input_view = 2131558558;

        public static int dialog_join_room_by_link = 2131558559;

        public static int dialog_link_actions = 2131558560;

        public static int dialog_link_confirm = 2131558561;

        public static int dialog_list = 2131558562;

        public static int dialog_multi_parameters = 2131558563;

        public static int dialog_notification_type = 2131558564;

        public static int dialog_open_r7_document = 2131558565;

        public static int dialog_pin = 2131558566;

        public static int dialog_r7_document_management = 2131558567;

        public static int dialog_recent_long_click = 2131558568;

        public static int dialog_recent_toolbar = 2131558569;

        public static int dialog_share_voice_record = 2131558570;

        public static int dialog_simple = 2131558571;

        public static int dialog_title = 2131558572;

        public static int dialog_uploading_r7_document = 2131558573;

        public static int dialog_user_actions = 2131558574;

        public static int dialog_video_player = 2131558575;

        public static int forwarded_message_layout = 2131558595;

        public static int fragment_add_number_phone = 2131558596;

        public static int fragment_add_text_to_image = 2131558597;

        public static int fragment_applications = 2131558598;

        public static int fragment_attachment = 2131558599;

        public static int fragment_call_logs = 2131558600;

        public static int fragment_call_members = 2131558601;

        public static int fragment_chat_list = 2131558602;

        public static int fragment_choose_participants = 2131558603;

        public static int fragment_contacts_list = 2131558604;

        public static int fragment_create_room = 2131558605;

        public static int fragment_drawing_params = 2131558607;

        public static int fragment_guest_user = 2131558608;

        public static int fragment_inner_user = 2131558609;

        public static int fragment_muted_chats = 2131558612;

        public static int fragment_raised_hands = 2131558615;

        public static int fragment_recent = 2131558616;

        public static int fragment_requests_to_join_room = 2131558617;

        public static int fragment_room_call_options = 2131558618;

        public static int fragment_room_permission = 2131558619;

        public static int fragment_search = 2131558620;

        public static int fragment_search_1 = 2131558621;

        public static int fragment_search_rv = 2131558622;

        public static int fragment_select_filter = 2131558623;

        public static int fragment_settings = 2131558624;

        public static int fragment_streams_edit = 2131558625;

        public static int fragment_streams_list = 2131558626;

        public static int fragment_user_readers = 2131558627;

        public static int fragment_users = 2131558628;

        public static int include_audio_preview = 2131558633;

        public static int include_file_preview = 2131558634;

        public static int include_group_avatar = 2131558635;

        public static int include_message_actions = 2131558636;

        public static int include_message_voice = 2131558637;

        public static int include_r7_document_preview = 2131558638;

        public static int include_reactions = 2131558639;

        public static int include_replied_message = 2131558640;

        public static int include_room_participant = 2131558641;

        public static int include_thread = 2131558642;

        public static int include_video_preview = 2131558643;

        public static int include_voice_message_recording = 2131558644;

        public static int item_application = 2131558645;

        public static int item_archive = 2131558646;

        public static int item_attach_button = 2131558647;

        public static int item_attached_audio = 2131558648;

        public static int item_attached_file = 2131558649;

        public static int item_attached_image = 2131558650;

        public static int item_attached_r7_document = 2131558651;

        public static int item_attached_video = 2131558652;

        public static int item_attachment_broken_message = 2131558653;

        public static int item_attachments_header = 2131558654;

        public static int item_attributes = 2131558655;

        public static int item_audio = 2131558656;

        public static int item_available_reaction = 2131558657;

        public static int item_blocked_muted = 2131558658;

        public static int item_bottom_menu = 2131558659;

        public static int item_call = 2131558660;

        public static int item_call_detail = 2131558661;

        public static int item_call_info_statistic = 2131558662;

        public static int item_call_participant = 2131558663;

        public static int item_call_participant_check = 2131558664;

        public static int item_calls_search_v_content = 2131558665;

        public static int item_camera_image = 2131558666;

        public static int item_chat_bg = 2131558667;

        public static int item_choose_users = 2131558668;

        public static int item_circle_color = 2131558669;

        public static int item_contact = 2131558670;

        public static int item_contact_attachment = 2131558671;

        public static int item_contacts_user = 2131558672;

        public static int item_dialog_multi_parameters = 2131558673;

        public static int item_edit_members = 2131558675;

        public static int item_expand_reactions = 2131558676;

        public static int item_file = 2131558677;

        public static int item_gallery_image = 2131558679;

        public static int item_groups = 2131558680;

        public static int item_hand_raised_participant = 2131558681;

        public static int item_image_filter = 2131558682;

        public static int item_language = 2131558683;

        public static int item_link = 2131558684;

        public static int item_link_preview = 2131558685;

        public static int item_list_dialog = 2131558686;

        public static int item_message_audio_left = 2131558687;

        public static int item_message_audio_right = 2131558688;

        public static int item_message_broken_left = 2131558689;

        public static int item_message_broken_right = 2131558690;

        public static int item_message_contact_new_left = 2131558691;

        public static int item_message_contact_new_right = 2131558692;

        public static int item_message_date = 2131558693;

        public static int item_message_file_left = 2131558694;

        public static int item_message_file_right = 2131558695;

        public static int item_message_forwarded_left = 2131558696;

        public static int item_message_forwarded_right = 2131558697;

        public static int item_message_geolocation_left = 2131558698;

        public static int item_message_geolocation_right = 2131558699;

        public static int item_message_image_left = 2131558700;

        public static int item_message_image_right = 2131558701;

        public static int item_message_not_supported_left = 2131558702;

        public static int item_message_not_supported_right = 2131558703;

        public static int item_message_r7_document_left = 2131558704;

        public static int item_message_r7_document_right = 2131558705;

        public static int item_message_replied_audio_left = 2131558706;

        public static int item_message_replied_audio_right = 2131558707;

        public static int item_message_replied_geolocation_left = 2131558708;

        public static int item_message_replied_geolocation_right = 2131558709;

        public static int item_message_replied_sticker_left = 2131558710;

        public static int item_message_replied_sticker_right = 2131558711;

        public static int item_message_replied_text_left = 2131558712;

        public static int item_message_replied_text_right = 2131558713;

        public static int item_message_start_thread = 2131558714;

        public static int item_message_sticker_left = 2131558715;

        public static int item_message_sticker_right = 2131558716;

        public static int item_message_text_left = 2131558717;

        public static int item_message_text_right = 2131558718;

        public static int item_message_video_left = 2131558719;

        public static int item_message_video_right = 2131558720;

        public static int item_message_voice_left = 2131558721;

        public static int item_message_voice_right = 2131558722;

        public static int item_notification_message = 2131558723;

        public static int item_number_entry_block = 2131558724;

        public static int item_photo = 2131558725;

        public static int item_quality_statistics = 2131558727;

        public static int item_r7_document = 2131558728;

        public static int item_reaction = 2131558729;

        public static int item_reaction_call = 2131558730;

        public static int item_recent = 2131558731;

        public static int item_request_to_join_room = 2131558732;

        public static int item_search = 2131558733;

        public static int item_search_message = 2131558734;

        public static int item_search_w_content = 2131558735;

        public static int item_selected_user = 2131558736;

        public static int item_service_message = 2131558737;

        public static int item_service_message_not_supported = 2131558738;

        public static int item_session = 2131558739;

        public static int item_simple_string = 2131558740;

        public static int item_single_choice_end = 2131558741;

        public static int item_status = 2131558742;

        public static int item_sticker = 2131558743;

        public static int item_sticker_category = 2131558744;

        public static int item_sticker_category_recent = 2131558745;

        public static int item_stream_config = 2131558746;

        public static int item_stream_config_live = 2131558747;

        public static int item_tab_details_of_reading = 2131558748;

        public static int item_task_description = 2131558749;

        public static int item_url = 2131558750;

        public static int item_user = 2131558751;

        public static int item_user_for_mention = 2131558752;

        public static int item_user_reaction = 2131558753;

        public static int item_users = 2131558754;

        public static int item_users_in_chat = 2131558755;

        public static int item_users_seen = 2131558756;

        public static int item_users_select = 2131558757;

        public static int item_version = 2131558758;

        public static int item_video = 2131558759;

        public static int item_voice_message = 2131558760;

        public static int item_voice_record = 2131558761;

        public static int item_voice_record_speaker = 2131558762;

        public static int item_voice_record_speaker_details = 2131558763;

        public static int layout_music_notification = 2131558765;

        public static int layout_sticker_preview = 2131558767;

        public static int layout_stickers = 2131558768;

        public static int meeting_activity_overlay_layout = 2131558807;

        public static int message_status_layout = 2131558808;

        public static int notification_msg = 2131558845;

        public static int notification_msg_org = 2131558846;

        public static int notification_msg_without_avatar = 2131558847;

        public static int notification_screen_demonstration = 2131558848;

        public static int notification_screen_demonstration_small = 2131558849;

        public static int pin_bottom_sheet = 2131558861;

        public static int popup_cancel_forward = 2131558862;

        public static int popup_message_click = 2131558863;

        public static int popup_send_silent_message = 2131558864;

        public static int profile_picture_overlay = 2131558866;

        public static int sheet_photo_attach = 2131558870;

        public static int swipe_left_layout = 2131558873;

        public static int swipe_right_layout = 2131558874;

        public static int thread_details_activity = 2131558876;

        public static int user_token = 2131558878;

        public static int view_action_status = 2131558879;

        public static int view_avatar = 2131558880;

        public static int view_base_swipe = 2131558881;

        public static int view_current_playing_audio = 2131558882;

        public static int view_image_overlay = 2131558883;

        public static int view_phone_button_backspace = 2131558885;

        public static int view_phone_button_call = 2131558886;

        public static int view_phone_button_input = 2131558887;

        public static int view_phone_button_input_two_actions = 2131558888;

        public static int view_phone_button_message = 2131558889;

        public static int view_phone_keyboard = 2131558890;

        public static int view_reaction = 2131558893;

        private layout() {}
    }
}
