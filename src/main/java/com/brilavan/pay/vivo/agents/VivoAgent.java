/*
 * Connects the payment manager to the vivo union SDK. init starts the SDK, loads the fee table,
 * installs the exit hook and a handler that turns reissued orders into purchase results. pay looks
 * up the fee item, stores the request in mPayParams and hands it to GetPrepayIdTask.
 * GetPrepayIdTask makes sure an openId is stored, logging in first if it is not, then signs the
 * order fields and calls payV2. Every result path (vivoPayCallback, onActivityResult, the
 * missed-order handler, the onResume timeout) writes into mPayParams and ends in onPayFinish,
 * which clears mPayStates.
 */
package com.brilavan.pay.vivo.agents;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.common.utils.MMKVUtils;
import com.brilavan.core.common.utils.SPUtil;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.core.kinetic.common.param.Utils;
import com.brilavan.core.kinetic.jni.MmChnlManager;
import com.brilavan.pay.manager.BasePayAgent;
import com.brilavan.pay.manager.FeeInfo;
import com.brilavan.pay.manager.PayManagerImpl;
import com.brilavan.pay.manager.PayParams;
import com.brilavan.pay.vivo.VivoSignUtils;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class VivoAgent extends BasePayAgent {
    private static final String TAG = "VivoAgent";
    public static final String PAYFILE = "feedata_vivo.xml";
    public static final int PAYATTR = 3;
    public static final int PAYTYPE = 107;
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * True from the start of pay() until onPayFinish; onResume reads it to spot a payment that
     * came back without any callback.
     */
    private Boolean mPayStates = false;
    /**
     * The request of the payment in progress; every result path writes into this one object, so
     * only one payment can be pending at a time.
     */
    private PayParams mPayParams = null;
    /**
     * Collects the permissions that checkAndRequestPermissions finds not granted before it asks
     * for them.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<>();
    //是否从漏单查询过来
    private boolean queryFromOrder = false;
    /**
     * Makes onResume start the login thread only on the first resume.
     */
    private boolean firstLogin = false;
    @Override
    public boolean init(Context context) {
        // mIsInited is set before SDK setup, so a second call returns true without repeating it;
        // onInitFinish is reported only when the fee table loads.
        if (isInited()) {
            return true;
        }
        mIsInited = true;
        initSDK(context);
        if (initFeeInfo(context)) {
            onInitFinish();
            return true;
        }
        return false;
    }

    private void initSDK(Context context) {
        // VivoInit skips SDK init when this meta value is empty, and the missed-order handler
        // below is then not registered.
        String mAppId = PayManagerImpl.getInstance().modifyMeta("wb_vivo_app_id");
        VivoInit.getInstance().initSDK(context, mAppId);
        SPUtil.init(CoreManager.getInstance().getActivity());
        //封装外部执行退出时的中转回调
        PayManagerImpl.getInstance().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                // The exit callback may be triggered from any thread, so the SDK exit dialog is
                // opened on the UI thread of the current activity.
                CoreManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 在游戏界面调用vivoUnionSdk.exit,传入当前activity和对应的退出回调
                        VivoUnionSDK.exit(CoreManager.getInstance().getActivity(), new VivoExitCallback() {
                            @Override
                            public void onExitCancel() {
                            }

                            @Override
                            public void onExitConfirm() {
                                //进行游戏退出操作
                                CoreManager.getInstance().getActivity().finish();
                                PayManagerImpl.getInstance().onConfirmExitGame();
                            }
                        });
                    }
                });

            }
        });
        //如果SDK初始化成功才注册漏单事件监听
        if (VivoInit.getInstance().isSdkInit()) {
            try {
                // For each reissued order, the price is matched against the fee table and reported
                // as a success; with queryFromOrder false it goes out as a new PayParams through
                // onGotInventoryFinish, otherwise the pending mPayParams is finished.
                VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                    @Override
                    public void process(List<OrderResultInfo> orderResultInfos) {
                        //orderResultInfos是补发的订单信息列表
                        if (orderResultInfos != null && orderResultInfos.size() > 0) {
                            List<String> transNoList = new ArrayList<>();
                            for (int i = 0; i < orderResultInfos.size(); ++i) {
                                //先执行自己的补单逻辑,再执行订单确认
                                Log.i(TAG, "process: " + orderResultInfos.get(i).getCpOrderNumber());
                                if (orderResultInfos.get(i) != null) {
                                    if (!TextUtils.isEmpty(orderResultInfos.get(i).getProductPrice())) {
                                        for (FeeInfo.FeeItem feeItem : mFeeInfo.getFeeItemList()) {
                                            //按订单金额匹配计费点
                                            if (feeItem.getPrice() == Integer.parseInt(orderResultInfos.get(i).getProductPrice())) {
                                                if (!queryFromOrder) {
                                                    PayParams params = new PayParams();
                                                    params.setPayId(feeItem.getID());
                                                    params.setPayCode(feeItem.getCode());
                                                    params.setPayPrice(feeItem.getPrice());
                                                    params.setPayDesc(feeItem.getDesc());
                                                    params.setPayResult(0);
                                                    PayManagerImpl.getInstance().onGotInventoryFinish(params);
                                                } else {
                                                    mPayParams.setPayResult(0);
                                                    mPayParams.setReason("\u652f\u4ed8\u6210\u529f");
                                                    onPayFinish(mPayParams);
                                                }
                                            }
                                        }
                                    }

                                    //然后将transNo统一回传到sdk接口
                                    transNoList.add(orderResultInfos.get(i).getTransNo());
                                }

                            }
                            //在最末端统一回传订单确认
                            VivoUnionSDK.reportOrderComplete(transNoList, true);
                        }
                    }
                });
            } catch (Throwable t) {
                LogUtil.e(TAG, "vivo pay sdk registerMissOrderEventHandler error", t);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }


    private void checkAndRequestPermissions() {
        // Runs only on API 23 and above; the request uses code 100, and pay() goes on at once
        // without waiting for the user's answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(CoreManager.getInstance().getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (ActivityCompat.checkSelfPermission(CoreManager.getInstance().getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (mNeedRequestPMSList.size() > 0) {
                String[] permissions = new String[mNeedRequestPMSList.size()];
                mNeedRequestPMSList.toArray(permissions);
                ActivityCompat.requestPermissions(CoreManager.getInstance().getActivity(), permissions, REQUEST_PERMISSIONS_CODE);
            }
        }
    }

    /**
     * Counts resumes so the delayed missed-order query is scheduled only on the first one.
     */
    private int onResumeTime = 0;

    private void queryMissOrder() {
        // The SDK lookup is keyed by the openId saved at login; an empty id is only logged and is
        // passed on as is.
        String uid = getOpenId();
        if (TextUtils.isEmpty(uid)) {
            LogUtil.i(TAG, "openId is empty");
        }
        VivoUnionSDK.queryMissOrderResult(uid);
    }

    //支付完成
    @Override
    public void onPayFinish(PayParams params) {
        // Clearing the flag before the base call stops the onResume check from reporting the same
        // payment again as -2.
        mPayStates = false;
        super.onPayFinish(params);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);

        onResumeTime++;
        if (onResumeTime == 1) {
            // Posted on a Handler of the calling thread with an 8000 ms delay, so the query runs
            // some time after the first resume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryMissOrder();
                }
            }, 8000);
        }
        if(!firstLogin){
            firstLogin = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // doLogin is evaluated before the counter test, so it runs up to four times (i
                    // = 0, 1, 2, 3) with three 1 s pauses, and it stops at the first true.
                    int i = 0;
                    while (!doLogin() && i<3){
                       i += 1;
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
        // A payment still flagged on resume may not have had its callback yet; after 1 s the flag
        // is checked again on the UI thread and, if still set, the payment ends with result -2.
        if (mPayStates) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        CoreManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mPayStates && mPayParams != null) {
                                    mPayParams.setPayResult(-2);
                                    onPayFinish(mPayParams);
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    // 开始支付，调用第三方原生支付代码
    @Override
    public void pay(Activity activity, PayParams params) {
        // Permissions are requested before the init check; mPayStates is set even on the early
        // failures because onPayFinish clears it again.
        checkAndRequestPermissions();
        mPayStates = true;

        if (!isInited()) {
            params.setPayResult(-2);
            onPayFinish(params);
            return;
        }
        // The item is looked up by both id and price; no match ends the payment with -3, a
        // not-inited agent with -2.
        FeeInfo.FeeItem feeItem = mFeeInfo.getFeeItem(params.getPayId(), params.getPayPrice());
        if (feeItem != null) {
            String payCode = feeItem.getCode();
            String payDesc = feeItem.getDesc();
            params.setPayCode(payCode);//计费点code
            params.setPayDesc(payDesc);//计费点Desc
            // Must be stored before GetPrepayIdTask is built, because its constructor and
            // genOrderNum read mPayParams.
            mPayParams = params;
            new GetPrepayIdTask().startPay();
        } else {
            params.setPayResult(-3);
            onPayFinish(params);
        }
    }

    /**
     * Maps SDK codes to manager results: 0 to 0, -1 to 2, -100 to no result, any other code to 1.
     */
    VivoPayCallback vivoPayCallback = new VivoPayCallback() {
        /**
         * code值： 0支付成功；-1取消支付；-100查询漏单；其他为支付失败
         * @param code 支付回调值
         * @param orderResultInfo 订单信息（可能为空）
         */
        @Override
        public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
            Log.i(TAG, "CpOrderNumber: " + (orderResultInfo != null ? orderResultInfo.getCpOrderNumber() : null) + " code = " + code);
            if (code == 0) {
                mPayParams.setPayResult(0);
                mPayParams.setReason("\u652f\u4ed8\u6210\u529f");
                //支付成功后直接回传订单确认
                List<String> transNoList = new ArrayList<>();
                // On success the transNo is confirmed to the SDK right away, in the same call
                // shape the missed-order handler uses.
                transNoList.add(orderResultInfo.getTransNo());
                VivoUnionSDK.reportOrderComplete(transNoList, true);
            } else if (code == -1) {
                String msg = "orderResultInfo\u4e3a\u7a7a";
                if (orderResultInfo != null) {
                    msg = orderResultInfo.getProductPrice();
                }
                Log.i(TAG, "\u53d6\u6d88\u652f\u4ed8 -- price:" + msg);
                mPayParams.setPayResult(2);
                mPayParams.setReason("\u652f\u4ed8\u53d6\u6d88");
            } else if (code == -100) {
                // No onPayFinish here, so mPayStates stays set; the result comes later from the
                // missed-order handler or from the onResume timeout.
                queryMissOrder();
                return;
            } else {
                String msg = "orderResultInfo\u4e3a\u7a7a";
                if (orderResultInfo != null) {
                    msg = orderResultInfo.getProductPrice();
                }
                Log.i(TAG, "\u652f\u4ed8\u5931\u8d25\u56de\u8c03 -- price:" + msg);
                mPayParams.setPayResult(1);
                mPayParams.setReason("\u652f\u4ed8\u5931\u8d25");
            }
            onPayFinish(mPayParams);

        }
    };

    //支付成功或者失败或者取消
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only request code 10086 is handled; result_code 6001 is treated as a cancel (result 2),
        // any other failure as result 1, and success as 0.
        if (requestCode == 10086) {//来自支付页面回调
            final Bundle extras = data.getBundleExtra("pay_info");
            String transNo = extras.getString("transNo");                //vivo联运订单号
            boolean isPaySuccess = extras.getBoolean("pay_result");     //订单是否支付成功：true(支付成功)/false(支付失败)
            String payResultCode = extras.getString("result_code");        //支付结果码

            if (isPaySuccess) {
                mPayParams.setPayResult(0);
                mPayParams.setReason("\u652f\u4ed8\u6210\u529f");
                onPayFinish(mPayParams);
            } else {
                if ("6001".equals(payResultCode)) {
                    Log.i(TAG, "\u53d6\u6d88\u652f\u4ed8 -- trans_no:" + transNo);
                    mPayParams.setPayResult(2);
                    mPayParams.setReason("\u652f\u4ed8\u53d6\u6d88");
                } else {
                    mPayParams.setPayResult(1);
                    mPayParams.setReason("\u652f\u4ed8\u5931\u8d25");
                }
                onPayFinish(mPayParams);
            }
        }
    }

    /**
     * Builds a game order number from a 14-digit timestamp, the last three millisecond digits,
     * four random digits, then project id, IMEI and optional user data, joined by "_".
     */
    private String genOrderNum() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        //使用当前系统时间毫秒数用于生成订单号
        long time = System.currentTimeMillis();
        String str = String.valueOf(time);
        String orderNumber = "";
        orderNumber += df.format(new Date(time));
        // 获取时间毫秒数的后3位。
        orderNumber += str.substring(str.length() - 3, str.length());
        Random random = new Random();
        // Masking gives a value from 0 to 4294967295; %04d pads short values and substring keeps
        // the first four digits, e.g. 7 becomes "0007" and 4294967295 becomes "4294".
        long rand = random.nextInt() & 0xffffffffL; // 获取一个随机数
        orderNumber += String.format("%04d", rand).substring(0, 4); // 获取4位的随机数，不足四位，前面用0补充
        orderNumber += "_";
        orderNumber += Utils.get_prjid();//项目id
        orderNumber += "_";
        orderNumber += Utils.get_imei();
        if (mPayParams.getUserdata() != null && mPayParams.getUserdata() != "") {
            orderNumber += "_";
            orderNumber += mPayParams.getUserdata();
        }
        return orderNumber;
    }

    @Override
    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String serverId, String serverName
            , String partyName, int professionId, int gender, String professionName) {

        // Only roleId, roleLevel as text and roleName reach the SDK; the two remaining role fields
        // are sent empty.
        VivoRoleInfo roleinfo = new VivoRoleInfo(roleId, "" + roleLevel, roleName, "", "");
        VivoUnionSDK.reportRoleInfo(roleinfo);

    }

    private String getOpenId() {
        // Returns "" when no login has stored an id, which startPay treats as "not logged in".
        return MMKVUtils.getMMKV().getString("vivo_openid", "");
    }

    private void saveOpenId(String openId) {
        MMKVUtils.getMMKV().putString("vivo_openid", openId);
    }

    private boolean doLogin() {
        // The "firstlogin" flag in the "vivo" SP group decides once and is then kept: "login_true"
        // always logs in, "login_false" never does, and an empty flag triggers a single random
        // draw.
        String src = SPUtil.getString("vivo", "firstlogin", "");
        int audits = loginAudit();
        if (audits != -1 || TextUtils.equals("login_true", src)) {
            if (TextUtils.equals("login_true", src)) {
                VivoUnionSDK.login(CoreManager.getInstance().getActivity());
                return true;
            } else if (TextUtils.isEmpty(src) ){
                // nextInt(100) gives 0 to 99, so audit 30 logs in about 30 times in 100, audit 100
                // always and audit 0 never; the result is stored as "login_true" or "login_false".
                Random random = new Random();
                String isver = "login_" + (random.nextInt(100) < audits);
                SPUtil.setString("vivo", "firstlogin", isver);
                if (TextUtils.equals("login_true", isver)) {
                    VivoUnionSDK.login(CoreManager.getInstance().getActivity());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the native channel value "audit"; an empty or non-numeric value gives -1, which blocks
     * the first-time draw in doLogin, so the starting 100 is always replaced.
     */
    private int loginAudit() {
        int audit = 100;
        String src = MmChnlManager.nativeGetValue("audit");
        if (!TextUtils.isEmpty(src)) {
            try {
                audit = Integer.parseInt(src);
            } catch (Exception e) {
                audit = -1;
            }
        } else {
            audit = -1;
        }
        return audit;
    }

    /**
     * Built per payment from the current mPayParams; the app id and key come from meta values, and
     * startPay runs the login-then-pay sequence.
     */
    private class GetPrepayIdTask {
        /*在vivo平台，申请的各个key信息*/
        String appid = PayManagerImpl.getInstance().modifyMeta("wb_vivo_app_id");
        String cpid = PayManagerImpl.getInstance().modifyMeta("wb_vivo_cp_id");
        String cpkey = PayManagerImpl.getInstance().modifyMeta("wb_vivo_cp_key");
        String orderNumber;
        double price;
        String orderAmount;
        String orderTitle;
        String orderDesc;
        String vivoOrderNumber = null;
        String vivoSignature = null;
        private ProgressDialog dialog;

        public GetPrepayIdTask() {
            //orderNumber为游戏订单号，确保该参数值唯一
            orderNumber = genOrderNum();
            //长度达到64时截取前60位
            if (orderNumber.length() >= 64) {
                orderNumber = orderNumber.substring(0, 64 - 4);
            }
            // getPrice treats the integer price as hundredths: 5 gives "0.05", 45 gives "0.45",
            // 100 gives "1.00", 1234 gives "12.34", and zero or less gives "0".
            price = Double.parseDouble(getPrice(mPayParams.getPayPrice()));
            orderAmount = "" + mPayParams.getPayPrice();
            orderTitle = mPayParams.getPayDesc();
            orderDesc = mPayParams.getPayDesc();
        }

        private String getPrice(int price) {
            if (price > 0 && price < 10) {
                return "0.0" + price;
            } else if (price >= 10 && price < 100) {
                return "0." + price;
            } else if (price >= 100) {

                return (price / 100) + "." + (price % 100) / 10 + (price % 10);
            } else {
                return "0";
            }
        }

        /**
         * With no stored openId it registers an account callback and starts a login; on login it
         * saves the id and calls startPay again, which now takes the pay branch.
         */
        public void startPay() {
            LogUtil.i(TAG, "openId=" + getOpenId());
            if (TextUtils.isEmpty(getOpenId())) {
                VivoUnionSDK.registerAccountCallback(CoreManager.getInstance().getActivity(), new VivoAccountCallback() {
                    @Override
                    public void onVivoAccountLogin(String s, String openId, String authToken) {
                        //保存openid并在下次调用
                        saveOpenId(openId);
                        startPay();
                    }

                    @Override
                    public void onVivoAccountLogout(int i) {
                        // Logout and login-cancel only log, so mPayStates stays set and the
                        // onResume check later ends the payment with -2.
                        LogUtil.i(TAG, "\u767b\u5f55\u9000\u51fa\u56de\u8c03->logoutCode= " + i);
                    }

                    @Override
                    public void onVivoAccountLoginCancel() {
                        LogUtil.i(TAG, "\u767b\u5f55\u53d6\u6d88\u56de\u8c03->");
                    }
                });
                VivoUnionSDK.login(CoreManager.getInstance().getActivity());
            } else {
                // A progress dialog is shown and dismissed after 500 ms, right before signing and
                // payV2 run on the same Handler.
                dialog = ProgressDialog.show(CoreManager.getInstance().getContext(), "\u63d0\u793a", "\u6b63\u5728\u83b7\u53d6\u9884\u652f\u4ed8\u8ba2\u5355...");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        String openId = getOpenId();
                        HashMap<String, String> mapParams = new HashMap<>();
                        mapParams.put("appId", appid);
                        mapParams.put("cpOrderNumber", orderNumber);
                        // The amount is the raw integer price as text, e.g. 600 gives "600", not
                        // the getPrice form; the builder below gets the same five signed values
                        // plus extUid.
                        mapParams.put("orderAmount", "" + mPayParams.getPayPrice());
                        mapParams.put("productDesc", mPayParams.getPayDesc());
                        mapParams.put("productName", mPayParams.getPayDesc());
                        vivoSignature = VivoSignUtils.getVivoSign(mapParams, cpkey);
                        //这里拉起下单接口
                        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
                        builder.setProductName(mPayParams.getPayDesc())
                                .setProductDesc(mPayParams.getPayDesc())
                                .setCpOrderNo(orderNumber)
                                .setOrderAmount("" + mPayParams.getPayPrice())
                                .setVivoSignature(vivoSignature)
                                .setAppId(appid)
                                .setExtUid(openId);
                        VivoPayInfo payInfo = builder.build();
                        LogUtil.e(TAG, payInfo.toMapParams().toString());
                        VivoUnionSDK.payV2(CoreManager.getInstance().getActivity(), payInfo, vivoPayCallback);
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * These three getters hand the manager this agent's fee file name and its attribute and type
     * constants.
     */
    @Override
    public String getFeeInfoFileName() {
        return PAYFILE;
    }

    @Override
    public int getPayAttribute() {
        return PAYATTR;
    }

    @Override
    public int getPayType() {
        return PAYTYPE;
    }
}
