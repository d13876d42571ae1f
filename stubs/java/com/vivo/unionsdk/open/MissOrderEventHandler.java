/*
 * Stand-in for the vivo union SDK (billing and sign-in), which cannot be had here: a plain
 * replacement with only the members that the pay agent calls. It never takes money.
 */
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orderResultInfos);
}
