/*
 * Turns the init server's JSON reply into process-wide settings in InitConfig, UrlConfig and
 * LSDKConstant, plus a few values in preferences. handleInitRsp checks the code, pulls each
 * optional section out as text (empty when absent) and hands it to a helper that returns at once
 * on empty text. Helpers throw instead of catching, so a malformed section stops the ones after
 * it, while writes already made stay in place. A non-zero code or any exception is reported to
 * BBCoreData's listener as CODE_INIT_FAIL. It reads GameCore.sdkCommonParams, so
 * BaseInitManager.initConfig must have run first.
 */
package com.obtenex.lib.moudle.init;

import android.content.Context;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.BBListener;
import com.obtenex.lib.config.InitConfig;
import com.obtenex.lib.config.UrlConfig;
import com.obtenex.lib.core.GameCore;
import com.obtenex.lib.model.LSDKConstant;
import com.obtenex.lib.utils.DialogUtil;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitHandle {

    /**
     * 处理初始化请求结果
     *
     * @param rspJson
     */
    public static void handleInitRsp(Context context, String rspJson) {
        try {
            JSONObject object = new JSONObject(rspJson);
            // Throws if "code" is missing or not numeric, which ends in the "request exception"
            // failure callback.
            int code = object.getInt("code");
            // The value is discarded, but the call still makes "msg" mandatory: a reply without it
            // fails even with code 0.
            object.getString("msg");
            if (code == 0) {
                //请求成功
                JSONObject dataJson = new JSONObject(object.getString("data"));
                // An empty string stands for "section absent"; every helper returns early on it.
                String hideJsonStr = "";
                if (dataJson.has("hide")) {
                    hideJsonStr = dataJson.getString("hide");
                }
                String redJsonStr = "";
                if (dataJson.has("red")) {
                    redJsonStr = dataJson.getString("red");
                }
                String updateJsonStr = "";
                if (dataJson.has("update")) {
                    updateJsonStr = dataJson.getString("update");
                }
                String urlStr = "";
                if (dataJson.has("url")) {
                    urlStr = dataJson.getString("url");
                }
                // Unlike the other sections there is no has() check, so a reply without "tj" fails
                // as a whole and is reported as an init failure.
                JSONObject jsonTj = new JSONObject(dataJson.getString("tj"));
                // 在线统计
                String online_tj = "0";
                if (jsonTj.has("online_tj")) {
                    online_tj = jsonTj.getString("online_tj");
                }
                // 登陆类型，缺省为"0"
                if (!dataJson.isNull("logintype")) {
                    String logintype = dataJson.getString("logintype");
                    // InitManager reads this stored value later to choose between initMYSDK and
                    // initSuccese.
                    LoginDataConfig.putLoginCodeToSpf(GameCore.sdkCommonParams.mContext, logintype);
                } else {
                    LoginDataConfig.putLoginCodeToSpf(GameCore.sdkCommonParams.mContext, "0");
                }

                LoginDataConfig.putOnLine(context, online_tj);
                // Order matters because the helpers throw. For example, a malformed "url" section
                // leaves the hide and red values applied, skips gameUpdate, and then fires the
                // failure callback even though code was 0.
                checkHide(hideJsonStr);
                checkRed(redJsonStr);
                checkUrlNeedUpdate(urlStr);
                gameUpdate(updateJsonStr);
                Logger.d("初始化网络请求成功");

            } else {
                // With a non-zero code nothing is written, and the listener gets the failure.
                BBCoreData.getInstance().getListener().init(BBListener.CODE_INIT_FAIL, "初始化失败");
                Logger.e("初始化失败");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            BBCoreData.getInstance().getListener().init(BBListener.CODE_INIT_FAIL, "初始化请求异常");
            Logger.e("初始化请求异常");

        } catch (Exception e) {
            e.printStackTrace();
            BBCoreData.getInstance().getListener().init(BBListener.CODE_INIT_FAIL, "初始化请求异常");
            Logger.e("初始化请求异常");
        }
    }


    /**
     * Each key overrides its InitConfig value only when present and non-null; absent keys keep
     * whatever was there before.
     */
    private static void checkHide(String hideJsonStr) throws Exception {
        if (hideJsonStr.equals("")) {
            return;
        } else {
            JSONObject hideJson = new JSONObject(hideJsonStr);
            if (!hideJson.isNull("gift")) {
                InitConfig.c_hide_gift = hideJson.getInt("gift");
            }
            if (!hideJson.isNull("purse")) {
                InitConfig.c_hide_purse = hideJson.getInt("purse");
            }
        }
    }

    /**
     * Same rule as checkHide: only keys that are present and non-null replace the InitConfig
     * values.
     */
    private static void checkRed(String redJsonStr) throws Exception {
        if (redJsonStr.equals("")) {
            return;
        } else {
            JSONObject redJson = new JSONObject(redJsonStr);
            if (!redJson.isNull("gift")) {
                InitConfig.c_red_gift = redJson.getInt("gift");
            }
            if (!redJson.isNull("more")) {
                InitConfig.c_red_more = redJson.getInt("more");
            }
            if (!redJson.isNull("mine")) {
                InitConfig.c_red_mine = redJson.getInt("mine");
            }
        }
    }

    /**
     * Any non-empty update section sets isUpdateGame, even when its type does not start an update.
     */
    private static void gameUpdate(String updateJsonStr) throws Exception {
        //应用更新
        if (updateJsonStr.equals("")) {
            return;
        } else {
            LSDKConstant.isUpdateGame = true;
            Context mContext = GameCore.sdkCommonParams.mContext;
            JSONObject updateJson = new JSONObject(updateJsonStr);
            if (!updateJson.isNull("msg")) {
                InitConfig.c_dl_msg = updateJson.getString("msg");
            }
            if (!updateJson.isNull("file_md5")) {
                // Kept in InitConfig because LSUpdateManager checks downloaded files against it,
                // and also written to preferences.
                InitConfig.c_dl_filemd5 = updateJson.getString("file_md5");
                LoginDataConfig.putFileMD5ToSpf(mContext, InitConfig.c_dl_filemd5);
            }
            if (!updateJson.isNull("url")) {
                InitConfig.c_dl_url = updateJson.getString("url");
            }
            if (!updateJson.isNull("type")) {
                InitConfig.c_dl_type = updateJson.getString("type");
            }
            // Only type "1" starts a forced update; for example, {"type":"1","url":"…/game.apk"}
            // calls checkUpdate with isForceUpdate true. Any other type just records the fields.
            // An absent type keeps the previous c_dl_type.
            if (InitConfig.c_dl_type.equals("1")) {
                LSUpdateManager.checkUpdate(mContext, true, InitConfig.c_dl_msg, InitConfig.c_dl_url);
            }
        }
    }


    /**
     * 更新本地的服务器地址信息
     */
    private static void checkUrlNeedUpdate(String urlStr) throws Exception {
        if (urlStr.equals("")) {
            return;
        } else {
            JSONObject updateJson = new JSONObject(urlStr);
            if (!updateJson.isNull("login")) {
                UrlConfig.URL_LOGIN = updateJson.getString("login");
            }
            if (!updateJson.isNull("event")) {
                UrlConfig.URL_EVENT = updateJson.getString("event");
            }
            if (!updateJson.isNull("quit")) {
                UrlConfig.URL_EXIT = updateJson.getString("quit");
            }
            if (!updateJson.isNull("order")) {
                UrlConfig.URL_ORDER = updateJson.getString("order");
            }

            if (!updateJson.isNull("phone_reg")) {
                UrlConfig.URL_PHONE_REG = updateJson.getString("phone_reg");
            }
            if (!updateJson.isNull("reg")) {
                UrlConfig.URL_REG = updateJson.getString("reg");
            }
            if (!updateJson.isNull("join")) {
                UrlConfig.URL_VARIFY_TOKEN = updateJson.getString("join");
                LoginDataConfig.setVeryTokenUrl(GameCore.sdkCommonParams.mContext, UrlConfig.URL_VARIFY_TOKEN);
            }
            if (!updateJson.isNull("notice")) {
                checkUrlNOtice(updateJson.getString("notice"));
            }
            if (!updateJson.isNull("h5")) {
                checkH5Url(updateJson.getString("h5"));
            }
        }
    }

    /**
     * Expects an array of strings. Each entry is used as both key and value in noticeMap, and one
     * dialog opens per entry, so three entries open three dialogs.
     */
    private static void checkUrlNOtice(String noticeJsonStr) throws Exception {
        JSONArray noticesArray = new JSONArray(noticeJsonStr);
        for (int i = 0; i < noticesArray.length(); i++) {
            String noticeTime = noticesArray.getString(i);
            UrlConfig.noticeMap.put(noticeTime, noticesArray.getString(i));

            DialogUtil.showNoticeDialog(GameCore.sdkCommonParams.mContext, noticeTime);
        }
    }

    /**
     * 解析h5地址
     *
     * @param h5Str
     */
    private static void checkH5Url(String h5Str) throws Exception {
        // The keys do not match the field names: "server_desc" fills URL_WEB_SERVICE and
        // "server_list" fills URL_WEB_HELP.
        JSONObject h5Json = new JSONObject(h5Str);
        if (!h5Json.isNull("forgetpwd")) {
            UrlConfig.URL_WEB_FORGET = h5Json.getString("forgetpwd");
        }

        if (!h5Json.isNull("is_bind_phone")) {
            UrlConfig.URL_WEB_ISBAND_PHONE = h5Json.getString("is_bind_phone");
        }

        if (!h5Json.isNull("server_desc")) {
            UrlConfig.URL_WEB_SERVICE = h5Json.getString("server_desc");
        }

        if (!h5Json.isNull("server_list")) {
            UrlConfig.URL_WEB_HELP = h5Json.getString("server_list");
        }


    }
}
