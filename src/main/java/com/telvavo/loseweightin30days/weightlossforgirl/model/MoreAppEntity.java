/*
 * Describes one app entry: numeric id, image URL, package name, type label and a Boolean status.
 * Gson maps the snake_case keys image_url and package_name onto the camelCase fields, and the
 * five-argument constructor builds the same data directly.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoreAppEntity {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("package_name")
    @Expose
    private String packageName;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Boxed Boolean: a missing status key gives null, and using it directly in an if statement
     * would throw a NullPointerException when it is unboxed.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    /**
     * Values are stored without validation, so any field, including status, may be null.
     */
    public MoreAppEntity(Integer id, String imageUrl, String packageName, String type, Boolean status) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.packageName = packageName;
        this.type = type;
        this.status = status;
    }

    public Integer getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
