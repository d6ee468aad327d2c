/*
 * Holds static debug logging settings: a log tag and an off-by-default switch.
 */
package MeldaRex.util;

public class AppConfig {
    // 调试日志开关
    public static String DEBUG_TAG = "devuser";
    public static boolean DEBUG_ENABLE = false;
}
