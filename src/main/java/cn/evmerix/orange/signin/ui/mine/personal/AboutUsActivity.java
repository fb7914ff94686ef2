package cn.evmerix.orange.signin.ui.mine.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.util.AppUtil;
import cn.evmerix.orange.signin.R;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AboutUsActivity extends BaseHeadActivity {

    public static final Companion companion = new Companion(null);
    private HashMap _$_findViewCache;

    public static final class Companion {

        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(@NotNull Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");

            context.startActivity(new Intent(context, AboutUsActivity.class));
        }

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        initHead();

        initView();
    }


    private void initHead() {

        getHeadView().setTitle("关于我们");
        getHeadView().setBackClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {

                finish();
            }

        });
    }


    private void initView() {

        TextView tvVersion = (TextView) getCachedView(R.id.tvVerson);
        tvVersion.setText("版本 " + AppUtil.getVersion(this));

        ((TextView) getCachedView(R.id.tvAgreement)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {

                AgreementActivity.companion.start(AboutUsActivity.this, AgreementActivity.companion.getSERVER(), "");
            }

        });
    }


    // Looks a view up by id once and keeps it for later calls
    public View getCachedView(int resource) {

        if (_$_findViewCache == null)
            _$_findViewCache = new HashMap<Integer, View>();

        View view = (View) _$_findViewCache.get(resource);
        if (view == null) {
            view = this.findViewById(resource);
            _$_findViewCache.put(resource, view);
        }

        return view;
    }

    public void clearViewCache() {

        if (_$_findViewCache != null)
            _$_findViewCache.clear();
    }

}
