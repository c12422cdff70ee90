/*
 * Registration dialog over the host app's dialog_register layout: setData can fill in a random
 * account and password, and the register button passes both fields to ZSSDK.register without
 * closing the dialog.
 */
package work.zs.mid.sdk.view.LoginAndReg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.security.SecureRandom;

import work.zs.mid.sdk.ZSSDK;
import work.zs.mid.sdk.util.ResourceUtils;

/**
 * 注册框：账号与密码，注册成功后自动登录
 */
public class AccAndPwdDialog extends Dialog {

    /**
     * One shared generator for all dialogs, used for the suggested credentials.
     */
    private static final SecureRandom random = new SecureRandom();
    private final EditText accountEdit;
    private final EditText passwordEdit;

    public AccAndPwdDialog(Context context) {
        super(context);
        // Must run before the findViewById calls below, which search this layout.
        setContentView(ResourceUtils.getLayoutId(context, "dialog_register"));
        accountEdit = findViewById(ResourceUtils.getId(context, "et_account"));
        passwordEdit = findViewById(ResourceUtils.getId(context, "et_password"));
        findViewById(ResourceUtils.getId(context, "btn_reg")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("account", accountEdit.getText().toString());
                bundle.putString("password", passwordEdit.getText().toString());
                ZSSDK.getsInst().register(bundle);
            }
        });
    }

    public void showDia() {
        show();
    }

    /**
     * 填入新账号与密码
     */
    public void setData() {
        // The account is "zs" plus a 9-digit number from 100000000 to 999999999; the password is a
        // 6-digit number from 100000 to 999999.
        accountEdit.setText("zs" + (100000000 + random.nextInt(900000000)));
        passwordEdit.setText(String.valueOf(100000 + random.nextInt(900000)));
    }
}
