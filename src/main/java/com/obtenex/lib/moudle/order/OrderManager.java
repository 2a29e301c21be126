/*
 * Sends order requests through HttpManager and routes the replies. orderData hands the first reply
 * to OrderHandle and, when that reply did not turn on SDK payment, passes the order on to
 * GameCore.sdkapi's three-argument pay. orderScend checks a follow-up reply and reports the
 * outcome through the shared OrderStateCallBack.
 */
package com.obtenex.lib.moudle.order;

import android.content.Context;

import com.obtenex.lib.core.GameCore;
import com.obtenex.lib.http.Callback;
import com.obtenex.lib.http.HttpManager;
import com.obtenex.lib.model.LSDKConstant;
import com.obtenex.lib.model.order.LSOrder;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.views.weidgets.ProgressDialog;

import org.json.JSONObject;

public class OrderManager {

    private static OrderManager sdkInstance;
    private ProgressDialog waitDialog;

    /**
     * Writes a static field, so one callback is shared by all callers and the latest setter wins.
     */
    public void setOrderStateCallBack(OrderStateCallBack orderStateCallBack) {
        OrderManager.orderStateCallBack = orderStateCallBack;
    }

    public static OrderStateCallBack orderStateCallBack;
    private static OrderManager create() {
        synchronized (OrderManager.class) {
            if(sdkInstance== null) {
                sdkInstance = new OrderManager();
            }
        }
        return sdkInstance;
    }

    /**
     * The null test outside the lock is a fast path; create repeats it under the class lock so
     * only one instance is stored.
     */
    public static OrderManager getInstance() {
        return sdkInstance == null ? create() : sdkInstance;
    }

    public void orderData(final Context context, final LSOrder lsOrder, String data){
        HttpManager.getInstance().orderRequest(context, lsOrder, data, new Callback() {
            @Override
            public void callback(String data) {
                OrderHandle.payDateRes(context, data, lsOrder,waitDialog);
                // payDateRes has just set isShowSDKPay from trade_url, or left its earlier value
                // when the reply lacked that key or failed.
                if (!LSDKConstant.isShowSDKPay) { //多渠道支付
                    Logger.d("多渠道支付");
                    // data here is the server reply, which shadows the method's own data
                    // parameter.
                    GameCore.sdkapi.pay(context, lsOrder, data);
                }
            }
        });


    }

    public void orderScend(final Context context){
        HttpManager.getInstance().orderSecondRequest(context, new Callback() {
            @Override
            public void callback(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    // A code of 0 reports success and any other code reports failure; a reply that
                    // fails to parse reports neither.
                    if (code == 0) {
                        if(orderStateCallBack != null)
                            orderStateCallBack.orderSuccese();
                    }else{
                        Logger.w("支付失败:" + msg);
                        Logger.w("orderStateCallBack:"+orderStateCallBack);
                        if(orderStateCallBack != null)
                            orderStateCallBack.orderFaild();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    public interface OrderStateCallBack{
        void orderSuccese ();
        void orderFaild ();
    }
}
