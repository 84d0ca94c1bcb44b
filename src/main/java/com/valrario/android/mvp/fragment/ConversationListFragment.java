/*
 * Shows the JMessage conversation list in a plain ListView built in code; tapping a row opens
 * IMActivity for that conversation. mDatas is the adapter's only data source. refreshConversations
 * replaces its contents from JMessageClient and notifies the adapter on every resume and on each
 * Event from JMessage's EventBus. Registration happens in onCreate and is undone in onDestroy, so
 * an event can arrive before the view exists; the null check on the adapter handles that case.
 */
package com.valrario.android.mvp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.eventbus.EventBus;

import com.valrario.android.mvp.activity.IMActivity;
import com.valrario.android.util.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天: the JMessage conversations, latest first. A row opens its chat.
 */
public class ConversationListFragment extends BaseFragment {

    /**
     * Cleared and refilled in place, never replaced, so the adapter and the click handler always
     * read the current list.
     */
    private List<Conversation> mDatas = new ArrayList<>();
    private ConversationAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chat screens post an Event here when they create a conversation.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ListView listView = new ListView(getActivity());
        mAdapter = new ConversationAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches mDatas because the adapter's rows are mDatas in order.
                Conversation conv = mDatas.get(position);
                Intent intent = new Intent(getActivity(), IMActivity.class);
                // The chat screen gets the target user and app key; its title follows the same
                // rule as the row text.
                intent.putExtra("conv_title", title(conv));
                intent.putExtra("targetId", conv.getTargetId());
                intent.putExtra("targetAppKey", conv.getTargetAppKey());
                startActivity(intent);
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from a chat, its latest message and the order may have changed.
        refreshConversations();
    }

    public void onEventMainThread(Event event) {
        refreshConversations();
    }

    private void refreshConversations() {
        // An event can arrive before onCreateView has made the adapter; then nothing is loaded
        // until the next call.
        if (mAdapter == null) {
            return;
        }
        mDatas.clear();
        mDatas.addAll(JMessageClient.getConversationList());
        mAdapter.notifyDataSetChanged();
    }

    /** The person's name the chat screen was opened with (kept as the conversation's extra), else JMessage's title. */
    private static String title(Conversation conv) {
        // A null or empty extra falls back to getTitle.
        return TextUtils.isEmpty(conv.getExtra()) ? conv.getTitle() : conv.getExtra();
    }

    @Override
    public void onDestroy() {
        // Matches the register in onCreate, so the bus stops calling this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * One row per conversation: its title, then the text of its latest message.
     */
    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when a refresh reorders the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows use the platform two-line item layout; a recycled row is reused as it is,
                // and only its two texts are reset.
                convertView = LayoutInflater.from(getActivity()).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            Conversation conv = mDatas.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(title(conv));
            // A conversation with no message yet shows an empty second line.
            Message latest = conv.getLatestMessage();
            String text = "";
            if (latest != null) {
                MessageContent content = latest.getContent();
                // Only text messages show their text; every other content type shows "[文件]".
                text = content.getContentType() == ContentType.text ? ((TextContent) content).getText() : "[文件]";
            }
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(text);
            return convertView;
        }
    }
}
