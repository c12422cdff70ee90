package work.zs.mid.sdk.view.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 支付网页所用的 WebView，由 activity_web_layout 加载
 */
public class OptimizedWebView extends WebView {

    public OptimizedWebView(Context context) {
        super(context);
    }

    public OptimizedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
