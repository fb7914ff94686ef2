/*
 * Builds the head bar around a page's content and keeps its three views for the setters. The
 * constructor either keeps a layout that already has a head or stacks layout_head above the
 * content in a vertical LinearLayout. The setters then change only those cached views, so they
 * work the same for both kinds of content.
 */
package cn.evmerix.base.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.orange.signin.R;

/**
 * The head bar of a page: title, back button and an optional text button on the right. A content
 * view whose layout carries its own head bar (it holds R.id.headTitle) keeps it; any other
 * content gets layout_head put above it.
 */
public class BaseHeadView {
    private final View root;
    private final TextView title;
    private final View backButton;
    private final TextView rightText;

    public BaseHeadView(View content) {
        // A layout with its own head must also hold headBackButton and headRightText, or those
        // fields are null and their setters fail.
        if (content.findViewById(R.id.headTitle) != null) {
            root = content;
        } else {
            LinearLayout layout = new LinearLayout(content.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            LayoutInflater.from(content.getContext()).inflate(R.layout.layout_head, layout, true);
            // Height 0 with weight 1 makes the content fill all the space under the head bar.
            layout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            root = layout;
        }
        // The lookups run on root, so they find the head's views in either case.
        title = root.findViewById(R.id.headTitle);
        backButton = root.findViewById(R.id.headBackButton);
        rightText = root.findViewById(R.id.headRightText);
    }

    /**
     * The page's whole view: the content itself, or the head bar and the content below it.
     */
    public View getRoot() {
        return root;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * The back button shows once it has something to do.
     */
    public void setBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * color is a colour value, not a resource id, because it goes straight to setTextColor.
     */
    public void setRightText(String text, int color, View.OnClickListener listener) {
        rightText.setText(text);
        rightText.setTextColor(color);
        rightText.setOnClickListener(listener);
        rightText.setVisibility(View.VISIBLE);
    }
}
