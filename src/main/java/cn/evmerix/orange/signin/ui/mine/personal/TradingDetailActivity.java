/*
 * Shows the user's trading records as three tabs, each page a TradingListFragment built for one
 * record kind. onCreate sets the layout, configures the header and then calls getTabTitle.
 * getTabTitle fills tabBean with the three titles and only then builds the pager adapter, whose
 * count and page titles read tabBean. The TabLayout is linked to the ViewPager, so the tab labels
 * come from the adapter's getPageTitle. Other screens open this one through Companion.start.
 */
package cn.evmerix.orange.signin.ui.mine.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.orange.signin.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TradingDetailActivity extends BaseHeadActivity {
    private MainViewPager mMainViewPager;
    @NotNull
    private ArrayList<String> tabBean = new ArrayList<>();
    public static final Companion Companion = new Companion();
    private HashMap _$_findViewCache;
    
    @Override
    protected void onCreate(@Nullable
    Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_detail);
        initHead();
        initListener();
        // Runs after setContentView because initViewPager looks up the pager and tab views in that
        // layout.
        getTabTitle();
    }
    
    private final void initHead() {
        getHeadView().setTitle("\u4ea4\u6613\u660e\u7ec6");
        getHeadView().setBackClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TradingDetailActivity.this.finish();
            }
        });
    }
    
    public final void setTabBean(@NotNull
    ArrayList<String> tabBean) {
        this.tabBean = tabBean;
    }
    
    @NotNull
    public final ArrayList<String> getTabBean() {
        return tabBean;
    }
    
    /**
     * Appends to the current list rather than replacing it, and builds the adapter only after the
     * three titles are in place.
     */
    private final void getTabTitle() {
        tabBean.add("\u5168\u90e8");
        tabBean.add("\u652f\u51fa");
        tabBean.add("\u6536\u5165");
        initViewPager();
    }
    
    private final void initViewPager() {
        mMainViewPager = new MainViewPager(getSupportFragmentManager());
        ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.viewPager);
        // The adapter is attached before setupWithViewPager so the TabLayout can create one tab
        // per page from it; passing true keeps the tabs refreshed if the adapter changes.
        viewPager.setAdapter(mMainViewPager);
        ((TabLayout) _$_findCachedViewById(R.id.tabLayout))
                .setupWithViewPager((ViewPager) _$_findCachedViewById(R.id.viewPager), true);
    }
    
    private final void initListener() {
    }
    
    /**
     * The first lookup of an id calls findViewById and stores the result. A stored null reads back
     * as a miss, so a view that was absent is searched for again on the next call.
     */
    public View _$_findCachedViewById(int viewId) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            _$_findViewCache.put(viewId, view);
        }
        return view;
    }
    
    /**
     * Clearing the cache makes the next lookup of each id go back to findViewById.
     */
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }
    
    public TradingDetailActivity() {
        super();
    }
    
    public static final class Companion {
        
        public final void start(@NotNull
        Context context) {
            context.startActivity(new Intent(context, TradingDetailActivity.class));
        }
        
        private Companion() {
            super();
        }
    }
    
    private final class MainViewPager extends FragmentPagerAdapter {
        
        @Override
        public int getCount() {
            // After getTabTitle this is 3, which matches the three positions getItem handles.
            return TradingDetailActivity.this.getTabBean().size();
        }
        
        // Tab order: all, expense, income
        @Override
        @NotNull
        public Fragment getItem(int position) {
            // Position 1 gets the SPENDING_REVENUE list and 2 the INCOME_REVENUE list; 0 and any
            // other position fall through to ALL_REVENUE.
            if (position == 1) {
                return TradingListFragment.Companion.getInstance(TradingListFragment.Companion.getSPENDING_REVENUE());
            }
            if (position == 2) {
                return TradingListFragment.Companion.getInstance(TradingListFragment.Companion.getINCOME_REVENUE());
            }
            return TradingListFragment.Companion.getInstance(TradingListFragment.Companion.getALL_REVENUE());
        }
        
        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            // The position indexes tabBean directly, so it must be below getCount().
            return TradingDetailActivity.this.getTabBean().get(position);
        }
        
        public MainViewPager(@NotNull
        FragmentManager fm) {
            super(fm);
        }
    }
}
