/*
 * One payment option: its text key, numeric kind, display name and whether it is selected; all
 * fields are mutable and start as null, 0 or false.
 */
package work.zs.mid.sdk.bean.payBean;

/**
 * 支付方式
 */
public class PayTypeInfo {

    private String payType;
    private int type;
    private String typeName;
    private boolean selected;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Prints every field, with null ones as the word null, e.g. an unset payType and type give
        // "payType=null, type=0".
        return "PayTypeInfo{payType=" + payType + ", type=" + type + ", typeName=" + typeName + ", selected=" + selected + "}";
    }
}
