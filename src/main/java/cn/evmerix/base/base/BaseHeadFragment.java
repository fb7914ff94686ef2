/*
 * Lets a fragment put its content view under a head bar; the fragment returns the wrapped view
 * from onCreateView.
 */
package cn.evmerix.base.base;

import android.view.View;

/**
 * A fragment with a head bar: onCreateView returns addHead(content) (see BaseHeadView).
 */
public class BaseHeadFragment extends BaseFragment {
    private BaseHeadView headView;

    public View addHead(View content) {
        headView = new BaseHeadView(content);
        return headView.getRoot();
    }

    /**
     * null until addHead has run.
     */
    public BaseHeadView getHeadView() {
        return headView;
    }
}
