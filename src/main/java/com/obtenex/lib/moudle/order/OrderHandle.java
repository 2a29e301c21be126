/*
 * Parses the server's reply to an order request, copies the returned payment URL, order number,
 * user id and signature into shared config and the LSOrder, and reports failures to the game
 * listener. It also sets LSDKConstant.isShowSDKPay, which OrderManager reads right after this
 * call.
 */
package com.obtenex.lib.moudle.order;

import android.content.Context;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.BBListener;
import com.obtenex.lib.config.UrlConfig;
import com.obtenex.lib.controllers.RouterManager;
import com.obtenex.lib.model.LSDKConstant;
import com.obtenex.lib.model.order.LSOrder;
import com.obtenex.lib.utils.DialogUtil;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.ToastUtil;
import com.obtenex.lib.views.weidgets.ProgressDialog;

import org.json.JSONObject;

public class OrderHandle {

    /**
     * Any exception is caught and printed, and the listener hears of a failure only when code is
     * non-zero.
     */
    public static void payDateRes(final Context context, String res, final LSOrder lsOrder, ProgressDialog waitDialog) {
        try {
            JSONObject json = new JSONObject(res);
            int code = json.getInt("code");
            String msg = json.getString("msg");
            if (code == 0) {
                // The data field is read as a string and parsed again, so it may arrive either as
                // a nested object or as JSON text.
                JSONObject data = new JSONObject(json.getString("data"));
                if (!data.isNull("trade_url")) {
                    UrlConfig.URL_WEB_PAY = data.getString("trade_url");
                        // An empty trade_url clears isShowSDKPay; a non-empty one sets it and
                        // opens that URL. Without trade_url the flag keeps its previous value.
                        if (UrlConfig.URL_WEB_PAY.equals("")) {
                            LSDKConstant.isShowSDKPay = false;
                        } else {
                            LSDKConstant.isShowSDKPay = true;
                            DialogUtil.showNoticeActivity(context,UrlConfig.URL_WEB_PAY);
                        }
                }
                if (!data.isNull("id_card")) {
                    String idCard =  data.getString("id_card");
                    if(!idCard.equals("")&& idCard != null){
                        RouterManager.goWebView(BBCoreData.getInstance().getContext(),"实名制认证",UrlConfig.getUrlWithParams(data.getString("id_card")));
                    }

                }
                if (!data.isNull("osn")) {
                    UrlConfig.URL_ORDER_OS = data.getString("osn");
                    lsOrder.setDosn(UrlConfig.URL_ORDER_OS);
                }
                // Checked after osn, so when both keys are present self_order_id wins as the order
                // number.
                if (!data.isNull("self_order_id")) {
                    UrlConfig.URL_ORDER_OS = data.getString("self_order_id");
                    lsOrder.setDosn(UrlConfig.URL_ORDER_OS);
                }
                if(!data.isNull("puid")){
                    lsOrder.setUid(data.getString("puid"));
                }
                if (!data.isNull("order_sign")) {
                    lsOrder.setGamesign(data.getString("order_sign"));
                }
            } else {
                Logger.w("支付失败:" + msg);
                BBCoreData.getInstance().getListener().paySuccess(BBListener.CODE_PAY_FAIL,msg);
                ToastUtil.mctoast(context, msg, 1500L);
            }
            // The wait dialog is closed on both the success and server-error paths; the catch
            // block does the same after parse errors.
            if(waitDialog != null){
                waitDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
            if(waitDialog != null){
                waitDialog.dismiss();
            }
        }
    }
}
