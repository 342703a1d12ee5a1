/*
 * Shows a panel window with five tabs whose shared content area holds one fragment per tab: three
 * WebViewFragment pages built from game-handle URLs, a ChatFragment built from the bubble API, and
 * a GameGiftFragment. set_context sizes the window by orientation, stores the static instance and
 * the application context, restores the saved checkbox state and opens tab 1. From then on onClick
 * sends tab clicks to setTabSelection, which creates each fragment on first use and afterwards
 * only hides and shows it, so a fragment's state survives tab switches. The same click handler
 * also closes the panel and toggles a per-game auth-hide preference through the game handle.
 * onResume re-applies full-screen and immersive flags each time the panel comes back.
 */
package com.cyrozo.cyrozo_real.activity;

import SdkResources.ResourceHelper;
import SdkResources.ResourceLookup;
import SdkResources.PreferenceHelper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyrozo.cyrozo_real.base.BaseActivity;
import com.cyrozo.cyrozo_real.presenter.SuperHelper;
import com.cyrozo.cyrozo_real.superutil.Constant;

import fragment.WebViewFragment;
import fragment.GameGiftFragment;
import fragment.ChatFragment;

import binding.ViewIdBinding;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Home panel
 */
public class HomeActivity extends BaseActivity {
  private String TAG = HomeActivity.class.getName();
  /**
   * Set in set_context and cleared in onDestroy, but only while it still refers to this activity.
   */
  public static HomeActivity instance;
  /**
   * Sent as the ostype query value of the chat URL. layout() sets it to 1 in landscape and 2
   * otherwise; it stays 1 until layout() runs.
   */
  private int screenType = 1;
  private Context context;
  private View decorView;
  private FragmentManager fragmentManager;
  private FragmentTransaction transaction;
  /**
   * Each tab fragment stays null until its tab is first selected and is then reused for the life
   * of the activity; hideFragments skips the null ones.
   */
  private GameGiftFragment gameGiftFragment;
  private ChatFragment imgmFragment;
  private WebViewFragment rebateFragment;
  private WebViewFragment activityFragment;
  private WebViewFragment keFuFragment;
  /**
   * Filled from the intent extra serviceMsg and becomes null when that extra is absent. Only the
   * exact value "news" switches the chat tab to the message endpoint.
   */
  private String ServiceMsg = "";
  private boolean isCurrentRunningForeground = true;

  @ViewIdBinding(id = "f_cyrozo_layout_250_31")
  private FrameLayout f_cyrozo_layout_250_31;
  @ViewIdBinding(id = "f_cyrozo_layout_250_32",is_click = true)
  private LinearLayout f_cyrozo_layout_250_32;
  @ViewIdBinding(id = "f_cyrozo_layout_250_33",is_click = true)
  private LinearLayout f_cyrozo_layout_250_33;
  @ViewIdBinding(id = "f_cyrozo_layout_250_34",is_click = true)
  private CheckBox f_cyrozo_layout_250_34;
  @ViewIdBinding(id = "f_cyrozo_layout_250_36",is_click = true)
  private View f_cyrozo_layout_250_36;
  @ViewIdBinding(id = "f_cyrozo_layout_250_37",is_click = true)
  private View f_cyrozo_layout_250_37;
  @ViewIdBinding(id = "f_cyrozo_layout_251_38",is_click = true)
  private View f_cyrozo_layout_251_38;
  @ViewIdBinding(id = "f_cyrozo_layout_251_39")
  private View f_cyrozo_layout_251_39;
  @ViewIdBinding(id = "f_cyrozo_layout_251_41",is_click = true)
  private View f_cyrozo_layout_251_41;
  @ViewIdBinding(id = "f_cyrozo_layout_251_42")
  private View f_cyrozo_layout_251_42;
  @ViewIdBinding(id = "f_cyrozo_layout_251_44",is_click = true)
  private View f_cyrozo_layout_251_44;
  @ViewIdBinding(id = "f_cyrozo_layout_251_45")
  private View f_cyrozo_layout_251_45;
  @ViewIdBinding(id = "f_cyrozo_layout_251_47",is_click = true)
  private View f_cyrozo_layout_251_47;
  @ViewIdBinding(id = "f_cyrozo_layout_251_48")
  private View sdk_home_activity_image;
  @ViewIdBinding(id = "f_cyrozo_layout_251_50",is_click = true)
  private View f_cyrozo_layout_251_50;
  @ViewIdBinding(id = "f_cyrozo_layout_251_51")
  private View f_cyrozo_layout_251_51;


