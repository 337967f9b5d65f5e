/*
 * A device contact with its phone numbers and favourite numbers, optionally linked to a matching
 * server user. equals takes identity from the server user id when both contacts have a server
 * user, and otherwise from the lookup key.
 */
package com.r7.ucall.models;

import java.util.ArrayList;
import java.util.List;

public class ContactModel extends BaseModel {
    public long contactId;
    public String lookUpKey;
    public String displayName; //contact's name
    public List<OldPhoneModel> numbers;
    public ArrayList<String> favoritesNumbers;
    public String favoritesNumbersInString;
    public boolean isFavorite;

    public long timestamp;

    public UserModel userFromServer;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ContactModel that = (ContactModel) o;
        // The server _id decides only when both contacts are linked to server users. Two contacts
        // with different lookUpKey but the same server _id are equal. If either side lacks a
        // server user, lookUpKey decides instead, with null matching null.
        if(userFromServer!=null && that.userFromServer!=null) {
            if (userFromServer._id != null)
                return userFromServer._id.equals(that.userFromServer._id);
            return that.userFromServer._id==null;
        }
        if(lookUpKey!=null)
            return lookUpKey.equals(that.lookUpKey);
        return that.lookUpKey==null;
    }

    @Override
    public int hashCode() {
        // equals may match on the server id or on lookUpKey, so no single field gives a hash
        // that agrees with it; every contact shares the same hash.
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(displayName);
        sb.append(" - ");
        sb.append(lookUpKey);
        sb.append(": ");
        // Each phone number adds one line holding its formatted and raw forms. The text always
        // ends with a newline.
        for (OldPhoneModel object : numbers) {
            sb.append("\n");
            sb.append(object.formattedNumber).append(", ");
            sb.append(object.number);
        }
        sb.append("\n");
        return sb.toString();
    }

}
