/*
 * Response wrapper for license data: a license type string and a detail record. The record holds
 * validity dates, limits, feature flags and licensed users. Its values are kept as strings or
 * nullable boxed types, so any of them may be null.
 */
package com.r7.ucall.models;

import java.util.List;

public class LicenseModel extends BaseModel{
    public LicenseDataModel data;

    public class LicenseDataModel{
        public String licenseType;
        public LicenseInfoModel licenseInfo;
    }

    public class LicenseInfoModel{
        public String trial;
        public String test;
        public String start_date;
        public String end_date;
        public Integer version;
        public Integer connections;
        public Integer process;
        public String user_quota;
        public String portal_count;
        public String light;
        public String mode;
        public Boolean customization;
        public Boolean branding;
        public Boolean whiteLabel;
        public String customer_id;
        public List<UserModel> users;
    }
}
