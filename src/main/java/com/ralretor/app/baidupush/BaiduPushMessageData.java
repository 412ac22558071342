/*
 * Carries one push message between the database manager and its callers; the manager reads and
 * writes the public fields directly, while the accessors expose the same fields.
 */
package com.ralretor.app.baidupush;

import android.database.Cursor;
import android.os.Parcel;

import com.ralretor.app.bo.Entity;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduPushMessageData extends Entity {
    public String messageTitle;
    public String messageContent;
    public String messageReceiveTime;
    public String messageID;
    public String phone;
    public int taskID;
    /**
     * 0 means unread and 1 read, since BaiduPushDBManager counts 0 as unread and its
     * setMessageRead writes 1; new objects start unread.
     */
    public int isMessageRead = 0;
    public String message_barname;
    public String message_barid;
    /**
     * Empty, so JSON input sets no field.
     */
    @Override
    public void parse(JSONObject json) throws JSONException {

    }
    public void setMessage_barname(String title) {
        this.message_barname=title;
    }
    public void setMessage_barid(String title) {
        this.message_barid=title;
    }
    public String getMessage_barid() {
        return message_barid;
    }
    public String getMessage_barname() {
        return message_barname;
    }
    public String getMessageID() {
        return messageID;
    }
    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }
    public String getMessageTitle() {
        return messageTitle;
    }
    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }
    public String getMessageContent() {
        return messageContent;
    }
    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }
    public String getMessageReceiveTime() {
        return messageReceiveTime;
    }
    public void setMessageReceiveTime(String messageReceiveTime) {
        this.messageReceiveTime = messageReceiveTime;
    }
    public int isMessageRead() {
        return isMessageRead;
    }
    public void setMessageRead(int messageRead) {
        this.isMessageRead = messageRead;
    }
    /**
     * Reads five values in a fixed order (title, content, receive time, id, read flag), which must
     * match the order they were written; phone, taskID and the bar fields keep their defaults.
     */
    public BaiduPushMessageData(Parcel in) {
        super();
        messageTitle = in.readString();
        messageContent = in.readString();
        messageReceiveTime = in.readString();
        messageID = in.readString();
        isMessageRead = in.readInt();
    }
    public BaiduPushMessageData() {

    }
    /**
     * Empty; database rows are mapped in BaiduPushDBManager instead.
     */
    @Override
    public void parse(Cursor cursor) {
    }
}
