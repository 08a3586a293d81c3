/*
 * Connects a Cocos2d-x JavaScript game to the HDSDK account and payment SDK in both directions.
 * Static methods take requests from the script side as strings, parse any JSON and forward them to
 * HDSDK on the UI thread. The listener registered in init parses each SDK event, dispatches on
 * callback_code to a notifier, and the notifier posts to the GL thread to call
 * cc['nativeCallback'] with an event name and an escaped JSON payload. Everything reads the static
 * activity reference set by init, so init must run before the other calls.
 */
package org.cocos2dx.javascript;

import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import cn.alleria.gameplatfrom.core.utils.HDLog;

import com.hd.gamesdk.common.HDSDK;
import com.hd.gamesdk.common.utils_base.interfaces.AccountCallBackLister;
import com.hd.gamesdk.common.utils_base.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.cocos2dx.javascript.device.ShareRefrenceUtil;
import org.cocos2dx.javascript.device.SystemDeviceInformation;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class HDGameContext {

    /**
     * Lazily created by getInstance and cleared by Destroy; the next getInstance after Destroy
     * builds a new instance with both flags back to false.
     */
    public static HDGameContext _instance = null;
    /**
     * Held weakly so the activity can be collected; get() can return null afterwards, which the
     * notifiers check before posting work.
     */
    public static WeakReference<AppActivity> mContext;
    private static String TAG = "org.cocos2dx.javascript.HDGameContext";
    /**
     * Cache for getChannelId; an empty or null value means the SDK has not yet given a channel.
     */
    public static String channelId = "";
    /**
     * Set by initNotify once the SDK reports a successful init, and read by the static isInit
     * query.
     */
    public boolean isInit = false;

    /**
     * Lets an init that finishes after the script has asked be pushed as an HDInitSuccess
     * callback. An init that finishes before the script asks is seen through the "1" that isInit
     * returns instead.
     */
    public boolean hasCheckInit = false;

    public HDGameContext() {
    }

    public static HDGameContext getInstance() {
        if (_instance == null) {
            _instance = new HDGameContext();
        }
        return _instance;
    }

    /**
     * Drops both static references. Notifiers that run afterwards find mContext null and return
     * without doing anything.
     */
    public static void Destroy() {
        _instance = null;
        mContext = null;
    }

    /**
     * Stores the activity first, because the listener and every later call read it through
     * mContext. SDK events arrive as JSON strings carrying callback_code and state_code, and
     * state_code 1 selects the success branch.
     */
    public void init(AppActivity context) {
        mContext = new WeakReference<>(context);
        HDSDK.getInstance().init(mContext.get(), new AccountCallBackLister() {
            @Override
            public void onAccountEventCallBack(String s) {
                // These zero defaults only matter if parsing throws before they are assigned; the
                // catch below then logs the error and no notifier runs.
                int state_code = 0;
                int callback_code = 0;
                LogUtils.d(s);
                try {
                    JSONObject json = new JSONObject(s);
                    // getInt throws when a key is missing or not numeric, and the catch drops the
                    // whole event.
                    callback_code = json.getInt("callback_code");
                    state_code = json.getInt("state_code");
                    // Codes without a case are only logged. For example,
                    // {"callback_code":101,"state_code":0} goes to loginNotify(0, json), which
                    // sends HDLoginFailed with the whole event JSON.
                    switch (callback_code) {
                        case 100:
                            if (state_code == 1) {
                                LogUtils.d("初始化成功");
                                // The float window is shown first; initNotify then sets isInit and
                                // may notify the script.
                                HDSDK.getInstance().showFloatWindow(mContext.get());
                                initNotify();
                            } else {
                                LogUtils.d("初始化失败");
                            }
                            break;
                        case 101:
                            if (state_code == 1) {
                                LogUtils.d("登录成功: " + json.toString());
                                // Login passes the whole event object, whereas payment passes only
                                // its "data" member.
                                loginNotify(1,json);
                            } else {
                                LogUtils.d("登录失败: " + json.toString());
                                loginNotify(0,json);
                            }
                            break;
                        case 107://切换账号状态
                            if (state_code == 1) {
                                LogUtils.d("切换账号成功");
                                switchAccountNotify();
                            } else {
                                LogUtils.d("切换账号失败");
                            }
                            break;
                        case 102://注销
                            if (state_code == 1) {
                                LogUtils.d("注销账号成功");
                                // exitGame(1) finishes the activity and ends the process;
                                // exitGame(0) only shows a toast.
                                exitGame(1);
                            } else {
                                LogUtils.d("注销账号失败");
                                exitGame(0);
                            }
                            break;
                        case 103:
                            if (state_code == 1) {
                                // getJSONObject throws when "data" is absent, so such a payment
                                // event reaches neither branch's notifier.
                                JSONObject jsonData = json.getJSONObject("data");
                                LogUtils.d("支付成功: "+jsonData);
                                payNotify(1,jsonData);
                            } else {
                                JSONObject jsonData = json.getJSONObject("data");
                                LogUtils.d("支付失败: "+jsonData.toString());
                                payNotify(0,jsonData);
                            }
                            break;
                    }
                } catch (Exception e) {
                    HDLog.e(e);
                }
            }
        });
    }

    /**
     * Called from the script side and returns the flag as the string "1" or "0". Marking
     * hasCheckInit here means a later initNotify will push HDInitSuccess.
     */
    public static String isInit() {
        Log.e(TAG, "isInit: ");
        HDGameContext.getInstance().hasCheckInit = true;
        return HDGameContext.getInstance().isInit ? "1" : "0";
    }


    /**
     * Returns JSON with brand, deviceId, model, platform and system, or an empty string if
     * anything throws. With a live activity the id and model come from SystemDeviceInformation;
     * otherwise a persisted random id and Build.MODEL are used.
     */
    public static String getDeviceInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            if(mContext.get()!=null){
                String oaid = SystemDeviceInformation.getInstance(mContext.get()).getDeviceId();
                String deviceModel = SystemDeviceInformation.getDeviceModel();
                jsonObject.put("brand", Build.BRAND);
                jsonObject.put("deviceId", oaid);
                jsonObject.put("model", deviceModel);
                jsonObject.put("platform", "android");
                jsonObject.put("system", SystemDeviceInformation.getOsVersion());
            }else{
                // The fallback id is stored under DEVICE_ID, so later calls return the same value.
                // A new one is generated only when the stored value is null or empty.
                String oaid = ShareRefrenceUtil.get("DEVICE_ID");
                if (TextUtils.isEmpty(oaid)) {
                    oaid = TextUtils.getRandomHEXValue(16);
                    try {
                        // The id is regenerated once only when the whole string parses as the
                        // integer 0. Any parse failure, such as a letter or more digits than an
                        // int holds, is swallowed and the first value is kept.
                        if (Integer.parseInt(oaid) == 0) {
                            oaid = TextUtils.getRandomHEXValue(16);
                        }
                    } catch (Exception e) {
                    }
                    ShareRefrenceUtil.set("DEVICE_ID", oaid);
                }
                jsonObject.put("brand", Build.BRAND);
                jsonObject.put("deviceId", oaid);
                jsonObject.put("model", Build.MODEL);
                jsonObject.put("platform", "android");
                jsonObject.put("system", SystemDeviceInformation.getOsVersion());
            }
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Asks HDSDK only while the cache is null or empty. Once a non-empty id is cached it is
     * returned without another SDK call; an empty answer leads to a fresh query next time.
     */
    static String getChannelId() {
        if (channelId == null || channelId.length() <= 0) {
            channelId = HDSDK.getInstance().getGameChannelid(mContext.get());
            return channelId;
        }
        return channelId;
    }

    /**
     * The login is posted to the UI thread. Its result comes back through callback_code 101 in the
     * listener registered by init.
     */
    static void sdkLogin() {
        Log.e(TAG, "sdkLogin: ");
        if (mContext.get() != null) {
            mContext.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HDSDK.getInstance().login(mContext.get());
                }
            });
        }
    }

    /**
     * Only writes the message to the Android log at error level.
     */
    static void logData(String message) {
        Log.e(TAG, "logData: " + message);
    }

    /**
     * A malformed message throws JSONException, which is caught and ignored, so nothing is
     * reported. Fields are read with optString, so missing ones become empty strings; the script's
     * "type" key is sent as CurrentFlag.
     */
    static void reportDate(String message) {
        try {
            final JSONObject jsonObject = new JSONObject(message);
            if (mContext == null || mContext.get() == null) {
                return;
            }
            mContext.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("Role_ID", jsonObject.optString("Role_ID"));
                    hashMap.put("RoleName", jsonObject.optString("RoleName"));
                    hashMap.put("RoleLevel", jsonObject.optString("RoleLevel"));
                    hashMap.put("ServerID", jsonObject.optString("ServerID"));
                    hashMap.put("ServerName", jsonObject.optString("ServerName"));
                    hashMap.put("CurrentFlag", jsonObject.optString("type"));
                    HDSDK.getInstance().submitRoleInfo(mContext.get(), hashMap);
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Every listed key is read with getString, so a missing key throws inside run, is logged, and
     * no pay call is made. Malformed message JSON is rethrown as a RuntimeException on the calling
     * thread.
     */
    static void payOrder(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (mContext == null || mContext.get() == null) {
                return;
            }
            mContext.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("ProductId", jsonObject.getString("productId"));
                        hashMap.put("ProductDesc", jsonObject.getString("productDesc"));
                        hashMap.put("ProductName", jsonObject.getString("productName"));
                        hashMap.put("Role_ID", jsonObject.getString("roleId"));
                        hashMap.put("RoleName", jsonObject.getString("roleName"));
                        hashMap.put("RoleLevel", jsonObject.getString("roleLevel"));
                        hashMap.put("ServerID", jsonObject.getString("serverId"));
                        hashMap.put("ServerName", jsonObject.getString("serverName"));
                        hashMap.put("Money", jsonObject.getString("amount"));
                        // "attach" is sent both as Extension and as PushInfo.
                        hashMap.put("Extension", jsonObject.getString("attach"));
                        hashMap.put("Gorder", jsonObject.getString("cpOrderSn"));
                        hashMap.put("PushInfo", jsonObject.getString("attach"));
                        HDSDK.getInstance().pay(mContext.get(), hashMap);
                    } catch (Exception e) {
                        HDLog.e(e);
                    }
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * isInit is set before the activity check, so the static isInit query reports "1" even when no
     * callback can be posted.
     */
    public void initNotify() {
        isInit = true;
        Log.e(TAG, "initNotify: ");
        if (mContext == null || mContext.get() == null) {
            return;
        }
        Log.e(TAG, "initNotify11111: ");
        // Script evaluation is posted to the GL thread, where the Cocos2d-x JavaScript engine
        // runs; hasCheckInit is read at that point, not when the post is made.
        mContext.get().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "initNotify2222: ");
                if (hasCheckInit) {
                    Log.e(TAG, "initNotify2222: ");
                    Cocos2dxJavascriptJavaBridge.evalString("cc.log(\"Javascript Java bridge!\")");
                    Cocos2dxJavascriptJavaBridge.evalString("cc['nativeCallback'](\"HDInitSuccess\", '')");
                }
            }
        });
    }

    // Escapes text for use inside a single-quoted JavaScript string literal
    private static String escapeForJs(String text) {
        // Backslashes are doubled before quotes are escaped, so the escaping backslash added for a
        // quote is not doubled again. For example, a'b\c becomes a\'b\\c.
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * On success it shows a toast and sends HDLoginSuccess with the escaped event JSON. On failure
     * it sends HDLoginFailed, with the JSON or an empty payload when jsonData is null.
     */
    public void loginNotify(int state,JSONObject jsonData) {
        Log.e(TAG, "loginNotify: "+jsonData.toString());
        if (mContext == null || mContext.get() == null) {
            return;
        }
        mContext.get().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (state == 1) {
                    Log.e(TAG, "loginNotify2222: ");
                    showToast("登录成功===" + jsonData.toString());
                    Cocos2dxJavascriptJavaBridge.evalString("cc['nativeCallback'](\"HDLoginSuccess\", '" + escapeForJs(jsonData.toString()) + "')");
                } else {
                    Cocos2dxJavascriptJavaBridge.evalString("cc['nativeCallback'](\"HDLoginFailed\", '" + (jsonData != null? escapeForJs(jsonData.toString()):"") + "')");
                }
            }
        });
    }

    /**
     * Has the same shape as loginNotify, but sends the HDLogoutSuccess and HDLogoutFailed events.
     */
    public void logoutNotify(int state,JSONObject jsonData) {
        Log.e(TAG, "logoutNotify: "+jsonData.toString());
        if (mContext == null || mContext.get() == null) {
            return;
        }
        mContext.get().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (state == 1) {
                    Log.e(TAG, "logoutNotify2222: ");
                    showToast("注销成功===" + jsonData.toString());
                    Cocos2dxJavascriptJavaBridge.evalString("cc['nativeCallback'](\"HDLogoutSuccess\", '" + escapeForJs(jsonData.toString()) + "')");
                } else {
                    Cocos2dxJavascriptJavaBridge.evalString("cc['nativeCallback'](\"HDLogoutFailed\", '" + (jsonData != null? escapeForJs(jsonData.toString()) :"")+ "')");
                }
            }
        });
    }

    /**
     * Both outcomes show a toast and send HDPaySuccess or HDPayFailed, with the payment data as
     * the payload.
     */
    public void payNotify(int state,JSONObject jsonData) {
        if (mContext == null || mContext.get() == null) {
            return;
        }
        mContext.get().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (state == 1) {
                    showToast("支付成功" + jsonData.toString());
                    Cocos2dxJavascriptJavaBridge.evalString("cc['nativeCallback'](\"HDPaySuccess\", '" + (jsonData != null? escapeForJs(jsonData.toString()):"")+ "')");
                } else {
                    showToast("支付失败===" + state + jsonData.toString());
                    Cocos2dxJavascriptJavaBridge.evalString("cc['nativeCallback'](\"HDPayFailed\", '" + (jsonData != null? escapeForJs(jsonData.toString()):"")+ "')");
                }
            }
        });
    }

    /**
     * State 1 finishes the activity and then calls System.exit(0), ending the process; any other
     * state keeps the game running and shows a toast.
     */
    public void exitGame(int state) {
        if (mContext == null || mContext.get() == null) {
            return;
        }
        mContext.get().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (state == 1) {
                    showToast("退出游戏");
                    mContext.get().finish();
                    System.exit(0);
                } else {
                    showToast("继续游戏");
                }
            }
        });
    }

    /**
     * Sends HDRestartGame with an empty payload.
     */
    public void switchAccountNotify() {
        if (mContext == null || mContext.get() == null) {
            return;
        }
        mContext.get().runOnGLThread(new Runnable() {
            @Override
            public void run() {
              Cocos2dxJavascriptJavaBridge.evalString("cc['nativeCallback'](\"HDRestartGame\", '')");
            }
        });
    }

    /**
     * The toast is posted to the UI thread, since the notifiers call this from the GL thread.
     */
    private void showToast(String message) {
        if (mContext == null || mContext.get() == null) {
            return;
        }
        mContext.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext.get(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
