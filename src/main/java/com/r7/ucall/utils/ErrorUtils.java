/*
 * Turns a numeric server response code into a localized message for display. The single static
 * method switches on the code and reads the matching string resource from the Resources the caller
 * passes in, so the text follows whatever configuration those Resources carry. Codes with no case
 * fall back to a generic unknown-error text with the raw code appended, so any integer yields a
 * message.
 */
package com.r7.ucall.utils;

import android.content.res.Resources;

import com.r7.ucall.R;

public class ErrorUtils {
    /**
     * Stateless and without side effects; callers need a valid Resources, since every branch, the
     * default included, reads from it. A new server code needs both a case here and a string
     * resource, or users see the generic fallback.
     */
    public static String parseError(Resources resources, int code) {
        // A switch expression must yield a value on every path, which the default branch
        // guarantees; case order has no effect on matching, and a repeated code label would fail
        // to compile.
        return switch (code) {
            // Codes 4000001 to 4000007 resolve to sign-in messages; each case is a direct lookup
            // with no fallback chaining between cases.
            case 4000001 -> resources.getString(R.string.response_code_sign_in_no_user_id);
            case 4000002 -> resources.getString(R.string.response_code_sign_in_no_password);
            case 4000003 -> resources.getString(R.string.response_code_sign_in_no_organization_id);
            case 4000004 -> resources.getString(R.string.response_code_sign_in_wrong_secret);
            case 4000005 -> resources.getString(R.string.response_code_sign_in_wrong_organization_id);
            case 4000006 -> resources.getString(R.string.response_code_sign_in_wrong_user_credentials);
            case 4000007 -> resources.getString(R.string.response_code_sign_in_invalid_token);
            case 4000008 -> resources.getString(R.string.response_code_update_profile_invalid_name);
            case 4000009 -> resources.getString(R.string.response_code_update_profile_invalid_file);
            case 4000010 -> resources.getString(R.string.response_code_update_password_wrong_current_password);
            case 4000011 -> resources.getString(R.string.response_code_update_password_wrong_new_password);
            case 4000012 -> resources.getString(R.string.response_code_update_room_wrong_room_id);
            case 4000013 -> resources.getString(R.string.response_code_update_room_wrong_room_name);
            case 4000014 -> resources.getString(R.string.response_code_update_room_wrong_file);
            case 4000015 -> resources.getString(R.string.response_code_leave_room_wrong_room_id);
            case 4000016 -> resources.getString(R.string.response_code_get_online_status_invalid_user_id);
            case 4000017 -> resources.getString(R.string.response_code_user_detail_invalid_user_id);
            case 4000018 -> resources.getString(R.string.response_code_group_detail_invalid_group_id);
            case 4000019 -> resources.getString(R.string.response_code_room_detail_invalid_room_id);
            // Favorite add and remove each have their own no-id and invalid-id codes, plus 4000022
            // for a message already in favorites, so the returned text alone tells a duplicate
            // apart from bad input.
            case 4000020 -> resources.getString(R.string.response_code_add_to_favorite_no_message_id);
            case 4000021 -> resources.getString(R.string.response_code_add_to_favorite_invalid_message_id);
            case 4000022 -> resources.getString(R.string.response_code_add_to_favorite_existed_message_id);
            // Codes 4000033 through 4000049 cover adding, updating and removing hooks; the labels
            // are not grouped by operation in numeric order, so search by code rather than by
            // position.
            case 4000023 -> resources.getString(R.string.response_code_remove_from_favorite_no_message_id);
            case 4000024 -> resources.getString(R.string.response_code_remove_from_favorite_invalid_message_id);
            case 4000025 -> resources.getString(R.string.response_code_add_user_to_room_wrong_room_id);
            case 4000026 -> resources.getString(R.string.response_code_add_user_to_room_wrong_user_id);
            case 4000027 -> resources.getString(R.string.response_code_remove_users_from_room_wrong_room_id);
            case 4000028 -> resources.getString(R.string.response_code_remove_users_from_room_wrong_user_id);
            case 4000029 -> resources.getString(R.string.response_code_forward_message_invalid_chat_id);
            case 4000030 -> resources.getString(R.string.response_code_forward_message_invalid_message_id);
            case 4000031 -> resources.getString(R.string.response_code_save_push_token_wrong_token);
            case 4000032 -> resources.getString(R.string.response_code_stickers_wrong_organization_id);
            case 4000033 -> resources.getString(R.string.response_code_add_inbound_hook_wrong_target_type);
            case 4000034 -> resources.getString(R.string.response_code_add_inbound_hook_wrong_target_id);
            case 4000035 -> resources.getString(R.string.response_code_add_inbound_hook_wrong_user_id);
            case 4000036 -> resources.getString(R.string.response_code_add_outgoing_hook_wrong_url);
            case 4000037 -> resources.getString(R.string.response_code_add_outgoing_hook_wrong_user_id);
            case 4000038 -> resources.getString(R.string.response_code_update_inbound_hook_wrong_target_type);
            case 4000039 -> resources.getString(R.string.response_code_update_inbound_hook_wrong_target_id);
            case 4000040 -> resources.getString(R.string.response_code_update_inbound_hook_wrong_hook_id);
            case 4000041 -> resources.getString(R.string.response_code_update_outgoing_hook_wrong_url);
            case 4000042 -> resources.getString(R.string.response_code_update_outgoing_hook_wrong_hook_id);
            case 4000043 -> resources.getString(R.string.response_code_remove_inbound_hook_wrong_hook_id);
            case 4000044 -> resources.getString(R.string.response_code_remove_outgoing_hook_wrong_hook_id);
            case 4000045 -> resources.getString(R.string.response_code_add_outgoing_hook_wrong_target_type);
            case 4000046 -> resources.getString(R.string.response_code_add_outgoing_hook_wrong_target_id);
            case 4000047 -> resources.getString(R.string.response_code_update_outgoing_hook_wrong_target_type);
            case 4000048 -> resources.getString(R.string.response_code_update_inbound_hook_wrong_target_id);
            case 4000049 -> resources.getString(R.string.response_code_inbound_hook_wrong_identifier);
            // Only text comes back from this method, so a caller that must react to blocking, not
            // just show it, has to check the code itself.
            case 4000050 -> resources.getString(R.string.response_code_sign_in_no_organization_id_2);
            case 4000051 -> resources.getString(R.string.response_code_ping_ok_invalid_param);
            case 4000052 -> resources.getString(R.string.response_code_log_in_invalid_param);
            // Three separate codes tell which call parameter was missing or invalid, each with its
            // own message.
            case 4000053 -> resources.getString(R.string.response_code_calling_invalid_param_invalid_user_id);
            case 4000054 -> resources.getString(R.string.response_code_calling_invalid_param_no_media_type);
            case 4000055 -> resources.getString(R.string.response_code_calling_invalid_param_no_reject_type);
            case 4000056 -> resources.getString(R.string.response_code_failed_to_send_message);
            case 4000057 -> resources.getString(R.string.response_code_max_room_number);
            case 4000058 -> resources.getString(R.string.response_code_mute_wrong_param);
            case 4000059 -> resources.getString(R.string.response_code_block_wrong_param);
            case 4000060 -> resources.getString(R.string.response_code_user_blocked);
            case 4000061 -> resources.getString(R.string.response_code_wrong_uuid);
            case 4000062 -> resources.getString(R.string.response_code_sign_up_no_organization);
            case 4000063 -> resources.getString(R.string.response_code_sign_up_already_signed_up);
            case 4000064 -> resources.getString(R.string.response_code_sign_up_invalid_activation_code);
            case 4000065 -> resources.getString(R.string.response_code_sign_up_invalid_user_name);
            case 4000066 -> resources.getString(R.string.response_code_sign_up_invalid_password);
            // No case exists for 4000067, so that code takes the default branch and shows the
            // generic text with the number appended.
            case 4000068 -> resources.getString(R.string.response_code_message_list_invalid_params);
            case 4000069 -> resources.getString(R.string.response_code_file_upload_failed);
            case 4000070 -> resources.getString(R.string.response_code_send_message_no_room_id);
            case 4000071 -> resources.getString(R.string.response_code_send_message_no_user_id);
            case 4000072 -> resources.getString(R.string.response_code_send_message_no_type);
            case 4000073 -> resources.getString(R.string.response_code_send_message_no_message);
            case 4000074 -> resources.getString(R.string.response_code_send_message_no_location);
            case 4000075 -> resources.getString(R.string.response_code_delete_message_no_message_id);
            case 4000076 -> resources.getString(R.string.response_code_delete_message_no_user_id);
            case 4000077 -> resources.getString(R.string.response_code_socket_unknown_error);
            // Codes 4000078 to 4000084, 4000087 to 4000106 and 4000108 to 4000303 likewise fall to
            // the default.
            case 4000086 -> resources.getString(R.string.response_code_wrong_organization_name);
            case 4000107 -> resources.getString(R.string.response_code_no_data);
            // 4000085 sits after 4000107 in the source; a switch matches by value, so its position
            // changes nothing.
            case 4000085 -> resources.getString(R.string.response_code_no_organization_name);
            case 4000304 -> resources.getString(R.string.respone_code_exit_chat_error);
            // Fallback for any unlisted code, zero and negatives included: the generic unknown
            // text is concatenated with the separator and the number, so code 500 gives the
            // unknown-error string followed by ":: CODE: 500".
            default -> resources.getString(R.string.error_unknown) + ":: CODE: " + code;
        };
    }
}
