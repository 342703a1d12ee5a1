/*
 * Puts a draggable button into the activity's window manager, with a bubble, a badge and an
 * expandable action panel, and routes taps to a listener, a broadcast or a browser intent. The
 * constructor inflates and binds the layout, adds the view at top-left gravity and starts the idle
 * timer. Touch events go through dispatch: a down event stops every timer, a move of more than 10
 * px drags the window via moveTo, and an up event either hands the final position to dragHandler
 * or runs the tap path in handleMenuClick. The pendingAction, targetUrl and pendingPayload fields
 * decide what a tap does.
 */
package app.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrozo.cyrozo_real.R;
import com.cyrozo.cyrozo_real.common.listen.PopIndexListen;
import com.cyrozo.cyrozo_real.presenter.SuperHelper;
import com.cyrozo.cyrozo_real.superutil.SuperUtil;
import com.cyrozo.cyrozo_real.view.bubbleview.BubbleTextView;

import app.pay.ui.WebPopDialog;
import app.floatwindow.AnimLoader;
import app.floatwindow.PrefsHelper;
import app.floatwindow.ResourceIds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 浮标快捷菜单
 */
public final class FloatMenuView extends LinearLayout implements View.OnTouchListener {

    /**
     * Serves as the context for resources, receivers, toasts and startActivity.
     */
    public final Activity        activity;
    public final WindowManager   windowManager;
    /**
     * With LEFT|TOP gravity, x and y are pixel offsets from the screen's top-left corner; moveTo
     * and the tap snap change them and then call updateViewLayout.
     */
    public final WindowManager.LayoutParams layoutParams =
            new WindowManager.LayoutParams();

    // ── 图标资源 ID ───────────────────────────────────────────
    public final int menuIconRes;
    public final int altIconRes;

    // ── 视图 ──────────────────────────────────────────────────
    public ImageView     menuIcon;
    public BubbleTextView bubbleText;
    public LinearLayout  menuPanel;
    public ImageView     pulseIcon;
    public TextView      badgeText;
    public ImageView     closeIcon;
    public ControlPanel  menuPopup;

    /**
     * Forwarded to broadcastResult when a tap runs with pendingAction 10 and a non-empty
     * targetUrl.
     */
    public String params;
    // ── 自动隐藏定时器 ────────────────────────────────────────
    public Timer    hideTimer;
    /**
     * Scheduled 3 s ahead by scheduleAutoHide, and cancelled on touch down and when a drag starts.
     */
    public IdleTask idleTask;

    // ── 悬浮面板相关 ──────────────────────────────────────────
    public Timer    showTimer;
    /**
     * Scheduled 3 s after togglePanel shows the panel, and cancelled when the panel is hidden or
     * touched.
     */
    public HideTask hideTask;
    public Timer    dragTimer;
    public MenuTimerTask menuTimerTask;

    // ── 屏幕信息 ──────────────────────────────────────────────
    public final int   screenWidth;
    public final int   screenHeight;
    public final int   edgeMargin = 150;

    // ── 触摸光标坐标 ──────────────────────────────────────────
    public int rawTouchX, rawTouchY;
    public int touchDownX, touchDownY;
    /**
     * Taken from menuIcon on each touch event, so they stay 0 until the first touch and the clamps
     * in moveTo use the last measured size.
     */
    public int viewWidth, viewHeight;

    // ── 状态标志 ──────────────────────────────────────────────
    public boolean snapped;    // true  → 已停靠到侧边
    /**
     * Set once a move passes the threshold, then read and cleared on the up event to tell a drag
     * end from a tap.
     */
    public boolean dragging = false;
    /**
     * Read on a tap: true builds a ControlPanel popup beside the button, false only runs
     * handleMenuClick.
     */
    public boolean dockRight = false;  // true → 停靠右边，false → 停靠左边
    public boolean visible   = false;
    public MessageReceiver   messageReceiver;
    public FloatingMenuView  menuHelper;
    public Animation         slideAnimation;
    public InfoDialog infoDialog;
    public RelativeLayout    actionPanel;
    public WebPopDialog webPopup;
    public View              expandedPanelView;

    // ── 业务字段 ──────────────────────────────────────────────
    public String statusText;
    public String tipText;
    public String extraText;
    public String targetUrl;     // 跳转地址
    public String jsonData;      // json数据
    /**
     * Read by handleMenuClick: 10 broadcasts or calls goKefu, depending on targetUrl; 99 opens
     * targetUrl; any other value calls goKefu. broadcastResult and the 99 branch reset it to 0.
     */
    public int    pendingAction = 0;   // 待执行的动作类型
    public String pendingPayload = "";
    public int    extraValue;
    public int    extraState = 0;

