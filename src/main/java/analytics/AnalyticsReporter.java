/*
 * Eager singleton that passes each call on to ReportManager's singleton, adding no logic of its
 * own.
 */
package analytics;

import android.app.Activity;

import com.cyrozo.cyrozo_real.common.bean.SupersdkPay;

import report.ReportManager;

/**
 * The older name of ReportManager's events; hands each one on to it.
 */
public class AnalyticsReporter {
    private static final AnalyticsReporter instance = new AnalyticsReporter();

    public static AnalyticsReporter getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        ReportManager.getInstance().init(activity);
    }

    /**
     * Despite its name, this overload initialises nothing: it sends reportId and key through
     * ReportManager.report.
     */
    public void init(Activity activity, String reportId, String key) {
        ReportManager.getInstance().report(activity, reportId, key);
    }

    /**
     * login maps to reportLogin and reportPay to reportPurchase, with the arguments passed in the
     * same order.
     */
    public void login(Activity activity, String channel, String userId) {
        ReportManager.getInstance().reportLogin(activity, channel, userId);
    }

    public void reportPay(Activity activity, SupersdkPay pay) {
        ReportManager.getInstance().reportPurchase(activity, pay);
    }
}
