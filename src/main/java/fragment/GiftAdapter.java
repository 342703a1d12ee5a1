/*
 * Turns a list of gifts into ListView rows, filling four TextViews per row from one gift. getView
 * reuses convertView when given and inflates the row layout only otherwise. Each TextView is found
 * by its resource name through text.
 */
package fragment;

import SdkResources.ResourceHelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyrozo.cyrozo_real.common.bean.GiftListBean;

import java.util.List;

/**
 * One row a gift: title, content, how to use it, and codes used of the total.
 */
public class GiftAdapter extends ArrayAdapter<GiftListBean.Data> {

    public GiftAdapter(Context context, List<GiftListBean.Data> gifts) {
        // Resource id 0 is passed because getView is overridden and never inflates through it.
        super(context, 0, gifts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        View row = convertView != null ? convertView
                : View.inflate(context, ResourceHelper.getResourceId(context, "layout", "f_cyrozo_layout_301"), null);
        GiftListBean.Data gift = getItem(position);
        text(row, "f_cyrozo_layout_301_299").setText(gift.getTitle());
        text(row, "f_cyrozo_layout_301_300").setText(gift.getGift_content());
        text(row, "f_cyrozo_layout_301_301").setText(gift.getGift_instructions());
        // Shows used over total, e.g. 3 used of 50 displays "3/50".
        text(row, "f_cyrozo_layout_301_302").setText(gift.getCard_no_use() + "/" + gift.getCard_no_total());
        return row;
    }

    private static TextView text(View row, String id) {
        return row.findViewById(ResourceHelper.getResourceId(row.getContext(), "id", id));
    }
}
