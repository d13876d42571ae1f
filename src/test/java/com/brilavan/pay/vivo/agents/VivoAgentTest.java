/*
 * Robolectric tests that drive VivoAgent as the game does and check what reaches the game through
 * PayManagerImpl's listener, and what the vivo union SDK logs under the VivoUnionSDK tag. Each
 * test starts with a fresh Activity in CoreManager, a listener that writes each callback into
 * results as one string, a new agent and UnionSdkAccess.reset. Time passes only through
 * TestDevice.step or Thread.sleep, so the millisecond amounts in the tests are part of what they
 * check.
 */
package com.brilavan.pay.vivo.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.brilavan.TestDevice.step;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.brilavan.TestDevice;
import com.brilavan.core.common.utils.MMKVUtils;
import com.brilavan.core.common.utils.SPUtil;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.pay.manager.PayManagerImpl;
import com.brilavan.pay.manager.PayParams;
import com.vivo.unionsdk.open.UnionSdkAccess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VivoAgentTest {
    /**
     * One entry per listener call: "code result reason" for payments, "inventory code result" for
     * missed orders and "exit" for a confirmed exit.
     */
    private final List<String> results = new ArrayList<>();
    private Activity activity;
    private VivoAgent agent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoreManager.getInstance().setActivity(activity);
        PayManagerImpl.getInstance().setPayResultListener(new PayManagerImpl.PayResultListener() {
            @Override
            public void onPayFinish(PayParams params) {
                results.add(params.getPayCode() + " " + params.getPayResult() + " " + params.getReason());
            }

            @Override
            public void onGotInventoryFinish(PayParams params) {
                results.add("inventory " + params.getPayCode() + " " + params.getPayResult());
            }

            @Override
            public void onConfirmExitGame() {
                results.add("exit");
            }
        });
        agent = new VivoAgent();
        UnionSdkAccess.reset();
    }

    /**
     * Pays for fee item id at price, then lets a second of device time pass so the agent's answer
     * reaches results.
     */
    private void pay(int id, int price) throws InterruptedException {
        PayParams params = new PayParams();
        params.setPayId(id);
        params.setPayPrice(price);
        agent.pay(activity, params);
        step(1000);
    }

    private String unionLog() {
        return TestDevice.log("VivoUnionSDK");
    }

    @Test
    public void initLoadsTheFeeTableOnce() throws Exception {
        assertTrue(agent.init(activity));
        // A second init still returns true.
        assertTrue(agent.init(activity));
        assertTrue(VivoInit.getInstance().isSdkInit());
        // Paying afterwards shows the table is loaded: item 2 at 1200 answers with code
        // vivo_coin_130 and result 1.
        pay(2, 1200);
        assertEquals("vivo_coin_130 1 \u652f\u4ed8\u5931\u8d25", results.get(0));
    }

    @Test
    public void payLogsInSignsTheOrderAndGetsTheUnpaidAnswer() throws Exception {
        agent.init(activity);
        // Item 1 at 600 maps to code vivo_coin_60, and result 1 is the unpaid answer.
        pay(1, 600);
        assertEquals("[vivo_coin_60 1 \u652f\u4ed8\u5931\u8d25]", results.toString());
        // The pay flow stores an open id under vivo_openid in the mmkv file, and the order carries
        // the same value as extUid.
        String openId = MMKVUtils.getMMKV().getString("vivo_openid", "");
        assertFalse(openId.isEmpty());
        String log = unionLog();
        assertTrue(log, log.contains("extUid=" + openId));
        // 32 lower-case hex digits, the form that VivoSignUtils produces.
        assertTrue(log, log.matches("(?s).*vivoSignature=[0-9a-f]{32}.*"));
        // orderAmount is the item price 600, unchanged.
        assertTrue(log, log.contains("orderAmount=600"));
    }

    @Test
    public void payFailsForUnknownItemsAndBeforeInit() throws Exception {
        // Before init the agent answers -2, with no code or reason.
        pay(1, 0);
        agent.init(activity);
        pay(9, 0);
        pay(1, 700);
        // After init, an unknown id (9) and a known id at a wrong price (1 at 700) both answer -3
        // with null code and reason.
        assertEquals("[null -2 null, null -3 null, null -3 null]", results.toString());
    }

    @Test
    public void sdkAnswersMapToGameResults() throws Exception {
        agent.init(activity);
        pay(1, 600);
        // Calls the agent's SDK callback directly: 0 with an order gives result 0 and reports that
        // order's transaction T9 complete, and -1 with no order gives result 2.
        agent.vivoPayCallback.onVivoPayResult(0, UnionSdkAccess.order("o1", "T9", "600"));
        agent.vivoPayCallback.onVivoPayResult(-1, null);
        // Indices 1 and 2, because results.get(0) is still the unpaid answer from pay.
        assertEquals("vivo_coin_60 0 \u652f\u4ed8\u6210\u529f", results.get(1));
        assertEquals("vivo_coin_60 2 \u652f\u4ed8\u53d6\u6d88", results.get(2));
        assertTrue(unionLog().contains("reportOrderComplete [T9] true"));
    }

    @Test
    public void payPageResultMapsToGameResults() throws Exception {
        agent.init(activity);
        pay(1, 600);
        // Drops the unpaid answer from pay so only the page results are compared.
        results.clear();
        Bundle info = new Bundle();
        info.putBoolean("pay_result", true);
        // Request code 10086 with a pay_info Bundle: pay_result true gives 0, false with 6001
        // gives 2, and false with 6002 gives 1. The same Bundle is changed between calls, so each
        // call sees its state at that moment.
        agent.onActivityResult(activity, 10086, Activity.RESULT_OK, new Intent().putExtra("pay_info", info));
        info.putBoolean("pay_result", false);
        info.putString("result_code", "6001");
        agent.onActivityResult(activity, 10086, Activity.RESULT_OK, new Intent().putExtra("pay_info", info));
        info.putString("result_code", "6002");
        agent.onActivityResult(activity, 10086, Activity.RESULT_OK, new Intent().putExtra("pay_info", info));
        assertEquals("[vivo_coin_60 0 \u652f\u4ed8\u6210\u529f, vivo_coin_60 2 \u652f\u4ed8\u53d6\u6d88,"
                + " vivo_coin_60 1 \u652f\u4ed8\u5931\u8d25]", results.toString());
    }

    @Test
    public void resumeWhilePayIsPendingGivesMinusTwo() throws Exception {
        agent.init(activity);
        PayParams params = new PayParams();
        params.setPayId(3);
        params.setPayPrice(3000);
        // Calls pay without the helper, because onResume must arrive before any time passes, while
        // the order is still open.
        agent.pay(activity, params);
        // A resume while a pay is pending ends it with -2 for item 3's code vivo_vip.
        agent.onResume(activity);
        Thread.sleep(1200);
        step(100);
        assertTrue(results.toString(), results.get(0).startsWith("vivo_vip -2"));
    }

    @Test
    public void missedOrdersAreQueriedDeliveredByPriceAndReported() throws Exception {
        agent.init(activity);
        agent.onResume(activity);
        // The missed-order query comes after 8 seconds of device time: nothing at 7900 ms, present
        // by 8100 ms.
        step(7900);
        assertFalse(unionLog().contains("queryMissOrderResult"));
        step(200);
        assertTrue(unionLog().contains("queryMissOrderResult"));
        // Of two missed orders, the 1200 one matches item 2 and is delivered as vivo_coin_130
        // inventory; the 5 one matches no price and is not delivered. Both are still reported
        // complete.
        UnionSdkAccess.deliverMissedOrders(UnionSdkAccess.order("o1", "T1", "1200"),
                UnionSdkAccess.order("o2", "T2", "5"));
        assertEquals("[inventory vivo_coin_130 0]", results.toString());
        assertTrue(unionLog().contains("reportOrderComplete [T1, T2] true"));
    }

    @Test
    public void exitDialogConfirmFinishesTheGameAndCancelDoesNothing() throws Exception {
        agent.init(activity);
        // The exit callback comes from the agent, which is why init runs first; it shows a dialog,
        // and step lets it appear.
        PayManagerImpl.getInstance().openExitGame();
        step(100);
        // The negative button leaves the Activity running and tells the listener nothing.
        TestDevice.press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        PayManagerImpl.getInstance().openExitGame();
        step(100);
        // The positive button finishes the Activity and reports onConfirmExitGame once, recorded
        // as "exit".
        TestDevice.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals("[exit]", results.toString());
    }

    @Test
    public void autoLoginFollowsTheAuditValue() throws Exception {
        agent.init(activity);
        agent.onResume(activity);
        Thread.sleep(300);
        // With audit in the manifest, resume logs in and writes login_true under firstlogin in the
        // vivo preferences file.
        assertEquals("login_true", SPUtil.getString("vivo", "firstlogin", ""));
        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        Object audit = metaData.get("audit");
        // Removes audit from the package's live meta-data so a new agent sees it as absent; the
        // finally block puts it back as an Integer so later tests see the manifest unchanged.
        metaData.remove("audit");
        try {
            // Clears the mark left by the first half.
            SPUtil.setString("vivo", "firstlogin", "");
            new VivoAgent().onResume(activity);
            // the agent tries three times, a second apart
            Thread.sleep(3300);
            // Without audit there is no automatic login, so the mark stays empty.
            assertEquals("", SPUtil.getString("vivo", "firstlogin", ""));
        } finally {
            metaData.putInt("audit", (Integer) audit);
        }
    }

    @Test
    public void roleInfoReachesTheSdk() {
        agent.init(activity);
        agent.reportUserGameInfo("r1", "Hero", 12, "s1", "Server", "", 0, 0, "");
        // The role fields passed to reportUserGameInfo appear in the SDK log as one line.
        assertTrue(unionLog().contains("roleId=r1 roleLevel=12 roleName=Hero"));
    }
}
