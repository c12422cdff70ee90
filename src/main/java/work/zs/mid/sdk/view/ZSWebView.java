package work.zs.mid.sdk.view;

/**
 * 支付界面持有的网页支付入口，页面由 WebActivity 打开
 */
public class ZSWebView {
}
