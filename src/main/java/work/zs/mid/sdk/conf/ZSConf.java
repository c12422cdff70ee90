/*
 * Global log switch read by ZSLog; it can be changed at runtime.
 */
package work.zs.mid.sdk.conf;

public class ZSConf {
    // 是否输出中间件日志
    public static boolean showLog = false;
}
