/*
 * Read-only token ID and pay info; with no setters or constructor here, both start null.
 */
package work.zs.mid.sdk.bean.payBean;

/**
 * 下单应答
 */
public class OrderResp {

    private String tokenId;
    private String payInfo;

    public String getTokenId() {
        return tokenId;
    }

    public String getPayInfo() {
        return payInfo;
    }
}
