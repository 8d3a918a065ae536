package com.lorromex.samiptv;

import android.content.Context;
import app.iptv.AppUtils;
import app.iptv.IptvApi;
import app.iptv.LoginLinks;
import app.iptv.PreferenceStore;
import app.iptv.RegisterResult;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * Test code only: begins a try behind the licence check. The licence stand-in refuses every
 * registration, so this builds the registration as the app would receive it on success (its login
 * link pointing at the sign-in stand-in), runs the app's own login step with it (IptvApi.login) and
 * stores the session where the app's login path (AppUtils.defaultConfigLabel) stores it.
 */
public final class TestSession {
  private TestSession() {}

  public static LoginLinks signIn(Context context, String code) throws InterruptedException {
    PreferenceStore store = new PreferenceStore(context);
    long now = System.currentTimeMillis() / 1000;
    RegisterResult registration = new RegisterResult(true, "u" + code, "p" + code, "t" + code,
        "https://signin.example/login.php", "Session du 18/12/2026", "Pack", now - 86400, now + 30 * 86400);
    LoginLinks links = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> IptvApi.INSTANCE.login(registration, code, store.getStbId(), cont));
    AppUtils.accountInfo = links;
    AppUtils.sessionToken = registration.token;
    AppUtils.session = registration;
    AppUtils.currentUser = registration;
    AppUtils.sessionCode = registration.msg;
    store.prefs.edit().putString("code", code).putString("last_code", code).commit();
    return links;
  }

  /** Ends the session, as the sign-out does. */
  public static void signOut() {
    AppUtils.accountInfo = null;
    AppUtils.sessionToken = null;
    AppUtils.session = null;
    AppUtils.currentUser = null;
  }
}
