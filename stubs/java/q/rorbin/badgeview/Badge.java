// Stands in for q.rorbin.badgeview.Badge (BadgeView library): the badge calls the app makes.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    Badge setBadgeNumber(int badgeNumber);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge bindTarget(View targetView);

    void hide(boolean animate);
}
