/*
 * Wraps the layout passed to setContentView in a BaseHeadView, so each page gets a head bar above
 * its own layout.
 */
package cn.evmerix.base.base;

/**
 * An activity with a head bar: setContentView puts it above the layout (see BaseHeadView).
 */
public class BaseHeadActivity extends BaseActivity {
    private BaseHeadView headView;

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated without a parent, so BaseHeadView can place it under the head
        // bar.
        headView = new BaseHeadView(getLayoutInflater().inflate(layoutResID, null));
        super.setContentView(headView.getRoot());
    }

    /**
     * null until setContentView has run.
     */
    public BaseHeadView getHeadView() {
        return headView;
    }
}
