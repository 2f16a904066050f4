/*
 * Static front for billing and UI actions that forwards each call to one shared AppFacade set by
 * setDelegate. Until setDelegate receives a non-null facade, every method does nothing and
 * isDelegateReady returns false.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import app.bootstrap.AppInitializer;
import com.android.billingclient.api.Purchase;
import com.media.editor.facade.AppFacade;
import com.media.editor.http.HttpCallback;

public class PurchaseRouter{
    static AppFacade delegate;

    public static void setDelegate(AppFacade delegate) {
        PurchaseRouter.delegate = delegate;
    }

    public static void showTip(String text) {
        if (null != delegate) {
            delegate.showToast(text);
        }
    }

    /**
     * The context argument is ignored; this behaves like showTip.
     */
    public static void showToast(Context context, String text) {
        if (null != delegate) {
            delegate.showToast(text);
        }
    }

    /**
     * Builds a query string from the purchase's first SKU, token, order id, payload and purchase
     * time, then appends the channel under androidId and the device id under ip. If either lookup
     * throws, none of that segment is added and the request is still sent. A null purchase sends
     * nothing.
     */
    public static void reportPurchase(int code, Purchase purchase, HttpCallback callback) {
        if (null == purchase) {
            return;
        }
        if (null != delegate) {
            String param = "&productId=" + purchase.getSkus().get(0) + "&curtoken=" + purchase.getPurchaseToken() + "&outerid=" + purchase.getOrderId();
            param += "&developerPayload=" + purchase.getDeveloperPayload();
            param += "&purchaseTime=" + purchase.getPurchaseTime();
            try {
                param += "&appGuid=YOUR_APP_GUID&androidId=" + delegate.getAppChannel(AppInitializer.getApplication()) + "&ip=" + delegate.getDeviceId(AppInitializer.getApplication());
            } catch (Exception e) {
                e.printStackTrace();
            }
            delegate.sendRequest(code, param, callback);
        }
    }

    public static void loadVipInfo(Context context, HttpCallback callback) {
        if (null != delegate) {
            delegate.requestConfig(context, callback);
        }
    }

    /**
     * True only when a delegate is set and it reports the network as available.
     */
    public static boolean isDelegateReady() {
        if (null != delegate) {
            return delegate.isNetworkAvailable();
        }
        return false;
    }

    public static void handleCode(int code) {
        if (null != delegate) {
            delegate.setStatus(code);
        }
    }

    public static void notifyMessage(String tips) {
        if (null != delegate) {
            delegate.reportError(tips);
        }
    }

    public static void showCancelableDialog(Activity activity, DialogInterface.OnCancelListener listener, String tips) {
        if (null != delegate) {
            delegate.showDialog(activity, listener, tips);
        }
    }
}
