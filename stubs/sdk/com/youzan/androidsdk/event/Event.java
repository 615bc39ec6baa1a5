// Stand-in for the Youzan shop SDK (com.youzan.androidsdk, X5 flavour; vendor repository only): the
// common type of the page events a YouzanBrowser is subscribed to.
package com.youzan.androidsdk.event;

public abstract class Event {
}
