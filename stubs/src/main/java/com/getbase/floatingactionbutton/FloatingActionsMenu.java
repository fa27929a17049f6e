// Stand-in for android-floating-action-button's FloatingActionsMenu: a "+" button that shows or
// hides the menu's other children; starts collapsed, b() collapses.
package com.getbase.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class FloatingActionsMenu extends LinearLayout {
    private boolean expanded;

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Button toggle = new Button(getContext());
        toggle.setText("+");
        toggle.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                show(!expanded);
            }
        });
        addView(toggle, 0);
        show(false);
    }

    public void b() {
        show(false);
    }

    private void show(boolean expand) {
        expanded = expand;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expand ? VISIBLE : GONE);
        }
    }
}
