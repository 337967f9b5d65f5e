/*
 * Static contact helpers: one normalizes a phone number to plus-country-code form with
 * libphonenumber, and the other shows a dialog about using the contact list. Neither keeps state
 * beyond the log TAG.
 */
package com.r7.ucall.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.r7.ucall.MainApp;
import com.r7.ucall.R;

public class ContactUtils {

    public static String TAG = "[ContactUtils]";

    /**
     * A leading 00 becomes +, a leading 0 is swapped for codeCountry, and other numbers without +
     * are rejected; e.g. "0301234567" with "+49" becomes "+49301234567". Each rejection, invalid
     * number or parse error returns the same fixed string.
     */
    public static String parseNumber(String phone, String codeCountry, PhoneNumberUtil phoneUtil) {

        if (phone.startsWith("00")) {
            phone = phone.replaceFirst("00", "+");
        } else if (!phone.startsWith("+")) {
            if (phone.startsWith("0") && !TextUtils.isEmpty(codeCountry)) {
                phone = codeCountry + phone.substring(1);
            } else {
                return "-iv_user_name";
            }
        }
        Phonenumber.PhoneNumber parsedNumber = null;
        try {
            parsedNumber = phoneUtil.parse(phone, "");
            boolean isValid = phoneUtil.isValidNumber(parsedNumber);
            if (isValid) {
                // Rebuilding from the parsed parts drops any spaces, dashes or brackets that were
                // in the input.
                return "+" + parsedNumber.getCountryCode() + parsedNumber.getNationalNumber();
            } else {
                return "-iv_user_name";
            }
        } catch (NumberParseException e) {
            e.printStackTrace();
            return "-iv_user_name";
        }
    }

    public static void ContactsRequestPermission(final Activity con, String[] PermissionsRequired, int PermissionRequestCode) {

        LogCS.d(TAG, "ContactsRequestPermission()");

        boolean showRationale = false;

        for (String permission : PermissionsRequired) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(con, permission)) {
                showRationale = true;
                break;
            }

        }

        // The message fills the app name into the contact_list_using_disable text, and the OK
        // handler is empty, so pressing it only closes the dialog.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(con);
        builder.setIcon(R.mipmap.ic_launcher_round);
        builder.setTitle(R.string.contact_list_using_title);
        builder.setMessage(MainApp.appContext.getResources().getString(R.string.contact_list_using_disable,MainApp.appContext.getResources().getString(R.string.app_name)));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.show();
    }
}
