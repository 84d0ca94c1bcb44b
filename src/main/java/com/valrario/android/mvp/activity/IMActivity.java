/*
 * Single-chat screen over one JMessage conversation. The static requestCustomerService posts an
 * item id and reads a CustomerServiceDTO from the answer. Through startWithCustomerService it then
 * finds or creates the conversation before starting this activity. onCreate builds a title bar
 * over the chat layout and gets or creates the conversation from the intent extras. onResume and
 * every send reload the whole message list from the conversation into ChatAdapter. The emoticon
 * keyboard edits the input at the cursor, and its send button creates, tags and sends a text
 * message.
 */
package com.valrario.android.mvp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.TextEmoticonsAdapter;
import com.valrario.android.mvp.model.CustomerServiceDTO;
import com.valrario.android.mvp.view.DropDownListView;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.Constants;
import com.valrario.android.util.Event;
import com.valrario.android.util.EventType;
import com.valrario.android.util.StatusBarUtil;
import com.valrario.android.util.keyboard.XhsEmoticonsKeyBoard;
import com.valrario.android.util.keyboard.data.EmoticonEntity;
import com.valrario.android.util.keyboard.data.EmoticonPageEntity;
import com.valrario.android.util.keyboard.interfaces.EmoticonClickListener;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 单聊: one JMessage conversation. Extras "conv_title" (title), "targetId" and "targetAppKey" (the
 * other side's JMessage user name and app key), and optionally "receiver_userid" (their user id).
 */
public class IMActivity extends BaseActivity {

    /**
     * Fourteen text faces; with the delete cell they make 15, the cell count of the 3-by-5 page
     * built in initKeyBoard.
     */
    private static final String[] EMOTICONS = {"(^_^)", "(^o^)", "(>_<)", "(T_T)", "(-_-)", "(o_O)", "(^_-)",
            "(*^_^*)", "(=_=)", "(@_@)", "(;_;)", "(^3^)", "(>o<)", "(*_*)"};

    DropDownListView lvChat;
    XhsEmoticonsKeyBoard ekBar;

    /**
     * Set in onCreate, then read by refreshMessages and sendText.
     */
    private Conversation mConv;
    /**
     * Null when the extra is absent; sendText attaches it to outgoing text only when it is
     * non-empty.
     */
    private String mReceiverUserId;
    /**
     * Backing list of ChatAdapter, cleared and refilled from the conversation by refreshMessages.
     */
    private List<Message> mMessages = new ArrayList<>();
    private ChatAdapter mAdapter;

    /**
     * 在线客服/咨询: asks url (a /front/customerservice/getCustomerInfo) for the customer service of itemId,
     * then opens the chat with it; dismissLoading runs when the answer comes, and failures are toasted.
     * The request carries tag.
     */
    public static void requestCustomerService(final Activity activity, String url, String itemId, Object tag,
                                              final Runnable dismissLoading) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        new HttpPostTask().doPost(url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The loading callback runs first on both the error and the response path, so the
                // loading closes whatever the outcome.
                dismissLoading.run();
                Toasty.info(activity, "抱歉,当前客服系统繁忙,请稍候重试", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading.run();
                JSONObject jsonObject = JSONObject.parseObject(response);
                // A msgCode of "0" marks success. Any other code, or datas that parse to null,
                // ends in the same busy toast and no chat.
                CustomerServiceDTO dto = jsonObject.getString("msgCode").equals("0")
                        ? JSONObject.parseObject(jsonObject.getString("datas"), CustomerServiceDTO.class) : null;
                if (dto == null) {
                    Toasty.info(activity, "抱歉,当前客服系统繁忙,请稍候重试", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                startWithCustomerService(activity, dto);
            }
        }, tag);
    }

    private static void startWithCustomerService(Activity activity, CustomerServiceDTO dto) {
        Intent intent = new Intent(activity, IMActivity.class);
        // A service without a name is titled by its user id.
        intent.putExtra("conv_title", TextUtils.isEmpty(dto.getName()) ? dto.getUserId() : dto.getName());
        intent.putExtra("targetId", dto.getCustomerServiceJMessageUserName());
        intent.putExtra("targetAppKey", dto.getCustomerServiceJMessageKey());

        // An existing conversation is reused; a new one is announced to the conversation list.
        Conversation conv = JMessageClient.getSingleConversation(dto.getCustomerServiceJMessageUserName(),
                dto.getCustomerServiceJMessageKey());
        if (conv == null) {
            conv = Conversation.createSingleConversation(dto.getCustomerServiceJMessageUserName(),
                    dto.getCustomerServiceJMessageKey());
            // Creation can return null, and then no chat screen is opened.
            if (conv == null) {
                Toasty.info(activity, "聊天会话创建失败,请稍候重试", Toast.LENGTH_SHORT, true).show();
                return;
            }
            EventBus.getDefault().post(new Event.Builder()
                    .setType(EventType.createConversation)
                    .setConversation(conv)
                    .build());
        }
        // The activity is started only once a conversation exists, and onCreate then finds it.
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("conv_title");
        String targetId = getIntent().getStringExtra("targetId");
        String targetAppKey = getIntent().getStringExtra("targetAppKey");
        // Optional; startWithCustomerService does not set it.
        mReceiverUserId = getIntent().getStringExtra("receiver_userid");

        // The chat layout goes under a title bar; the binding searches the whole window.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(getLayoutInflater().inflate(R.layout.view_title_bar, root, false));
        // Height 0 with weight 1 lets the chat fill the space left under the title bar.
        root.addView(getLayoutInflater().inflate(R.layout.activity_im, root, false),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        findViewById(R.id.titleLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.titleTv)).setText(title);

        // The caller normally created the conversation already; otherwise it is created here.
        mConv = JMessageClient.getSingleConversation(targetId, targetAppKey);
        if (mConv == null) {
            mConv = Conversation.createSingleConversation(targetId, targetAppKey);
        }
        // The conversation list titles its row with the same name as this screen.
        mConv.updateConversationExtra(title);

        // mAdapter must exist before onResume calls refreshMessages.
        mAdapter = new ChatAdapter();
        lvChat.setAdapter(mAdapter);
        initKeyBoard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up whatever the conversation has stored since the last
        // load.
        refreshMessages();
    }

    private void refreshMessages() {
        mMessages.clear();
        mMessages.addAll(mConv.getAllMessage());
        mAdapter.notifyDataSetChanged();
        // Moves the list to its last row after each reload, including the one after a send.
        lvChat.setSelection(mMessages.size() - 1);
    }

    private void initKeyBoard() {
        List<EmoticonEntity> emoticons = new ArrayList<>();
        for (String text : EMOTICONS) {
            emoticons.add(new EmoticonEntity(text));
        }
        // One page of 3 lines by 5 columns; the last cell deletes.
        EmoticonPageEntity<EmoticonEntity> page = new EmoticonPageEntity<>(emoticons, 3, 5, EmoticonPageEntity.DelBtnStatus.LAST);
        ekBar.setEmoticonAdapter(new TextEmoticonsAdapter(this, page, new EmoticonClickListener<EmoticonEntity>() {
            @Override
            public void onEmoticonClick(EmoticonEntity emoticon, int actionType, boolean isDelBtn) {
                EditText input = ekBar.getEtChat();
                Editable text = input.getText();
                // getSelectionStart is -1 when the field has no selection, and clamping to 0 makes
                // the edit happen at the front.
                int cursor = Math.max(input.getSelectionStart(), 0);
                if (isDelBtn) {
                    if (cursor > 0) {
                        // Removes one character before the cursor, so clearing (^_^) takes five
                        // presses. At position 0 nothing is removed.
                        text.delete(cursor - 1, cursor);
                    }
                } else if (emoticon != null && actionType == Constants.EMOTICON_CLICK_TEXT) {
                    text.insert(cursor, emoticon.getContent());
                }
            }
        }), page.getRow());

        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
    }

    private void sendText() {
        EditText input = ekBar.getEtChat();
        String text = input.getText().toString();
        // Whitespace-only input is not sent, but accepted text is sent as typed, untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        Message message = mConv.createSendTextMessage(text);
        if (!TextUtils.isEmpty(mReceiverUserId)) {
            // The id travels as a string extra on the message content.
            message.getContent().setStringExtra("receiver_userid", mReceiverUserId);
        }
        // Set before sendMessage so that the result reaches it. A nonzero code shows the returned
        // description in a toast.
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int code, String desc) {
                if (code != 0) {
                    Toasty.info(IMActivity.this, "消息发送失败:" + desc, Toast.LENGTH_SHORT, true).show();
                }
            }
        });
        JMessageClient.sendMessage(message);
        // The input is cleared and the list reloaded without waiting for the send result.
        input.setText("");
        refreshMessages();
    }

    /**
     * One row per message: sender and time, then the text.
     */
    private class ChatAdapter extends BaseAdapter {
        /**
         * Month-day and 24-hour time; one format instance per adapter, used only from getView.
         */
        private SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm");

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, since the list is refilled whole on each reload.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            Message message = mMessages.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(
                    message.getFromName() + "  " + mFormat.format(new Date(message.getCreateTime())));
            MessageContent content = message.getContent();
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(
                    content.getContentType() == ContentType.text ? ((TextContent) content).getText() : "[文件]");
            return convertView;
        }
    }
}
