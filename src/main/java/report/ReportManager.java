/*
 * A single eagerly created instance. Each method writes its arguments as one info-level line under
 * its tag. The Activity parameter is read only by init, for its package name.
 */
package report;

import android.app.Activity;
import android.util.Log;

import com.cyrozo.cyrozo_real.common.bean.SupersdkPay;

/**
 * 数据上报: the analytics events the channel handlers raise (login, purchase and the report ids the
 * backend hands out). No analytics service is linked into this build, so the events go to the log.
 */
public class ReportManager {
    private static final String TAG = "ReportManager";
    private static final ReportManager instance = new ReportManager();

    public static ReportManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        Log.i(TAG, "init " + activity.getPackageName());
    }

    public void report(Activity activity, String reportId, String key) {
        Log.i(TAG, "report id=" + reportId + " key=" + key);
    }

    public void reportLogin(Activity activity, String channel, String userId) {
        Log.i(TAG, "login channel=" + channel + " user=" + userId);
    }

    public void reportPurchase(Activity activity, SupersdkPay pay) {
        // pay must not be null, since its good id and amount are read directly.
        Log.i(TAG, "purchase " + pay.getGood_id() + " " + pay.getMoney());
    }
}