  private int index;
  private List<Fragment> fragments = new ArrayList<Fragment>();

  private Fragment mContent;

  /**
   * Only logs the request code; the result itself goes to the superclass handling.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.w(Constant.tagWarn, "onActivityResult,requestCode=" + requestCode);
    super.onActivityResult(requestCode, resultCode, data);
  }

  private void setBarColor(Activity activity) {
    // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets this window
    // paint its own status bar, which setStatusBarColor then fills with the cyrozo__color_2 colour
    // resource.
    Window window = getWindow();
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(getResources().getColor(ResourceHelper.getResourceId(getApplicationContext(),"color", "cyrozo__color_2")));
  }


  /**
   * Compares the clicked view against ids resolved by name through resUtil on each click. The
   * first matching branch wins, and a view that matches no branch gets only the superclass
   * handling.
   */
  @Override
  public void onClick(View view) {
    super.onClick(view);
   // 退出界面
   if(view.getId() == resUtil.getResourceId("f_cyrozo_layout_270_192", "id") ||
           view.getId() == resUtil.getResourceId("f_cyrozo_layout_250_37", "id") ){
     finish();
   }else if(view.getId() == resUtil.getResourceId("f_cyrozo_layout_250_36", "id")){
     // Dismisses the float view through the game handle before closing, which the other two close
     // ids do not do.
     SuperHelper.geApi().getGameHandle().dismissKoreaFloatView();
      finish();
   }
   // 返利
   else if (view.getId() == resUtil.getResourceId("f_cyrozo_layout_251_38", "id") ){
    // Tab 0 commits its switch before popping the back stack, while the other four tabs pop first.
    // Both calls are queued on the fragment manager and run in the order they were queued.
    setTabSelection(0);
     this.getFragmentManager().popBackStack();
   }
   // 消息
   else if(view.getId() == resUtil.getResourceId("f_cyrozo_layout_251_41", "id") ){
     this.getFragmentManager().popBackStack();
     setTabSelection(1);
   }
   // 礼包
   else if (view.getId() == resUtil.getResourceId("f_cyrozo_layout_251_44", "id") ){
     this.getFragmentManager().popBackStack();
     setTabSelection(2);
   }
   // 活动
   else if(view.getId() == resUtil.getResourceId("f_cyrozo_layout_251_47", "id") ){
     this.getFragmentManager().popBackStack();
     setTabSelection(3);
   }
   // 客服
   else if (view.getId() == resUtil.getResourceId("f_cyrozo_layout_251_50", "id") ){
     this.getFragmentManager().popBackStack();
     setTabSelection(4);
   }
   // 隐藏身份认证
   else if (view.getId() == resUtil.getResourceId("f_cyrozo_layout_250_33", "id") ){
     // Tapping the row flips the checkbox itself. The new state is then stored under auth_hide_
     // plus the game id; for example, game id 1001 gives the key auth_hide_1001, the same key
     // initView reads.
     f_cyrozo_layout_250_34.setChecked(!f_cyrozo_layout_250_34.isChecked());
     PreferenceHelper prefHelper = PreferenceHelper.getInstance(this, "");
     // 获得游戏id
     String game_id = SuperHelper.geApi().getGame_id();
     // Saved before the handle is asked; a refused cancel saves the re-checked state again below.
     prefHelper.putBoolean("auth_hide_" + game_id, f_cyrozo_layout_250_34.isChecked());
     if (f_cyrozo_layout_250_34.isChecked()) {
       SuperHelper.geApi().getGameHandle().startAuthHide();
     } else {
       // Unchecking sticks only when cancelAuthHide returns true, which also opens the float
       // dialog. A false result restores the checkbox to checked and re-saves true, so the view
       // and the preference agree.
       if(SuperHelper.geApi().getGameHandle().cancelAuthHide()){
         f_cyrozo_layout_250_34.setChecked(false);
         SuperHelper.geApi().getGameHandle().showKoreaFloatDialog();
       }else {
         f_cyrozo_layout_250_34.setChecked(true);
         prefHelper.putBoolean("auth_hide_" + game_id, true);
       }
     }
   }
  }

