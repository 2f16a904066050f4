/*
 * Holds the app's VIP state in a singleton and implements ManagerApi on top of
 * GooglePlayManagerHelper and PurchaseRouter. The buyer flag has two sources. Google Play results
 * reach it through notifyBuyerChanged on the main thread. The app's own server sets it through
 * setBuyerBySelfServer, which wins once it has run because selfServerSetted blocks later Play
 * updates. Buying, restoring and loading goods are each throttled to one call per second and show
 * a cancelable dialog before a new helper or worker thread contacts Play. Buyer changes from Play
 * or the server are mirrored into the bound VIP layout view.
 */
package com.media.editor.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.SkuDetails;
import com.badlogic.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.bootstrap.AppInitializer;
import app.settings.KeyValueStore;
import app.settings.PurchaseRouter;

public class GooglePlayManagerImpl implements GooglePlayManager.ManagerApi
{
    private static final String TAG = "GooglePlayManagerImpl";

    /**
     * This billing mode is given to the helper by buyGoods and recoverBuyGoods; VIP_QUERY_TYPE is
     * used only by getVipAbleFromGoogle.
     */
    public static final int BUY_QUERY_TYPE = 2;
    public static final int VIP_QUERY_TYPE = 3;

    //订阅类型
    public static final String SUBS_TYPE = "subs";
    /**
     * This is the single subscription SKU, added to skuList by the static block below.
     */
    public static final String VIP_SKU_ID =
            "1001";
    static final List<String> skuList = new ArrayList<>();
    private View  vipLayout;
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * These are millisecond timestamps for the one-second throttles; the initial 0 lets the first
     * call through.
     */
    private long lastBuyTime                               = 0;
    private long lastRecoverTime                           = 0;
    private long lastGoodsInfoTime                         = 0;

    /**
     * It becomes true on the first server answer and is never reset in this class; after that,
     * BuyerSyncRunnable ignores Play results.
     */
    boolean selfServerSetted                               = false;
    boolean buyer                                          = false;
    private int vipLevel                                   = 0;
    private long lastSyncTime                              = 0;
    private long expireTime                                = 0;

    static
    {
        skuList.add(VIP_SKU_ID);
    }

    private static class InstanceHolder
    {
        private static GooglePlayManagerImpl instance = new GooglePlayManagerImpl();
    }

    public static GooglePlayManagerImpl getInstance()
    {
        return InstanceHolder.instance;
    }

    @Override
    public void loadVipFromPrefs()
    {
        Context context = AppInitializer.getApplication();
        // The cast expects the store to return a Boolean for this key, with false as the default;
        // the view is not refreshed here.
        boolean is_vip = (boolean) KeyValueStore.getInstance().getValueFrom(context,"vip","is_vip", false);
        buyer = is_vip;
    }

    @Override
    public long getExpireTime()
    {
        return expireTime;
    }

    @Override
    public boolean isBuyer()
    {
        return buyer;
    }

    private GooglePlayManagerImpl()
    {
    }

    final void updateVipLayout(boolean is_buyer)
    {
        Logger2.i(TAG, "191022p-GooglePlayManagerImpl-setVipLayoutAble->"
                +"-SelfServerSetted->"+selfServerSetted
                +"-isBuyer->"+buyer
                +"-vipLayout->"+vipLayout);
        // With no view bound yet, the state is kept and bindVipLayout applies it later.
        if (vipLayout == null)
            return;
        // When PurchaseRouter reports its delegate ready, the view is left as it is.
        if (PurchaseRouter.isDelegateReady())
            return;
        // Buyers get the entry hidden and disabled after any running animation is cleared;
        // non-buyers see it visible and enabled.
        if (is_buyer)
        {
            vipLayout.clearAnimation();
            vipLayout.setVisibility(View.GONE);
            vipLayout.setEnabled(false);
        }
        else
        {
            vipLayout.setVisibility(View.VISIBLE);
            vipLayout.setEnabled(true);
        }
    }

    final void buyGoodsNext(Activity activity, String skuId, final PurchaseCallback callback)
    {
        Logger2.d(TAG, "191022p-GooglePlayManagerImpl-buyGoodsNext-01->");
        PurchaseRouter.showCancelableDialog(activity,null,"buyGoodsNext");
        // The SKU lookup and what follows run on a new SkuQueryThread, off the caller's thread.
        new SkuQueryThread(this,skuId,activity,callback).start();
    }
    @Override
    public void buyGoods(Activity activity, String skuId, final PurchaseCallback callback)
    {
        Logger2.d(TAG,"191022p-GooglePlayManagerImpl-buyGoods-01-mActivity->"+ activity);
        long now = System.currentTimeMillis();
        // Calls within 1000 ms of the last accepted buy are dropped; for example, a last buy at
        // 5000 and now at 5800 gives 800, so the method returns.
        if (now - lastBuyTime < 1000)
            return;
        if (activity == null)
            return;

        // The timestamp is recorded only after the null-activity check, so a rejected call does
        // not start the cooldown.
        lastBuyTime = now;
        Logger2.d(TAG,"191022p-GooglePlayManagerImpl-buyGoods-02->");
        PurchaseRouter.showCancelableDialog(activity,null,"buyGoods");
        // A fresh helper is used for each purchase, and its constructor clears any pending static
        // buy callback.
        GooglePlayManagerHelper helper =
                new GooglePlayManagerHelper(AppInitializer.getApplication(), BUY_QUERY_TYPE);

        // Owned subscriptions are checked first, and BuyGoodsPurchaseQueryCallback receives that
        // result along with the helper.
        helper.queryPurchases(new BuyGoodsPurchaseQueryCallback(this, activity, skuId, callback, helper));
    }

