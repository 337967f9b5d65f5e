package com.r7.ucall;

/** Application-specific resources for com.r7.ucall. */
public final class R {

  public static final class string {

    private string() {}

    public static int status_variant_on_vacation = 2132018914;

    public static int status_variant_online = 2132018915;

    public static int status_variant_your_status = 2132018916;

    public static int sticker = 2132018917;

    public static int sticker_from = 2132018918;

    public static int stop_stream = 2132018919;

    public static int stop_stream_short = 2132018920;

    public static int storage_volume = 2132018921;

    public static int stream_key = 2132018922;

    public static int streams_add_and_start_hint = 2132018923;

    public static int streams_empty_hint = 2132018924;

    public static int streams_max_limit_hint = 2132018925;

    public static int streams_social_title = 2132018926;

    public static int streams_title = 2132018927;

    public static int strikethrough = 2132018928;

    public static int submit_an_application_to_join_room = 2132018929;

    public static int successfully = 2132018930;

    public static int swipe_action = 2132018931;

    public static int swipe_action_title = 2132018932;

    public static int swipe_left_in_chat_list = 2132018933;

    public static int system_settings = 2132018934;

    public static int tab_all_contacts = 2132018935;

    public static int tab_call_member = 2132018936;

    public static int tab_call_member_empty = 2132018937;

    public static int tab_favorite_contacts = 2132018938;

    public static int tab_raised_hands = 2132018939;

    public static int tab_raised_hands_empty = 2132018940;

    public static int tab_requests_to_join_room = 2132018941;

    public static int tab_requests_to_join_room_empty = 2132018942;

    public static int tariff_members_count_limit = 2132018943;

    public static int tariff_members_error = 2132018944;

    public static int tariff_members_title_error = 2132018945;

    public static int tariff_plan_reference = 2132018946;

    public static int task_created = 2132018947;

    public static int task_editing = 2132018948;

    public static int tasks = 2132018949;

    public static int tech_support = 2132018950;

    public static int tech_support_email = 2132018951;

    public static int tech_support_subject = 2132018952;

    public static int tell_your_colleagues = 2132018953;

    public static int text_save = 2132018954;

    public static int text_your_status = 2132018955;

    public static int thread_chat_title = 2132018956;

    public static int three_line = 2132018957;

    public static int timer_format = 2132018958;

    public static int title = 2132018959;

    public static int title_auto_delete_cache = 2132018960;

    public static int title_cache_limit = 2132018961;

    public static int title_storage = 2132018962;

    public static int to_archive = 2132018963;

    public static int to_call = 2132018964;

    public static int to_leave_channel_you_should_appoint_admin = 2132018965;

    public static int to_leave_group_you_should_appoint_admin = 2132018966;

    public static int to_message = 2132018967;

    public static int to_the_channel = 2132018968;

    public static int to_the_group = 2132018969;

    public static int toast_an_error_has_occurred = 2132018970;

    public static int toast_file_saved = 2132018971;

    public static int toast_image_saved = 2132018972;

    public static int toast_link_copied = 2132018973;

    public static int today = 2132018974;

    public static int too_many_attempts = 2132018975;

    public static int took_part_in_a_conference_call = 2132018976;

    public static int toolbar_change_status = 2132018977;

    public static int toolbar_details_of_reading = 2132018978;

    public static int toolbar_meeting_quality = 2132018979;

    public static int topbar_dictaphone = 2132018980;

    public static int try_again = 2132018982;

    public static int try_again_later = 2132018983;

    public static int try_again_or_wait = 2132018984;

    public static int turn_off_all_camera = 2132018985;

    public static int turn_off_all_microphone = 2132018986;

    public static int turn_off_camera = 2132018987;

    public static int turn_off_microphone = 2132018988;

    public static int turn_off_notifications = 2132018989;

    public static int turn_off_screen = 2132018990;

    public static int two_line = 2132018991;

    public static int two_strings_prepending_spaces = 2132018992;

    public static int two_strings_with_space = 2132018993;

    public static int two_words_separated_by_of = 2132018994;

    public static int unable_open_file = 2132018996;

    public static int underline = 2132018997;

    public static int unexpected_error = 2132018998;

    public static int unknown_error_desc = 2132019000;

    public static int unlimited_link = 2132019001;

    public static int unlimited_link_message = 2132019002;

    public static int unlock_with_fingerprint = 2132019003;

    public static int unmute = 2132019004;

    public static int unpin_action_service_message = 2132019005;

    public static int unpin_all_messages_button = 2132019006;

    public static int unpin_all_messages_text = 2132019007;

