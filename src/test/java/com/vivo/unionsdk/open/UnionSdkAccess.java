package com.vivo.unionsdk.open;

import java.util.Arrays;

/**
 * Test-only access to the union SDK stand-in: hands missed orders to the registered handler.
 */
public class UnionSdkAccess {

    /** Forgets the account callback that an earlier test's pay registered. */
    public static void reset() {
        VivoUnionSDK.sAccountCallback = null;
    }

    public static OrderResultInfo order(String cpOrderNumber, String transNo, String price) {
        return new OrderResultInfo(cpOrderNumber, transNo, price);
    }

    public static void deliverMissedOrders(OrderResultInfo... orders) {
        VivoUnionSDK.sMissOrderHandler.process(Arrays.asList(orders));
    }
}
