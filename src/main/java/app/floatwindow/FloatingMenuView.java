/*
 * Builds a floating overlay for an activity: a draggable icon, a marquee banner made from
 * server-supplied HTML, a bubble, and a hidden action panel, all inflated from a named layout and
 * added to the WindowManager when the object is constructed. Touch events drive drag and tap
 * handling, and the final drag offsets go to a DragHandler as a delayed message. Several
 * java.util.Timer and task pairs (icon reset, idle dock, panel hide, auto hide) share the view's
 * fields and are cancelled and recreated on each touch or toggle. A broadcast receiver is
 * registered during setup, and destroy() is the teardown that cancels the timers, unregisters the
 * receiver and removes the view.
 */
package app.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyrozo.cyrozo_real.R;
import com.cyrozo.cyrozo_real.presenter.SuperHelper;
import com.cyrozo.cyrozo_real.service.SerViceActiveDataBean;
import com.cyrozo.cyrozo_real.view.MarqueeTextView;
import com.cyrozo.cyrozo_real.view.MarqueeView;
import com.cyrozo.cyrozo_real.view.bubbleview.BubbleTextView;

import app.floatwindow.AnimLoader;
import helper.PreferenceHelper;
import helper.ResourceHelper;

import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The view listens to its own touches, and constructing it puts it on screen, because the
 * constructor ends with windowManager.addView.
 */
public final class FloatingMenuView extends LinearLayout implements View.OnTouchListener {
    public final Activity activity;
    public final WindowManager windowManager;
    /**
     * The same params object is later moved via updateViewLayout and handed to ControlPanel, so
     * changes to x or y affect both.
     */
    public final WindowManager.LayoutParams layoutParams;
    public boolean isDragging = false;
    /**
     * dragStartX/Y are touch coordinates local to this view, taken on ACTION_DOWN; dragCurrentX/Y
     * are raw screen coordinates, refreshed on every event.
     */
    public int dragStartX, dragStartY, dragCurrentX, dragCurrentY;
    public int buttonWidth;

    public final int iconResId;
    public final int fallbackIconResId;

    public Timer iconTimer;
    public IconResetTask iconResetTask;
    public Timer idleTimer;
    public DockTask dockTask;

    public final int screenWidth;
    /**
     * Read on ACTION_UP: it chooses the right or left edge for a pending snap, and only when it is
     * true is a ControlPanel opened.
     */
    public boolean snapToRight = false;
    public boolean iconHidden;
    public ControlPanel controlPanel;
    public MenuClickListener menuClickListener;
    public final int edgeThreshold = 150;

    public Timer panelTimer;
    public HidePanelTask hideTask;
    public final Handler handler;
    /**
     * Receives the what == 2 drag-end message and the delayed menu runnable posted from onTouch.
     */
    public final DragHandler dragHandler;

    /**
     * Holds the JSON handed to the constructor; initFloatingView parses it for the marquee's gift
     * text.
     */
    public String jsonData = "";
    public String giftWriting = "";


    public FloatingMenuView(Activity context, String jsonData) {
        super(context);

        layoutParams = new WindowManager.LayoutParams();
        this.dragHandler = new DragHandler(this);
        this.handler = new Handler(new MessageCallback(this));
        // activity must be set before inflate and initFloatingView, since both resolve resources
        // through it.
        this.activity = context;
        this.jsonData = jsonData;
        View contentView = inflate(activity, ResourceHelper.getIdentifier(activity, "layout", "f_cyrozo_layout_279"), null);
        initFloatingView(contentView);
        addView(contentView);

        // Assigned only after initFloatingView has run, so code reached from that method must not
        // use windowManager.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        iconResId = ResourceHelper.getIdentifier(context, "drawable", "f_cyrozo_drawable_189");
        fallbackIconResId = ResourceHelper.getIdentifier(context, "drawable", "f_cyrozo_drawable_189");
        screenWidth = (context.getResources().getDisplayMetrics().widthPixels);
        int screenHeight = (context.getResources().getDisplayMetrics().heightPixels);

        setOnTouchListener(this);
        // An application-level window type, so the overlay lives over the host activity's window
        // rather than as a system overlay.
        layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the app below; not touch-modal, so touches
        // outside the view pass through to it.
        layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // With LEFT|TOP gravity, layoutParams.x and y are offsets from the screen's top-left
        // corner, which the edge snap in onTouch relies on.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        windowManager.addView(this, layoutParams);
    }

