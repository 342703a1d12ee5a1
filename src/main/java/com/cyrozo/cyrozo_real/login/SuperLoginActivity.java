/*
 * A full-screen login screen that hands a login result back to its caller. onCreate loads its
 * layout and buttons by resource name, sets up the shared ManifestManager, wires the Facebook and
 * Google buttons and logs signing-key hashes. When started with action "logout", it signs out and
 * finishes at once. onResume returns an existing unexpired session straight away; otherwise a
 * button tap starts a fresh login. Each login path sets SUPER_LOGIN_RESULT_CODE with token (via
 * EncryptedDataHolder.MD5), uid and type extras, and Google adds email and display name.
 */
package com.cyrozo.cyrozo_real.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.cyrozo.cyrozo_real.superutil.EncryptedDataHolder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import support.ManifestManager;
import support.ResourceIdHelper;

public class SuperLoginActivity extends Activity {
    private static final String TAG = "SuperLoginActivity";
    private ManifestManager manifestManage;
    private String action;
    /**
     * These codes travel in the "type" extra. This class sets only the Facebook and Google values.
     */
    public static final int LOGIN_TYPE_FACEBOOK = 1;
    public static final int LOGIN_TYPE_GOOGLE = 2;
    public static final int LOGIN_TYPE_NAVER = 3;
    public static final int LOGIN_TYPE_KAKAO = 4;
    public static final int LOGOUT_REQUEST_CODE = 200;
    /**
     * Result code 100 marks a completed logout, so callers can tell it apart from the login result
     * code 1362.
     */
    public static final int LOGOUT_RESULT_CODE = 100;
    private CallbackManager callbackManager;
    private LinearLayout facebookLoginButton;
    private LinearLayout googleSingnButton;
    /**
     * GOOGLE_LOGIN_REQUEST_CODE is how onActivityResult recognises the Google reply. These codes
     * must stay distinct from one another.
     */
    public static final int SUPER_LOGIN_REQUEST_CODE = 1360;
    public static final int SUPER_LOGIN_RESULT_CODE = 1362;
    static final int GOOGLE_LOGIN_REQUEST_CODE = 1361;


    /**
     * Package-private so GoogleSignInRunnable can reach it. It is null until initGoogle runs, and
     * refreshLoginState checks for that.
     */
    GoogleSignInClient mGoogleSignInClient;


