/*
 * Plain mutable record for one recent-chat entry: ids, a created value and an updated_at timestamp
 * as longs, and paired s_ and r_ fields for names, images, statuses, message counts and device
 * tokens, plus one r_message text. Objects are filled either through the sixteen-argument
 * constructor or through the no-argument constructor followed by setters, and no method reads or
 * changes more than its own field.
 */
package com.welsavio.letsfeelz.model;

public class RecentChatBean {

    String id;
    String sender_id;
    String receiver_id;
    /**
     * Despite the _id suffix this is a long, set from the fourth constructor argument; it and
     * updated_at are the only numeric fields.
     */
    long created_id;
    String r_name;
    String s_name;
    /**
     * Message counts are kept as strings, so any arithmetic on them needs parsing, and the caller
     * must handle a null or non-numeric value.
     */
    String s_msg_count;
    String s_image;
    String r_image;
    String s_status;
    String r_status;
    String r_message;
    String r_msg_count;
    long updated_at;
    String s_deviceToken;
    String r_deviceToken;

    /**
     * Fourteen of the parameters are Strings, so arguments passed in the wrong order still
     * compile. The order puts r_name before s_name but s_msg_count before s_image and r_image, and
     * updated_at sits between r_msg_count and the two device tokens.
     */
    public RecentChatBean( String id, String sender_id, String receiver_id, long created_id, String r_name, String s_name, String s_msg_count, String s_image, String r_image, String s_status, String r_status, String r_message, String r_msg_count, long updated_at, String s_deviceToken, String r_deviceToken) {

        this.id = id;
        this.sender_id = sender_id;
        this.receiver_id = receiver_id;
        this.created_id = created_id;
        this.r_name = r_name;
        this.s_name = s_name;
        this.s_msg_count = s_msg_count;
        this.s_image = s_image;
        this.r_image = r_image;
        this.s_status = s_status;
        this.r_status = r_status;
        this.r_message = r_message;
        this.r_msg_count = r_msg_count;
        this.updated_at = updated_at;
        this.s_deviceToken = s_deviceToken;
        this.r_deviceToken = r_deviceToken;
    }

    public String getS_deviceToken() {
        return s_deviceToken;
    }

    public void setS_deviceToken( String s_deviceToken) {
        this.s_deviceToken = s_deviceToken;
    }

    public String getR_deviceToken() {
        return r_deviceToken;
    }

    public void setR_deviceToken( String r_deviceToken) {
        this.r_deviceToken = r_deviceToken;
    }

    public String getS_msg_count() {
        return s_msg_count;
    }

    public void setS_msg_count( String s_msg_count) {
        this.s_msg_count = s_msg_count;
    }

    public String getR_msg_count() {
        return r_msg_count;
    }

    public void setR_msg_count( String r_msg_count) {
        this.r_msg_count = r_msg_count;
    }

    public String getId() {
        return id;
    }

    public void setId( String id) {
        this.id = id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id( String sender_id) {
        this.sender_id = sender_id;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id( String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public long getCreated_id() {
        return created_id;
    }

    public void setCreated_id(long created_id) {
        this.created_id = created_id;
    }

    public String getR_name() {
        return r_name;
    }

    public void setR_name( String r_name) {
        this.r_name = r_name;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name( String s_name) {
        this.s_name = s_name;
    }

    public String getS_image() {
        return s_image;
    }

    public void setS_image( String s_image) {
        this.s_image = s_image;
    }

    public String getR_image() {
        return r_image;
    }

    public void setR_image( String r_image) {
        this.r_image = r_image;
    }

    public String getS_status() {
        return s_status;
    }

    public void setS_status( String s_status) {
        this.s_status = s_status;
    }

    public String getR_status() {
        return r_status;
    }

    public void setR_status( String r_status) {
        this.r_status = r_status;
    }

    public String getR_message() {
        return r_message;
    }

    public void setR_message( String r_message) {
        this.r_message = r_message;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Leaves every String null and both longs at 0, so values must be supplied through the setters
     * afterwards.
     */
    public RecentChatBean() {
    }
}