    public static int unpin_chat = 2132019008;

    public static int unpin_message = 2132019009;

    public static int unpin_message_text_channel = 2132019010;

    public static int unpin_message_text_favorites = 2132019011;

    public static int unpin_message_text_group = 2132019012;

    public static int unpin_message_text_private = 2132019013;

    public static int unpin_message_text_private_me = 2132019014;

    public static int unpin_message_title = 2132019015;

    public static int unread_chats_description = 2132019016;

    public static int unread_chats_title = 2132019017;

    public static int unread_label_max_value = 2132019018;

    public static int unread_messages = 2132019019;

    public static int unread_messages_description = 2132019020;

    public static int unread_messages_from = 2132019021;

    public static int unread_messages_in = 2132019022;

    public static int unread_messages_notification = 2132019023;

    public static int unread_messages_title = 2132019024;

    public static int upload = 2132019025;

    public static int upload_r7_document_from_device = 2132019026;

    public static int uploading = 2132019027;

    public static int uploading_r7_document_desc = 2132019028;

    public static int uploading_r7_document_title = 2132019029;

    public static int uploading_r7_presentation_desc = 2132019030;

    public static int uploading_r7_presentation_title = 2132019031;

    public static int uploading_r7_scheme_desc = 2132019032;

    public static int uploading_r7_scheme_title = 2132019033;

    public static int uploading_r7_spreadsheet_desc = 2132019034;

    public static int uploading_r7_spreadsheet_title = 2132019035;

    public static int user_number_already_added = 2132019036;

    public static int user_system = 2132019037;

    public static int users_seen = 2132019038;

    public static int verify_password_entered = 2132019039;

    public static int version = 2132019040;

    public static int version_description_1_10_0 = 2132019041;

    public static int version_description_1_11_0 = 2132019042;

    public static int version_description_1_12_0 = 2132019043;

    public static int version_description_1_13_0 = 2132019044;

    public static int version_description_1_14_0 = 2132019045;

    public static int version_description_1_15_0 = 2132019046;

    public static int version_description_1_1_0 = 2132019047;

    public static int version_description_1_2_0 = 2132019048;

    public static int version_description_1_3_0 = 2132019049;

    public static int version_description_1_4_0 = 2132019050;

    public static int version_description_1_5_0 = 2132019051;

    public static int version_description_1_6_0 = 2132019052;

    public static int version_description_1_7_0 = 2132019053;

    public static int version_description_1_8_0 = 2132019054;

    public static int version_description_1_9_0 = 2132019055;

    public static int version_description_392 = 2132019056;

    public static int version_description_397 = 2132019057;

    public static int version_description_398 = 2132019058;

    public static int version_description_402 = 2132019059;

    public static int version_description_404 = 2132019060;

    public static int version_description_406 = 2132019061;

    public static int version_description_424 = 2132019062;

    public static int version_description_426 = 2132019063;

    public static int version_description_452 = 2132019064;

    public static int version_description_464 = 2132019065;

    public static int version_placeholder = 2132019066;

    public static int video = 2132019067;

    public static int video_abbreviated = 2132019068;

    public static int video_att = 2132019069;

    public static int video_call = 2132019070;

    public static int video_resolution_template = 2132019071;

    public static int videos = 2132019072;

    public static int videos_count_zero = 2132019073;

    public static int view_chat_by_guest_description = 2132019074;

    public static int view_chat_by_guest_title = 2132019075;

    public static int view_information = 2132019076;

    public static int view_meeting_info_access_description = 2132019077;

    public static int view_meeting_info_access_title = 2132019078;

    public static int view_profile = 2132019079;

    public static int view_thread_description = 2132019080;

    public static int view_thread_title = 2132019081;

    public static int view_training_presentation = 2132019082;

    public static int voice_message = 2132019083;

    public static int voice_message_limit_exceeded = 2132019084;

    public static int voice_messages_abbreviated = 2132019085;

    public static int voice_messages_count_zero = 2132019086;

    public static int wait_call_record = 2132019087;

    public static int waiting_for_join_approve_description = 2132019088;

    public static int want_to_delete_task_question = 2132019089;

    public static int warning = 2132019090;

    public static int was_yesterday = 2132019091;

    public static int welcome_message = 2132019092;

    public static int will_be_forwarded = 2132019093;

    public static int with_moderation = 2132019094;

    public static int withou_moderation = 2132019095;

    public static int write_to_chat = 2132019097;

    public static int wrong_data_toast = 2132019098;

    public static int yes = 2132019099;

    public static int yesterday = 2132019100;

    public static int you = 2132019101;

