package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An inbox or sent message. checked is "1" once read and "0" while unread; it is null for a
 * message without a read state, such as an info message. date is in epoch seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Message {

    private static final String CHECKED = "1";
    private static final String DATE_FULL_FORMAT = "dd MMM yyyy, HH:mm";
    private static final String TIME_FORMAT = "dd.MM.yyyy HH:mm";

    @JsonProperty("id")
    private String id;
    @JsonProperty("subject")
    private String subject;
    @JsonProperty("body")
    private String body;
    @JsonProperty("date")
    private long date;
    @JsonProperty("checked")
    private String checked;
    @JsonProperty("is_info")
    private boolean info;

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getDateFull() {
        return new SimpleDateFormat(DATE_FULL_FORMAT).format(new Date(date * 1000));
    }

    public String getFormattedTime() {
        return new SimpleDateFormat(TIME_FORMAT).format(new Date(date * 1000));
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return CHECKED.equals(checked);
    }

    public boolean isInfo() {
        return info;
    }
}
