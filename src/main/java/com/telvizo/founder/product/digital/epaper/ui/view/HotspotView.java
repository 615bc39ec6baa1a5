/*
 * Overlays tappable article regions on a newspaper page image. setLayout turns each
 * percent-coordinate polygon from the layout response into a pixel Path, using the pager size,
 * scale and pager bounds through updateLayout, and stores it by article ID. The owning pager
 * forwards taps to onTouchEvent. It hit-tests the paths' bounding boxes, marks at most one key as
 * selected, redraws that key as a grey overlay in onDraw and posts its article ID to the handler.
 * viewPager, scale and computePagerBounds must be set before setLayout runs.
 */
package com.telvizo.founder.product.digital.epaper.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.telvizo.founder.product.digital.epaper.bean.EPaperLayoutResponse;
import com.telvizo.founder.product.digital.epaper.bean.EPaperPerResponse;
import com.telvizo.founder.product.util.LogUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 图片覆盖
 */
@SuppressLint("AppCompatCustomView")
public class HotspotView extends ImageView {

    /**
     * Keys of the hotspots to highlight. After a tap it holds at most one key, and the pagers
     * clear it when their image view is replaced.
     */
    public Set<String> selectedKeys;
    public ViewPager viewPager;
    /**
     * updateLayout treats this as the page's width-to-height ratio: below 1 the page is fitted to
     * the pager height, otherwise to its width.
     */
    public float scale;
    protected Paint highlightPaint = new Paint();
    /**
     * Scratch rectangle reused by every hit test in selectHotspot.
     */
    protected RectF hotspotBounds = new RectF();
    /**
     * Hotspots keyed by article ID in decimal text; a later mapping with the same ID replaces the
     * earlier one.
     */
    private Map<String, Hotspot> hotspots;
    private Handler handler;
    private Context context;
    private int scaledWidth;
    private int scaledHeight;
    private int measuredWidth;
    private int measuredHeight;
    private int offsetX;
    private int offsetY;
    /**
     * Scratch state shared with the Hotspot constructor. It writes relativeX and relativeY as
     * fractions of the page, then reads pointX and pointY back in pixels after updateLayout.
     */
    private float relativeX;
    private float relativeY;
    private float pointX;
    private float pointY;
    private Rect pagerBounds;
    private float baseScale = 1;

    public HotspotView(Context context) {

        super(context);
        this.context = context;
        initialize();
    }

    private void initialize() {
        hotspots = new HashMap<String, Hotspot>();
        selectedKeys = new HashSet<String>();
        highlightPaint.setStyle(Paint.Style.FILL);
        // The fill is grey at alpha 170 of 255, so the page stays visible under the highlight.
        highlightPaint.setARGB(170, 144, 144, 144);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each selected key must still be in hotspots; setLayout clears both together to keep that
        // true.
        Iterator<String> keys = selectedKeys.iterator();
        String key;

        while (keys.hasNext()) {
            key = keys.next();
            // Draw a selection highlight on this hotspot.
            canvas.drawPath(hotspots.get(key).getPath(), highlightPaint);
        }
    }

