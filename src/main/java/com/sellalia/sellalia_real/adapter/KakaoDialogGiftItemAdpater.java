package com.sellalia.sellalia_real.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellalia.sellalia_real.bean.ne.KaKaoLoginHaoLiBean;
import com.cyrozo.cyrozo_real.basics.base.ImageFactory;

import java.util.List;

/**
 * kakao 弹窗横向礼包列表的道具项：图标在上，名字和数量在下
 */
public class KakaoDialogGiftItemAdpater extends BaseAdapter {
    private Activity activity;
    private List<KaKaoLoginHaoLiBean.GiftsBean.GiftsItemsBean> list;

    public KakaoDialogGiftItemAdpater(Activity activity, List<KaKaoLoginHaoLiBean.GiftsBean.GiftsItemsBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KaKaoLoginHaoLiBean.GiftsBean.GiftsItemsBean gift = list.get(position);
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        LinearLayout item = new LinearLayout(activity);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(activity);
        item.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(activity);
        name.setGravity(Gravity.CENTER);
        name.setText(gift.getName() + " x" + gift.getAmount());
        item.addView(name);
        ImageFactory.loadImageView(activity, gift.getIcon(), icon);
        return item;
    }
}