    public static int you_are_only_participant = 2132019102;

    public static int you_deleted_channel_with_name = 2132019103;

    public static int you_deleted_favorites = 2132019104;

    public static int you_deleted_group_with_name = 2132019105;

    public static int you_have_no_permission = 2132019106;

    public static int you_left_from_channel_with_name = 2132019107;

    public static int you_left_from_group_with_name = 2132019108;

    public static int you_microphone_off = 2132019109;

    public static int you_microphone_on = 2132019110;

    public static int you_missed_the_meeting = 2132019111;

    public static int you_sole_admin_in_channel = 2132019112;

    public static int you_sole_admin_in_group = 2132019113;

    public static int your_tariff_max_duration = 2132019114;

    public static int your_tariff_max_duration_and_participants = 2132019115;

    public static int your_tariff_max_participants = 2132019116;

    public static int your_tariff_members_count = 2132019117;

    public static int сomment = 2132019118;

    public static int сonference_participants = 2132019119;
  }

  public static final class style {

    private style() {}

    public static int AboutLibrariesTheme = 2132082699;

    public static int AboutLibraries_Material_AppTheme = 2132082688;

    public static int AboutLibraries_Material_AppTheme_Dark = 2132082689;

    public static int AboutLibraries_Material_AppTheme_Light = 2132082690;

    public static int AboutLibraries_Material_V24_AppTheme = 2132082691;

    public static int AboutLibraries_Material_V24_AppTheme_Dark = 2132082692;

    public static int AboutLibraries_Material_V24_AppTheme_Light = 2132082693;

    public static int AboutLibraries_Material_V27_AppTheme = 2132082694;

    public static int AboutLibraries_Material_V27_AppTheme_Dark = 2132082695;

    public static int AboutLibraries_Material_V27_AppTheme_Light = 2132082696;

    public static int AboutLibraries_Material_V29_AppTheme = 2132082697;

    public static int ActionBar = 2132082700;

    public static int AppTheme = 2132082713;

    public static int AppTheme_ActionBar_Light = 2132082714;

    public static int AppTheme_PopupOverlay = 2132082715;

    public static int App_MaterialCalendar = 2132082712;

    public static int AttachmentImage = 2132082716;

    public static int Base_AppTheme = 2132082722;

    public static int Base_AppTheme_MeetingTheme = 2132082723;

    public static int Base_AppTheme_ScreenOverlay = 2132082724;

    public static int Base_ImageViewerTheme = 2132082728;

    public static int Base_Material3_V24_AppTheme = 2132082729;

    public static int Base_Material3_V27_AppTheme = 2132082730;

    public static int Base_Material3_V29_AppTheme = 2132082731;

    public static int Base_Material3_V35_AppTheme = 2132082732;

    public static int Base_Themes_Dark = 2132082859;

    public static int Base_Themes_Light = 2132082860;

    public static int Base_Themes_V24_Dark = 2132082861;

    public static int Base_Themes_V24_Light = 2132082862;

    public static int Base_Themes_V27_Dark = 2132082863;

    public static int Base_Themes_V27_Light = 2132082864;

    public static int Base_V24_AppTheme_ScreenOverlay = 2132082903;

    public static int Base_V24_MeetingTheme = 2132082904;

    public static int Base_V24_VideoPlayerDialogStyle = 2132082909;

    public static int Base_V27_AppTheme_ScreenOverlay = 2132082913;

    public static int Base_V27_MeetingTheme = 2132082914;

    public static int Base_V29_AppTheme_ScreenOverlay = 2132082917;

    public static int Base_V35_VideoPlayerDialogStyle = 2132082918;

    public static int BottomSheetDialog = 2132083027;

    public static int BottomSheetDialogAttachments = 2132083028;

    public static int BottomSheetDialogCall = 2132083029;

    public static int ButtonWithoutBackground = 2132083030;

    public static int CalendarButtonStyle = 2132083031;

    public static int CustomBottomSheetStyle = 2132083035;

    public static int CustomHintFocused = 2132083036;

    public static int Dialog_App = 2132083037;

    public static int Dictaphone_CheckBox = 2132083038;

    public static int Dictaphone_DarkTheme = 2132083039;

    public static int Dictaphone_LightTheme = 2132083040;

    public static int Dictaphone_NegativeButtonStyle = 2132083041;

    public static int Dictaphone_NeutralButtonStyle = 2132083042;

    public static int Dictaphone_OutlinedTextInputLayout = 2132083043;

    public static int Dictaphone_PopupMenu = 2132083044;

    public static int Dictaphone_PositiveButtonStyle = 2132083045;

