// Stands in for q.rorbin.badgeview.QBadgeView (BadgeView library): a number drawn in a red bubble at the top end of its target.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

public class QBadgeView extends View implements Badge {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int badgeNumber;
    private float offsetX;
    private float offsetY;

    public QBadgeView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        offsetX = offsetY = density;
    }

    /**
     * 0 hides the badge, numbers over 99 show as "99+".
     */
    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        setVisibility(badgeNumber == 0 ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    /**
     * Distance of the bubble from the target's top end corner.
     */
    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        float scale = isDpValue ? density : 1;
        this.offsetX = offsetX * scale;
        this.offsetY = offsetY * scale;
        invalidate();
        return this;
    }

    /**
     * The target must be a ViewGroup (e.g. a bottom navigation item); the badge becomes its last
     * child covering it, so it is drawn over the target without taking its touches.
     */
    @Override
    public Badge bindTarget(View targetView) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ((ViewGroup) targetView).addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    @Override
    public void hide(boolean animate) {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
        float height = textPaint.getTextSize() + 4 * density;
        float width = Math.max(height, textPaint.measureText(text) + 8 * density);
        RectF bubble = new RectF(getWidth() - offsetX - width, offsetY, getWidth() - offsetX, offsetY + height);
        canvas.drawRoundRect(bubble, height / 2, height / 2, backgroundPaint);
        canvas.drawText(text, bubble.centerX(), bubble.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
