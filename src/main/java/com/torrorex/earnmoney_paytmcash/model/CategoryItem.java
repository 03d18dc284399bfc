package com.torrorex.earnmoney_paytmcash.model;

import org.json.JSONObject;

public class CategoryItem {

    private String categoryId;
    private String status;
    private String hits;
    private String click;

    public CategoryItem(JSONObject json) {
        status = json.optString("status");
        hits = json.optString("hits");
        click = json.optString("click");
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getStatus() {
        return status;
    }

    public String getHits() {
        return hits;
    }

    public String getClick() {
        return click;
    }
}
