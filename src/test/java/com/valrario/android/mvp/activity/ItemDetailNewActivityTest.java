/*
 * Robolectric tests of an item's detail screen. The package-visible open builds it from an itemId
 * extra and waits until mViewPager, read directly, has an adapter or the screen is finishing. The
 * tests check the item page's fields and the Intents its taps start, the close of an offline item,
 * and a comment and its reply posted through the comment dialog. They also check the directions
 * popup with and without the map app installed, and claiming a hospital red packet only once.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.valrario.android.R;
import com.valrario.android.Run;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An item's detail page (its 预订须知, its share), its comments, directions and red packets. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailNewActivityTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    static ItemDetailNewActivity open(String itemId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ItemDetailNewActivity.class).putExtra("itemId", itemId);
        ItemDetailNewActivity a = Robolectric.buildActivity(ItemDetailNewActivity.class, i).setup().get();
        // An offline item finishes instead of setting an adapter, which also ends the wait.
        Run.until(() -> a.mViewPager.getAdapter() != null || a.isFinishing());
        return a;
    }

    @Test
    public void itemPageShowsItemHospitalAndLatestComment() {
        Run.mainAsU4();
        ItemDetailNewActivity a = open("i1");
        View page = a.findViewById(R.id.item_detail_total_layout);
        // The comment text is waited for first; the fields asserted after it are read without
        // waiting.
        Run.until(() -> "医生很专业".equals(Run.text(page, R.id.comment_content)));
        assertEquals("韩式双眼皮", Run.text(page, R.id.item_name));
        assertEquals("3000/次", Run.text(page, R.id.item_discount));
        assertEquals("广州美丽医院", Run.text(page, R.id.hospital_name));

        a.findViewById(R.id.hospital_layout).performClick();
        assertEquals("h1", Run.started(HospitalHomepageActivity.class).getStringExtra("hospitalId"));
        // Pulling up opens the detail pages, and after a second of idling the title bar is shown.
        a.findViewById(R.id.ll_pull_up).performClick();
        Run.idle(1000);
        assertTrue(a.mTitle.isShown());
        // Fragment 0 is the info page. Its notes button fills the second child of fl_content,
        // whose WebView loads the booking notes page.
        View info = a.getSupportFragmentManager().getFragments().get(0).getView();
        info.findViewById(R.id.ll_goods_config).performClick(); // 预订须知
        Run.idle(100);
        WebView notes = ((ViewGroup) info.findViewById(R.id.fl_content)).getChildAt(1).findViewById(R.id.item_yd_webview);
        assertEquals("https://cdn.shop-app.example/abouthtml/booknotice.html", shadowOf(notes).getLastLoadedUrl());
        a.findViewById(R.id.view_all_comment).performClick();
        // View-all-comments moves the pager to page 2, the comment page.
        assertEquals(2, a.mViewPager.getCurrentItem());
        a.findViewById(R.id.share_layout).performClick();
        // Share opens a dialog that lists a share target's label.
        Run.until(() -> Run.inDialog("微信好友"));
    }

    @Test
    public void offlineItemCloses() {
        ItemDetailNewActivity a = open("i6");
        assertEquals("抱歉,项目已下线，请查看其它项目吧", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void commentAndReplyOnItem() {
        Run.mainAsU4();
        ItemDetailNewActivity a = open("i3");
        Run.showing(a.mTabStrip, "评价").performClick();
        // Fragment index 2 is the comment page. Waiting for the zero count means the list has
        // loaded before anything is posted, so the new comment becomes group 0.
        View page = a.getSupportFragmentManager().getFragments().get(2).getView();
        ExpandableListView list = page.findViewById(R.id.commentListView);
        Run.until(() -> Run.text(page, R.id.comment_count).equals("用户点评 (0)"));

        page.findViewById(R.id.publish_comment_layout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_comment_et)).setText("  ");
        d.findViewById(R.id.dialog_comment_bt).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.dialog_comment_et)).setText("恢复期多久？");
        d.findViewById(R.id.dialog_comment_bt).performClick();
        Run.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        Run.idle(10);
        assertEquals("恢复期多久？", Run.text(list.getChildAt(0), R.id.comment_item_content));

        // Clicking the comment group opens a reply dialog whose hint names the comment's author.
        // The sent reply becomes that group's only child, which shows as list child 1 once the
        // group is expanded.
        list.performItemClick(list.getChildAt(0), 0, 0);
        d = ShadowDialog.getLatestDialog();
        assertEquals("回复 老用户 的评论:", ((EditText) d.findViewById(R.id.dialog_comment_et)).getHint().toString());
        ((EditText) d.findViewById(R.id.dialog_comment_et)).setText("三个月");
        d.findViewById(R.id.dialog_comment_bt).performClick();
        Run.until(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1);
        list.expandGroup(0);
        Run.idle(10);
        assertEquals("老用户: 三个月", Run.text(list.getChildAt(1), R.id.reply_item_content));
    }

    @Test
    public void directionsNeedAMapApp() {
        ItemDetailNewActivity a = open("i1");
        a.findViewById(R.id.hospital_go_map).performClick();
        // Without the map package, the popup's button only shows a toast: nothing is started and
        // the popup stays open.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.shot).performClick();
        assertEquals("你未安装百度地图", ShadowToast.getTextOfLatestToast());
        assertTrue(pop.isShowing());
        assertTrue(Run.started().isEmpty());

        // Adding a PackageInfo with that package name to the shadow package manager is enough. The
        // same button then starts an Intent aimed at that package, with the hospital's coordinates
        // in the destination query parameter, and the popup closes.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(a.getPackageManager()).installPackage(baidu);
        pop.getContentView().findViewById(R.id.shot).performClick();
        Intent route = Run.started().get(0);
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        assertEquals("23.14,113.32", route.getData().getQueryParameter("destination"));
        assertFalse(pop.isShowing());
    }

    @Test
    public void claimHospitalRedPacketOnItemPage() {
        Run.freshStore();
        Run.mainAsU4();
        ItemDetailNewActivity a = open("i1");
        GridView grid = a.findViewById(R.id.hospital_redpacket_gridview);
        // The item's hospital offers two packets. The first is claimed, turns netease_gray, and a
        // repeat tap shows the already-claimed toast.
        Run.until(() -> grid.getChildCount() == 2);
        assertEquals("满1000减100", Run.text(grid.getChildAt(0), R.id.description));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Run.until(() -> "恭喜你，红包领取成功".equals(ShadowToast.getTextOfLatestToast()));
        Run.idle(10);
        assertEquals(a.getResources().getColor(R.color.netease_gray),
                ((ColorDrawable) grid.getChildAt(0).findViewById(R.id.redpacket_layout).getBackground()).getColor());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("你已领取过该红包~", ShadowToast.getTextOfLatestToast());
    }
}
