/*
 * Drives a Play Billing client for subscription work: connecting, querying owned subscriptions and
 * their details, launching purchases, acknowledging them and reporting them to the app server.
 * Requests are wrapped in Runnables and routed through executeServiceRequest, which runs them at
 * once if the static connection flag is set, or connects first and lets BillingSetupListener run
 * them on success. The client, the flag and the pending buy callback are static, so all helper
 * instances share them. The client's purchase listener is the helper that first built it. Purchase
 * outcomes arrive in onPurchasesUpdated, which acknowledges, updates buyer state, hands details to
 * the buy callback on the main thread and posts them to the server.
 */
package com.media.editor.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

import app.settings.PurchaseRouter;
import com.badlogic.utils.Logger2;
import com.media.editor.Course.ThreadNames;
import com.media.editor.event.ExtraEvents;
import com.media.editor.http.HttpCallback;
import common.event.EventBusHelper;

public class GooglePlayManagerHelper implements PurchasesUpdatedListener
{

    private static final String TAG = "GooglePlayManagerHelper";


    /**
     * Vip相关
     */
    static boolean isServiceConnected = false;
    /**
     * This is built lazily by the first startServiceConnection call and reused afterwards; the
     * runnables read it directly, so it must be connected before they run.
     */
    static BillingClient billingClient;
    /**
     * Every new helper clears this and buyGoods sets it; PurchaseResultRunnable reads it when a
     * purchase completes, so a helper created mid-purchase replaces the earlier callback with
     * null.
     */
    static PurchaseCallback buyGoodsCallback;



