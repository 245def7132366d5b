/*
 * Exercises ShareManager.share for each share type, with Robolectric's package manager standing in
 * for installed apps. WeChat shares must start com.tencent.mm with the page and a thumbnail. QQ
 * shares go through the Tencent stub and show BaseUIListener's toasts. Other types get a default
 * message or an error. Each test collects the arguments of both callbacks into errors and
 * successes across all of its shares.
 */
package com.syralio.nqh.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.facebook.react.bridge.JavaOnlyMap;
import com.sun.net.httpserver.HttpServer;
import com.syralio.nqh.ReactHost;
import com.tencent.connect.share.QQShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private ReactHost host;
    private final List<Object> errors = new ArrayList<>(), successes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = new ReactHost();
    }

    /**
     * Adds a package with one signature to the shadow package manager, so the share SDKs find that
     * app installed.
     */
    private void install(String packageName, String signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{new Signature(signature)};
        shadowOf(host.activity.getPackageManager()).installPackage(info);
    }

    /**
     * Errors are kept as one list per invocation, while success arguments are added flat, so
     * successes reads as the messages in order.
     */
    private void share(Object... keysAndValues) {
        ((ShareManager) host.modules.get("ShareManager")).share(JavaOnlyMap.of(keysAndValues), args -> errors.add(Arrays.asList(args)), args -> successes.addAll(Arrays.asList(args)));
    }

    private void assertWeChatGot(int scene, String url, String title, int thumbnailWidth) {
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        Bundle extras = intent.getExtras();
        assertEquals(Arrays.asList(scene, url, title), Arrays.asList(extras.getInt("_wxapi_sendmessagetowx_req_scene"),
                extras.getString("_wxwebpageobject_webpageUrl"), extras.getString("_wxobject_title")));
        byte[] thumb = extras.getByteArray("_wxobject_thumbdata");
        // Width 8 means the served 8×8 image became the thumbnail; without share_img the test
        // expects 48.
        assertEquals(thumbnailWidth, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
    }

    @Test
    public void weChatGetsTheWebPageWithItsThumbnail() throws Exception {
        // The WeChat SDK checks com.tencent.mm's signature against this private constant, so the
        // test reads it by reflection and installs the package with it.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        install("com.tencent.mm", (String) signature.get(null));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free loopback port, which is read back to build the image
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        share("share_type", "WX_FRIEND", "share_title", "T", "share_desc", "D", "share_url", "http://u/1",
                "share_img", "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png");
        // Stopping the server at once still gives width 8 below, so share had fetched the image
        // before it returned.
        server.stop(0);
        // Scene 0 goes with WX_FRIEND and scene 1 with WX_TIMELINE.
        assertWeChatGot(0, "http://u/1", "T", 8);
        share("share_type", "WX_TIMELINE", "share_title", "T2", "share_desc", "D2", "share_url", "http://u/2");
        assertWeChatGot(1, "http://u/2", "T2", 48);
        assertEquals(Arrays.asList("成功分享到微信好友", "成功分享到微信朋友圈"), successes);
    }

    @Test
    public void qqSharesWhenInstalledAndTellsWhenNot() {
        // Before QQ is installed, the Tencent stub reports an error, which BaseUIListener shows as
        // a toast.
        share("share_type", "QQ_TIMEZONE", "share_title", "T", "share_desc", "D", "share_url", "http://u/1");
        assertEquals("分享失败：未安装QQ", ShadowToast.getTextOfLatestToast());
        // The stub only checks that the package exists, so any signature works.
        install("com.tencent.mobileqq", "00");
        share("share_type", "QQ_FRIEND", "share_title", "T", "share_desc", "D", "share_url", "http://u/1", "share_img", "http://u/a.png");
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", intent.getPackage());
        assertEquals(Arrays.asList("T", "D", "http://u/1", "http://u/a.png"), Arrays.asList(intent.getStringExtra(QQShare.SHARE_TO_QQ_TITLE),
                intent.getStringExtra(QQShare.SHARE_TO_QQ_SUMMARY), intent.getStringExtra(QQShare.SHARE_TO_QQ_TARGET_URL), intent.getStringExtra(QQShare.SHARE_TO_QQ_IMAGE_URL)));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The success callback ran for the QZone share too, even though it had failed; the QQ
        // outcome shows only in the toasts.
        assertEquals(Arrays.asList("成功分享到QQ空间", "成功分享到QQ"), successes);
    }

    @Test
    public void otherTypesGetTheDefaultMessageAndAMissingTypeAnError() {
        // SINA is an exported constant too, yet below it gets only the default message.
        assertEquals("[QQ_FRIEND, QQ_TIMEZONE, SINA, WX_FRIEND, WX_TIMELINE]", new TreeSet<>(((ShareManager) host.modules.get("ShareManager")).getConstants().keySet()).toString());
        share("share_type", "SINA");
        share("share_title", "T");
        assertEquals(Arrays.asList("没有这个可以分享的项目"), successes);
        // A map with no share_type calls the error callback once, with no arguments.
        assertEquals(Arrays.asList(Arrays.asList()), errors);
    }
}
