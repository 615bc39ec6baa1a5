// Stand-in for MagicIndicator 1.5 (net.lucode.hackware:magicindicator; no served artifact): where a
// tab lies in the strip (its bounds and the bounds of its text), in pixels.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int horizontalCenter() {
        return (left + right) / 2;
    }
}