    // 停靠面板X偏移
    public int dockOffset = 0;

    public MenuClickListener menuClickListener;
    public String            userTag;

    /**
     * Milliseconds before AutoHideTask runs, used only when the per-game preference is set.
     */
    public final int autoHideDelay = 10000;
    public Timer    startTimer;
    public AutoHideTask startHideTask;
    // ── 构造 ──────────────────────────────────────────────────
    public FloatMenuView(Activity context) {
        super(context);

        this.activity = context;

        // 渲染内容布局
        int contentLayoutId = ResourceIds.getResId(context, "layout", "f_cyrozo_layout_278");
        // Inflated without a parent and then added to this layout, so the root's own layout params
        // are not applied.
        final View rootView = inflate(context, contentLayoutId, null);
        bindViews(rootView);
        addView(rootView);

        // 初始化 WindowManager
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // 资源 ID
        menuIconRes = ResourceIds.getResId(context, "drawable", "f_cyrozo_drawable_189");
        altIconRes  = ResourceIds.getResId(context, "drawable", "f_cyrozo_drawable_189");
        // 屏幕尺寸
        screenWidth  = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        // 注册触摸监听
        setOnTouchListener(this);

        // 构造悬浮窗参数
        layoutParams.type    = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        layoutParams.format  = PixelFormat.RGBA_8888;
        layoutParams.flags   = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width   = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height  = WindowManager.LayoutParams.WRAP_CONTENT;

        // The idle timer has to start after bindViews, because scheduleAutoHide reads menuIcon.
        windowManager.addView(this, layoutParams);
        scheduleAutoHide();
    }

    /** 发送成功广播并重置待处理内容 */
    public final void broadcastResult(String payload, String url, String params) {
        // The receiver reads the values under the keys json, url and params.
        HashMap<String, Serializable> data = new HashMap<>();
        data.put("json", payload);
        data.put("url", url);
        data.put("params", params);
        SuperUtil.send_broadcast(PopIndexListen.ACTION_SUCCESS, data);
        // Clearing the pending state sends the next tap to the default goKefu branch.
        pendingPayload = "";
        bubbleText.setVisibility(GONE);
        menuPanel.setVisibility(GONE);
        pendingAction = 0;
    }

