/*
 * Operations the game calls on the middleware: login, registration, payment, role reporting,
 * logout, exit and a bitmap capture, with details passed as Bundles or a ZSSDKACHV.
 */
package work.zs.mid.sdk;

import android.graphics.Bitmap;
import android.os.Bundle;

import work.zs.mid.sdk.model.ZSSDKACHV;

/**
 * 中间件对游戏开放的接口
 */
public interface ZSBaseSDK {

    void login();

    void login(Bundle loginData);

    void register(Bundle registerData);

    void pay(Bundle bundle);

    void submitACHV(ZSSDKACHV achievements);

    void exitApp();

    void logout();

    void logout(boolean forced);

    void startCpaturer(Bitmap bitmaps);
}