    @Override
    public void syncVipState()
    {
        Context context = AppInitializer.getApplication();
        PurchaseRouter.loadVipInfo(context,new VipAbleCallback(this));
    }

    @Override
    public void notifyBuyerChanged(boolean is_buyer)
    {
        // This is posted so the flag and view change on the main thread.
        handler.post(new BuyerSyncRunnable(this, is_buyer));
    }

    @Override
    public void setLastSyncTime(long time)
    {
        lastSyncTime = time;
    }

    @Override
    public String parsePrice(Object skuDetails)
    {
        try
        {
            // The price field is read from the SKU's raw JSON; a wrong argument type or a missing
            // field is caught and yields "".
            JSONObject jsonObject = new JSONObject(((SkuDetails) skuDetails).getOriginalJson());
            return jsonObject.getString("price");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public long getLastSyncTime()
    {
        return lastSyncTime;
    }

    @Override
    public void recoverBuyGoods(Activity activity, PurchaseCallback cb)
    {
        long now = System.currentTimeMillis();
        // This is the same one-second throttle as buyGoods, with its own timestamp.
        if (now - lastRecoverTime < 1000)
            return;
        if (activity == null)
            return;

        lastRecoverTime = now;
        PurchaseRouter.showCancelableDialog(activity,null,"recoverBuyGoods");
        GooglePlayManagerHelper helper =
                new GooglePlayManagerHelper(AppInitializer.getApplication(), BUY_QUERY_TYPE);
        helper.queryPurchases(new RecoverPurchaseQueryCallback(this, activity, helper, cb));
    }

    @Override
    public void setExpireTime(long expire_time)
    {
        expireTime = expire_time;
    }

    @Override
    public void getGoodsInfo(Activity activity, final List<String> skuIdList, final PurchaseCallback callback)
    {
        long now = System.currentTimeMillis();
        // This has its own one-second throttle, and the query itself runs on a GoodsInfoThread.
        if (now - lastGoodsInfoTime < 1000)
            return;

        lastGoodsInfoTime = now;
        PurchaseRouter.showCancelableDialog(activity,null,"getGoodsInfor");
        final GoodsInfoThread goodsInfoThread = new GoodsInfoThread(this,skuIdList, callback);

        goodsInfoThread.start();

    }

    @Override
    public void postVipBuyInfo(String response)
    {
        // VipInfoParseRunnable parses the server response on the main thread.
        handler.post(new VipInfoParseRunnable(this, response));
    }

    @Override
    public void getVipAbleFromGoogle(Context context)
    {
        Logger2.i(TAG,"191022p-GooglePlayManagerImpl-getVipAbleFromGoogle-01->");
        GooglePlayManagerHelper helper =
                new GooglePlayManagerHelper(context, VIP_QUERY_TYPE);

        // With a null callback, the query acts only through acknowledgement and updateBuyerState
        // inside QueryPurchasesRunnable.
        helper.queryPurchases((PurchaseCallback) null);
        Logger2.i(TAG,"191022p-GooglePlayManagerImpl-getVipAbleFromGoogle-02->");
    }

    @Override
    public void bindVipLayout(View vipLayout)
    {
        this.vipLayout = vipLayout;
        // The current flag is applied at once, so a newly bound view matches the stored state.
        updateVipLayout(buyer);
    }

    @Override
    public void setBuyerBySelfServer(boolean is_vip)
    {
        Logger2.w(TAG,"191022p-GooglePlayManagerImpl-setBuyerBySelfServer->"
                +"-mark->"+is_vip);

        // This is set before the comparison, so Play results are ignored from now on.
        selfServerSetted = true;
        // The store is written only when the value differs from the in-memory flag.
        if(buyer != is_vip)//存的不是同一个东西
        {
            KeyValueStore.getInstance().putValueTo(AppInitializer.getApplication(),"vip","is_vip",is_vip);
        }
        buyer = is_vip;
        updateVipLayout(buyer);
    }

    @Override
    public void setVipLevel(int level)
    {
        vipLevel = level;
    }

    @Override
    public int getVipLevel()
    {
        return vipLevel;
    }


    @Override
    public int parseProductId(Object skuDetails)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(((SkuDetails) skuDetails).getOriginalJson());
            String productId = jsonObject.getString("productId");
            // productId must be decimal digits, for example VIP_SKU_ID gives 1001; a non-numeric
            // ID throws and 0 is returned.
            return Integer.parseInt(productId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }


}
