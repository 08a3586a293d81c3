/*
 * Provides null-or-empty string checks and builds random lowercase hexadecimal strings, such as
 * the fallback device id.
 */
package org.cocos2dx.javascript;

public class TextUtils {

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    public static boolean isEmpty(String data) {
        return data == null || data.isEmpty();
    }

    public static String getRandomHEXValue(int i) {
        String val = "";
        for (int j = 0; j < i; j++) {
            // Each position chooses digit or letter with even odds, so each digit has odds 1/20
            // and each letter a–f has odds 1/12. An input of i ≤ 0 yields "".
            int type = (int) (Math.random() * 2);
            switch (type) {
                case 0:
                    val += (char) (Math.random() * 10 + '0'); //数字
                    break;
                case 1:
                    val += (char) (Math.random() * 6 + 'a'); //小写字母
                    break;


            }
        }
        return val;
    }
}
