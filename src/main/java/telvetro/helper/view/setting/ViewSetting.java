/*
 * Small view helpers: a section header and its body follow the same isOpen flag, buttons get state
 * backgrounds, and margins are set through LinearLayout parameters.
 */
package telvetro.helper.view.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewSetting {

    /**
     * Shows the section title with a mark: ▲ when its section is open, ▼ when closed.
     */
    public static void controlHelpSubTitleText(Context ctx, TextView tv, boolean isOpen, int titleId) {
        tv.setText(ctx.getString(titleId) + (isOpen ? "  \u25B2" : "  \u25BC"));
    }

    public static void controlHelpVisibility(View v, boolean isOpen) {
        // GONE rather than INVISIBLE lets a closed section give its space back to the layout.
        v.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    public static StateListDrawable makeStateListDrawable(Drawable disabled, Drawable pressed, Drawable normal) {
        StateListDrawable sld = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so the disabled entry comes first
        // and the empty set, which matches anything, comes last; a disabled view never shows
        // pressed.
        sld.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        sld.addState(new int[]{android.R.attr.state_pressed}, pressed);
        sld.addState(new int[]{}, normal);
        return sld;
    }

    /**
     * The view's parent must be a LinearLayout.
     */
    public static void setViewInLinearLayoutMargin(View v, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
        // Setting the params again makes the view lay itself out with the new margins.
        lp.setMargins(left, top, right, bottom);
        v.setLayoutParams(lp);
    }
}
