package cn.evmerix.orange.signin.ui.mine.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.util.AppUtil;
import cn.evmerix.orange.signin.R;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(mv = {1, 1, 11}, bv = {1, 0, 2}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \t2\u00020\u0001:\u0001\tB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0002J\b\u0010\u0005\u001a\u00020\u0004H\u0002J\u0012\u0010\u0006\u001a\u00020\u00042\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0014\u00a8\u0006\n", d2 = {"Lcn/evmerix/orange/signin/ui/mine/personal/AboutUsActivity;", "Lcn/evmerix/base/base/BaseHeadActivity;", "()V", "initHead", "", "initView", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "app_release"}, k = 1)
public final class AboutUsActivity extends BaseHeadActivity {

    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    private HashMap _$_findViewCache;

    @Metadata(mv = {1, 1, 11}, bv = {1, 0, 2}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\u0007", d2 = { "Lcn/evmerix/orange/signin/ui/mine/personal/AboutUsActivity$Companion;", "", "()V", "start", "", "context", "Landroid/content/Context;", "app_release"}, k = 1)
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
        TextView $receiver = tvVersion;
        $receiver.setText((CharSequence) ("版本 " + AppUtil.getVersion((Context) this)));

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
