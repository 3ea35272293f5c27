/*
 * Drives the overlay drawn over a live stream: a header with name and online count, a chat area,
 * and camera, flashlight and comment controls. onCreateView binds the views, and initUI reads the
 * Params from the arguments, sets up the header and switches, and enters the chat room through a
 * ChatroomPresenter, whose results come back through the ChatroomPresenterView methods. Taps and
 * room events are passed to the host through a LiveUICallback, and the local user's own messages
 * are echoed straight into the chat area. onDestroy leaves the room.
 */
package com.welvafen.apollo.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.model.LocalUserInfo;
import com.welvafen.apollo.presenter.ChatroomPresenter;
import com.welvafen.apollo.util.KeyboardUtils;
import com.welvafen.apollo.util.MyLog;
import com.welvafen.apollo.view.ChatTextView;
import com.welvafen.apollo.widget.LiveStreamHeader;

import java.io.Serializable;

public class LiveUIFragment extends BaseFragment implements ChatroomPresenter.ChatroomPresenterView {
    @BindView(R.id.live_stream_header)
    LiveStreamHeader mHeader;

    @BindView(R.id.chat_area)
    ChatTextView chatArea;

    @BindView(R.id.live_comment)
    View trySendMsgBtn;

    @BindView(R.id.camera_switch)
    ImageView cameraSwitch;

    @BindView(R.id.flashlight_switch)
    ImageView flashLightSwitch;

    @BindView(R.id.bottom_bar)
    LinearLayout bottomBar;

    @BindView(R.id.msg_edit_text)
    EditText msgEditText;

    @BindView(R.id.send_msg_btn)
    View sendMsgBtn;

    @BindView(R.id.send_msg_bar)
    LinearLayout sendMsgBar;

    @BindView(R.id.live_ui)
    LinearLayout liveUi;

    private  String name;

    private LiveUICallback mLiveUICallback;

    /**
     * Bundle key under which the caller stores a Params instance in the fragment's arguments.
     */
    public final static String PARAM = "params";

    private Params mParams;

    private final static int COLOR_SENDER = Color.parseColor("#f2bf11");
    private final static int COLOR_CONTENT = Color.WHITE;

