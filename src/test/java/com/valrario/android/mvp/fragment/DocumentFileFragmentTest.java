/*
 * Checks that the chat history document list shows only document files, grouped under a month
 * header. The test sends two documents, a photo and a text message in one single conversation. It
 * then hosts DocumentFileFragment in a plain FragmentActivity given the history layout, with a
 * HistoryFileController for that same peer. It waits until exactly the two documents are listed,
 * in send order, with only the first row showing the month header.
 */
package com.valrario.android.mvp.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.util.HistoryFileController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.model.Conversation;

/** The documents sent in a chat, under a month header (no screen hosts it: shown in its own host layout). */
@RunWith(RobolectricTestRunner.class)
public class DocumentFileFragmentTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    private static FileContent file(String name, String type) throws Exception {
        // Each file is written with 2048 bytes into the cache dir, and its kind is set through the
        // fileType string extra.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[2048]);
        }
        FileContent content = new FileContent(f);
        content.setStringExtra("fileType", type);
        return content;
    }

    @Test
    public void onlyDocumentsAreListedByMonth() throws Exception {
        // The peer id must match the one passed to setController, or the fragment would be reading
        // another conversation.
        Conversation chat = Conversation.createSingleConversation("doc_peer", null);
        chat.createSendMessage(file("plan.pdf", "pdf"));
        chat.createSendMessage(file("photo.jpg", "jpg"));
        chat.createSendTextMessage("看一下");
        chat.createSendMessage(file("price.xlsx", "xlsx"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setContentView(R.layout.activity_history_file);
        DocumentFileFragment docs = new DocumentFileFragment();
        // The controller is set before the fragment is added, so it is in place when the
        // fragment's view is created.
        docs.setController(new HistoryFileController(), "doc_peer", 0, false, host);
        // commitNow runs the transaction at once, so the list view can be found right after.
        host.getSupportFragmentManager().beginTransaction().add(R.id.my_container, docs).commitNow();
        ListView list = host.findViewById(R.id.document_list);
        // Of the four messages only the pdf and the xlsx should count, so the adapter and the
        // shown rows must both reach 2.
        Run.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && list.getChildCount() == 2);

        // The messages were just created, so the header shows the current month in this pattern.
        String month = new SimpleDateFormat("yyyy年MM月").format(new Date());
        assertEquals(month, Run.text(list.getChildAt(0), R.id.header_date));
        assertEquals("plan.pdf", Run.text(list.getChildAt(0), R.id.file_name));
        assertEquals("price.xlsx", Run.text(list.getChildAt(1), R.id.file_name));
        // The second document is in the same month as the first, so its header is hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.header_date).getVisibility());
    }
}
