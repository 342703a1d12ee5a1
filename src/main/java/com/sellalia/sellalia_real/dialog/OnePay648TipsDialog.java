/*
 * Shows a purchase-offer dialog that fills itself from two network requests and counts down to an
 * end time. onCreate inflates the layout through name-based resource lookup and wires the buy and
 * close buttons. It then starts two asynchronous requests, one for prices and an image and one for
 * a summed prop amount, and each writes into its own views when it answers. setServiceTime works
 * out the days, hours, minutes and seconds left and starts a Timer that posts message 1 once per
 * second. A Handler takes each message, decrements those fields and rewrites the time label.
 * desTime, called from dismiss and the buy path, cancels the Timer and drops any queued ticks.
 */
package com.sellalia.sellalia_real.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellalia.sellalia_real.base.GMHelper;
import com.sellalia.sellalia_real.bean.ne.BaseBean;
import com.sellalia.sellalia_real.bean.ne.GiftBean;
import com.sellalia.sellalia_real.bean.ne.OnePay648PropItemBean;
import com.sellalia.sellalia_real.bean.ne.OnePayHeadItemBean;
import com.sellalia.sellalia_real.util.Constant;
import com.sellalia.sellalia_real.util.MResource;
import com.sellalia.sellalia_real.util.UtilTime;
import com.sellalia.sellalia_real.util.adaptation.UIUtils;
import com.cyrozo.cyrozo_real.basics.base.HttpFactory;
import com.cyrozo.cyrozo_real.basics.base.ImageFactory;
import com.cyrozo.cyrozo_real.basics.base.JsonFactory;
import com.cyrozo.cyrozo_real.presenter.SuperHelper;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

public class OnePay648TipsDialog extends Dialog {
    private Context mContext;


