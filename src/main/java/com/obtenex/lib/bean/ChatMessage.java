package com.obtenex.lib.bean;

/**
 * 聊天消息
 */
public class ChatMessage {

    /**
     * The only type constant here; type holds this value for text messages.
     */
    public static final String TYPE_TEXT = "text";

    public String type;//消息类型
    public String from;//发送方
    public String to;//接收方
    public String content;//消息内容
    public String fromAvatar;//头像
}
