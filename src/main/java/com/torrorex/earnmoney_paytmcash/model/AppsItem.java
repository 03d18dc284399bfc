package com.torrorex.earnmoney_paytmcash.model;

import org.json.JSONObject;

public class AppsItem {

    private String app_id;
    private String app_name;
    private String points;
    private String image;
    private String url;
    private String appurl;
    private String details;

    public AppsItem(JSONObject json) {
        app_id = json.optString("app_id");
        app_name = json.optString("app_name");
        points = json.optString("points");
        image = json.optString("image");
        url = json.optString("url");
        appurl = json.optString("appurl");
        details = json.optString("details");
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getPoints() {
        return points;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getAppurl() {
        return appurl;
    }

    public String getDetails() {
        return details;
    }
}
