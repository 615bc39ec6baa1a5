// Stand-in for MagicIndicator 1.5 (net.lucode.hackware:magicindicator; no served artifact): the
// app's source of tab count, tab titles and indicator for a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