    public Animation fadeAnim;

    public boolean enableTimer = false;
    public int showDelay = 0;
    public boolean pendingEdgeSnap;

    public FloatingMessageReceiver messageReceiver;

    public ImageView floatIcon;
    public MarqueeView marqueeView;

    public RelativeLayout layout_root;
    public View panelView;

    public ImageView imageView_arrow;
    public MarqueeTextView marquee_text_btn;
    public LinearLayout linearLayout_btn;

    public BubbleTextView bubb_tv_new;
    public LinearLayout rootMenuLayout;
    public ImageView circleImageClose;
    public RelativeLayout relativeCircleClick;
    public ImageView ringImage;
    /**
     * Stays 0 in the code shown, so the INVISIBLE branch in initFloatingView runs and a right-side
     * ControlPanel is placed at x = screenWidth.
     */
    public int buttonMt = 0;

    /**
     * Looks up each child by a resource name resolved at runtime, then wires click listeners,
     * fills the marquee from jsonData, registers the broadcast receiver and may start the
     * auto-hide timer.
     */
    public final void initFloatingView(View view) {

        floatIcon = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_272_199"));
        marqueeView = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_279_234"));
        layout_root = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_272_197"));
        imageView_arrow = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_278_227"));

        marquee_text_btn = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_278_226"));
        linearLayout_btn = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_278_225"));
        // 初始化新样式气泡文本view
        bubb_tv_new = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_278_232"));
        rootMenuLayout = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_278_231"));
        circleImageClose= view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_278_233"));
        relativeCircleClick = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_278_228"));
        ringImage = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_278_229"));
        TextView tvNew = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_278_230"));

        relativeCircleClick.setOnClickListener(new NewsClickListener(this));
        String message = jsonData;
        Log.e("Api", "message" + message);
        // Gson maps jsonData onto the bean; getData() must return an object for the gift-writing
        // lookup that follows.
        SerViceActiveDataBean postBean = new Gson().fromJson(message, SerViceActiveDataBean.class);
        String originalString = postBean.getData().getGiftWriting();
        Log.e("Api", "originalString：" + originalString);
        // 定义一个正则表达式来匹配RGB颜色代码
        String regex = "rgb\\((\\d{1,3}),\\s*(\\d{1,3}),\\s*(\\d{1,3})\\)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(originalString);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            int r = Integer.parseInt(matcher.group(1));
            int g = Integer.parseInt(matcher.group(2));
            int b = Integer.parseInt(matcher.group(3));

            // 将RGB颜色转换为十六进制格式
            String hexColor = String.format("#%02X%02X%02X", r, g, b);

            // 替换原始文本中的RGB代码
            matcher.appendReplacement(buffer, hexColor);
        }
        // appendTail copies the text after the last match; without it, everything after the final
        // rgb(...) would be lost.
        matcher.appendTail(buffer);
        String styledString = buffer.toString();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(activity);
        // The non-breaking space in front keeps a visible gap before the first character of the
        // marquee text.
        textView.setText(Html.fromHtml("&nbsp;" + styledString));
        textView.setGravity(Gravity.CENTER);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        // 按文本宽度计算间隔，再把文本加入跑马灯容器
        textView.measure(0, 0);
        // The gap fills the rest of the marquee when the text fits, and otherwise is half its
        // width: with viewWidth 600, text 400 gives a gap of 200, and text 800 gives 300.
        marqueeView.itemGap = marqueeView.viewWidth - textView.getMeasuredWidth() < 0 ? marqueeView.viewWidth / 2
                : marqueeView.viewWidth - textView.getMeasuredWidth();
        LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(itemParams);
        marqueeView.container.addView(textView);
        // Adds to the existing contentWidth, so each item appended this way lengthens the total
        // scroll distance by its width, extraSpacing and the gap.
        marqueeView.contentWidth = textView.getMeasuredWidth() + marqueeView.contentWidth + marqueeView.extraSpacing + marqueeView.itemGap;
        marqueeView.setScrollSpeed(4);
        marqueeView.setScrollDirection(2);
        // 从起始位置重新开始滚动
        marqueeView.removeCallbacks(marqueeView);
        marqueeView.scrollPosition = marqueeView.scrollDirection == 1 ? marqueeView.contentWidth : 0;
        // marqueeView is itself the Runnable, so removing and then posting it restarts the scroll
        // from the position set above.
        marqueeView.post(marqueeView);

