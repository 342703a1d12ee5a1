/*
 * Turns each GiftBean into a newly built vertical cell. The list is kept by reference, so changes
 * to it appear after notifyDataSetChanged.
 */
package com.sellalia.sellalia_real.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellalia.sellalia_real.bean.ne.GiftBean;
import com.cyrozo.cyrozo_real.basics.base.ImageFactory;

import java.util.List;

/**
 * 礼包道具格子（限购礼包弹窗、kakao 弹窗）：图标在上，名字和数量在下
 */
public class LimitedPurchasePackageTipsAdapter extends BaseAdapter {
    private Context context;
    private List<? extends GiftBean> list;

    public LimitedPurchasePackageTipsAdapter(Context context, List<? extends GiftBean> list) {
        this.context = context;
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
        // The position is used as the id, so ids do not follow items if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused; every call builds a new cell.
        GiftBean gift = list.get(position);
        // 48 dp in pixels, truncated: a density of 2.0 gives 96 and 1.5 gives 72.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        item.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        // Example: name "Gold" with amount 3 shows "Gold x3".
        name.setText(gift.getName() + " x" + gift.getAmount());
        item.addView(name);
        // Called after the views are in place, loading into this cell's own icon view.
        ImageFactory.loadImageView(context, gift.getIcon(), icon);
        return item;
    }
}