    //  触摸点击
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a handler no hit test runs and the tap is reported as unhandled.
        if (handler != null) {
            selectHotspot(event);

            if (!selectedKeys.isEmpty()) {
                Iterator<String> keys = selectedKeys.iterator();
                String key;
                Hotspot hotspot;

                while (keys.hasNext()) {
                    key = keys.next();
                    hotspot = hotspots.get(key);
                    this.invalidate();
                    LogUtil.debug("onTouchEvent :  " + hotspot.getArticleId());
                    //发送消息
                    handler.obtainMessage(2000, hotspot.getArticleId()).sendToTarget();
                }
                return true;
            }
        }
        // Reached when no handler is set or when no hotspot contains the tap.
        return false;
    }

    // Select the hotspot at the selected location.
    private void selectHotspot(MotionEvent event) {
        Iterator<String> keys;
        String key;
        // The old selection is cleared first, so a tap outside every hotspot leaves nothing
        // highlighted.
        selectedKeys.clear();
        keys = hotspots.keySet().iterator();
        while (keys.hasNext()) {
            key = keys.next();
            hotspotBounds.setEmpty();
            // This tests the path's bounding rectangle rather than the polygon, so a tap just
            // outside a slanted edge still selects it. Where boxes overlap, HashMap iteration
            // order decides which one wins.
            hotspots.get(key).getPath().computeBounds(hotspotBounds, true);
            if (hotspotBounds.contains(event.getX(), event.getY())) {
                selectedKeys.add(key);
                break;
            }
        }
    }

    // 设置坐标和数据
    public void setLayout(EPaperLayoutResponse.EpaperLayout layout) {
        if (layout == null) {
            return;
        }
        // Both are cleared together so that onDraw and onTouchEvent never look up a selected key
        // that no longer has a hotspot.
        hotspots.clear();
        selectedKeys.clear();
        List<EPaperLayoutResponse.HotLayout> mapping = layout.mapping;
        List<EPaperPerResponse> list = layout.list;
        EPaperLayoutResponse.HotLayout hot = null;
        if (mapping != null) {
            for (int i = 0; i < mapping.size(); i++) {
                if (i < list.size()) {
                } else {
                    LogUtil.warn(mapping.get(i).toString());
                }
                if (mapping != null && mapping.size() > 0) {
                    hot = mapping.get(i);
                }
                if (hot != null) {
                    // The key is the article ID as decimal text, e.g. 123 becomes "123".
                    String articleKey = "" + hot.articleID;
                    // 找到对应的数据
                    EPaperPerResponse ePaperPerResponse = findResponse(list, hot.articleID);
                    // The Hotspot converts its coordinates immediately, so the pager size and
                    // bounds at this moment are fixed into its path.
                    Hotspot hotspot = new Hotspot(articleKey, hot.mapping, ePaperPerResponse);
                    hotspots.put(articleKey, hotspot);
                }
            }
        }
    }

    // 根据 articleID 找到对应的 EPaperPerResponse
    private EPaperPerResponse findResponse(List<EPaperPerResponse> lists, long articleID) {
        // Returns the first entry whose fileId equals the article ID as text, or null if none
        // does. For example, articleID 42 matches fileId "42" but not "042".
        EPaperPerResponse result = null;
        for (EPaperPerResponse bean : lists) {
            String fileId = "" + articleID;
            if (fileId.equals(bean.fileId)) {
                result = bean;
                break;
            }
        }
        return result;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    // 把dp转换为像素值
    private float dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before truncating: 5dp at density 2.75 gives
        // 13.75 + 0.5 = 14.25, so 14.
        return (int) (dp * scale + 0.5f);
    }


    // 根据 scale 计算当前相对坐标对应的位置
    public void updateLayout() {
        // These are the pager's measured sizes, so this must run after the pager has been
        // measured; before that both are 0.
        measuredHeight = viewPager.getMeasuredHeight();
        measuredWidth = viewPager.getMeasuredWidth();

        //如果scale小于1 ，说明图片太长了 ,取图片的高为标准
        if (scale < 1) {
            // The page is fitted to the pager height; e.g. height 1920 and scale 0.5 give
            // scaledWidth 960.
            scaledWidth = (int) (measuredHeight * scale * baseScale);
            if (measuredWidth - scaledWidth > 0) {
                //左右加上黑边
                offsetX = (measuredWidth - scaledWidth) / 2;
                pointX = (relativeX * scaledWidth) + offsetX;
                pointX += dpToPx(context, 5);
            } else {
                //左右未加黑边
                pointX = (relativeX * scaledWidth) - pagerBounds.right;
                pointX += dpToPx(context, 5);
            }
            pointY = ((relativeY * measuredHeight * baseScale) - pagerBounds.bottom);
        } else {
            //图片太宽了
            scaledHeight = (int) (measuredWidth / scale * baseScale);
            if (measuredHeight > scaledHeight) {
                //在上下加上黑边,上下留的黑边的相等的 offsetY 就是黑边的值
                offsetY = (measuredHeight - scaledHeight) / 2;
                pointY = ((relativeY * scaledHeight) + offsetY);
            } else {
                pointY = ((relativeY * scaledHeight) - pagerBounds.bottom);
            }
            pointX = ((relativeX * measuredWidth * baseScale) - pagerBounds.right);
        }


    }

    // 计算图像边界。
    public Rect computePagerBounds(ViewPager viewPager) {
        // Width equals getRight() minus getLeft(), so left and right both come out as -getLeft(),
        // and top and bottom both as -getTop(). updateLayout subtracts right and bottom, which
        // adds the pager's own left and top position to a point.
        int left = viewPager.getWidth() - viewPager.getRight();
        int right = -viewPager.getLeft();
        int top = viewPager.getHeight() - viewPager.getBottom();
        int bottom = -viewPager.getTop();


        if (left > right) {
            left = (left + right) / 2;
            right = left;
        }

        if (top > bottom) {
            top = (top + bottom) / 2;
            bottom = top;
        }

        // updateLayout reads this on every call, so this method must run before setLayout.
        pagerBounds = new Rect(left, top, right, bottom);
        return pagerBounds;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Normal dispatch never reaches onTouchEvent; taps arrive only through a pager's
        // dispatchTapToHotspot.
        return false;
    }

    /**
     * A polygon for one article, built from strings such as "25%,40%", meaning 25% of the page
     * width and 40% of its height.
     */
    class Hotspot {
        private String articleId;
        private EPaperPerResponse response;
        private Path path;

        public Hotspot(String articleId, List<String> params, EPaperPerResponse response) {
            int index;
            int size = params.size();
            String[] position;
            this.articleId = articleId;
            this.response = response;
            this.path = new Path();
            for (index = 0; index < size; index++) {
                position = params.get(index).split(",");
                // 坐标为图片宽高的百分比
                relativeX = new Float(position[0].substring(0, position[0].indexOf("%"))) / 100;
                relativeY = new Float(position[1].substring(0, position[1].indexOf("%"))) / 100;
                updateLayout();

                // The first point starts the outline, each later point adds an edge, and close()
                // joins the last point back to the first. An empty list gives an empty path that
                // no tap can select.
                if (index == 0) {
                    this.path.moveTo(pointX, pointY);
                } else {
                    this.path.lineTo(pointX, pointY);
                }
            }

            this.path.close();
        }

        public String getArticleId() {
            return articleId;
        }

        public Path getPath() {
            return this.path;
        }
    }

}
