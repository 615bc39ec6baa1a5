// Stand-in for the Youzan shop SDK (com.youzan.androidsdk, X5 flavour; vendor repository only): a
// finished payment (the app reads none of it).
package com.youzan.androidsdk.model.trade;

public class TradePayFinishedModel {
}
