// Stand-in for MagicIndicator 1.5 (net.lucode.hackware:magicindicator; no served artifact): what a
// MagicIndicator hands the pager's events to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Rebuilds the tabs from the adapter. */
    void notifyDataSetChanged();
}