    /** 启动脉冲缩放动画 */
    public final void startScaleAnimation() {
        // Scales pulseIcon from 1.0 to 1.1 on both axes over 1000 ms; AnimationEndListener puts it
        // back to 1.0.
        ObjectAnimator sx = ObjectAnimator.ofFloat(pulseIcon, "scaleX", 1.0f, 1.1f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(pulseIcon, "scaleY", 1.0f, 1.1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000).play(sx).with(sy);
        set.start();
        set.addListener(new AnimationEndListener());
    }

    /** 绑定布局中的视图组件 */
    public final void bindViews(View root) {

        // 菜单图标
        menuIcon = root.findViewById(
                ResourceIds.getResId(activity, "id", "f_cyrozo_layout_272_199"));

        // 气泡文字
        bubbleText = root.findViewById(
                ResourceIds.getResId(activity, "id", "f_cyrozo_layout_278_232"));

        // 菜单容器
        menuPanel = root.findViewById(
                ResourceIds.getResId(activity, "id", "f_cyrozo_layout_278_231"));

        // 关闭按钮
        closeIcon = root.findViewById(
                ResourceIds.getResId(activity, "id", "f_cyrozo_layout_278_233"));

        // 菜单入口区域
        actionPanel = root.findViewById(
                ResourceIds.getResId(activity, "id", "f_cyrozo_layout_278_228"));
        actionPanel.setOnClickListener(new PanelClickListener(this));

        // 脉冲图标
        pulseIcon = root.findViewById(
                ResourceIds.getResId(activity, "id", "f_cyrozo_layout_278_229"));

        // 角标
        badgeText = root.findViewById(
                ResourceIds.getResId(activity, "id", "f_cyrozo_layout_278_230"));

        // 面板动画
        slideAnimation = AnimLoader.load(activity, R.anim.f_cyrozo_anim_27);

        // 关闭按钮点击
        closeIcon.setOnClickListener(new CloseIconClickListener());

        // 菜单区域点击
        menuPanel.setOnClickListener(new MenuItemClickListener(this));

        // 悬浮面板容器
        expandedPanelView = root.findViewById(
                ResourceIds.getResId(activity, "id", "f_cyrozo_layout_272_198"));

        // 广播接收
        IntentFilter filter = new IntentFilter();
        // MessageReceiver gets these four actions while registered with the activity.
        filter.addAction("str_logout_access");
        filter.addAction("str_user_data");
        filter.addAction("str_gone_data");
        filter.addAction("str_message_reply_data");
        this.messageReceiver = new MessageReceiver(this);
        // On API 26 and later the receiver is registered with RECEIVER_NOT_EXPORTED, so only
        // broadcasts from this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.registerReceiver(
                    messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(messageReceiver, filter);
        }

        // dockOffset 未设置时，隐藏面板并等待预绘制回调
        if (dockOffset == 0) {
            // INVISIBLE, unlike GONE, keeps the panel in layout so PanelMeasureListener can
            // measure it before the first draw.
            expandedPanelView.setVisibility(INVISIBLE);
            root.getViewTreeObserver().addOnPreDrawListener(
                    new PanelMeasureListener(this, root));
        }

        // 面板功能按钮
        LinearLayout colEnter = root.findViewById(
                ResourceIds.getResId(activity, "id", "f_cyrozo_layout_288_258"));
        LinearLayout colService  = root.findViewById(
                ResourceIds.getResId(activity, "id", "f_cyrozo_drawable_228_248"));
        LinearLayout colImg   = root.findViewById(
                ResourceIds.getResId(activity, "id", "f_cyrozo_layout_285_251"));
        LinearLayout colLogout = root.findViewById(
                ResourceIds.getResId(activity, "id", "f_cyrozo_layout_283_245"));
        LinearLayout colGift  = root.findViewById(
                ResourceIds.getResId(activity, "id", "f_cyrozo_layout_284_250"));
        LinearLayout colRecharge = root.findViewById(
                ResourceIds.getResId(activity, "id", "f_cyrozo_layout_286_252"));
        LinearLayout colHelp  = root.findViewById(
                ResourceIds.getResId(activity, "id", "f_cyrozo_drawable_229_254"));

        // Each panel column gets its own listener, and each listener holds this view.
        colEnter.setOnClickListener(new PanelItemClickListener(this));
        colLogout.setOnClickListener(new LogoutClickListener(this));
        colService.setOnClickListener(new ServiceClickListener(this));
        colImg.setOnClickListener(new ImgClickListener(this));
        colGift.setOnClickListener(new GiftClickListener(this));
        colRecharge.setOnClickListener(new RechargeClickListener(this));
        colHelp.setOnClickListener(new HelpClickListener(this));

        // 是否开启 10 秒后隐藏 主游戏浮标
        PrefsHelper instance = PrefsHelper.get(activity, "");
        // The preference key is made per game, e.g. game id 12 gives auth_hide_12; when the key is
        // absent the button is not hidden.
        String key = "auth_hide_" + SuperHelper.geApi().getGame_id();
        boolean hide = instance.prefs.getBoolean(key, false);
        if (hide) {
            Log.e("floatdev", "10秒后自动隐藏浮标");
            // An existing timer is reused, and a new AutoHideTask replaces the task reference
            // before it is scheduled 10000 ms ahead.
            if (startTimer == null) {
                startTimer = new Timer();
            }
            if (startHideTask != null) {
                startHideTask = null;
            }
            startHideTask = new AutoHideTask(this);
            startTimer.schedule(startHideTask, autoHideDelay);
        }
    }

