/*
 * Carries a latitude and longitude pair and flattens it into a Parcel as two doubles.
 */
package com.r7.ucall.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shared geolocation, sent and received as "lat" and "lng".
 */
public class LocationModel implements Parcelable {
    public double lat;
    public double lng;

    public LocationModel() {
    }

    protected LocationModel(Parcel in) {
        // Reads lat before lng because writeToParcel writes them in that order. Swapping either
        // side would exchange the coordinates of the restored location.
        lat = in.readDouble();
        lng = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name when it unparcels a LocationModel.
     */
    public static final Creator<LocationModel> CREATOR = new Creator<LocationModel>() {
        @Override
        public LocationModel createFromParcel(Parcel in) {
            return new LocationModel(in);
        }

        @Override
        public LocationModel[] newArray(int size) {
            return new LocationModel[size];
        }
    };

    @Override
    public String toString() {
        return "LocationModel{lat=" + lat + ", lng=" + lng + '}';
    }
}
