/*
 * Covers own-account mode, which StandInServer's is_change "1" turns on: login opens the SDK's
 * LoginDialog instead of the channel, and logout opens it again with the saved accounts. view
 * finds dialog widgets by resource name through ResourceUtils, and awaitDialog waits until the
 * latest dialog is of the asked type and showing. The second test registers a new account from the
 * register dialog, reached from LoginDialog's register button, and then tries the same name again
 * through doRegEvent(1).
 */
package com.zs.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import work.zs.mid.sdk.ZSSDK;
import work.zs.mid.sdk.util.ResourceUtils;
import work.zs.mid.sdk.view.LoginAndReg.AccAndPwdDialog;
import work.zs.mid.sdk.view.LoginAndReg.LoginDialog;

/** Own accounts (is_change "1"): the login and register dialogs. */
public class LoginDialogTest extends GameTest {

    private <T extends android.view.View> T view(Dialog dialog, String name) {
        // Ids are looked up by name at run time from the SDK's resources.
        return dialog.findViewById(ResourceUtils.getId(dialog.getContext(), name));
    }

    private Dialog awaitDialog(Class<? extends Dialog> type) throws Exception {
        // Only the latest dialog counts, and it must be both of the type and showing, so one still
        // closing does not match.
        Play.await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theLoginDialogListsSavedAccountsAndLogsInThePickedOne() throws Exception {
        StandInServer.set("is_change", "1");
        ZSSDK sdk = sdk();
        sdk.login();
        // The first dialog is closed and the account is made through register, which logs it in
        // (GameTest.logIn).
        awaitDialog(LoginDialog.class).dismiss();
        logIn(sdk, "player01", "secret01");
        results.clear();

        sdk.logout();
        Dialog dialog = awaitDialog(LoginDialog.class);
        ListView accounts = view(dialog, "lv_account");
        // Exactly one saved account, the one just logged in.
        assertEquals(1, accounts.getCount());
        assertEquals("player01", accounts.getItemAtPosition(0));
        // Clicking the saved account logs it in without typing: the second /user/login request.
        accounts.performItemClick(null, 0, 0);
        awaitResult("LOGIN_SUCCESS");
        assertEquals(2, StandInServer.received("/user/login").size());

        results.clear();
        // A further login ends in LOGIN_SUCCESS without the test touching a dialog, making the
        // third /user/login request.
        sdk.login();
        awaitResult("LOGIN_SUCCESS");
        assertEquals(3, StandInServer.received("/user/login").size());
    }

    @Test
    public void theRegisterDialogRegistersAndLogsInANewAccount() throws Exception {
        ZSSDK sdk = sdk();
        // A first account is registered without logging in; only its REGISTER_SUCCESS is awaited.
        sdk.register(bundle("account", "channel01", "password", "123456", "isautologin", "0"));
        awaitResult("REGISTER_SUCCESS");
        results.clear();
        sdk.showLoginDialog();
        view(awaitDialog(LoginDialog.class), "btn_register").performClick();
        Dialog register = awaitDialog(AccAndPwdDialog.class);
        String account = ((EditText) view(register, "et_account")).getText().toString();
        // The register dialog's account field arrives already filled with a name longer than 2
        // characters.
        assertTrue(account.length() > 2);
        view(register, "btn_reg").performClick();
        awaitResult("REGISTER_SUCCESS");
        // Registering from the dialog also logs the new account in.
        assertTrue(awaitResult("LOGIN_SUCCESS").contains("\"account\":\"" + account + "\""));
        Play.await(() -> !register.isShowing());

        // doRegEvent(1) reopens the register dialog, here used to enter the name just registered.
        sdk.doRegEvent(1);
        Dialog again = awaitDialog(AccAndPwdDialog.class);
        ((EditText) view(again, "et_account")).setText(account);
        view(again, "btn_reg").performClick();
        // A second registration of an existing name is refused with the 账号已经存在 toast.
        Play.await(() -> "账号已经存在，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
    }
}
