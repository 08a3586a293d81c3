/*
 * After the engine's own setup, starts HDGameContext and then NativeBridge. On destroy, once the
 * engine has torn down, it releases them in reverse order.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: joins the script bridges to the HD SDK while it lives.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HDGameContext.getInstance().init(this);
        NativeBridge.init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NativeBridge.destroy();
        HDGameContext.Destroy();
    }
}
