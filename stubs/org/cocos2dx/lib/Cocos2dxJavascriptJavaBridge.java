package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cocos script bridge. The script engine is not rebuilt: evalString prints each
 * script line and keeps them, in order, in {@link #evaluated} for the caller to read.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = new ArrayList<String>();

    public static int evalString(String value) {
        System.out.println("script <- " + value);
        evaluated.add(value);
        return 0;
    }
}
