// Stands in for com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx (BottomNavigationViewEx library): material's BottomNavigationView plus the label and item helpers the app calls.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTypeface(Typeface typeface) {
        for (TextView label : getLabels((View) getMenuView())) {
            label.setTypeface(typeface);
        }
    }

    /**
     * Disabled: no sideways item shift and the selected label keeps the size of the others.
     */
    public void enableAnimation(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
        if (!enable) {
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) getMenuView();
            for (int i = 0; i < menuView.getChildCount(); i++) {
                List<TextView> labels = getLabels(menuView.getChildAt(i));
                for (TextView label : labels) {
                    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labels.get(0).getTextSize());
                }
            }
        }
    }

    /**
     * Size in sp for every label, selected or not.
     */
    public void setTextSize(float sp) {
        for (TextView label : getLabels((View) getMenuView())) {
            label.setTextSize(sp);
        }
    }

    public BottomNavigationItemView getBottomNavigationItemView(int position) {
        return (BottomNavigationItemView) ((BottomNavigationMenuView) getMenuView()).getChildAt(position);
    }

    private static List<TextView> getLabels(View view) {
        List<TextView> labels = new ArrayList<>();
        if (view instanceof TextView) {
            labels.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                labels.addAll(getLabels(((ViewGroup) view).getChildAt(i)));
            }
        }
        return labels;
    }
}