    public static int Dictaphone_ProgressBar = 2132083046;

    public static int Dictaphone_ProgressBar_Default = 2132083047;

    public static int Dictaphone_TextAppearance_BodyBig = 2132083048;

    public static int Dictaphone_ThemeOverlay_App_CheckBox = 2132083049;

    public static int Dictaphone_ThemeOverlay_App_MaterialAlertDialog = 2132083050;

    public static int Dictaphone_ThemeOverlay_App_TextInputLayout = 2132083051;

    public static int Dictaphone_ThemeOverlay_CustomEditText = 2132083052;

    public static int Dictaphone_ThemeOverlay_CustomEditTextOverlay = 2132083053;

    public static int Dictaphone_Widget_App_TextInputEditText = 2132083054;

    public static int Dictaphone_Widget_App_TextInputLayout = 2132083055;

    public static int ImageItemMenuMessage = 2132083088;

    public static int NegativeButtonStyle = 2132083130;

    public static int NeutralButtonStyle = 2132083131;

    public static int NoInternetTextView = 2132083132;

    public static int PositiveButtonStyle = 2132083148;

    public static int RedOutlinedButton = 2132083149;

    public static int RoundedImage = 2132083150;

    public static int ShapeAppearance_TopRoundedOnly = 2132083246;

    public static int SystemSettingsButton = 2132083307;

    public static int TextAppearance_App_BottomNavigationView_TextView = 2132083308;

    public static int TextAppearance_App_Button = 2132083309;

    public static int TextAppearance_App_MaterialAlertDialog_BodyBig = 2132083310;

    public static int TextAppearance_Meeting_BottomDialog_MaterialButton = 2132083463;

    public static int TextAppearance_RobotoBold = 2132083464;

    public static int TextAppearance_RobotoMedium = 2132083465;

    public static int TextAppearance_RobotoRegular = 2132083466;

    public static int TextAvatarStyle = 2132083470;

    public static int TextAvatarStyle_TextAppearance = 2132083471;

    public static int TextBaseItemMenuMessage = 2132083472;

    public static int TextLabel = 2132083473;

    public static int TextPrimaryItemMenuMessage = 2132083474;

    public static int TextSecondaryItemMenuMessage = 2132083475;

    public static int ThemeOverlay_App_BottomNavigationView = 2132083673;

    public static int ThemeOverlay_App_Button = 2132083674;

    public static int ThemeOverlay_App_CheckBox = 2132083675;

    public static int ThemeOverlay_App_DatePicker = 2132083676;

    public static int ThemeOverlay_App_MaterialAlertDialog = 2132083677;

    public static int ThemeOverlay_App_MaterialAlertDialog_BigText = 2132083678;

    public static int ThemeOverlay_App_RadioButton = 2132083679;

    public static int ThemeOverlay_App_TabLayout = 2132083680;

    public static int ThemeOverlay_App_TextInputLayout = 2132083681;

    public static int ThemeOverlay_Meeting_BottomDialog_MaterialButton = 2132083843;

    public static int Theme_Dialog = 2132083504;

    public static int Theme_Dialog_no_dim = 2132083505;

    public static int Theme_Dialog_no_dim_white = 2132083506;

    public static int Theme_Transparent = 2132083672;

    public static int TitleTextStyle = 2132083844;

    public static int ToolbarPopup = 2132083845;

    public static int VideoPlayerDialogTheme = 2132083846;

    public static int Widget_App_BottomNavigationView = 2132083847;

    public static int Widget_App_BottomNavigationView_Badge = 2132083848;

    public static int Widget_App_Button = 2132083849;

    public static int Widget_App_CardView = 2132083850;

    public static int Widget_App_CheckBox = 2132083851;

    public static int Widget_App_DatePicker = 2132083852;

    public static int Widget_App_EditText = 2132083853;

    public static int Widget_App_MaterialCardView = 2132083854;

    public static int Widget_App_MaterialCardView_ReadMessage = 2132083855;

    public static int Widget_App_PopupMenu = 2132083856;

    public static int Widget_App_RadioButton = 2132083857;

    public static int Widget_App_Switch = 2132083858;

    public static int Widget_App_TabLayout = 2132083859;

    public static int Widget_App_TextInputEditText = 2132083860;

    public static int Widget_App_TextInputEditText_Search = 2132083861;

    public static int Widget_App_TextInputLayout = 2132083862;

    public static int Widget_Meeting_BottomDialog_MaterialButton = 2132084366;

    public static int Widget_Meeting_BottomDialog_MaterialButton_iconLeft = 2132084367;

