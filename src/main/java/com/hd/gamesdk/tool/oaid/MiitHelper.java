/*
 * Wraps the mdid SDK. getDeviceIds initializes the SDK with this object as its
 * IIdentifierListener. The SDK later calls OnSupport, which packs OAID, VAID, AAID and a support
 * flag into a sorted map and hands it to the AppIdsUpdater given to the constructor.
 */
package com.hd.gamesdk.tool.oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.hd.gamesdk.common.HDConfig;
import com.hd.gamesdk.common.utils_base.utils.LogUtils;

import java.util.SortedMap;
import java.util.TreeMap;

public class MiitHelper implements IIdentifierListener {
    public static final String TAG = "Hd_Oaid_Helper";
    public static final int HELPER_VERSION_CODE = 20230516;
    public static final String ASSET_FILE_NAME_CERT =
            HDConfig.Hd_Packagename + ".cert.pem";
    private AppIdsUpdater _listener = null;
    private boolean isCertInit = false;
    private boolean isArchSupport = false;
    public boolean isSDKLogOn = true;
    /**
     * 构造函数
     * @param callback 回调
     */
    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    /**
     * 获取设备标识符
     * @param cntxt 上下文。注意此处应为Application的全局上下文，而非当前调用方法的局部上下文
     * @return 错误码
     */
    public int getDeviceIds(Context cntxt) {
        int nres = initMdidSdk(cntxt);
        LogUtils.d("MiitHelper return value: " + nres);
        // The five listed codes pass through unchanged; any other value, e.g. 1008610 or 0, is
        // returned as 1, so callers cannot tell those other values apart.
        if (nres == 1008612) {
            return 1008612;
        } else if (nres == 1008613) {
            return 1008613;
        } else if (nres == 1008611) {
            return 1008611;
        } else if (nres == 1008614) {
            return 1008614;
        } else if (nres == 1008615) {
            return 1008615;
        } else
            return 1;
    }
    private int initMdidSdk(Context cntxt) {
        return MdidSdkHelper.InitSdk(cntxt,true,this);
    }


    /**
     * mdid sdk获取ID的异步回调
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        LogUtils.d("isSupport=" + isSupport + " _supplier=" + _supplier);

        // With no supplier no map is built and the listener is never called, so the caller gets no
        // callback at all.
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();

        // 请按需选择下游SDK需要的参数
        SortedMap<String, String> paramObj = new TreeMap<String, String>();
        // Support is stored as the text "true" or "false", which is why DcOaidPlug compares
        // strings.
        paramObj.put("support", isSupport?"true":"false");
        paramObj.put("OAID", oaid);
        paramObj.put("VAID", vaid);
        paramObj.put("AAID", aaid);
        // With a null listener the collected IDs are simply dropped.
        if(_listener != null) {
            _listener.OnIdsAvailable(paramObj);
        }

    }
    public interface AppIdsUpdater  {
        void OnIdsAvailable(SortedMap<String, String> paramObj);
    }

    /**
     * These timing fields are static, so every instance shares them.
     */
    public static long startTimeMillis;
    public static long endTimeMillis;

}