  // 初始化界面
  private void initView() {
    // Gives the five tab views the same background pattern as case 0 of setTabSelection. It then
    // restores the checkbox from the preference for the current game id, which defaults to
    // unchecked.
    f_cyrozo_layout_251_39.setBackgroundResource(ResourceLookup.getInstance().getResourceId("f_cyrozo_drawable_144", "drawable"));
    f_cyrozo_layout_251_42.setBackgroundResource(ResourceLookup.getInstance().getResourceId("f_cyrozo_layout_251_42", "drawable"));
    f_cyrozo_layout_251_45.setBackgroundResource(ResourceLookup.getInstance().getResourceId("f_cyrozo_layout_251_45", "drawable"));
    sdk_home_activity_image.setBackgroundResource(ResourceLookup.getInstance().getResourceId("f_cyrozo_drawable_143", "drawable"));
    f_cyrozo_layout_251_51.setBackgroundResource(ResourceLookup.getInstance().getResourceId("f_cyrozo_drawable_141", "drawable"));
    PreferenceHelper prefHelper = PreferenceHelper.getInstance(this, "");
    // 获得游戏id
    String game_id = SuperHelper.geApi().getGame_id();
    boolean authHidden = prefHelper.preferences.getBoolean("auth_hide_" + game_id, false);
    f_cyrozo_layout_250_34.setChecked(authHidden);
  }

  /**
   * Tab selection
   */
  private void setTabSelection(int index) {
    // Each call opens a new transaction, hides every fragment created so far, then either adds the
    // chosen one on first use or just shows it, and commits. In each case exactly one of the five
    // tab views gets a drawable that no other case gives it; for example, index 2 changes only
    // f_cyrozo_layout_251_45, to f_cyrozo_drawable_138. An index outside 0 to 4 commits a
    // transaction that only hides.
    transaction = fragmentManager.beginTransaction();
    hideFragments(transaction);
    switch (index) {
      case 0:
        f_cyrozo_layout_251_39.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_drawable_144"));
        f_cyrozo_layout_251_42.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_layout_251_42"));
        f_cyrozo_layout_251_45.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_layout_251_45"));
        sdk_home_activity_image.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_drawable_143"));
        f_cyrozo_layout_251_51.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_drawable_141"));
        // Built once from the home page URL plus ?game_id= and the current game id; for example,
        // game id 1001 gives <url>?game_id=1001. A later change of game id does not rebuild it.
        if (rebateFragment == null) {
          rebateFragment = new WebViewFragment(SuperHelper.geApi().getGameHandle().getHomePageUrl() + "?game_id=" + SuperHelper.geApi().getGame_id(), getString(ResourceLookup.getInstance().getResourceId("cyrozo__string_77", "string")));
          transaction.add(ResourceHelper.getResourceId(context, "id", "f_cyrozo_layout_250_31"), rebateFragment);
        } else {
          transaction.show(rebateFragment);
        }
        break;
      case 1:
        f_cyrozo_layout_251_39.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_layout_251_39"));
        f_cyrozo_layout_251_42.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_drawable_233"));
        f_cyrozo_layout_251_45.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_layout_251_45"));
        sdk_home_activity_image.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_drawable_143"));
        f_cyrozo_layout_251_51.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_drawable_141"));
        if (imgmFragment == null) {
          // The chat URL is fixed when the fragment is first created. In landscape with no
          // serviceMsg extra it is the bubble API base plus service?ostype=1; with serviceMsg news
          // in portrait it is message?ostype=2. TextUtils.isEmpty treats null as empty, so a
          // missing extra takes the service path.
          String url ;
          if( !TextUtils.isEmpty(ServiceMsg) && ServiceMsg.length() > 0 && ServiceMsg.equals("news")){
            url = SuperHelper.geApi().getBubbleApi() + "message";
          }else{
            url = SuperHelper.geApi().getBubbleApi() + "service";
          }
          imgmFragment = new ChatFragment(url + "?ostype=" + screenType, ServiceMsg);
          transaction.add(ResourceHelper.getResourceId(context, "id", "f_cyrozo_layout_250_31"), imgmFragment);
        } else {
          transaction.show(imgmFragment);
        }
        break;
      case 2:
        f_cyrozo_layout_251_39.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_layout_251_39"));
        f_cyrozo_layout_251_42.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_layout_251_42"));
        f_cyrozo_layout_251_45.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_drawable_138"));
        sdk_home_activity_image.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_drawable_143"));
        f_cyrozo_layout_251_51.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_drawable_141"));
        if (gameGiftFragment == null) {
          gameGiftFragment = new GameGiftFragment();
          transaction.add(ResourceHelper.getResourceId(context, "id", "f_cyrozo_layout_250_31"), gameGiftFragment);
        } else {
          transaction.show(gameGiftFragment);
        }
        break;
      case 3:
        f_cyrozo_layout_251_39.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_layout_251_39"));
        f_cyrozo_layout_251_42.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_layout_251_42"));
        f_cyrozo_layout_251_45.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_layout_251_45"));
        sdk_home_activity_image.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_drawable_142"));
        f_cyrozo_layout_251_51.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_drawable_141"));
        if (activityFragment == null) {
          activityFragment = new WebViewFragment(SuperHelper.geApi().getGameHandle().getBbsUrl(), getString(ResourceLookup.getInstance().getResourceId("cyrozo__string_80", "string")));
          transaction.add(ResourceHelper.getResourceId(context, "id", "f_cyrozo_layout_250_31"), activityFragment);
        } else {
          transaction.show(activityFragment);
        }
        break;
      case 4:
        f_cyrozo_layout_251_39.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_layout_251_39"));
        f_cyrozo_layout_251_42.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_layout_251_42"));
        f_cyrozo_layout_251_45.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_layout_251_45"));
        sdk_home_activity_image.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_drawable_143"));
        f_cyrozo_layout_251_51.setBackgroundResource(ResourceHelper.getResourceId(context, "drawable", "f_cyrozo_drawable_140"));
        if (keFuFragment == null) {
          keFuFragment = new WebViewFragment(SuperHelper.geApi().getGameHandle().getKefuUrl(), getString(ResourceLookup.getInstance().getResourceId("cyrozo__string_81", "string")));
          transaction.add(ResourceHelper.getResourceId(context, "id", "f_cyrozo_layout_250_31"), keFuFragment);
        } else {
          transaction.show(keFuFragment);
        }
        break;
    }
    transaction.commit();
  }