        imageView_arrow.setOnClickListener(new ArrowClickListener(this));

        linearLayout_btn.setOnClickListener(new MarqueeButtonClickListener(this));

        fadeAnim = AnimLoader.loadAnimation(activity, R.anim.f_cyrozo_anim_27);

        circleImageClose.setOnClickListener(new CloseIconClickListener());

        rootMenuLayout.setOnClickListener(new MenuLayoutClickListener(this));

        panelView = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_272_198"));

        // The four action strings are what FloatingMessageReceiver is registered for; the receiver
        // stays registered until destroy() unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("str_logout_access");
        filter.addAction("str_user_data");
        filter.addAction("str_gone_data");
        filter.addAction("str_message_reply_data");
        messageReceiver = new FloatingMessageReceiver(this);

        // On API 26 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so it does
        // not accept broadcasts sent from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(messageReceiver, filter);
        }

        if(buttonMt == 0){
            // INVISIBLE still takes part in layout, so the panel keeps its size for the pre-draw
            // listener; it is not GONE, so the first togglePanel call takes the hide branch.
            panelView.setVisibility(INVISIBLE);
            view.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this, view));
        }

        LinearLayout mainLinear = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_288_258"));
        LinearLayout serviceLinear = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_drawable_228_248"));
        LinearLayout imGmLinear = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_285_251"));
        LinearLayout logoutLinear = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_283_245"));
        LinearLayout giftLinear = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_284_250"));
        LinearLayout rechargeLinear = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_286_252"));
        LinearLayout helpLinear = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_drawable_229_254"));

        mainLinear.setOnClickListener(new MainClickListener(this));
        logoutLinear.setOnClickListener(new LogoutActionClickListener(this));
        serviceLinear.setOnClickListener(new ServiceActionClickListener(this));
        imGmLinear.setOnClickListener(new ImGmActionClickListener(this));
        giftLinear.setOnClickListener(new GiftActionClickListener(this));
        rechargeLinear.setOnClickListener(new RechargeActionClickListener(this));
        helpLinear.setOnClickListener(new HelpActionClickListener(this));

        PreferenceHelper prefsHelper = PreferenceHelper.getInstance(activity, "");
        // The flag key includes the game id, so the auto-hide setting is stored separately for
        // each game; it defaults to false.
        boolean status = prefsHelper.prefs.getBoolean("auth_hide_" + SuperHelper.geApi().getGame_id(), false);
        if (status) {
            Log.e("FloatMenu", "10秒后自动隐藏浮标");
            if (autoHideTimer == null) {
                autoHideTimer = new Timer();
            }
            if (autoHideTask != null) {
                autoHideTask = null;
            }
            autoHideTask = new FloatingAutoHideTask(this);
            // One-shot run after autoHideDelay (10 000 ms); Timer runs the task on its own
            // background thread.
            autoHideTimer.schedule(autoHideTask, autoHideDelay); // 一次性安排
        }
    }

    /**
     * GONE shows the panel and schedules HidePanelTask after 3 s; any other state, including the
     * initial INVISIBLE, hides it, cancels that timer and calls scheduleAutoHide.
     */
    public final void togglePanel() {
        if (panelView.getVisibility() == GONE) {
            panelView.setVisibility(VISIBLE);
            // A new Timer is made on every show; the else branch and ACTION_DOWN cancel it and
            // clear the field.
            panelTimer = new Timer();
            hideTask = new HidePanelTask(this);
            panelTimer.schedule(hideTask, 3000);
        } else {
            panelView.setVisibility(GONE);
            if (panelTimer != null) {
                panelTimer.cancel();
                panelTimer = null;
            }
            if (hideTask != null) {
                hideTask.cancel();
                hideTask = null;
            }
            scheduleAutoHide();
        }
    }

    /**
     * Cancels every timer, unregisters the receiver, clears the handler, dismisses the control
     * panel and removes the window; any exception is swallowed, and the steps after it are
     * skipped.
     */
    public final void destroy() {
        try {
            if (iconTimer != null) {
                iconTimer.cancel();
                iconTimer = null;
            }
            if (iconResetTask != null) {
                iconResetTask.cancel();
                iconResetTask = null;
            }
            if (idleTimer != null) {
                idleTimer.cancel();
                idleTimer = null;
            }
            if (dockTask != null) {
                dockTask.cancel();
                dockTask = null;
            }
            if (panelTimer != null) {
                panelTimer.cancel();
                panelTimer = null;
            }
            if (hideTask != null) {
                hideTask.cancel();
                hideTask = null;
            }
            // Timer.cancel discards its scheduled tasks, so the pending FloatingAutoHideTask does
            // not run after this.
            if (autoHideTimer != null) {
                autoHideTimer.cancel();
                autoHideTimer = null;
            }
            activity.unregisterReceiver(messageReceiver);
            // A null token removes every pending message and runnable from handler.
            handler.removeCallbacksAndMessages(null);
            if (controlPanel != null) {
                controlPanel.dismiss();
            }
            if (windowManager != null) {
                // Must run once per addView from the constructor; the window is gone after this
                // call.
                windowManager.removeView(this); // 移除视图
            }
        } catch (Exception ignore) {
        }

    }

    public final int autoHideDelay = 10000;
    public Timer autoHideTimer;
    public FloatingAutoHideTask autoHideTask;

    /**
     * Makes the icon visible if it was INVISIBLE, then replaces any pending IconResetTask with a
     * fresh one due in 3 s, so repeated calls restart the countdown.
     */
    public final void scheduleAutoHide() {
        if (floatIcon.getVisibility() == INVISIBLE) {
            floatIcon.setVisibility(VISIBLE);
        }
        if (iconTimer != null) {
            iconTimer.cancel();
            iconTimer = null;
        }
        if (iconResetTask != null) {
            iconResetTask.cancel();
            iconResetTask = null;
        }
        iconTimer = new Timer();
        iconResetTask = new IconResetTask(this);
        iconTimer.schedule(iconResetTask, 3000); // 3秒后执行
    }

    /**
     * Always returns true, so this view consumes every touch it receives, and click handling
     * relies on the child listeners.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Icon size is read on every event because it is only known after layout.
        buttonWidth = floatIcon.getWidth();
        final int currentY = floatIcon.getHeight();
        dragCurrentX = (int) event.getRawX();
        dragCurrentY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX/getY are relative to this view, so the offsets record where the finger
                // grabbed the view.
                dragStartX = (int) event.getX();
                dragStartY = (int) event.getY();

                // 清除定时器和任务
                if (iconTimer != null) {
                    iconTimer.cancel();
                    iconTimer = null;
                }
                if (iconResetTask != null) {
                    iconResetTask.cancel();
                    iconResetTask = null;
                }
                if (panelTimer != null) {
                    panelTimer.cancel();
                    panelTimer = null;
                }
                if (hideTask != null) {
                    hideTask.cancel();
                    hideTask = null;
                }
                if (idleTimer != null) {
                    idleTimer.cancel();
                    idleTimer = null;
                }
                if (dockTask != null) {
                    dockTask.cancel();
                    dockTask = null;
                }
                // Restores the normal icon on each press, whatever a reset or dock task may have
                // set.
                floatIcon.setImageResource(iconResId);
                break;

            case MotionEvent.ACTION_MOVE:
                int deltaX = Math.abs((int) (event.getX() - dragStartX));
                int deltaY = Math.abs((int) (event.getY() - dragStartY));
                // A move counts as a drag only after more than 10 px on either axis from the press
                // point, and only while the panel is GONE.
                if (deltaX > 10 || deltaY > 10) {
                    if (panelView.getVisibility() == GONE) {
                        if (iconTimer != null) {
                            iconTimer.cancel();
                            iconTimer = null;
                        }
                        if (iconResetTask != null) {
                            iconResetTask.cancel();
                            iconResetTask = null;
                        }
                        if (panelTimer != null) {
                            panelTimer.cancel();
                            panelTimer = null;
                        }
                        if (hideTask != null) {
                            hideTask.cancel();
                            hideTask = null;
                        }
                        if (idleTimer != null) {
                            idleTimer.cancel();
                            idleTimer = null;
                        }
                        if (dockTask != null) {
                            dockTask.cancel();
                            dockTask = null;
                        }
                        isDragging = true;
                        int halfWidth = buttonWidth / 2;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    isDragging = false;
                    // what = 2 identifies a drag end to dragHandler; the 18 ms delay lets the last
                    // touch event finish first.
                    Message iconMsg = new Message();
                    iconMsg.what = 2;
                    // Raw finger position minus the in-view grab offset gives the view's new left
                    // and top; e.g. rawX 500 with grab x 20 gives arg1 480.
                    iconMsg.arg1 = dragCurrentX - dragStartX;
                    iconMsg.arg2 = dragCurrentY - dragStartY;
                    dragHandler.sendMessageDelayed(iconMsg, 18);
                } else {
                    // On a tap, a pending snap moves the window flush to the right edge
                    // (screenWidth - buttonWidth) or to the left edge (0).
                    if (pendingEdgeSnap) {
                        if (snapToRight) {
                            layoutParams.x = screenWidth - buttonWidth;
                            windowManager.updateViewLayout(this, layoutParams);
                            pendingEdgeSnap = true;
                        } else {
                            layoutParams.x = 0;
                            windowManager.updateViewLayout(this, layoutParams);
                            pendingEdgeSnap = true;
                        }
                    }
                    // A ControlPanel is built only when snapped right; its x is screenWidth -
                    // buttonMt, and it receives the shared layoutParams.
                    if (snapToRight) {
                        controlPanel = new ControlPanel(screenWidth - buttonMt, menuClickListener, activity, windowManager, layoutParams);
                        controlPanel.setMenuDismiss(new MenuDismissListener(this));
                        // Posted after 18 ms through dragHandler, so DelayedMenuRunnable runs
                        // after the panel has been created and given its dismiss listener.
                        dragHandler.postDelayed(new DelayedMenuRunnable(this), 18);
                    }
                }
                break;
        }

        return true;
    }

    /**
     * The listener is read only when a ControlPanel is created on ACTION_UP, so it must be set
     * before a tap to reach that panel.
     */
    public void setOnMenuClick(MenuClickListener listener) {
        this.menuClickListener = listener;
    }

    /**
     * Grows the ring to 110 % on both axes together over 1000 ms; the listener then snaps it back
     * to 1.0.
     */
    public final void startScaleAnimation() {
        // 创建缩放动画
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(ringImage, "scaleX", 1.0f, 1.1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(ringImage, "scaleY", 1.0f, 1.1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000).play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
        // 添加动画监听器
        animatorSet.addListener(new ScaleAnimatorListener());
    }

    /** 脉冲结束: the ring goes back to its size. */
    public final class ScaleAnimatorListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            ringImage.setScaleX(1.0f);
            ringImage.setScaleY(1.0f);
        }
    }

    /** 关闭气泡: hides the bubble and its menu. */
    public final class CloseIconClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            bubb_tv_new.setVisibility(GONE);
            rootMenuLayout.setVisibility(GONE);
        }
    }
}
