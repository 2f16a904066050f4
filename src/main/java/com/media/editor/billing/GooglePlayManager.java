/*
 * A process-wide facade for VIP and purchase operations that forwards every call to a pluggable
 * ManagerApi implementation. Until setImpl installs one, each method does nothing and query
 * methods return neutral defaults (0, false or an empty string), so callers need no null checks of
 * their own. The nested ManagerApi interface is the contract that GooglePlayManagerImpl fulfils.
 */
package com.media.editor.billing;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;

public class GooglePlayManager
{
    /**
     * This is the delegate target; while it is null, every forwarded call is a no-op.
     */
    private ManagerApi impl;

    private static class ManagerHolder
    {
        /**
         * In the holder-class idiom, JVM class initialization creates this instance once, on the
         * first access through getInstance.
         */
        private static GooglePlayManager instance = new GooglePlayManager();
    }

    public static GooglePlayManager getInstance()
    {
        return ManagerHolder.instance;
    }

    /**
     * This replaces any earlier implementation; passing null restores the no-op behaviour.
     */
    public void setImpl(ManagerApi impl)
    {
        this.impl = impl;
    }

    public int getVipLevel()
    {
        if (impl != null)
            return impl.getVipLevel();

        return 0;
    }

    public long getExpireTime()
    {
        if (impl != null)
            return impl.getExpireTime();

        return 0;
    }

    public void syncVipState()
    {
        if (impl != null)
            impl.syncVipState();
    }

    public void loadVipFromPrefs()
    {
        if (impl != null)
            impl.loadVipFromPrefs();
    }


    public boolean isBuyer()
    {
        if (impl != null)
            return impl.isBuyer();

        return false;
    }


    private GooglePlayManager()
    {
    }


    /**
     * No throttling happens here, but GooglePlayManagerImpl drops repeat buy calls within one
     * second.
     */
    public void buyGoods(Activity activity, String skuId, final PurchaseCallback callback)
    {
        if (impl != null)
            impl.buyGoods(activity, skuId, callback);
    }

    /**
     * In GooglePlayManagerImpl this also stops later Play results from changing the buyer flag.
     */
    public void setBuyerBySelfServer(boolean is_vip)
    {
        if (impl != null)
            impl.setBuyerBySelfServer(is_vip);
    }

    public void recoverBuyGoods(Activity activity, PurchaseCallback cb)
    {
        if (impl != null)
            impl.recoverBuyGoods(activity, cb);
    }

    public void setExpireTime(long expire_time)
    {
        if (impl != null)
            impl.setExpireTime(expire_time);
    }

    public void getGoodsInfo(Activity activity, final List<String> skuIdList, final PurchaseCallback callback)
    {
        if (impl != null)
            impl.getGoodsInfo(activity, skuIdList, callback);
    }

    public String parsePrice(Object skuDetails)
    {
        if (impl != null)
            return impl.parsePrice(skuDetails);
        // It returns an empty string rather than null, so callers can display the price without a
        // null check.
        return "";
    }

    public void postVipBuyInfo(String json)
    {
        if (impl != null)
            impl.postVipBuyInfo(json);
    }

    public void getVipAbleFromGoogle(Context context)
    {
        if (impl != null)
            impl.getVipAbleFromGoogle(context);
    }

    public void bindVipLayout(View vipLayout)
    {
        if (impl != null)
            impl.bindVipLayout(vipLayout);
    }

    public void notifyBuyerChanged(boolean is_buyer)
    {
        if (impl != null)
            impl.notifyBuyerChanged(is_buyer);
    }

    public void setVipLevel(int level)
    {
        if (impl != null)
            impl.setVipLevel(level);
    }

    public void setLastSyncTime(long time)
    {
        if (impl != null)
            impl.setLastSyncTime(time);
    }

    public long getLastSyncTime()
    {
        if (impl != null)
            return impl.getLastSyncTime();

        return 0;
    }

    public int parseProductId(Object skuDetails)
    {
        if (impl != null)
            return impl.parseProductId(skuDetails);

        return 0;
    }

    /**
     * parsePrice and parseProductId take Object so that this interface carries no billing-library
     * types; GooglePlayManagerImpl casts the argument to SkuDetails.
     */
    public interface ManagerApi
    {

        //Vip interface
        void buyGoods(Activity activity, String skuId, PurchaseCallback callback);
        void recoverBuyGoods(Activity activity, PurchaseCallback callback);
        void setExpireTime(long expire_time);
        void getGoodsInfo(Activity activity, List<String> skuIdList, PurchaseCallback callback);
        void postVipBuyInfo(String json);
        void getVipAbleFromGoogle(Context context);
        void bindVipLayout(View vipLayout);
        void setBuyerBySelfServer(boolean is_buyer);
        String parsePrice(Object skuDetails);
        void syncVipState();
        void setLastSyncTime(long time);
        void notifyBuyerChanged(boolean is_buyer);
        void loadVipFromPrefs();

        //Vip interface
        boolean isBuyer();
        int parseProductId(Object obj);
        int getVipLevel();
        void setVipLevel(int level);
        long getLastSyncTime();
        long getExpireTime();
    }
}
