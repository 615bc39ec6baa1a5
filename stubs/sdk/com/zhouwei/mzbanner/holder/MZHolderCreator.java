// Stand-in for MZBannerView 2.x (com.github.pinguo-zhouwei:MZBannerView; no served artifact): gives
// the banner a new holder for each page it builds.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
