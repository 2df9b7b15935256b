/*
 * Robolectric tests that call RmBridgeUtil's billing, shop-item, Facebook and voice methods and
 * check the JavaScript they emit through AppHost.scripts. They also check AppHost.logs,
 * TestStore's owned count and Robolectric shadow state. Each test starts from a reset TestStore
 * and a fresh AppActivity. Store tests stock products, take payment or grant purchases before
 * driving the bridge, and emitted turns one event's cc.game.emit scripts back into their data
 * strings.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.TestStore;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.sdk.RmBridgeUtil;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreSocialVoiceJobsTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        // Reset before the activity starts, so stock, payment and purchases set up by another test
        // are not seen here.
        TestStore.reset();
        activity = AppHost.start();
    }

    /** The data of each script for the event, oldest first; later calls see only newer ones. */
    private static List<String> emitted(String event) {
        // For onRmPayResult and the script cc.game.emit('onRmPayResult','{"code":1}'), the prefix
        // is cut and the last two characters, quote and parenthesis, are dropped, leaving
        // {"code":1}.
        String prefix = "cc.game.emit('" + event + "','";
        List<String> data = AppHost.scripts();
        // The list is edited in place, so AppHost.scripts must give back a modifiable list.
        data.removeIf(s -> !s.startsWith(prefix));
        data.replaceAll(s -> s.substring(prefix.length(), s.length() - 2));
        return data;
    }

    @Test
    public void purchasesFromTheUnpaidStoreAreRefused() throws Exception {
        RmBridgeUtil.rmGooglePay("gem");
        TestStore.stock("vip", SkuType.SUBS);
        RmBridgeUtil.rmGoogleSubsPay("vip");
        // Code 1 comes both for gem, which was never stocked, and for vip, which is stocked but
        // unpaid; with no purchase the purchaseToken is empty.
        assertEquals(List.of("{\"code\":1,\"productId\":\"gem\",\"purchaseToken\":\"\"}",
                "{\"code\":1,\"productId\":\"vip\",\"purchaseToken\":\"\"}"), emitted("onRmPayResult"));
        assertEquals(0, TestStore.owned());
    }

    @Test
    public void paidPurchasesAreConsumedOrAcknowledged() throws Exception {
        TestStore.stock("gem", SkuType.INAPP);
        TestStore.stock("vip", SkuType.SUBS);
        TestStore.takePayment();
        RmBridgeUtil.rmGooglePay("gem");
        JSONObject gem = new JSONObject(emitted("onRmPayResult").get(0));
        assertEquals(0, gem.getInt("code"));
        assertEquals("gem", gem.getString("productId"));
        assertFalse(gem.getString("purchaseToken").isEmpty());
        // The one-time product gem is consumed, so after a successful purchase the store owns
        // nothing.
        assertEquals(0, TestStore.owned());
        RmBridgeUtil.rmGoogleSubsPay("vip");
        assertEquals(0, new JSONObject(emitted("onRmPayResult").get(1)).getInt("code"));
        // The subscription is acknowledged rather than consumed, so it stays owned.
        assertEquals(1, TestStore.owned());
        RmBridgeUtil.rmSubsSupplement();
        // Supplementing subscriptions adds no result for vip, which the purchase already
        // acknowledged.
        assertEquals(2, emitted("onRmPayResult").size());
    }

    @Test
    public void shopItems() throws Exception {
        RmBridgeUtil.rmGetAllShopItems("[\"gem\"]");
        TestStore.stock("gem", SkuType.INAPP);
        TestStore.stock("vip", SkuType.SUBS);
        // Only gem comes back: vip is a subscription and none is not stocked, so this
        // one-time-product query skips both.
        RmBridgeUtil.rmGetAllShopItems("[\"gem\",\"vip\",\"none\"]");
        RmBridgeUtil.rmGetSubsShopItems("[\"vip\"]");
        // An argument that is not a JSON array yields {"code":2} instead of a list.
        RmBridgeUtil.rmGetAllShopItems("gem");
        assertEquals(List.of("[]", "[{\"productId\":\"gem\",\"price\":\"$0.99\",\"currency\":\"USD\"}]",
                "[{\"productId\":\"vip\",\"price\":\"$0.99\",\"currency\":\"USD\"}]", "{\"code\":2}"), emitted("onRmShopItems"));
    }

    @Test
    public void supplementFinishesWhatIsOwned() {
        RmBridgeUtil.rmSupplement();
        RmBridgeUtil.rmSubsSupplement();
        assertTrue(emitted("onRmPayResult").isEmpty());
        TestStore.own("gem", SkuType.INAPP, "t1");
        TestStore.own("vip", SkuType.SUBS, "t2");
        RmBridgeUtil.rmSupplement();
        RmBridgeUtil.rmSubsSupplement();
        // Called twice, yet vip is reported once, because after the first call it is acknowledged.
        RmBridgeUtil.rmSubsSupplement();
        assertEquals(List.of("{\"code\":0,\"productId\":\"gem\",\"purchaseToken\":\"t1\"}",
                "{\"code\":0,\"productId\":\"vip\",\"purchaseToken\":\"t2\"}"), emitted("onRmPayResult"));
        assertEquals(1, TestStore.owned());
    }

    @Test
    public void facebook() {
        RmBridgeUtil.rmFacebookLogin();
        RmBridgeUtil.rmFacebookLogout();
        RmBridgeUtil.rmFacebookInvite("Play with me", "Invite");
        RmBridgeUtil.rmFacebookShare("https://game.example/s");
        RmBridgeUtil.rmMessageShare("https://game.example/m");
        // Logout emits nothing; the four other calls each emit code 1, read from the end of the
        // script list.
        assertEquals(List.of("cc.game.emit('onRmFacebookLogin','{\"code\":1}')", "cc.game.emit('onRmFacebookInvite','{\"code\":1}')",
                "cc.game.emit('onRmFacebookShare','{\"code\":1}')", "cc.game.emit('onRmMessengerShare','{\"code\":1}')"),
                AppHost.scripts().subList(AppHost.scripts().size() - 4, AppHost.scripts().size()));
        assertEquals(List.of("logInWithReadPermissions [public_profile]", "logOut"), AppHost.logs("LoginManager"));
        RmBridgeUtil.rmOpenFacebookGroup();
        RmBridgeUtil.rmOpenFacebookGroupTest();
        RmBridgeUtil.rmOpenFacebookPage();
        // the latest started first
        for (String url : List.of("YOUR_FACEBOOK_PAGE", "groups/YOUR_FACEBOOK_TEST_GROUP", "groups/YOUR_FACEBOOK_GROUP")) {
            Intent view = SystemJobsTest.nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse("https://www.facebook.com/" + url), view.getData());
        }
    }

    @Test
    public void voice() {
        assertFalse(RmBridgeUtil.checkVoicePermission());
        RmBridgeUtil.requestVoicePermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Joining fails without the microphone permission and, once it is granted, with an empty
        // channel name.
        assertFalse(RmBridgeUtil.joinChannel("room1", "token", 7));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(RmBridgeUtil.checkVoicePermission());
        assertFalse(RmBridgeUtil.joinChannel("", "token", 7));
        assertTrue(RmBridgeUtil.joinChannel("room1", "token", 7));
        RmBridgeUtil.disableAudio();
        RmBridgeUtil.enableAudio();
        assertTrue(RmBridgeUtil.disableAudioByUserID("8"));
        assertTrue(RmBridgeUtil.enabledAudioByUserID("8"));
        // A user id that is not a number is refused, while 8 is accepted.
        assertFalse(RmBridgeUtil.disableAudioByUserID("abc"));
        RmBridgeUtil.leaveChannel();
        assertFalse(RmBridgeUtil.enabledAudioByUserID("8"));
        // disableAudio and enableAudio show up in the RtcEngine log as muteLocalAudioStream true
        // and false.
        assertTrue(AppHost.logs("RtcEngine").containsAll(List.of("muteLocalAudioStream true", "muteLocalAudioStream false")));
    }
}
