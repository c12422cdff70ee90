/*
 * Holds token ID, scheme URI and trade type set through setters; the class has no getters, so code
 * here never reads them back.
 */
package work.zs.mid.sdk.bean.payBean;

/**
 * 调起支付的参数
 */
public class RequestMsg {

    private String tokenId;
    private String schemeUri;
    private String tradeType;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setSchemeUri(String schemeUri) {
        this.schemeUri = schemeUri;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