    public static int Widget_Meeting_BottomDialog_MaterialButton_iconTop = 2132084368;

    public static int Widget_Meeting_BottomDialog_MaterialButton_withoutText = 2132084369;

    public static int custom_login_tab = 2132084371;

    public static int custom_tab = 2132084372;

    public static int dialog_btn = 2132084373;

    public static int dialog_desc = 2132084374;

    public static int dialog_title = 2132084375;

    public static int link_dialog_btn = 2132084377;

    public static int popup_animation = 2132084378;

    public static int til_error_appearance = 2132084379;

    public static int til_error_appearance_without_message = 2132084380;
  }

  public static final class styleable {

    private styleable() {}

    public static int[] ActionStatusView = {2130968660, 2130968908, 2130968927};

    public static int ActionStatusView_animationType;

    public static int ActionStatusView_colorActive = 1;

    public static int ActionStatusView_colorInactive = 2;

    public static int[] AttachButtonView = {2130968669, 2130968670};

    public static int AttachButtonView_attachIcon;

    public static int AttachButtonView_attachLabel = 1;

    public static int[] CustomAvatarView = {2130968683, 2130968684, 2130968685, 2130970137};

    public static int CustomAvatarView_avatarHighlightBorderWidth;

    public static int CustomAvatarView_avatarStatusOffset = 1;

    public static int CustomAvatarView_avatarTextSize = 2;

    public static int CustomAvatarView_statusBackgroundColor = 3;

    public static int[] MessageStatusView = {2130969469, 2130970141, 2130970142};

    public static int MessageStatusView_is_my_message;

    public static int MessageStatusView_status_background_color = 1;

    public static int MessageStatusView_status_text = 2;

    public static int[] PhoneButtonView = {2130968641, 2130969461, 2130969894};

    public static int PhoneButtonView_additionalInput;

    public static int PhoneButtonView_input = 1;

    public static int PhoneButtonView_phoneButtonStyle = 2;

    public static int[] PointerView = {2130969225, 2130969459, 2130969460, 2130969855, 2130969856};

    public static int PointerView_empty_radius;

    public static int PointerView_inner_radius = 1;

    public static int PointerView_inner_radius_color = 2;

    public static int PointerView_outer_radius = 3;

    public static int PointerView_outer_radius_color = 4;

    public static int[] RecordVoiceView = {2130969145, 2130969146, 2130969842, 2130969949, 2130970096, 2130970097,
        2130970098, 2130970099, 2130970327, 2130970328, 2130970329, 2130970330};

    public static int RecordVoiceView_delimiterColor;

    public static int RecordVoiceView_delimiterWidth = 1;

    public static int RecordVoiceView_nonRecordedBgColor = 2;

    public static int RecordVoiceView_recordedBgColor = 3;

    public static int RecordVoiceView_spikeColor = 4;

    public static int RecordVoiceView_spikeEmptyColor = 5;

    public static int RecordVoiceView_spikeSpace = 6;

    public static int RecordVoiceView_spikeWidth = 7;

    public static int RecordVoiceView_timeDelimiterColor = 8;

    public static int RecordVoiceView_timeDelimiterWidth = 9;

    public static int RecordVoiceView_timeTextColor = 10;

    public static int RecordVoiceView_timeTextSize = 11;

    public static int[] RoundIconButton = {2130968576, 2130968577};

    public static int RoundIconButton_RoundButtonIcon;

    public static int RoundIconButton_RoundButtonIsActive = 1;

    public static int[] RoundedImageView = {16843037, 2130968745, 2130968746, 2130969070, 2130969829, 2130969857};

    public static int RoundedImageView_android_scaleType;

    public static int RoundedImageView_border_color = 1;

    public static int RoundedImageView_border_width = 2;

    public static int RoundedImageView_corner_radius = 3;

    public static int RoundedImageView_mutate_background = 4;

    public static int RoundedImageView_oval = 5;

    public static int[] RoundishImageView = {2130969064, 2130969984};

    public static int RoundishImageView_cornerRadius;

    public static int RoundishImageView_roundedCorners = 1;

    public static int[] StaticReactionView = {2130969222, 2130969224};

    public static int StaticReactionView_emojiImageSize;

    public static int StaticReactionView_emojiTextSize = 1;
  }

  public static final class xml {

    private xml() {}

    public static int activity_login_xml_content_scene = 2132213760;

    public static int activity_settings_scene = 2132213761;

    public static int activity_settings_xml_cl_default_scene = 2132213762;

    public static int automotive_app_desc = 2132213763;

    public static int device_admin_receiver = 2132213764;

    public static int provider_paths = 2132213771;
  }
}
