/*
 * Runs the analytics bridge calls of RmBridgeUtil against a started app and checks what reaches
 * each SDK through its log tag. The SDKs covered are ThinkingData, AppsFlyer, Matomo and Firebase.
 * It also checks the values read back from the launch intent and the scripts emitted to the
 * engine.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

import org.cocos2dx.sdk.RmBridgeUtil;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest {
    /**
     * Each expected line only has to prefix some logged line, so trailing details such as
     * timestamps are not compared.
     */
    private static void assertLogged(String tag, String... lines) {
        List<String> logged = AppHost.logs(tag);
        for (String line : lines) {
            assertTrue(line + " in " + logged, logged.stream().anyMatch(l -> l.startsWith(line)));
        }
    }

    @Test
    public void thinkingData() throws Exception {
        // The launch intent's title_key extra is what getOpenFromPushTitleKey returns at the end.
        AppHost.start(new Intent(Intent.ACTION_MAIN).putExtra("title_key", "daily_bonus"));
        RmBridgeUtil.rmSetUser("acc1");
        RmBridgeUtil.setUserByString("{\"lv\":1}");
        RmBridgeUtil.setUserOnceByString("{\"first\":\"2026\"}");
        // From here on, the super property ch=gp is merged into every track call, as the expected
        // lines show.
        RmBridgeUtil.setSuperPropertiesByString("{\"ch\":\"gp\"}");
        RmBridgeUtil.rmCountlyUserinfo("{\"vip\":2}");
        RmBridgeUtil.rmCountlyEvent("{\"event\":\"win\",\"gold\":5}");
        // The amount arrives as text; "0.99" is logged as the number 0.99.
        RmBridgeUtil.rmCountlyPurchase("gem", "USD", "0.99");
        // Logs the account login and then a login event that carries push_id and the account.
        RmBridgeUtil.rmCountlyLogin("push1", "acc2");
        RmBridgeUtil.rmRecordCustomEvent("level_up", "{\"lv\":2}");
        assertLogged("ThinkingAnalyticsSDK", "login acc1", "user_set {\"lv\":1}", "user_setOnce {\"first\":\"2026\"}",
                "setSuperProperties {\"ch\":\"gp\"}", "user_set {\"vip\":2}", "track win {\"ch\":\"gp\",\"gold\":5}",
                "track purchase {\"ch\":\"gp\",\"product_id\":\"gem\",\"currency\":\"USD\",\"amount\":0.99}", "login acc2",
                "track login {\"ch\":\"gp\",\"push_id\":\"push1\"} account=acc2", "track level_up {\"ch\":\"gp\",\"lv\":2}");
        String id = RmBridgeUtil.getDistinctID();
        assertFalse(id.isEmpty());
        // getDistinctId and getDistinctID return the same id, and repeated calls return it
        // unchanged.
        assertEquals(id, RmBridgeUtil.getDistinctId());
        assertEquals(id, RmBridgeUtil.getDistinctID());
        assertEquals("Android", new JSONObject(RmBridgeUtil.getPresetProperties()).getString("#os"));
        assertEquals("daily_bonus", RmBridgeUtil.getOpenFromPushTitleKey());
    }

    @Test
    public void malformedJsonIsLoggedAndDropped() {
        AppHost.start();
        // Each call here is malformed in one way: broken JSON, an array, no event name, a
        // non-numeric amount, no Matomo action, or empty text. None of them reaches an SDK.
        RmBridgeUtil.setUserByString("{lv");
        RmBridgeUtil.setSuperPropertiesByString("[]");
        RmBridgeUtil.rmCountlyEvent("{\"gold\":5}");
        RmBridgeUtil.rmCountlyPurchase("gem", "USD", "lots");
        RmBridgeUtil.rmRecordCustomEvent("x", "nope");
        RmBridgeUtil.rmTrackEvent("{");
        RmBridgeUtil.matomoEvent("{\"category\":\"ui\"}");
        RmBridgeUtil.rmFirebaseEvent("");
        RmBridgeUtil.rmFirebasePurchase("{");
        // The only ThinkingData line is the one logged when the SDK starts up.
        assertEquals(List.of("sharedInstance YOUR_THINKINGDATA_APP_ID https://YOUR_THINKINGDATA_SERVER_URL"), AppHost.logs("ThinkingAnalyticsSDK"));
        assertFalse(AppHost.logs("AppsFlyerLib").stream().anyMatch(l -> l.startsWith("logEvent")));
        assertFalse(AppHost.logs("Tracker").stream().anyMatch(l -> l.startsWith("track event")));
        assertTrue(AppHost.logs("FirebaseAnalytics").isEmpty());
    }

    @Test
    public void anEventNameIsTakenAsTextAndANullNameIsDropped() {
        AppHost.start();
        // Through RmJson.parseEvent, a numeric event name 7 is kept as the text "7", and a JSON
        // null name drops the event.
        RmBridgeUtil.rmCountlyEvent("{\"event\":7,\"x\":1}");
        RmBridgeUtil.rmTrackEvent("{\"event\":7}");
        RmBridgeUtil.rmFirebaseEvent("{\"event\":null}");
        assertLogged("ThinkingAnalyticsSDK", "track 7 {");
        assertLogged("AppsFlyerLib", "logEvent 7 {}");
        assertTrue(AppHost.logs("FirebaseAnalytics").isEmpty());
    }

    @Test
    public void appsFlyerKeepsTheInviteAcrossRestarts() throws Exception {
        // The invite from the first launch's deep link must still be readable after a second
        // launch without a link.
        AppHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/open?invite=42")));
        AppHost.start();
        assertEquals("42", new JSONObject(RmBridgeUtil.rmGetInviteCache()).getString("invite"));
        RmBridgeUtil.rmSetAppFlyerUserId("u9");
        RmBridgeUtil.rmTrackEvent("{\"event\":\"af_purchase\",\"revenue\":1}");
        // Once a customer user id is set, logged AppsFlyer events carry it.
        assertLogged("AppsFlyerLib", "setCustomerUserId u9", "logEvent af_purchase {revenue=1} user=u9");
    }

    @Test
    public void matomoTracksInstallOncePerVersionScreensAndEvents() {
        AppHost.start();
        // Two launches give one install hit and two screen hits.
        AppHost.start();
        RmBridgeUtil.matomoEvent("{\"category\":\"ui\",\"action\":\"tap\",\"name\":\"play\",\"value\":2}");
        List<String> hits = AppHost.logs("Tracker");
        assertEquals(1, hits.stream().filter(l -> l.startsWith("track download")).count());
        assertEquals(2, hits.stream().filter(l -> l.startsWith("track screen /AppActivity title=Rich Master")).count());
        // The JSON value 2 is passed as a Float, so it is logged as 2.0.
        assertLogged("Tracker", "track event category=ui action=tap name=play value=2.0");
    }

    @Test
    public void firebase() {
        // The click URL is the decoded value of the link query parameter.
        AppHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://yourapp.page.link/?link=https%3A%2F%2Fgame.example%2Finvite%3Fby%3D7")));
        assertEquals("https://game.example/invite?by=7", RmBridgeUtil.rmGetClickUrl());
        String link = "https://yourapp.page.link/?link=https%3A%2F%2Fgame.example%2Fr%3Fid%3D1";
        // The dynamic link puts the URL-encoded target in its link parameter and is emitted to the
        // engine as onRmDynamicLink.
        RmBridgeUtil.rmCreateDynamicLink("https://game.example/r?id=1");
        assertTrue(AppHost.scripts().contains("cc.game.emit('onRmDynamicLink','" + link + "')"));
        RmBridgeUtil.rmCreateLocalShare("https://game.example/r?id=1");
        // The local share sends the same link as EXTRA_TEXT of the next chooser intent.
        assertEquals(link, SystemJobsTest.nextChosen().getStringExtra(Intent.EXTRA_TEXT));
        RmBridgeUtil.rmFirebaseEvent("{\"event\":\"win\",\"gold\":5,\"mode\":\"duel\"}");
        RmBridgeUtil.rmFirebasePurchase("{\"value\":0.99,\"currency\":\"USD\"}");
        assertLogged("FirebaseAnalytics", "logEvent win", "logEvent purchase");
        // Event parameters may be logged in either order, so the regex accepts gold and mode
        // either way round.
        assertTrue(AppHost.logs("FirebaseAnalytics").get(0).matches("logEvent win( gold=5| mode=duel){2}"));
        RmBridgeUtil.rmGetFirebaseToken();
        // Asking twice emits the token twice, with the same value both times.
        RmBridgeUtil.rmGetFirebaseToken();
        List<String> tokens = AppHost.scripts();
        tokens.removeIf(s -> !s.startsWith("cc.game.emit('onRmFirebaseToken','"));
        assertEquals(2, tokens.size());
        assertEquals(tokens.get(0), tokens.get(1));
    }
}