  /**
   * Hides only fragments that already exist. The fragment about to be selected is hidden here too,
   * and setTabSelection re-shows it later in the same transaction.
   */
  private void hideFragments(FragmentTransaction transaction) {

    if (gameGiftFragment != null) {
      transaction.hide(gameGiftFragment);
    }
    if (imgmFragment != null) {
      transaction.hide(imgmFragment);
    }
    if (rebateFragment != null) {
      transaction.hide(rebateFragment);
    }
    if (activityFragment != null) {
      transaction.hide(activityFragment);
    }
    if (keFuFragment != null) {
      transaction.hide(keFuFragment);
    }
  }

  /**
   * Returns true when any running process with foreground importance has this app's process name;
   * onStop stores the result.
   */
  public boolean isRunningForeground() {
    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
      if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
              && info.processName.equals(getApplicationInfo().processName)) {
        Log.d(TAG, "EntryActivity isRunningForeGround");
        return true;
      }
    }
    return false;
  }

  /**
   * Picks the layout name by the current orientation: f_cyrozo_layout_251 for landscape and
   * f_cyrozo_layout_250 for anything else. As a side effect it records screenType for the chat
   * URL.
   */
  @Override
  public String layout() {
    Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
    int ori = mConfiguration.orientation; //获取屏幕方向
    if (ori == Configuration.ORIENTATION_LANDSCAPE) {
      screenType = 1;
      return "f_cyrozo_layout_251";
    } else {
      screenType = 2;
      return "f_cyrozo_layout_250";
    }
  }

  @Override
  public void set_context(Bundle savedInstanceState) {

    overridePendingTransition(ResourceHelper.getResourceId(this, "anim", "f_cyrozo_anim_34"), ResourceHelper.getResourceId(this, "anim", "f_cyrozo_anim_35"));
    Window window = this.getWindow();
    float density = getResources().getDisplayMetrics().density;
    WindowManager.LayoutParams wl = window.getAttributes();
    // Landscape takes 65% of the screen width (for example, 2400 px gives 1560), full height,
    // anchored left. Portrait takes full width and 65% of the height, anchored to the bottom. Any
    // other orientation keeps the current width, with full height on the left.
    int screenOri = getResources().getConfiguration().orientation;
    if (screenOri == Configuration.ORIENTATION_LANDSCAPE) {
      wl.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.65);
    } else if (screenOri == Configuration.ORIENTATION_PORTRAIT) {
      wl.width = WindowManager.LayoutParams.MATCH_PARENT;
    }
    if (screenOri == Configuration.ORIENTATION_PORTRAIT) {
      wl.gravity = Gravity.BOTTOM;
      wl.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.65);
    } else {
      wl.gravity = Gravity.LEFT;
      wl.height = WindowManager.LayoutParams.MATCH_PARENT;

    }
    //设置对话框大小
    window.setAttributes(wl);

    // The order matters. context and fragmentManager must be set before setTabSelection, which
    // reads both. initView must run first, or its tab 0 backgrounds would overwrite the ones tab 1
    // sets.
    instance = this;
    context = getApplicationContext();
    setBarColor(this);
    initView();
    fragmentManager = getFragmentManager();
    index = getIntent().getIntExtra("index", 0);
    ServiceMsg = getIntent().getStringExtra("serviceMsg");
    // The panel opens on tab 1, the chat fragment.
    setTabSelection(1);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  /**
   * setSystemUiVisibility replaces all flags at once. So when a navigation bar is found, the
   * second call supersedes the plain full-screen call with sticky immersive mode, which also hides
   * the navigation bar and lays content out under both bars.
   */
  @Override
  public void onResume() {
    super.onResume();
    //1.GAME防止底部导航栏遮挡
    getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
    );
    //2.GAME全屏切换
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    if (checkDeviceHasNavigationBar()) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
              View.SYSTEM_UI_FLAG_FULLSCREEN |
              View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
              View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
              View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
              View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      );
    }
  }

  //判断手机是否有导航栏
  public boolean checkDeviceHasNavigationBar() {
    // Starts from the framework bool config_showNavigationBar, which is false if that resource is
    // absent. The system property qemu.hw.mainkeys can then override it: 1 means no bar, 0 means a
    // bar, and any other value keeps the resource answer. SystemProperties is reached by
    // reflection, and any failure is swallowed, leaving the resource answer.
    boolean hasNavigationBar = false;
    Resources rs = getResources();
    int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
    if (id > 0) {
      hasNavigationBar = rs.getBoolean(id);
    }
    try {
      Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
      Method m = systemPropertiesClass.getMethod("get", String.class);
      String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
      if ("1".equals(navBarOverride)) {
        hasNavigationBar = false;
      } else if ("0".equals(navBarOverride)) {
        hasNavigationBar = true;
      }
    } catch (Exception e) {

    }
    return hasNavigationBar;

  }

  /**
   * Records in isCurrentRunningForeground whether the app still has a foreground process once this
   * activity has stopped.
   */
  @Override
  public void onStop() {
    super.onStop();
    isCurrentRunningForeground = isRunningForeground();
  }

  /**
   * Clears the static instance only if it still points here, so a newer panel created before this
   * one is destroyed keeps its reference.
   */
  @Override
  public void onDestroy() {
    if (instance == this) {
      instance = null;
    }
    super.onDestroy();
  }

  /**
   * Applies the animation pair after super.finish, using the application context stored in
   * set_context.
   */
  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(ResourceHelper.getResourceId(context, "anim", "f_cyrozo_anim_34"), ResourceHelper.getResourceId(context, "anim", "f_cyrozo_anim_35"));
  }

  /**
   * Sticky immersive mode hides the status and navigation bars; a swipe shows them briefly and
   * they hide again.
   */
  public void hideBottomUIMenu() {
    //隐藏虚拟按键，并且全屏
    getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

  }

  /**
   * Static form of the instance check with the same steps, resolving resources through the given
   * context.
   */
  public static boolean checkDeviceHasNavigationBar(Context context) {
    boolean hasNavigationBar = false;
    Resources rs = context.getResources();
    int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
    if (id > 0) {
      hasNavigationBar = rs.getBoolean(id);
    }
    try {
      Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
      Method m = systemPropertiesClass.getMethod("get", String.class);
      String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
      if ("1".equals(navBarOverride)) {
        hasNavigationBar = false;
      } else if ("0".equals(navBarOverride)) {
        hasNavigationBar = true;
      }
    } catch (Exception e) {

    }
    return hasNavigationBar;

  }

  /**
   * Returns the platform status_bar_height dimension in pixels, or 0 when the platform defines no
   * such resource.
   */
  private int getStatusBarHeight(Context context) {
    int result = 0;
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = context.getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }


}
