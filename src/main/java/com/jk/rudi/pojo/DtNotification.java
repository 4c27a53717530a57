/*
 * Gson fills the three fields from the server's Title, Description and CreatedDate keys. The class
 * has getters only, so values come from parsing alone.
 */
package com.jk.rudi.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One row of the notification history. */
public class DtNotification {
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}
