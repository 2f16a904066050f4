/*
 * Receives the app server's answer to the purchase report sent from onPurchasesUpdated. A failure
 * is only logged. A response goes to the GooglePlayManagerImpl singleton's postVipBuyInfo, which
 * parses it on the main thread.
 */
package com.media.editor.billing;

import com.badlogic.utils.Logger2;
import com.media.editor.http.HttpCallback;

class PostVipInfoCallback extends HttpCallback
{
    final GooglePlayManagerHelper helper;

    PostVipInfoCallback(GooglePlayManagerHelper helper)
    {

        this.helper = helper;
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        Logger2.d("GooglePlayManagerHelper", "191022p-GooglePlayManagerHelper-onPurchasesUpdated-postVipBuyInfor-onFailure-code->" + errCode
                +"-errMsg->"+errMsg);
    }

    @Override
    public void onResponse(String response)
    {
        Logger2.d("GooglePlayManagerHelper", "191022p-GooglePlayManagerHelper-onPurchasesUpdated-postVipBuyInfor-response->" + response);
        GooglePlayManagerImpl.getInstance().postVipBuyInfo(response);
    }


}
