package com.media.editor.billing;

import com.badlogic.utils.a_2;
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
        a_2.d("GooglePlayManagerHelper", "191022p-GooglePlayManagerHelper-onPurchasesUpdated-postVipBuyInfor-onFailure-code->" + errCode
                +"-errMsg->"+errMsg);
    }

    @Override
    public void onResponse(String response)
    {
        a_2.d("GooglePlayManagerHelper", "191022p-GooglePlayManagerHelper-onPurchasesUpdated-postVipBuyInfor-response->" + response);
        GooglePlayManagerImpl.getInstance().postVipBuyInfo(response);
    }


}
