// Stand-in for MagicIndicator 1.5 (net.lucode.hackware:magicindicator; no served artifact): a tab
// title, told when its page is selected or left.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
