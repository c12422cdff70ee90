/*
 * Reads "result" and "resultStatus" from a raw result map; missing keys leave null, and a null map
 * makes the constructor throw.
 */
package work.zs.mid.sdk.view.payView;

import java.util.Map;

/**
 * 支付结果，resultStatus 为 "9000" 表示支付成功
 */
public class PayEntity {

    private final String result;
    private final String resultStatus;

    public PayEntity(Map<String, String> rawResult) {
        result = rawResult.get("result");
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
