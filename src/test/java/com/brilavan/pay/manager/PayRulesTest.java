/*
 * Robolectric tests for the payment rules: the fee table needs both id and price to match, a
 * VivoAgent whose fee asset cannot be opened fails init, the vivo signature keeps only non-empty
 * keys other than the signature keys, in key order, and manifest meta-data is read as a string,
 * with "" for an absent key.
 */
package com.brilavan.pay.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.pay.vivo.VivoSignUtils;
import com.brilavan.pay.vivo.agents.VivoAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    @Test
    public void feeItemsAreFoundByIdAndPrice() throws Exception {
        FeeInfo info = new FeeInfo(new ByteArrayInputStream(("<feedata><item id=\"1\" price=\"600\" code=\"a\" desc=\"A\"/>"
                + "<item id=\"2\" price=\"100\" code=\"b\" desc=\"B\"/></feedata>").getBytes(StandardCharsets.UTF_8)));
        // Each item keeps its own code and desc; the second element shows that later items are
        // parsed too.
        assertEquals("a", info.getFeeItem(1, 600).getCode());
        assertEquals("B", info.getFeeItem(2, 100).getDesc());
        // Id 1 exists only at price 600, so a wrong price, or a zero price, finds nothing; an
        // unknown id 3 finds nothing either.
        assertNull(info.getFeeItem(1, 100));
        assertNull(info.getFeeItem(1, 0));
        assertNull(info.getFeeItem(3, 0));
    }

    @Test
    public void initFailsWithoutItsFeeTable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The agent gets a live Activity through CoreManager, as in the game, so only the fee
        // table can fail.
        CoreManager.getInstance().setActivity(activity);
        // Anonymous subclass that changes only the asset name, so init's fee table read fails.
        VivoAgent agent = new VivoAgent() {
            @Override
            public String getFeeInfoFileName() {
                return "missing.xml";
            }
        };
        assertFalse(agent.init(activity));
    }

    @Test
    public void signatureSkipsEmptyAndSignKeysAndSortsByKey() {
        Map<String, String> params = new HashMap<>();
        // A non-ASCII value checks that the signed text is hashed as UTF-8.
        params.put("name", "\u91d1\u5e01");
        params.put("appId", "105");
        params.put("amount", "600");
        // These three are dropped: an empty value and both signature keys, whose case is ignored.
        params.put("empty", "");
        params.put("signature", "x");
        params.put("signMethod", "MD5");
        // md5("amount=600&appId=105&name=金币&" + md5("key123")), computed outside the project
        assertEquals("dedc12cc44cc9e8553713d98c15b1b2a", VivoSignUtils.getVivoSign(params, "key123"));
    }

    @Test
    public void metaValuesAreReadAsStringsAndAbsentOnesAreEmpty() {
        CoreManager.getInstance().setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // MmChnlManager returns String.valueOf of whatever type the meta-data holds, so the value
        // is compared as text.
        assertEquals("105000001", PayManagerImpl.getInstance().modifyMeta("wb_vivo_app_id"));
        // An absent key gives the empty string, not null.
        assertEquals("", PayManagerImpl.getInstance().modifyMeta("no_such_key"));
    }
}