    private Context context;
    /**
     * It holds BUY_QUERY_TYPE or VIP_QUERY_TYPE from GooglePlayManagerImpl and is only used here
     * when reporting a purchase to PurchaseRouter.
     */
    private int billingMode = GooglePlayManagerImpl.BUY_QUERY_TYPE;
    /**
     * This main-thread handler makes callbacks and tips run on the UI thread, whatever thread
     * delivers billing callbacks.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public GooglePlayManagerHelper(Context context,int billingMode)
    {
        // The application context is used because the static billing client is built from it and
        // lives beyond any single screen.
        this.context = context.getApplicationContext();
        this.billingMode = billingMode;
        buyGoodsCallback = null;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list)
    {
        Logger2.e(TAG, "191022p-GooglePlayManagerImpl-onPurchasesUpdated-ThreadName->" + ThreadNames.currentThreadName());

        if (billingResult != null)
        {
            Logger2.i(TAG, "191022p-GooglePlayManagerHelper-onPurchasesUpdated-getResponseCode()->" + billingResult.getResponseCode() + "-getDebugMessage()->" + billingResult.getDebugMessage());
        }
        // Purchase handling runs only for a non-empty list; the error check below is separate, so
        // a non-empty list with a non-OK code goes through both.
        if (list != null && list.size() > 0)
        {
            //处理购买完成后续
            if (billingResult.getResponseCode() == 0 && list != null)
            {
                // Acknowledgement comes first; updateBuyerState then counts only purchases whose
                // isAcknowledged is already true in these Purchase objects.
                acknowledgePurchases(list);
                updateBuyerState(list);
                // These empty defaults stay for any field not read before an exception, and fields
                // read before it keep their values.
                String mSku = "";
                String purchaseToken = "";
                String orderId = "";
                String developerPayload = "";
                String  purchaseTime = "";
                try
                {
                    // Only the first purchase and its first SKU are reported, even when the list
                    // holds several.
                    mSku = list.get(0).getSkus().get(0);
                    purchaseToken = list.get(0).getPurchaseToken();
                    orderId = list.get(0).getOrderId();
                    developerPayload = list.get(0).getDeveloperPayload();
                    // Appending to "" turns the long millisecond purchase time into its decimal
                    // text, for example 42 becomes "42".
                    purchaseTime += list.get(0).getPurchaseTime();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                // This is posted so the buy callback runs on the main thread with: true, SKU,
                // token, order id, payload and time.
                handler.post(new PurchaseResultRunnable(this,mSku,purchaseToken
                        ,orderId
                        ,developerPayload
                        ,purchaseTime
                ));
                // Only the first purchase is reported to the server; PostVipInfoCallback forwards
                // the response to GooglePlayManagerImpl.postVipBuyInfo.
                postPurchaseInfo(list.get(0), new PostVipInfoCallback(this));
            }
            logPurchases(list, "191022p-GooglePlayManagerHelper-onPurchasesUpdated");
        }
        // The error path covers any non-OK code, and also a null list even when the code is OK.
        if (billingResult.getResponseCode() != 0 || list == null)
        {
            // Code 1 is the library's USER_CANCELED; a cancellation posts a default event instead
            // of showing the debug message.
            if (billingResult.getResponseCode() == 1)
            {
                EventBusHelper.post(new ExtraEvents.DefaultEvent());
            }
            else
            {
                String msg = billingResult.getDebugMessage();
                // A null or empty debug message shows no tip.
                if (msg != null && msg.length() > 0)
                {
                    PurchaseRouter.showTip(msg);
                }
            }
        }

        // This runs after every update, success or failure; a null message makes
        // PurchaseToastRunnable notify PurchaseRouter without a tip.
        showToast(null);
    }

    void showToast(String msg)
    {
        handler.post(new PurchaseToastRunnable(this,msg));
    }

    public void postPurchaseInfo(Purchase purchase, HttpCallback callback)
    {
        // billingMode tells PurchaseRouter whether the buy or restore flow or the VIP status query
        // produced the purchase.
        PurchaseRouter.reportPurchase(billingMode,purchase,callback);
    }

    public void updateBuyerState(List<Purchase> list)
    {
        if (list != null && list.size() > 0)
        {
            for (Purchase purchase : list)
            {
                // One purchased, acknowledged entry is enough; pending or unacknowledged entries
                // are skipped, and the loop stops after one notification.
                if (purchase.isAcknowledged() && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                {
                    GooglePlayManagerImpl.getInstance().notifyBuyerChanged(true);
                    break;
                }

            }
        }

    }

    public void startServiceConnection(final Runnable runnable, PurchaseCallback startServiceConnectionCallback)
    {
        // Only the first call builds the client, with this helper as its purchase listener; later
        // helpers reuse that client.
        if (billingClient == null)
        {
            billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        }
        Logger2.d(TAG, "191022p-GooglePlayManagerHelper-startServiceConnection-01->");
        // Each call starts a new connection attempt even when a client exists; the runnable runs
        // only after a successful setup.
        billingClient.startConnection(new BillingSetupListener(this, runnable, startServiceConnectionCallback));
    }

    public void queryPurchases(PurchaseCallback queryPurchaseCallback)
    {
        // The runnable checks subscription support itself, and the callback also receives
        // connection failures from BillingSetupListener.
        executeServiceRequest(new QueryPurchasesRunnable(this, queryPurchaseCallback), queryPurchaseCallback);
    }

    public void logPurchases(List<Purchase> list, String tag)
    {
        if (list == null)
            return;
        int i = 0;
        for (Purchase hPurchase : list)
        {
            Logger2.e(TAG, ""
                    + tag
                    + "\n-index->" + (i++)
                    + "-hPurchase.getSkus()->" + hPurchase.getSkus()
                    + "-hPurchase.getOrderId()->" + hPurchase.getOrderId()
                    + "\ngetOriginalJson: " + "<hidden>"
                    + "\ngetPackageName: " + hPurchase.getPackageName()
                    + "\ngetPurchaseToken: " + "<hidden>"
                    + "\ngetDeveloperPayload: " + hPurchase.getDeveloperPayload()
                    + "\nisAcknowledged: " + hPurchase.isAcknowledged()
                    + "\ngetPurchaseTime: " + hPurchase.getPurchaseTime()
                    + "\ngetPurchaseState: " + ((hPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) ? "PURCHASED" : "PENDING")
            );
        }
    }

    /**
     * 确认订阅；
     * 确认条件：
     * 订阅状态为已订阅（PurchaseState.PURCHASED）；
     * 没有做过订阅确认；
     */
    public void acknowledgePurchases(List<Purchase> list)
    {
        if (list != null && list.size() > 0)
        {
            for (Purchase hPurchase : list)
            {
                if (!hPurchase.isAcknowledged() && hPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                {
                    AcknowledgePurchaseParams ackPurchase = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(hPurchase.getPurchaseToken()).build();
                    // This uses the shared static client, so a connection must already exist;
                    // AcknowledgeListener ignores the outcome.
                    billingClient.acknowledgePurchase(ackPurchase, new AcknowledgeListener(this));
                }
            }
        }
    }

    /**
     * 根据给定的SKU列表查询商品
     *
     * @param skuList 商品列表
     */
    public void querySkuDetails(List<String> skuList, PurchaseCallback callback)
    {
        // The type is always subscription (see QuerySkuDetailsRunnable), and results reach the
        // callback through QueryPurchasesListener.
        executeServiceRequest(new QuerySkuDetailsRunnable(this, skuList, callback), callback);
    }

    public void buyGoods(Activity activity, SkuDetails skuDetails, PurchaseCallback buyGoodsBack)
    {
        // The callback is stored statically before launching, so onPurchasesUpdated on the
        // client's listener helper can deliver the result.
        buyGoodsCallback = buyGoodsBack;
        Logger2.i(TAG, "191022p-GooglePlayManagerHelper-buyGoods-buyGoodsBack->" + buyGoodsCallback);
        // The null connection callback means a failed connection is not reported through this
        // path.
        executeServiceRequest(new LaunchBillingFlowRunnable(this, skuDetails, activity), null);
    }


    //检查设备是否支持订阅功能
    public boolean areSubscriptionsSupported()
    {
        // "subscriptions" is the library's SUBSCRIPTIONS feature name, and response code 0 means
        // the device supports it.
        BillingResult billingResult = billingClient.isFeatureSupported("subscriptions");

        if (billingResult != null)
        {
            Logger2.i(TAG, "191022p-GooglePlayManagerHelper-areSubscriptionsSupported-getResponseCode()->" + billingResult.getResponseCode() + "-getDebugMessage()->" + billingResult.getDebugMessage());
            return billingResult.getResponseCode() == 0;
        }
        return false;
    }


    private void executeServiceRequest(Runnable runnable, PurchaseCallback startServiceConnectionCallback)
    {
        Logger2.d(TAG, "191022p-GooglePlayManagerHelper-executeServiceRequest-mIsServiceConnected->" + isServiceConnected);
        // The flag is set true only after a successful setup, and set false after a failed setup
        // or a disconnect.
        if (isServiceConnected)
        {
            runnable.run();
        }
        else
        {
            // The runnable becomes the setup's success action and the callback its failure report.
            startServiceConnection(runnable, startServiceConnectionCallback);
        }
    }
}