    private ChatroomPresenter mChatroomPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.live_ui_fragment, null);
        // Binding has to come before initUI, which uses the bound header and switches.
        ButterKnife.bind(this, root);
        initUI();
        return root;
    }

    public void initUI() {
        if (getArguments() != null) {
            // When arguments exist they must hold a Params under PARAM, since the fields below are
            // read from it without a null check.
            mParams = (Params) getArguments().getSerializable(PARAM);
            if (!TextUtils.isEmpty(mParams.nickName)) {
                mHeader.setName(mParams.nickName);
            }
            setupCloseListener();

            // Both flags default to false, so the switches stay hidden unless the caller asks for
            // them.
            cameraSwitch.setVisibility(mParams.showCameraBtn ? View.VISIBLE : View.GONE);
            flashLightSwitch.setVisibility(mParams.showFlashLightBtn ? View.VISIBLE : View.GONE);

            mChatroomPresenter = new ChatroomPresenter();
            mChatroomPresenter.attachView(this);
            // Joins the room under the local user's real name; incoming messages and room info
            // then arrive through onMessage and onChatRoomInfoMessage.
            mChatroomPresenter.enterChatroom(LocalUserInfo.get(activity).getRealName(), mParams.chatRoomId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the fragment was created without arguments, because initUI then builds no
        // presenter.
        if (mChatroomPresenter != null) {
            mChatroomPresenter.exitRoom();
        }
    }

    public void setLiveUICallback(LiveUICallback liveUICallback) {
        mLiveUICallback = liveUICallback;
        // Called here as well as in initUI, so the close listener can still be attached when the
        // callback arrives after the views were set up.
        setupCloseListener();
    }

    private void setupCloseListener() {
        // Needs both a callback and an added fragment; if either is missing, nothing is wired and
        // a later call has to do it.
        if (mLiveUICallback != null && isAdded()) {
            mHeader.setOnCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLiveUICallback.onExit(ExitType.ExitClose);
                }
            });
        }
    }


    @OnClick({R.id.live_comment, R.id.camera_switch, R.id.flashlight_switch, R.id.send_msg_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_comment:
                // The comment button swaps the bottom bar for the message bar, focuses the input
                // and opens the keyboard; the send button reverses this.
                bottomBar.setVisibility(View.GONE);
                sendMsgBar.setVisibility(View.VISIBLE);
                msgEditText.requestFocus();
                KeyboardUtils.showKeyBoard(getActivity(),msgEditText);
                break;
            case R.id.camera_switch:
                // The host's return value decides whether the switch really changed, and only then
                // does the icon's selected state flip; with no callback the icon never flips.
                if (mLiveUICallback != null && mLiveUICallback.onCameraSwitch()) {
                    cameraSwitch.setSelected(!cameraSwitch.isSelected());
                }
                break;
            case R.id.flashlight_switch:
                if (mLiveUICallback != null && mLiveUICallback.onFlashLightSwitch()) {
                    flashLightSwitch.setSelected(!flashLightSwitch.isSelected());
                }
                break;
            case R.id.send_msg_btn:
                String msg = msgEditText.getText().toString().trim();
                 // Input that is empty after trimming is neither shown nor sent, yet the bar below
                 // still closes.
                 if(msg.length()>0) {
                    if (!TextUtils.isEmpty(LocalUserInfo.get(activity).getRealName())) {
                        chatArea.showMsg(formatMessage(LocalUserInfo.get(activity).getRealName(), COLOR_SENDER,msg, COLOR_CONTENT));
                    } else {
                        // Without a real name the local echo reads ": text", with the colon taking
                        // the sender colour.
                        chatArea.showMsg(formatMessage("", COLOR_SENDER,msg, COLOR_CONTENT));
                    }
                     // Sends the untrimmed text, while the local echo above shows the trimmed one.
                     // Without arguments there is no presenter and no room, so nothing is sent.
                     if (mChatroomPresenter != null) {
                         mChatroomPresenter.sendMessage(msgEditText.getText().toString());
                     }
                     msgEditText.setText("");
                }
                // Runs on every tap on send, whether or not a message went out, and brings the
                // bottom bar back.
                KeyboardUtils.hideKeyboard(getActivity(),msgEditText);
                bottomBar.setVisibility(View.VISIBLE);
                sendMsgBar.setVisibility(View.GONE);

                break;
        }
    }

    @Override
    public void onMessage(ChatRoomMessage msg) {
        // getMessage returns null for messages it does not format, such as notifications, and that
        // value is passed on unchanged.
        chatArea.showMsg(getMessage(msg));
    }

    @Override
    public void onChatRoomInfoMessage(ChatRoomInfo message) {
        if(isAdded() && message!=null) {
            mHeader.setOnlineCounter(message.getOnlineUserCount());
            MyLog.get().info("message.getOnlineUserCount()"+message.getOnlineUserCount());
        }
    }

    /**
     * Implemented by the host. The switch methods return whether the change took effect, which
     * decides the button's selected state.
     */
    public interface LiveUICallback {
        boolean onCameraSwitch();

        boolean onFlashLightSwitch();

        void onExit(ExitType type);


    }

    /**
     * ExitClose comes from the header's close button, ExitFinish from getMessage when the
     * publisher leaves.
     */
    public enum ExitType {
        ExitClose,
        ExitFinish,
    }

    /**
     * Turns a chat room message into a coloured line for the chat area. A text message becomes
     * "nick: content", a notification is checked for the publisher's exit, and other types yield
     * null.
     */
    public Spannable getMessage(ChatRoomMessage chatRoomMessage) {
        String sender = null;
        String content = null;
        int senderColor = COLOR_SENDER;
        int contentColor = COLOR_CONTENT;
        Spannable ssb = null;
        switch (chatRoomMessage.getMsgType()) {
            case text:
                sender = chatRoomMessage.getChatRoomMessageExtension().getSenderNick();
                content = chatRoomMessage.getContent();
                ssb = formatMessage(sender,senderColor,content,contentColor);
                break;
            case notification:
                ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) chatRoomMessage.getAttachment();
                sender = attachment.getOperatorNick();
                boolean needExit = false;
                switch (attachment.getType()) {
                    case ChatRoomMemberExit:
                        // The publisher left the room while someone else is watching: the live stream is over
                        if (attachment.getOperator().equals(mParams.livePublisherId) && !LocalUserInfo.get(activity).getYXAccount().equals(mParams.livePublisherId)) {
                            needExit = true;
                        }
                        break;
                    case ChatRoomMemberEnter:
                    default:
                        break;
                }
                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(sender)) {
                    ssb = formatMessage(sender,senderColor,content,contentColor);

                }
                // The exit request reaches the host only if a callback is set.
                if (needExit && mLiveUICallback != null) {
                    mLiveUICallback.onExit(ExitType.ExitFinish);
                }
            default:
                break;
        }
        return ssb;
    }

    /**
     * Builds "sender: content" plus a newline, with two colour spans. For sender "Ann" and content
     * "hi" the text has length 8: the first span covers 0 to 4, "Ann:", and the second covers 5 to
     * 8, "hi" and the newline, so the space stays uncoloured.
     */
    private Spannable formatMessage(String sender,int scolor,String  content,int ccolor) {
        Spannable ssb = new SpannableString(String.format("%s: %s\n", sender, content));
        ssb = buildColorSpan(ssb, 0, sender.length() + 1, scolor);
        ssb = buildColorSpan(ssb, sender.length() + 1 + 1, ssb.length(), ccolor);
        return ssb;
    }

    private Spannable buildColorSpan(Spannable str, int from, int end, int color) {
        // Exclusive on both ends, so text later inserted at either edge of a range does not take
        // on its colour.
        str.setSpan(new ForegroundColorSpan(color), from, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }


    /**
     * Serializable so it can travel in the arguments bundle under PARAM. This fragment reads the
     * room id, the publisher id, the nickname and the two switch flags.
     */
    public static class Params implements Serializable {
        public String chatRoomId;
        public String livePublisherId;
        public String nickName;
        public int onlineNum;
        public String avator;
        public String hostNickName;
        public boolean showCameraBtn = false;
        public boolean showFlashLightBtn = false;
    }

}
