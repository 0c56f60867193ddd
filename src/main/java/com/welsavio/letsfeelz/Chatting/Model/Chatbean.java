/*
 * A plain Realtime Database value for one chat message, written by the chat screen and read back
 * into ChattingAdapter rows. Every field is a String, including the status flag and the timestamp.
 */
package com.welsavio.letsfeelz.Chatting.Model;

/**
 * One chat message under userchats/{chat_id}/chats/{id} in the Realtime Database. Property names
 * come from the getters; message_status is "0" when sent and "1" once the receiver has seen it.
 */
public class Chatbean {

    /**
     * Matches the child key the message is stored under.
     */
    String id;
    String chat_id;
    String sender_id;
    String receiver_id;
    String message;
    // image and type: ChatActivity sends text only and passes "" for both.
    String image;
    String type;
    String message_status;
    // System.currentTimeMillis() as text
    String created_at;

    /**
     * The Realtime Database needs this empty constructor to build instances when reading
     * snapshots.
     */
    public Chatbean() {
    }

    /**
     * Every parameter is a String, so swapping two arguments compiles silently; keep the order id,
     * chat, sender, receiver, message, image, type, status, time.
     */
    public Chatbean(String id, String chat_id, String sender_id, String receiver_id, String message, String image, String type, String message_status, String created_at) {
        this.id = id;
        this.chat_id = chat_id;
        this.sender_id = sender_id;
        this.receiver_id = receiver_id;
        this.message = message;
        this.image = image;
        this.type = type;
        this.message_status = message_status;
        this.created_at = created_at;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * ChattingAdapter shows the seen label only for "1"; any other value, null included, shows
     * none.
     */
    public String getMessage_status() {
        return message_status;
    }

    public void setMessage_status(String message_status) {
        this.message_status = message_status;
    }

    /**
     * ChattingAdapter parses this with Long.parseLong; non-numeric text leaves the row's time
     * blank.
     */
    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
