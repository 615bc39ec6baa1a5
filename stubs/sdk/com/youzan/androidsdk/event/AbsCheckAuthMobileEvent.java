// Stand-in for the Youzan shop SDK (com.youzan.androidsdk, X5 flavour; vendor repository only): the
// page asks for the user's verified phone number; the app subscribes with nothing to do.
package com.youzan.androidsdk.event;

public abstract class AbsCheckAuthMobileEvent extends Event {
}
