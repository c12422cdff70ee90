/*
 * Supplies the rows of the payment-method list, one row per PayTypeInfo showing its type name,
 * colored blue with white text when selected and the reverse otherwise. It keeps the caller's list
 * reference, not a copy, so entries the caller adds or reselects show up after
 * notifyDataSetChanged.
 */
package work.zs.mid.sdk.view.payView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import work.zs.mid.sdk.bean.payBean.PayTypeInfo;
import work.zs.mid.sdk.util.ResourceUtils;

/**
 * 充值界面支付方式选项适配器
 */
public class PayBaseAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<PayTypeInfo> payTypes;

    public PayBaseAdapter(Context context, List<PayTypeInfo> payTypes) {
        this.context = context;
        this.payTypes = payTypes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return payTypes != null ? payTypes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return payTypes != null ? payTypes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated on every call and filled only from the entry at position, so each
     * row's colors follow that entry's selected flag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(ResourceUtils.getLayoutId(context, "list_item_pay_type"), null, false);
        TextView payTypeView = convertView.findViewById(ResourceUtils.getId(context, "tv_alipay"));
        PayTypeInfo payTypeInfo = payTypes.get(position);
        payTypeView.setText(payTypeInfo.getTypeName());
        if (payTypeInfo.isSelected()) {
            payTypeView.setBackgroundColor(context.getResources().getColor(ResourceUtils.getColorId(context, "blue")));
            payTypeView.setTextColor(context.getResources().getColor(ResourceUtils.getColorId(context, "white")));
        } else {
            payTypeView.setBackgroundColor(context.getResources().getColor(ResourceUtils.getColorId(context, "white")));
            payTypeView.setTextColor(context.getResources().getColor(ResourceUtils.getColorId(context, "blue")));
        }
        return convertView;

    }
}
