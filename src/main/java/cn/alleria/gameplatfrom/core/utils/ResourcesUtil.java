/*
 * Resolves names to ids for three resource types through one lookup in the package of the stored
 * application context.
 */
package cn.alleria.gameplatfrom.core.utils;

import android.content.Context;

import com.hd.gamesdk.common.utils_base.utils.DcContextWrapper;

/**
 * Looks resources up by name in the app's own resources; 0 when there is none.
 */
public class ResourcesUtil {

	public static int getId(String name) {
		return getIdentifier(name, "id");
	}

	public static int getLayout(String name) {
		return getIdentifier(name, "layout");
	}

	public static int getStyle(String name) {
		return getIdentifier(name, "style");
	}

	private static int getIdentifier(String name, String type) {
		// Needs DcContextWrapper to hold a context, which HDSDK.init sets; until then it holds
		// null.
		Context context = DcContextWrapper.getApplicationContext();
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
