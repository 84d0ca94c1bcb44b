/*
 * Follows user u4's cash-back red packets from the list through unpacking, applying with a photo
 * and tracking review. openList reaches the 全部 tab and lays it out by hand, tap presses a row's
 * button and builds the screen it starts, and latest waits for a dialog by class. The tests depend
 * on the seeded row order: row 0 belongs to o4d, row 1 is rc4c, row 2 the unopened packet and row
 * 3 rc4b. Some tests also call the server over HttpURLConnection to check or change state.
 */
package com.valrario.android.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.valrario.android.R;
import com.valrario.android.Run;
import com.valrario.android.mvp.model.OrderInfoDTO;
import com.valrario.android.mvp.model.ReturnCashRedPacketDTO;
import com.valrario.android.mvp.view.ReturnCashDialog;
import com.valrario.android.mvp.view.ReturnCashTipDialog;
import com.valrario.android.util.ReturnCashPacketRotateAnimation;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

/** The cash-back red packets of user u4 (seed: o4d/rc4d not effective, rc4c and rc4b to apply, rc4a unopened). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReturnCashTest {

    @Before
    public void setUp() {
        Run.fresh();
    }

    /** Logs u4 in, opens 我的 -> 返现红包 and waits for the rows of the 全部 tab (newest first). */
    private static RecyclerView openList() {
        Run.mineRow(Run.mainAsU4(), R.id.redpacket_layout);
        ReturnCashRedPacketListActivity screen = Run.open(ReturnCashRedPacketListActivity.class);
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // The pager adapter gives the fragment of page 0, the 全部 tab, whose view holds the list.
        RecyclerView rows = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(0).getView().findViewById(R.id.paging_list_view);
        Run.until(() -> rows.getAdapter().getItemCount() > 0);
        // Measuring and laying out at a fixed 480 by 2000 makes the RecyclerView create row views
        // for Run.row to read; without a layout it has no children.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        return rows;
    }

    /** Taps the row's button and builds the screen it starts. */
    private static <T extends Activity> T tap(RecyclerView rows, int position, Class<T> screen) {
        Run.row(rows, position).findViewById(R.id.duihuan_btn).performClick();
        return Run.open(screen);
    }

    /** Waits for a dialog of this class to be the latest shown. */
    private static <T extends Dialog> T latest(Class<T> cls) {
        // isInstance is false for null, so the wait yields null until a dialog of that class is
        // the latest.
        return Run.until(() -> cls.isInstance(ShadowDialog.getLatestDialog()) ? cls.cast(ShadowDialog.getLatestDialog()) : null);
    }

    @Test
    public void browseCashBackRedPackets() {
        RecyclerView rows = openList();
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("订单待消费", Run.text(Run.row(rows, 0), R.id.coupon_status));
        Run.row(rows, 0).findViewById(R.id.duihuan_btn).performClick();
        // Row 0's order has not been consumed yet, so its button opens the order's detail page
        // instead of an application.
        assertEquals("o4d", Run.started(OrderInfoDetailActivity.class).getStringExtra("orderId"));
    }

    @Test
    public void unpackCashBackRedPacket() {
        ReturnCashApplyActivity apply = tap(openList(), 2, ReturnCashApplyActivity.class);
        ReturnCashDialog dialog = latest(ReturnCashDialog.class);
        View packet = dialog.findViewById(R.id.open_group_award);
        packet.performClick();
        // The click starts the rotate animation; the toast and the dialog closing come after it.
        assertTrue(packet.getAnimation() instanceof ReturnCashPacketRotateAnimation);
        Run.until(() -> "返现红包领取成功,接下来赶紧去填写返现申请吧~".equals(ShadowToast.getTextOfLatestToast()));
        Run.until(() -> !dialog.isShowing());
        assertEquals("返现申请", Run.text(apply, R.id.titleTv));
        assertEquals(View.VISIBLE, apply.findViewById(R.id.submit_btn).getVisibility());
    }

    @Test
    public void backAfterUnpackingStillOpensTheForm() {
        Run.freshStore(); // rc4a unopened
        try {
            ReturnCashApplyActivity apply = tap(openList(), 2, ReturnCashApplyActivity.class);
            ReturnCashDialog dialog = latest(ReturnCashDialog.class);
            dialog.findViewById(R.id.open_group_award).performClick();
            Run.until(() -> "返现红包领取成功,接下来赶紧去填写返现申请吧~".equals(ShadowToast.getTextOfLatestToast()));
            // Backing out of the dialog once the packet is open must still leave the application
            // form in place.
            dialog.onBackPressed();
            Run.until(() -> "返现申请".equals(Run.text(apply, R.id.titleTv)));
            assertEquals(View.VISIBLE, apply.findViewById(R.id.submit_btn).getVisibility());
        } finally {
            // Resetting the store again in finally means it is reset even when an assertion above
            // fails.
            Run.freshStore();
        }
    }

    @Test
    public void paidOrderTipSpinsThePacket() throws Exception {
        OrderInfoDTO order = new OrderInfoDTO();
        order.setId("o4a");
        // An empty red packet on the order is enough for the pay screen to show the tip dialog.
        order.setReturnCashRedPacketDTO(new ReturnCashRedPacketDTO());
        Robolectric.buildActivity(PayOrderActivity.class, new Intent().putExtra("orderInfoDTO", order)).setup().get();
        View packet = latest(ReturnCashTipDialog.class).findViewById(R.id.open_group_award);
        packet.performClick();
        assertTrue(packet.getAnimation() instanceof ReturnCashPacketRotateAnimation);
        // Sleeping past the spin's timer lets the follow-up alert, which points to 我的 → 返现红包, be
        // shown.
        Thread.sleep(1100);
        assertTrue(shadowOf(latest(AlertDialog.class)).getMessage().toString().contains("'我的' --> '返现红包'"));
    }

    @Test
    public void packetInWrongStateClosesTheForm() {
        Run.loginU4();
        // o4d's packet is in a state that can't be applied for, so the form shows a toast and
        // closes itself.
        ReturnCashApplyActivity apply = Robolectric.buildActivity(ReturnCashApplyActivity.class,
                new Intent().putExtra("orderId", "o4d")).setup().get();
        Run.until(() -> "红包不存在 或 状态异常，请稍候重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(apply.isFinishing());
    }

    /** Waits for the form, fills it and submits it; returns the success dialog. */
    private static AlertDialog submit(ReturnCashApplyActivity apply) {
        // The title reads 返现申请 only after the packet has loaded.
        Run.until(() -> Run.text(apply, R.id.titleTv).equals("返现申请"));
        ((EditText) apply.findViewById(R.id.name)).setText("周小明");
        ((EditText) apply.findViewById(R.id.phone)).setText("13800000004");
        ((EditText) apply.findViewById(R.id.spendMoney)).setText("1234");
        ((RadioButton) apply.findViewById(R.id.return_channel_wx)).setChecked(true);
        ((EditText) apply.findViewById(R.id.returnPayInfo)).setText("kki123456");
        apply.findViewById(R.id.submit_btn).performClick();
        return latest(AlertDialog.class);
    }

    @Test
    public void applyForCashBackWithPhotos() throws Exception {
        // A real 64×48 red PNG in a temporary folder acts as the gallery that the picker reads
        // through the system property.
        File gallery = Files.createTempDirectory("gallery").toFile();
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(gallery, "receipt.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(MultiImageSelectorActivity.GALLERY_PROPERTY, gallery.getPath());

        ReturnCashApplyActivity apply = tap(openList(), 3, ReturnCashApplyActivity.class);
        // Permissions are granted before the photo slot is tapped, so the picker can be started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView photos = apply.findViewById(R.id.img_attach_recycler);
        Run.until(() -> photos.getAdapter() != null);
        photos.measure(0, 0);
        photos.layout(0, 0, 480, 400);
        Run.row(photos, 0).findViewById(R.id.sdv).performClick();
        Intent pick = shadowOf(apply).getNextStartedActivityForResult().intent;
        ActivityController<MultiImageSelectorActivity> picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup();
        // Cleared right after the picker is set up, so the property does not carry over into later
        // tests.
        System.clearProperty(MultiImageSelectorActivity.GALLERY_PROPERTY);
        shadowOf(apply).receiveResult(pick, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        // Waits for a second row in the photo list and for the latest dialog to close before
        // submitting.
        Run.until(() -> photos.getAdapter().getItemCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        apply.findViewById(R.id.submit_btn).performClick();
        // Submitting the empty form is refused with a toast before submit() fills it in.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        AlertDialog done = submit(apply);
        // The amount is 20% of the 1234 spent, which is 246.8 shown as 246, so the fraction is
        // dropped.
        assertEquals("你已获得20%的返现补贴\n预计可得补贴款:246元\n平台将会在3个工作日内完成审核工作,请耐心等待", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.idle(100);
        assertTrue(apply.isFinishing());

        // the photo went up through OSS: the application names it and the stand-in serves the uploaded JPEG
        HttpURLConnection query = (HttpURLConnection) new URL("https://app.cashback.example/front/returncashapply/queryApplyDetail?redPacketId=rc4b").openConnection();
        query.setRequestProperty("userId", "u4");
        query.setRequestProperty("token", "standin-token-u4");
        JSONArray urls = JSON.<JSONObject>parseObject(query.getInputStream(), JSONObject.class).getJSONObject("datas").getJSONArray("attachInfoList");
        assertEquals(1, urls.size());
        try (InputStream in = new URL(urls.getString(0)).openStream()) {
            // The first two bytes are read as one big-endian value, and 0xFFD8 is the JPEG
            // start-of-image marker, so the stored photo is a JPEG even though a PNG was picked.
            assertEquals(0xFFD8, in.read() << 8 | in.read());
        }
    }

    @Test
    public void trackCashBackProgressAndApplication() throws Exception {
        // Applies for row 1, rc4c, and confirms the success dialog.
        submit(tap(openList(), 1, ReturnCashApplyActivity.class)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the operator approves it
        HttpURLConnection review = (HttpURLConnection) new URL("https://app.cashback.example/admin/returncash/review?redPacketId=rc4c&status=4").openConnection();
        // msgCode "0" is checked before the list is reopened, so the review is known to have been
        // accepted.
        assertEquals("0", JSON.parseObject(new Scanner(review.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getString("msgCode"));

        RecyclerView rows = openList();
        // After the review with status 4, row 1 reads 待打款.
        assertEquals("待打款", Run.text(Run.row(rows, 1), R.id.coupon_status));
        ReturnCashDetailActivity progress = tap(rows, 1, ReturnCashDetailActivity.class);
        ViewGroup steps = progress.findViewById(R.id.stepView);
        // The progress view must reach three steps, and the third step's text starts with the
        // approved, awaiting-payment line.
        Run.until(() -> steps.getChildCount() == 3);
        assertTrue(((TextView) ((ViewGroup) steps.getChildAt(2)).getChildAt(1)).getText().toString().startsWith("审核通过，待打款\n"));

        progress.findViewById(R.id.right_ope).performClick();
        ReturnCashApplyDetailActivity detail = Run.open(ReturnCashApplyDetailActivity.class);
        // The application detail shows the submitted values: the name, the 20% rate, 1234元 spent,
        // WeChat as the channel and the account.
        Run.until(() -> Run.text(detail, R.id.name).equals("周小明"));
        assertEquals("返现比例: 20%", Run.text(detail, R.id.returnpercent));
        assertEquals("1234元", Run.text(detail, R.id.spendMoney));
        assertEquals("微信支付", Run.text(detail, R.id.return_channel));
        assertEquals("kki123456", Run.text(detail, R.id.returnPayInfo));
    }
}
