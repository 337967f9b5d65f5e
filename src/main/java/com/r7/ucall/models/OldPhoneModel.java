/*
 * Holds one phone entry as a raw number, a formatted form and a type label. Equality and hashing
 * use only the raw number, so two entries with the same number but different formatting or type
 * are equal and collapse to one in a set.
 */
package com.r7.ucall.models;

public class OldPhoneModel extends BaseModel {

    public String number;
    public String formattedNumber;
    public String type;

    public OldPhoneModel(String number, String formattedNumber, String type ) {
        this.number = number;
        this.formattedNumber = formattedNumber;
        this.type= type;
    }


    @Override
    public boolean equals (Object o){

        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        OldPhoneModel that = (OldPhoneModel) o;

        return number != null ? number.equals(that.number) : that.number == null;
    }

    @Override
    public int hashCode() {
        return number != null ? number.hashCode() : 0;
    }
}