    // ── 触摸分发 ──────────────────────────────────────────────
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return dispatch(event);
    }

    private boolean dispatch(MotionEvent event) {
        // The sizes come from menuIcon rather than from this layout, so the clamps keep the icon
        // itself on screen.
        viewWidth  = menuIcon.getWidth();
        viewHeight = menuIcon.getHeight();

        // Raw coordinates are screen-absolute, so they don't change when the window itself moves.
        rawTouchX = (int) event.getRawX();
        rawTouchY = (int) event.getRawY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // The grip point inside the view; subtracting it from the raw position later keeps
                // that point under the finger.
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();

                // 取消所有定时器
                if (hideTimer != null) { hideTimer.cancel(); hideTimer = null; }
                // Stops the idle, panel-hide and drag tasks so that none of them fires while the
                // finger is down.
                if (idleTask  != null) { idleTask.cancel();  idleTask  = null; }
                if (showTimer != null) { showTimer.cancel(); showTimer = null; }
                if (hideTask  != null) { hideTask.cancel();  hideTask  = null; }
                if (dragTimer != null) { dragTimer.cancel(); dragTimer = null; }
                if (menuTimerTask != null) { menuTimerTask.cancel(); menuTimerTask = null; }

                // Puts back the normal icon, which may have been swapped while the button sat
                // idle.
                menuIcon.setImageResource(menuIconRes);
                break;

            case MotionEvent.ACTION_MOVE:
                int dx = (int)(event.getX() - touchDownX);
                int dy = (int)(event.getY() - touchDownY);

                // 防误触：位移超 10px 才视为拖动，且面板未展开
                if ((Math.abs(dx) > 10 || Math.abs(dy) > 10)
                        && expandedPanelView.getVisibility() == GONE) {
                    if (hideTimer != null) { hideTimer.cancel(); hideTimer = null; }
                    if (idleTask  != null) { idleTask.cancel();  idleTask  = null; }
                    if (showTimer != null) { showTimer.cancel(); showTimer = null; }
                    if (hideTask  != null) { hideTask.cancel();  hideTask  = null; }
                    if (dragTimer != null) { dragTimer.cancel(); dragTimer = null; }
                    if (menuTimerTask != null) { menuTimerTask.cancel(); menuTimerTask = null; }

                    dragging = true;

                    // Example: raw x 500 with grip 40 gives x 460. x is clamped to [0, 1080 - 120
                    // = 960] and y to [0, 1920 - 120 - 60 = 1740] for a 120 px icon on a 1080×1920
                    // screen.
                    int newX = rawTouchX - touchDownX;
                    int newY = rawTouchY - touchDownY;
                    newX = newX < 0 ? 0 : newX;
                    newX = newX > screenWidth - viewWidth ? screenWidth - viewWidth : newX;
                    newY = newY < 0 ? 0 : newY;
                    newY = newY > screenHeight - viewHeight - (viewWidth / 2)
                            ? screenHeight - viewHeight - (viewWidth / 2) : newY;
                    moveTo(newX, newY);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // 拖动结束 → 交给 dragHandler 处理
                    dragging = false;
                    // Message 2 carries the unclamped final position in arg1 and arg2 and reaches
                    // dragHandler 18 ms later.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg1 = rawTouchX - touchDownX;
                    msg.arg2 = rawTouchY - touchDownY;
                    dragHandler.sendMessageDelayed(msg, 18);

                } else {
                    // 点击事件
                    if (snapped) {
                        // 回弹到停靠边缘
                        if (dockRight) {
                            layoutParams.x = screenWidth - viewWidth;
                            windowManager.updateViewLayout(this, layoutParams);
                            snapped = true;
                        } else {
                            layoutParams.x = 0;
                            windowManager.updateViewLayout(this, layoutParams);
                            snapped = true;
                        }
                    }

                    // Each tap builds a new ControlPanel, and PopupShowTask shows it 18 ms later
                    // on dragHandler.
                    if (dockRight) {
                        // 停靠右边 → 在旁边弹出 ControlPanel 菜单
                        menuPopup = new ControlPanel(
                        screenWidth - dockOffset,
                        menuClickListener,
                                activity,
                                windowManager,
                                layoutParams
                        );
                        menuPopup.setMenuDismiss(new PopupDismissListener(this));
                        handleMenuClick();
                        dragHandler.postDelayed(new PopupShowTask(this), 18);
                    } else {
                        // 停靠左边 → 展开/收起面板
                        handleMenuClick();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Has to be set before a tap reaches a goKefu branch, because those branches call it without a
     * null check.
     */
    public void setOnMenuClick(MenuClickListener listener) {
        menuClickListener = listener;
    }

    // ─────────────────────────────────────────────────────────
    // 面板显示/隐藏
    // ─────────────────────────────────────────────────────────

    /** 显示或隐藏悬浮面板并重设定时器 */
    public final void togglePanel() {
        // Showing the panel schedules HideTask for 3 s; hiding it cancels that task and restarts
        // the idle timer.
        if (expandedPanelView.getVisibility() == GONE) {
            expandedPanelView.setVisibility(VISIBLE);
            showTimer = new Timer();
            hideTask = new HideTask(this);
            showTimer.schedule(hideTask, 3_000);
        } else {
            expandedPanelView.setVisibility(GONE);
            if (showTimer != null) { showTimer.cancel(); showTimer = null; }
            if (hideTask  != null) { hideTask.cancel();  hideTask  = null; }
            scheduleAutoHide();
        }
    }

    /** 显示浮标并在 3 秒后执行空闲任务 */
    public final void scheduleAutoHide() {
        // The old timer and task are cancelled before the new ones are scheduled, so at most one
        // idle task is pending.
        if (menuIcon.getVisibility() == INVISIBLE) {
            menuIcon.setVisibility(VISIBLE);
        }
        if (hideTimer != null) { hideTimer.cancel(); hideTimer = null; }
        if (idleTask  != null) { idleTask.cancel();  idleTask  = null; }
        hideTimer = new Timer();
        idleTask = new IdleTask(this);
        hideTimer.schedule(idleTask, 3_000);
    }

    // ─────────────────────────────────────────────────────────
    // 拖动辅助
    // ─────────────────────────────────────────────────────────

    /** 移动浮标到指定坐标 */
    public final void moveTo(int x, int y) {
        // Only y is clamped here, so callers must clamp x. Landing exactly on an edge, x 0 or
        // screenWidth - viewWidth, restarts the idle timer.
        y = y < 0 ? 0 : y;
        y = y > screenHeight - viewHeight - (viewWidth / 2)
                ? screenHeight - viewHeight - (viewWidth / 2) : y;
        layoutParams.x = x;
        layoutParams.y = y;
        windowManager.updateViewLayout(this, layoutParams);
        if (x == 0 || x == screenWidth - viewWidth) {
            scheduleAutoHide();
        }
        snapped = false;
    }

    /**
     * 检查角色 ID，未进入游戏时提示；
     * 否则按待处理动作类型执行
     */
    public final void handleMenuClick() {
        // The remark is parsed as JSON. A parse failure leaves jsonObject null, which gives an
        // empty role id and shows the "enter the game first" toast.
        String remark = SuperHelper.geApi().getGameHandle().getRemark();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String cp_role_id = jsonObject == null ? "" : jsonObject.optString("cp_role_id");
        if (cp_role_id.length() == 0) {
            View inflate;
            Toast toast;
            Context context = activity;
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            int layoutResId = ResourceIds.getResId(context, "layout", "f_cyrozo_layout_295");
            inflate = layoutInflater.inflate(layoutResId, null);
            toast = new Toast(context);
            toast.setView(inflate);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(1500);
            TextView textView = inflate.findViewById(ResourceIds.getResId(context, "id", "f_cyrozo_layout_295_279"));
            textView.setText("먼저 게임에 들어가세요.");
            toast.show();
        } else {
            // 角色有效 → 按待处理动作执行
            if (pendingAction == 10) {
                // targetUrl must be non-null here; an empty URL goes to goKefu instead of the
                // broadcast.
                if (targetUrl.length() == 0) {
                    togglePanel();
                    menuClickListener.goKefu(pendingPayload);
                } else {
                    togglePanel();
                    broadcastResult(jsonData, targetUrl, params);
                }
            } else if (pendingAction == 99) {
                // 打开跳转地址
                togglePanel();
                // Opens the URL with ACTION_VIEW and then clears the pending state the same way
                // broadcastResult does.
                Uri uri = Uri.parse(targetUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                pendingPayload = "";
                bubbleText.setVisibility(GONE);
                menuPanel.setVisibility(GONE);
                pendingAction = 0;
            } else {
                togglePanel();
                menuClickListener.goKefu(pendingPayload);
            }

        }
    }

    // ─────────────────────────────────────────────────────────
    // 内部逻辑
    // ─────────────────────────────────────────────────────────

    public boolean initialized = false;

    /** 拖动结束消息处理器 */
    public final WindowHandler dragHandler = new WindowHandler(this);

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final FloatCallback floatCallback = new FloatCallback(this);
    public final ArrayList itemList = new ArrayList();
    /**
     * Uses the looper of the thread that constructs this view.
     */
    public final Handler callbackHandler = new Handler(new FloatHandlerCallback(this));

    /** 脉冲结束: the ring goes back to its size. */
    public final class AnimationEndListener extends AnimatorListenerAdapter {
        /**
         * Resets the scale whenever the animation ends, including when it is cancelled, so the
         * ring never stays enlarged.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            pulseIcon.setScaleX(1.0f);
            pulseIcon.setScaleY(1.0f);
        }
    }

    /** 关闭气泡: clears the payload and hides the bubble and menu. */
    public final class CloseIconClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Clears the payload but leaves pendingAction as it is, unlike broadcastResult.
            pendingPayload = "";
            bubbleText.setVisibility(GONE);
            menuPanel.setVisibility(GONE);
        }
    }
}
