// Stand-in for the IM SDK's ChatRoomMessage: an in-process implementation for running the app under Robolectric.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Stores a chat room message in final fields; the constructor wraps the sender nick, even a null
 * one, in a new extension.
 */
public class ChatRoomMessage implements IMMessage {
    private final String roomId;
    private final String fromAccount;
    private final MsgTypeEnum msgType;
    private final String content;
    private final MsgAttachment attachment;
    private final ChatRoomMessageExtension extension;

    public ChatRoomMessage(String roomId, String fromAccount, MsgTypeEnum msgType, String content,
                           MsgAttachment attachment, String senderNick) {
        this.roomId = roomId;
        this.fromAccount = fromAccount;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
        this.extension = new ChatRoomMessageExtension(senderNick);
    }

    /** The room id. */
    public String getSessionId() {
        return roomId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return extension;
    }
}