    /**
     * Must run after facebookLoginButton is found, because it sets that button's listener.
     * Registering callbackManager here is what lets onActivityResult forward Facebook replies to
     * FacebookLoginCallback.
     */
    private void initFaceBook() {


        SuperLoginActivity.getkey(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
        facebookLoginButton.setOnClickListener(new FacebookLoginClickListener((this)));
    }

    /**
     * Reads from manifestManage, so onCreate must assign that field before calling this method.
     */
    private void initGoogle() {

        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // the client id is read from the application's manifest meta-data
        Bundle metaData;
        try {
            // Any failure here, such as NameNotFoundException, is caught and leaves a null bundle,
            // which the check below handles.
            metaData = manifestManage.packageManager.getApplicationInfo(manifestManage.context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            e.printStackTrace();
            metaData = null;
        }
        // A missing meta-data bundle or a missing key yields an empty client id rather than an
        // exception; the builder refuses an empty one, so no id token is asked for then.
        String clientId = metaData != null && metaData.containsKey("google_client_id")
                ? metaData.get("google_client_id").toString() : "";
        if (!TextUtils.isEmpty(clientId)) {
            builder = builder.requestIdToken(clientId);
        }
        // Email is requested whether or not an id token is.
        GoogleSignInOptions options = builder.requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, options);
        googleSingnButton.setOnClickListener(new GoogleLoginClickListener(this));
    }


    /**
     * Signs out of Facebook and, once the client exists, Google, so a new login or a logout starts
     * with no session. The Task returned by the Google signOut call is not awaited.
     */
    final void refreshLoginState() {
        LoginManager.getInstance().logOut();
        if(mGoogleSignInClient!=null){
            mGoogleSignInClient.signOut();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        int resourceFlag = ResourceIdHelper.flag;

        // layout and view ids are resolved by name at runtime
        int layoutId = getResources().getIdentifier("f_cyrozo_layout_292", "layout", getPackageName());
        // Resolving by name means a renamed resource fails only at runtime. A zero id is logged
        // and then still used.
        if (layoutId == 0) {
            Log.e("HUDeNerUiUTifP", "getIdByName err=>  name  f_cyrozo_layout_292  className  layout");
        }
        this.setContentView(layoutId);



        // Read before the buttons are wired. Both logoutCallBack and onResume check it for
        // "logout".
        this.action=this.getIntent().getStringExtra("action");

        int viewId = getResources().getIdentifier("f_cyrozo_layout_292_269", "id", getPackageName());
        if (viewId == 0) {
            Log.e("HUDeNerUiUTifP", "getIdByName err=>  name  f_cyrozo_layout_292_269  className  id");
        }
        this.facebookLoginButton = this.findViewById(viewId);
        viewId = getResources().getIdentifier("f_cyrozo_layout_292_268", "id", getPackageName());
        if (viewId == 0) {
            Log.e("HUDeNerUiUTifP", "getIdByName err=>  name  f_cyrozo_layout_292_268  className  id");
        }
        this.googleSingnButton = this.findViewById(viewId);
        // Double-checked creation of the shared ManifestManager. The lock is a string literal, and
        // Java interns literals, so every block that locks on the same literal shares one monitor.
        if (ManifestManager.instance == null) {
            synchronized ("fyLV.XUFpCcP") {
                if (ManifestManager.instance == null) {
                    ManifestManager.instance = new ManifestManager(this);
                }
            }
        }
        this.manifestManage = ManifestManager.instance;
        // The order matters: initGoogle needs manifestManage. logoutCallBack runs last, so a
        // logout finds both providers set up before refreshLoginState signs them out.
        this.initFaceBook();
        this.initGoogle();
        this.getKeyBase64();
        this.logoutCallBack();
    }




    /**
     * For each signing certificate, logs a Base64 SHA-1 digest under the tag "KeyHash:", the
     * key-hash form Facebook uses. Errors are logged and not rethrown.
     */
    public static void getkey(Activity activity) {
        try {

            PackageInfo packageInfo = activity.getPackageManager().
                    getPackageInfo(
                            activity.getApplicationContext().getPackageName(),
                            PackageManager.GET_SIGNATURES);

            for (Signature signature : packageInfo.signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                // 通过KeyHash:...关键字过滤Logcat
                Log.e("KeyHash:",
                        android.util.Base64.encodeToString(
                                messageDigest.digest(),
                                android.util.Base64.DEFAULT));
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 异常时，通过KeyHash:...关键字过滤Logcat
            Log.e("KeyHash:", "error " + e.toString());

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // 异常时，通过KeyHash:...关键字过滤Logcat
            Log.e("KeyHash:", "error " + e.toString());
        }
    }


    /**
     * Logs the same key hashes as getkey, but discards any exception without logging it.
     */
    private void getKeyBase64() {
        Log.e(TAG, "getKeyBase64: ");
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {

        }
    }




    /**
     * Only the "logout" action triggers this. It signs out of both providers, returns
     * LOGOUT_RESULT_CODE with an empty intent, and finishes. onResume skips its checks for the
     * same action, so no login result replaces the logout result.
     */
    private void logoutCallBack() {
        if (this.action != null && this.action.equals("logout")) {
            refreshLoginState();
            this.setResult(LOGOUT_RESULT_CODE, new Intent());
            SuperLoginActivity.this.finish();
        }
    }


    /**
     * Returns false for a null or empty name. GET_UNINSTALLED_PACKAGES also matches packages that
     * were removed but whose data was kept.
     */
    public static boolean checkApkExist(Activity activity, String str) {
        if (TextUtils.isEmpty(str))
            return false;
        try {
            activity.getPackageManager().getApplicationInfo(str, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean checkExist(String str) {
        return checkApkExist(this, str);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The back press does nothing, so the screen closes only through one of its finish calls.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // In logout mode the activity is already finishing from onCreate, so the automatic login
        // checks are skipped.
        if (this.action != null && this.action.equals("logout")) {
            return;
        }
        // An unexpired Facebook token returns a result immediately, for example after a login in
        // an earlier session. Facebook is checked before Google, so it wins when both sessions
        // exist.
        AccessToken tokens = AccessToken.getCurrentAccessToken();
        if (tokens != null && !tokens.isExpired()) {
            Log.e(TAG, "onStart: facebook已登录,uid:" + tokens.getUserId());
            Intent recive = new Intent();
            String token = EncryptedDataHolder.getInstance(this).MD5(tokens.getToken());
            recive.putExtra("token", token);
            recive.putExtra("uid", tokens.getUserId());
            recive.putExtra("type", LOGIN_TYPE_FACEBOOK);
            setResult(SUPER_LOGIN_RESULT_CODE, recive);
            SuperLoginActivity.this.finish();
            return;
        }
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            // A Google account without an id token is not returned here, as happens when no client
            // id was configured. The user must then tap the button.
            if (account.getIdToken() != null && !account.isExpired()) {
                Intent recive = new Intent();
                String token = EncryptedDataHolder.getInstance(this).MD5(account.getIdToken());
                recive.putExtra("token", token);
                recive.putExtra("uid", account.getId());
                recive.putExtra("type", LOGIN_TYPE_GOOGLE);
                recive.putExtra("email",account.getEmail());
                recive.putExtra("displayName",account.getDisplayName());
                setResult(SUPER_LOGIN_RESULT_CODE, recive);
                SuperLoginActivity.this.finish();
                return;
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every reply goes to the Facebook callback manager first, which is how
        // FacebookLoginCallback gets its result. The Google branch then checks its own request
        // code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_LOGIN_REQUEST_CODE) {
            Log.e(TAG, "收到google登录结果返回");
            // getResult throws ApiException when sign-in fails. That is caught below, and the
            // screen stays open for another attempt.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String name = account.getEmail();
                Log.i("Api", "email:" + account.getEmail() + "GivenName:" + account.getGivenName() + "FamilyName:" + account.getFamilyName() + "DisplayName:" + account.getDisplayName());
                Intent recive = new Intent();
                String token = EncryptedDataHolder.getInstance(this).MD5(account.getIdToken());
                recive.putExtra("token", token);
                recive.putExtra("uid", account.getId());
                recive.putExtra("type", LOGIN_TYPE_GOOGLE);
                recive.putExtra("email",account.getEmail());
                recive.putExtra("displayName",account.getDisplayName());
                setResult(SUPER_LOGIN_RESULT_CODE, recive);
                setResult(SUPER_LOGIN_RESULT_CODE, recive);
                SuperLoginActivity.this.finish();

            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                // Please refer to the GoogleSignInStatusCodes class reference for more information.
                Log.e(TAG, "google signInResult:failed code=" + e.getStatusCode());
            }

        }

    }

}
