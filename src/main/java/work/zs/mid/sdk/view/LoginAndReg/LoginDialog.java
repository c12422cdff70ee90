/*
 * Login dialog over the host app's dialog_login layout. showDia reloads saved accounts into a
 * parallel list and adapter; tapping a row logs in with that account's stored password, and the
 * register button starts the register flow with doRegEvent(1).
 */
package work.zs.mid.sdk.view.LoginAndReg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import work.zs.mid.sdk.ZSSDK;
import work.zs.mid.sdk.util.ResourceUtils;

/**
 * 登录框：列出本机账号，点选即登录；注册按钮打开注册框
 */
public class LoginDialog extends Dialog {

    /**
     * Kept index-aligned with the adapter, which shows only names, so a row position picks the
     * matching credentials.
     */
    private final List<AccountInfo> accounts = new ArrayList<>();
    private final ArrayAdapter<String> adapter;

    public LoginDialog(Context context) {
        super(context);
        setContentView(ResourceUtils.getLayoutId(context, "dialog_login"));
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView accountList = findViewById(ResourceUtils.getId(context, "lv_account"));
        accountList.setAdapter(adapter);
        accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AccountInfo info = accounts.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("account", info.getAccount());
                bundle.putString("password", info.getPassword());
                // Dismissed first so the dialog is already gone when ZSSDK handles the login.
                dismiss();
                ZSSDK.getsInst().login(bundle);
            }
        });
        findViewById(ResourceUtils.getId(context, "btn_register")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ZSSDK.getsInst().doRegEvent(1);
            }
        });
    }

    public void showDia() {
        // Both lists are cleared together so repeated calls don't duplicate rows; a null list from
        // getData shows an empty dialog.
        accounts.clear();
        adapter.clear();
        List<AccountInfo> data = ZSSDK.getsInst().getData();
        if (data != null) {
            for (AccountInfo info : data) {
                accounts.add(info);
                adapter.add(info.getAccount());
            }
        }
        show();
    }
}