    private TextView gm_one_pay_648_tips_show_time,gm_one_pay_648_tips_vitrul_money,gm_one_pay_648_tips_tool_nums;
    private Button gm_one_pay_648_tips_buy_btn;
    private ImageView imageView;
    /**
     * Set through setOnClickSureInterface; while it is null, tapping the buy button does nothing
     * and the dialog stays open.
     */
    private OnClickSureInterface mOnClickSureInterface;
    private int maxWidth;
    private int maxHeigth;
    private ImageView iv_close;
    public OnePay648TipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name through MResource at runtime, so these names
        // must exist in the app's resources.
        View view = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "f_sellalia_layout_45"), null);
        setContentView(view);
        UIUtils.getInstance(mContext).register(view);
        imageView = view.findViewById(MResource.getIdByName(mContext, "id", "layout_res_cyrozo_id_2"));
        gm_one_pay_648_tips_show_time = view.findViewById(MResource.getIdByName(mContext, "id", "layout_res_cyrozo_id_1"));
        gm_one_pay_648_tips_vitrul_money = view.findViewById(MResource.getIdByName(mContext, "id", "layout_res_cyrozo_id_4"));
        gm_one_pay_648_tips_tool_nums = view.findViewById(MResource.getIdByName(mContext, "id", "layout_res_cyrozo_id_3"));
        gm_one_pay_648_tips_buy_btn = view.findViewById(MResource.getIdByName(mContext, "id", "layout_res_cyrozo_id_5"));
        // Strike-through marks this label as the crossed-out price, next to the price shown on the
        // buy button.
        gm_one_pay_648_tips_vitrul_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        iv_close = view.findViewById(MResource.getIdByName(mContext, "id", "layout_res_cyrozo_id_6"));

        gm_one_pay_648_tips_buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickSureInterface != null){
                    mOnClickSureInterface.onClickSure();
                    // The callback runs first, then the countdown stops and the dialog closes;
                    // dismiss calls desTime again, and a repeated Timer.cancel has no effect.
                    desTime();
                    dismiss();
                }
            }
        });

        // The close icon only dismisses (which stops the countdown). The buy callback is not called.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Both requests run in parallel with no order between them, and each fills only its own
        // views when it answers.
        getOnePayCardConfigData();
        getOnePayPropConfigData();

    }
    private void getOnePayCardConfigData(){

        // The URL ends with the game id from GMHelper; only the first entry of the returned list
        // feeds the views.
        HttpFactory.getDataAsyncNoSign(SuperHelper.geApi().getPropShopApi() + "korea-api/activity/cardConfig/selectList/"+GMHelper.getInfo().getGame_id(), null, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError,"获取信息="+"请求失败:"+e.toString());
            }

            @Override
            public void onResponse(String str) {
                Log.i("Api","obj3"+str);
                BaseBean obj= JsonFactory.getInstance().jsonToObject(str, BaseBean.class);
                // The body is parsed twice: first as BaseBean to read code and msg, and only on
                // code 200 again as the typed bean; any other code shows msg in a toast.
                if(obj.getCode()==200){
                    OnePayHeadItemBean onePayHeadBean= JsonFactory.getInstance().jsonToObject(str, OnePayHeadItemBean.class);
                    if(onePayHeadBean.getData()!=null&&onePayHeadBean.getData().size()>0){
                        gm_one_pay_648_tips_vitrul_money.setText("원가"+onePayHeadBean.getData().get(0).getVirtualMoney()+"원");
                        gm_one_pay_648_tips_buy_btn.setText("단돈"+onePayHeadBean.getData().get(0).getRealMoney()+"원");
                        ImageFactory.loadImageView(mContext, onePayHeadBean.getData().get(0).getPictureUrl(),imageView);
                        for(OnePayHeadItemBean.OnePayHeadItemBeans onePayHeadItemBeans:onePayHeadBean.getData()){

                        }
                    }
                }else {
                    Toast.makeText(mContext,obj.getMsg(),Toast.LENGTH_SHORT).show();

                }
            }
        });
    }
    private void getOnePayPropConfigData(){

        // Same flow as the card request, with a different path, but its result is a single number
        // in the tool-count label.
        HttpFactory.getDataAsyncNoSign(SuperHelper.geApi().getPropShopApi() + "korea-api/activity/propConfig/selectList/"+GMHelper.getInfo().getGame_id(), new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError,"获取信息="+"请求失败:"+e.toString());
            }

            @Override
            public void onResponse(String str) {
                Log.i("Api","obj3"+str);
                BaseBean obj= JsonFactory.getInstance().jsonToObject(str, BaseBean.class);
                if(obj.getCode()==200){
                    OnePay648PropItemBean  mOnePayPropModel= JsonFactory.getInstance().jsonToObject(str, OnePay648PropItemBean.class);
                    if(mOnePayPropModel.getData()!=null&&mOnePayPropModel.getData().size()>0){

                        // Sum the amount of the first gift of every prop item
                        int totalAmount = 0;
                        // Each item's getItems() is parsed as a GiftBean list and only its first
                        // gift counts; for example, items whose first gifts have amounts 5 and 10
                        // give "X15".
                        for (OnePay648PropItemBean.OnePay648PropItemBeans item : mOnePayPropModel.getData()) {
                            List<GiftBean> listBean=  JsonFactory.getInstance().jsonToList(item.getItems(), GiftBean.class);
                            totalAmount += listBean.get(0).getAmount();
                        }
                        gm_one_pay_648_tips_tool_nums.setText("X"+totalAmount);
                    }
                }else {
                    Toast.makeText(mContext,obj.getMsg(),Toast.LENGTH_SHORT).show();

                }
            }
        });
    }
    /**
     * Counts ticks in a row that found the time label still null; any tick that finds the label
     * resets it to zero.
     */
    private int enterNum = 0;
    /**
     * removeCallbacksAndMessages(null) drops every queued tick, so no label update runs after the
     * timer is cancelled.
     */
    private void desTime() {
        if (timeHandler != null) {
            timeHandler.removeCallbacksAndMessages(null);
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Formats beginTime as "yyyy-MM-dd HH:mm:ss" and asks UtilTime for the end time validDays
     * later; if the end string is empty, the fields keep their values and no countdown starts.
     */
    public void setServiceTime(Date beginTime, int validDays) {
        String begin = UtilTime.dateToString(beginTime, "yyyy-MM-dd HH:mm:ss");
        daysLeft = UtilTime.daysLeft(begin,validDays);
        String endTime = UtilTime.getDateStr(begin,validDays);
        if (endTime.length() > 0) {
            UtilTime.convert_between(endTime);
            // Reads the four values that convert_between leaves in UtilTime's shared list: index 0
            // to 3 as day, hour, minute, second.
            mDay = UtilTime.getDateTime().get(0);
            mHour = UtilTime.getDateTime().get(1);
            mMin = UtilTime.getDateTime().get(2);
            mSecond = UtilTime.getDateTime().get(3);

            Log.i("Api","mDay"+mDay+":"+mHour+":"+mMin+":"+mSecond);
            startRun();
        }
    }

    /**
     * Start values shown only if ticks run before setServiceTime overwrites them.
     */
    private long mDay = 23l;
    private int daysLeft = 0;
    private long mHour = 11l;
    private long mMin = 56l;
    private long mSecond = 32l;
    /**
     * One Timer per dialog. A cancelled java.util.Timer refuses new tasks, so setServiceTime must
     * not start the countdown again after desTime or dismiss.
     */
    private Timer mTimer = new Timer();
    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, so ticks
     * from the Timer thread are handled there and can touch views.
     */
    private Handler timeHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                computeTime(); //倒计时计算
                // The label is null until onCreate runs. Ticks that arrive earlier still decrement
                // the time, and after more than 10 such ticks in a row the countdown is stopped.
                if (gm_one_pay_648_tips_show_time != null) {
                    enterNum = 0;
                    gm_one_pay_648_tips_show_time.setText("종료시간:" + mDay + "일" + mHour + "시" + mMin + "분");
                } else {
                    enterNum++;
                    Log.i("Api", "进入2" + enterNum);
                    if(enterNum>10){
                        desTime();
                    }
                }
                // computeTime clamps at all zeroes, so this check fires on the tick that reaches
                // zero and stops further ticks.
                if (mSecond == 0l && mDay == 0l && mHour == 0l && mMin == 0l) {
                    mTimer.cancel();
                }
            }
        }

    };

    private void startRun() {

        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                timeHandler.sendMessage(message);
            }
        };
        // Delay 0 means the first tick, and so the first decrement, runs at once; after that one
        // runs every 1000 ms.
        mTimer.schedule(task, 0, 1000);
    }

    /**
     * Borrows down the chain: 0d 0h 1m 0s becomes 0d 0h 0m 59s. At 0d 0h 0m 0s every field
     * underflows in turn and day goes to -1, which resets all four to zero.
     */
    private void computeTime() {
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                if (mHour < 0) {
                    mHour = 23;
                    mDay--;
                    if (mDay < 0) {
                        // 倒计时结束
                        mDay = 0;
                        mHour = 0;
                        mMin = 0;
                        mSecond = 0;
                    }
                }
            }
        }
    }


    /**
     * Pads to two digits: 5 gives "05", 12 gives "12".
     */
    private String getTv(long mTime) {
        if (mTime >= 10) {
            return mTime + "";
        } else {
            return "0" + mTime;
        }
    }

    /**
     * However the dialog closes (close icon, back key, outside touch or buy), the countdown stops.
     */
    @Override
    public void dismiss() {
        desTime();
        super.dismiss();
    }

    public void setOnClickSureInterface(
            OnClickSureInterface mOnClickSureInterface) {
        this.mOnClickSureInterface = mOnClickSureInterface;
    }
    public interface  OnClickSureInterface{
        void onClickSure();
    }
}
