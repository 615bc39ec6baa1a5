/*
 * Groups the third-party bindings of an account in fields named like the Account.PROVIDER_
 * constants, so a JSON object keyed by provider can map onto them. The Weibo field uses the SDK's
 * SinaWeibo type. The QQ and WeChat fields use non-static inner classes that hold a nickname and
 * an oid.
 */
package com.telvizo.founder.product.memberCenter.beans;

import cn.sharesdk.sina.weibo.SinaWeibo;

public class ThirdAccounts {

    public SinaWeibo sina_weibo;
    public QQAccount tencent_QQ;
    public WechatAccount tencent_wechat;

    public class WechatAccount {
        public String nickname;
        public String oid;
    }

    public class QQAccount {
        public String nickname;
        public String oid;
    }

    public class SinaWeiboAccount {
        public String nickname;
        public String oid;
    }
}
