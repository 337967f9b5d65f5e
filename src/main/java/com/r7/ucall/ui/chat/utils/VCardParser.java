/*
 * Turns vCard text into display values for chat contact cards, with each public method parsing the
 * text again through ez-vcard and reading only the first card found. The methods share no state
 * and need no call order; they differ only in output shape: the name alone, a fixed three-slot
 * array, a ContactInfo, or one newline-joined string. Text that holds no card gives an empty
 * string, an all-empty array or a fresh ContactInfo.
 */
package com.r7.ucall.ui.chat.utils;

import android.text.TextUtils;

import com.r7.ucall.models.ContactInfo;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.property.Email;
import ezvcard.property.Telephone;

import java.util.ArrayList;
import java.util.List;

public class VCardParser {
    public static String getNameFromVCard(String vCard) {
        // first() yields null when the text holds no card, so this check covers both a missing
        // card and a card with no FN property.
        ezvcard.VCard parse = Ezvcard.parse(vCard).first();
        if (null == parse || null == parse.getFormattedName()) {
            return "";
        }
        return parse.getFormattedName().getValue();
    }

    /**
     * Slots are name, first phone and first email. Slot 0 falls back to no_name, and a missing
     * phone or email leaves its slot null, but text with no card gives three empty strings
     * instead.
     */
    public static String[] getNameAndFirstPhoneAndFirstEmail(String vCard,
                                                             String no_name) {
        ezvcard.VCard parse = Ezvcard.parse(vCard).first();
        if (null == parse) {
            return new String[]{"", "", ""};
        }
        String formattedName;
        if (null == parse.getFormattedName()) {
            formattedName = no_name;
        } else {
            formattedName = parse.getFormattedName().getValue();
        }

        String[] retVal = new String[3];
        retVal[0] = formattedName;

        for (int i = 1; i < 3; i++) {
            retVal[i] = null;
        }

        List<Telephone> tels = parse.getTelephoneNumbers();

        String phone = null;
        if (tels.size() > 0) {
            phone = tels.get(0).getText();
        }
        retVal[1] = phone;

        List<Email> emails = parse.getEmails();
        String mail = null;
        if (emails.size() > 0) {
            mail = emails.get(0).getValue();
        }
        retVal[2] = mail;

        return retVal;
    }

    public static ContactInfo getContactInfo(String vCard) {
        ezvcard.VCard parse = Ezvcard.parse(vCard).first();
        ContactInfo retVal = new ContactInfo();
        if (null == parse) {
            return retVal;
        }

        if (null != parse.getFormattedName() && null != parse.getFormattedName().getValue()) {
            // Each copy call replaces retVal and passes the other two fields from the current
            // value, so the name, numbers and emails accumulate across these three steps.
            retVal = retVal.copy(parse.getFormattedName().getValue(), retVal.getNumbers(), retVal.getEmails());
        }
        List<Telephone> tels = parse.getTelephoneNumbers();

        ArrayList<String> wrkList = new ArrayList<>();
        // All numbers are kept in vCard order; a card with none still passes an empty list into
        // copy.
        for (Telephone t : tels) {
            wrkList.add(t.getText());
        }
        retVal = retVal.copy(retVal.getName(), wrkList, retVal.getEmails());

        List<Email> emailSide = parse.getEmails();
        wrkList = new ArrayList<>();
        for (Email t : emailSide) {
            wrkList.add(t.getValue());
        }
        retVal = retVal.copy(retVal.getName(), retVal.getNumbers(), wrkList);


        return retVal;
    }

    public static String getFullInfo(String vCard) {
        ezvcard.VCard parse = Ezvcard.parse(vCard).first();
        if (null == parse) {
            return "";
        }

        // name may stay null here, and TextUtils.isEmpty treats null as empty, so the checks below
        // simply skip it.
        String name = null == parse.getFormattedName() ? null : parse.getFormattedName().getValue();

        // flag marks the first item so newlines go only between entries: phones 111 and 222 give
        // "111\n222" with no trailing break.
        Boolean flag = true;
        StringBuilder phones = new StringBuilder();
        List<Telephone> oList = parse.getTelephoneNumbers();
        for (Telephone t : oList) {
            if (!flag) {
                phones.append("\n");
            }
            phones.append(t.getText());
            flag = false;
        }

        flag = true;
        StringBuilder emails = new StringBuilder();
        List<Email> oEmailList = parse.getEmails();
        for (Email t : oEmailList) {
            if (!flag) {
                emails.append("\n");
            }
            emails.append(t.getValue());
            flag = false;
        }

        StringBuilder retVal = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            retVal.append(name);
        }

        if (!TextUtils.isEmpty(phones)) {
            if (!TextUtils.isEmpty(name)) {
                retVal.append("\n");
            }
            retVal.append(phones);
        }

        if (!TextUtils.isEmpty(emails)) {
            // A separator is added only if something was already written, so a card with only
            // emails starts directly with the first address.
            if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(phones)) {
                retVal.append("\n");
            }
            retVal.append(emails);
        }

        return retVal.toString();
    }
}
