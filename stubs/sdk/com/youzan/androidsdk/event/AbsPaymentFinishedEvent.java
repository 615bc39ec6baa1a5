// Stand-in for the Youzan shop SDK (com.youzan.androidsdk, X5 flavour; vendor repository only): a
// payment in the shop has finished.
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.trade.TradePayFinishedModel;

public abstract class AbsPaymentFinishedEvent extends Event {

    public abstract void call(Context context, TradePayFinishedModel model);
}
