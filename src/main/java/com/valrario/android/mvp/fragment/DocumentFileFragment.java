/*
 * Lists document-type file messages from one chat conversation, grouped by the month they were
 * sent. The host must call setController first. onCreate then inflates the root view with that
 * activity and starts initData. Its worker thread reads every message of the group or single
 * conversation, keeps file messages whose fileType extra is an office or text extension, and
 * builds FileItems with a month label and a section number. Results reach the UI thread through
 * mHandler, which replaces mDocuments and installs a new DocumentFileAdapter wired to the
 * controller, and onCreateView returns that same root view each time.
 */
package com.valrario.android.mvp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Conversation;

import com.valrario.android.R;
import com.valrario.android.adapter.DocumentFileAdapter;
import com.valrario.android.listview.StickyListHeadersListView;
import com.valrario.android.mvp.model.FileItem;
import com.valrario.android.util.HistoryFileController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentFileFragment extends BaseFragment {

    private DocumentFileAdapter mAdapter;
    private List<FileItem> mDocuments = new ArrayList<>();
    private StickyListHeadersListView mDocumentList;
    private View mRootView;
    /**
     * Message codes for mHandler; SCAN_OK carries the scanned list in msg.obj.
     */
    private static final int SCAN_OK = 1;
    private static final int SCAN_ERROR = 0;
    /**
     * Next section number to give a new month. It is static, so its value is shared by every
     * instance of this class and is not reset here, while sectionMap below belongs to each
     * instance.
     */
    private static int section = 1;

    private String mUserName;
    private Boolean mIsGroup;
    private long mGroupId;
    private Activity mContext;
    private HistoryFileController mController;

    /**
     * Must run before onCreate, because onCreate inflates through mContext and initData unboxes
     * mIsGroup and picks the conversation by mGroupId or mUserName; calling it later leads to a
     * NullPointerException.
     */
    public void setController(HistoryFileController controller, String userName, long groupId, boolean isGroup, Activity context){
        mController = controller;
        mUserName = userName;
        mGroupId = groupId;
        mIsGroup = isGroup;
        mContext = context;
    }

    /**
     * Maps a month label to its section number, so all files of one month share one sticky header.
     */
    private Map<String, Integer> sectionMap = new HashMap<>();
    /**
     * Bound to the Looper of the thread that constructs the fragment; the worker thread posts to
     * it so that list and adapter changes happen on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case SCAN_OK:
                    mDocuments.clear();
                    // The posted list is a separate copy, so the worker can keep adding to its own
                    // list while this one is shown.
                    mDocuments.addAll((List<FileItem>) msg.obj);
                    // mDocumentList is null until onCreate has run; in that case only the data
                    // list is updated.
                    if (mDocumentList != null) {
                        // A new adapter is built on each SCAN_OK instead of notifying the old one,
                        // and the controller becomes its update listener.
                        mAdapter = new DocumentFileAdapter(mContext, mDocuments);
                        mDocumentList.setAdapter(mAdapter);
                        mAdapter.setUpdateListener(mController);
                    }
                    break;

                case SCAN_ERROR:
                    Toast.makeText(mContext, getString(R.string.sdcard_not_prepare_toast), Toast.LENGTH_SHORT).show();
                    break;
            }

            // Returning false lets Handler.handleMessage run as well, which does nothing for this
            // plain Handler.
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once, using the activity's my_container only for layout params without
        // attaching to it; onCreateView returns this same view.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.document_file, (ViewGroup) mContext.findViewById(R.id.my_container), false);
        mDocumentList = (StickyListHeadersListView) mRootView.findViewById(R.id.document_list);
        initData();
    }

    private void initData() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Conversation conversation;
                if(mIsGroup){
                    conversation = JMessageClient.getGroupConversation(mGroupId);
                }else{
                    conversation = JMessageClient.getSingleConversation(mUserName);
                }

                // Runs on the worker thread. Items are collected in a local list, and snapshots of it
                // are handed to the UI thread, which alone updates mDocuments.
                List<cn.jpush.im.android.api.model.Message> mMessages = conversation.getAllMessage();
                List<FileItem> documents = new ArrayList<>();
                for(cn.jpush.im.android.api.model.Message message:mMessages){
                    MessageContent content = message.getContent();
                    // Only file messages pass this check, and the cast to FileContent below relies
                    // on it.
                    if(content.getContentType() == ContentType.file){
                        String pictureType = content.getStringExtra("fileType");
                        // The fileType extra decides inclusion: a null extra or any extension
                        // other than the nine listed skips the message.
                        if(pictureType!= null&&(pictureType.equals("ppt") || pictureType.equals("pptx") ||
                                pictureType.equals("doc") || pictureType.equals("docx") || pictureType.equals("pdf") ||
                                pictureType.equals("xls") || pictureType.equals("xlsx") || pictureType.equals("txt") ||
                                pictureType.equals("wps"))){
                            FileContent fileContent = (FileContent)content;
                            String filePath = fileContent.getLocalPath();
                            long fileTime = message.getCreateTime();
                            long fileSize = fileContent.getFileSize();
                            Date date = new Date(fileTime);
                            // Month granularity: two files sent in the same calendar month get the
                            // same label and therefore the same section.
                            String fileDate = new SimpleDateFormat("yyyy年MM月").format(date);
                            // The size is stored as its decimal string, so 2048 becomes "2048".
                            FileItem item = new FileItem(filePath, fileContent.getFileName(), fileSize+"", fileDate, message.getId(), message.getFromName(), message);

                            // The first item of a month takes the current counter and advances it.
                            // For example, with section at 1, files from two different months get
                            // 1 and 2, and a later file from the first month gets 1 again.
                            if(!sectionMap.containsKey(item.getDate())){
                                item.setSection(section);
                                sectionMap.put(item.getDate(), section);
                                section ++;
                            }else{
                                int sectionId = sectionMap.get(item.getDate());
                                item.setSection(sectionId);
                            }
                            documents.add(item);
                        }
                    }
                    mHandler.obtainMessage(SCAN_OK, new ArrayList<>(documents)).sendToTarget();
                }
            }
        }).start();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is reused each time the view is recreated, and a View can have only one
        // parent, so it is detached from its previous container by clearing that container's
        // children.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mRootView;
    }

    /**
     * Redraws with the current mDocuments without rescanning; does nothing before the first
     * SCAN_OK.
     */
    public void notifyDocument(){
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties the list and starts a new scan. The notify below runs right after the scan thread
     * starts, before its results arrive; the new results are installed by the next SCAN_OK.
     */
    public void notifyListDocument(){
        mDocuments.clear();
        initData();
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }
}
