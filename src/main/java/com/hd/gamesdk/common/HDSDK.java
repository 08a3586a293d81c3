/*
 * A singleton facade that the game drives. init stores the event listener and application context
 * and starts the OAID plugin. login runs the HD sign-in and certification flow through
 * HDOfficialMobile, and pay and submitRoleInfo send requests through HDHttpRequest. Every outcome
 * passes through report, which stamps the two codes into a map, turns it into one JSON string and
 * posts the listener call to the UI thread. The float window reports switch and logout choices
 * without contacting the server.
 */
package com.hd.gamesdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.presentation.presenter.HDOfficialMobile;

import com.hd.gamesdk.common.utils_base.interfaces.AccountCallBackLister;
import com.hd.gamesdk.common.utils_base.notchfit.utils.MetaDataUtils;
import com.hd.gamesdk.common.utils_base.parse.oaid.IOaidPlugin;
import com.hd.gamesdk.common.utils_base.utils.DcContextWrapper;
import com.hd.gamesdk.common.utils_base.utils.LogUtils;
import com.hd.gamesdk.tool.oaid.DcOaidPlug;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's entry to the HD SDK. Every result reaches the listener given to init as JSON with
 * callback_code (100 init, 101 login, 102 logout, 103 pay, 107 switch account) and state_code
 * (1 success, 0 failure), posted to the UI thread.
 */
public class HDSDK {
    private static HDSDK instance;
    /** The running OAID plugin, started by init. */
    public IOaidPlugin oaidPlugin;
    /**
     * init sets this and report reads it on every event, so init must run first.
     */
    private AccountCallBackLister listener;

    public static HDSDK getInstance() {
        if (instance == null) {
            instance = new HDSDK();
        }
        return instance;
    }

    public void init(Activity activity, AccountCallBackLister listener) {
        this.listener = listener;
        // Stored before the plugin starts because code with no context of its own, such as
        // ResourcesUtil and SharePreferencesCache, reads it from DcContextWrapper.
        DcContextWrapper.setApplicationContext(activity);
        oaidPlugin = new DcOaidPlug();
        oaidPlugin.initSdk(DcContextWrapper.getApplicationContext());
        oaidPlugin.startRun();
        // Reported as soon as the plugin has started, without waiting for it to find an id.
        report(100, 1, new HashMap<String, Object>());
    }

    /**
     * A small button over the game; a tap offers 切换账号 (107) and 注销, which asks to confirm
     * (102, state 1 confirmed, 0 cancelled).
     */
    public void showFloatWindow(final Activity activity) {
        Button button = new Button(activity);
        button.setText("账号");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(activity).setItems(new String[]{"切换账号", "注销"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the item index. 0 is 切换账号, which only reports 107 with state 1
                        // and leaves the switching to the game; any other index is 注销.
                        if (which == 0) {
                            report(107, 1, new HashMap<String, Object>());
                        } else {
                            confirmLogout(activity);
                        }
                    }
                }).show();
            }
        });
        // Added over the activity's content at the left edge, vertically centred. Each call adds
        // another button.
        activity.addContentView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    private void confirmLogout(Activity activity) {
        // Either button sends a report. Closing the dialog with back, which AlertDialog allows by
        // default, reports nothing.
        new AlertDialog.Builder(activity).setMessage("确定注销账号吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(102, 1, new HashMap<String, Object>());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(102, 0, new HashMap<String, Object>());
                    }
                }).show();
    }

    /** The channel in the manifest's application meta-data HD_CHANNEL_ID, or "" without one. */
    public String getGameChannelid(Activity activity) {
        Object channel = MetaDataUtils.getApplicationMetaData(activity, "HD_CHANNEL_ID");
        // Numeric meta-data comes back as a number, so a channel of 1001 returns "1001".
        return channel == null ? "" : String.valueOf(channel);
    }

    public void login(Activity activity) {
        HDOfficialMobile.getInstance().login(activity, new HDOfficialMobile.HDLoginListener() {
            @Override
            public void onSuccess(Activity activity, String username, String uid, String token, String nickname,
                                  String phone, int type, int attestation, String age, String name) {
                // The game receives these nine fields together with callback_code 101 and
                // state_code 1.
                HashMap<String, Object> account = new HashMap<String, Object>();
                account.put("username", username);
                account.put("uid", uid);
                account.put("token", token);
                account.put("nickname", nickname);
                account.put("phone", phone);
                account.put("type", type);
                account.put("attestation", attestation);
                account.put("age", age);
                account.put("name", name);
                report(101, 1, account);
                // Finishes the activity that onSuccess was handed, after the event has been
                // queued.
                activity.finish();
            }

            @Override
            public void onFailed(int statCode, String content) {
                // A server refusal carries the server's code and msg. An unreachable server
                // carries -1 and the exception text, both under state_code 0.
                HashMap<String, Object> failure = new HashMap<String, Object>();
                failure.put("code", statCode);
                failure.put("msg", content);
                report(101, 0, failure);
            }
        });
    }

    public void submitRoleInfo(Activity activity, HashMap<String, Object> roleInfo) {
        // The role fields go as the JSON body to /role with no listener, so the game gets no event
        // and the reply is only logged.
        HDHttpRequest.request(activity, "/role", roleInfo, null);
    }

    /** Reports 103 with the order under "data": state 1 once the server says it is paid. */
    public void pay(Activity activity, HashMap<String, Object> order) {
        final HashMap<String, Object> result = new HashMap<String, Object>();
        // Built once before the request, so both outcomes report the same order fields; report
        // then adds the codes to this map.
        result.put("data", new JSONObject(order));
        HDHttpRequest.request(activity, "/pay", order, new HDHttpRequest.OnRequestListener<JSONObject>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statCode, JSONObject data) {
                // A successful reply still gives state 0 unless its data holds paid true; a
                // missing paid reads as false. For example, {"paid":true} gives 103 with state 1,
                // and {} gives 103 with state 0.
                report(103, data.optBoolean("paid") ? 1 : 0, result);
            }

            @Override
            public void onFailed(int statCode, String content) {
                LogUtils.d("pay failed " + statCode + ": " + content);
                report(103, 0, result);
            }
        });
    }

    private void report(int callbackCode, int stateCode, Map<String, Object> fields) {
        // Writes into the caller's map, so a map passed here also carries the two codes
        // afterwards.
        fields.put("callback_code", callbackCode);
        fields.put("state_code", stateCode);
        // The JSON is built on the calling thread, so later changes to fields do not reach the
        // posted event. For example, report(102, 0, an empty map) delivers an object holding only
        // callback_code 102 and state_code 0.
        final String event = new JSONObject(fields).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAccountEventCallBack(event);
            }
        });
    }
}
