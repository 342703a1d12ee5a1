/*
 * Shows the game's gift list in a ListView, fetched when the view is created. The request URL is
 * the gift endpoint with the current game id appended. The response JSON is mapped to
 * GiftListBean: code 200 fills the list through GiftAdapter, and any other code puts the backend's
 * message into the empty view. Network errors are only logged and leave the empty view as it was.
 */
package fragment;

import SdkResources.ResourceHelper;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrozo.cyrozo_real.basics.base.HttpFactory;
import com.cyrozo.cyrozo_real.basics.base.JsonFactory;
import com.cyrozo.cyrozo_real.common.bean.GiftListBean;
import com.cyrozo.cyrozo_real.presenter.SuperHelper;
import com.cyrozo.cyrozo_real.superutil.Constant;

import okhttp3.Request;

/**
 * 礼包: the game's gifts as the backend lists them; its message in place of the list when it refuses.
 */
public class GameGiftFragment extends Fragment {
    public ListView listView;
    public TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();
        View view = inflater.inflate(ResourceHelper.getResourceId(activity, "layout", "f_cyrozo_layout_274"), container, false);
        listView = view.findViewById(ResourceHelper.getResourceId(activity, "id", "f_cyrozo_layout_274_201"));
        emptyText = view.findViewById(ResourceHelper.getResourceId(activity, "id", "f_cyrozo_layout_274_202"));
        // An AdapterView shows its empty view while it has no adapter or an empty one, so the text
        // covers both the wait for the response and a refusal.
        listView.setEmptyView(emptyText);
        HttpFactory.getDataAsyncNoSign(Constant.GET_GAME_GIFT + SuperHelper.geApi().getGame_id(), new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "code:2000网络错误");
            }

            @Override
            public void onResponse(String s) {
                GiftListBean bean = JsonFactory.getInstance().jsonToObject(s, GiftListBean.class);
                if (bean.getCode() == 200) {
                    listView.setAdapter(new GiftAdapter(activity, bean.getData()));
                } else {
                    emptyText.setText(bean.getMsg());
                }
            }
        });
        return view;
    }
}
