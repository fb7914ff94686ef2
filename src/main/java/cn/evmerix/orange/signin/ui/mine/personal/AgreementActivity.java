package cn.evmerix.orange.signin.ui.mine.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import cn.evmerix.web.view.WebViewManager;
import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.util.ToastUtils;
import cn.evmerix.data.data.activity.ActivityApi;
import cn.evmerix.data.data.bean.activity.RuleBean;
import cn.evmerix.data.data.bean.protocol.ProtocolBean;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.repository.protocol.ProtocolRepository;
import cn.evmerix.data.data.repository.protocol.ProtocolType;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.orange.signin.R;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AgreementActivity extends BaseHeadActivity {

    public static final Companion companion = new Companion(null);
    @NotNull
    private static String REGISTER;
    @NotNull
    private static String SERVER;
    @NotNull
    private static String PAY;
    @NotNull
    private static String CHALLENGE_RULE;
    private HashMap _$_findViewCache;
    @NotNull
    private final ProtocolRepository mProtocolRepository = new ProtocolRepository();
    @NotNull
    private final ActivityApi mActivityRepository = new ActivityApi();
    @Nullable
    private String type;
    @Nullable
    private String mId;
    @Nullable
    private String titleName;
    @Nullable
    private String position;

    @NotNull
    public final ActivityApi getMActivityRepository() {
        return this.mActivityRepository;
    }

    @NotNull
    public final ProtocolRepository getMProtocolRepository() {
        return this.mProtocolRepository;
    }

    @Nullable
    public final String getType() {
        return this.type;
    }

    public final void setType(@Nullable String type) {
        this.type = type;
    }

    @Nullable
    public final String getMId() {
        return this.mId;
    }

    public final void setMId(@Nullable String mId) {
        this.mId = mId;
    }

    @Nullable
    public final String getTitleName() {
        return this.titleName;
    }

    public final void setTitleName(@Nullable String titleName) {
        this.titleName = titleName;
    }

    @Nullable
    public final String getPosition() {
        return this.position;
    }

    public final void setPosition(@Nullable String position) {
        this.position = position;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        this.type = this.getIntent().getStringExtra("type");
        this.mId = this.getIntent().getStringExtra("mId");
        if (this.type != null) {
            switch (this.type) {
                case "register_proto":
                    this.titleName = "用户协议";
                    this.position = ProtocolType.register_proto.name();
                    break;
                case "service_proto":
                    this.titleName = "服务协议";
                    this.position = ProtocolType.service_proto.name();
                    break;
                case "pay_proto":
                    this.titleName = "挑战协议";
                    this.position = ProtocolType.pay_proto.name();
                    break;
                case "challenge_rule":
                    this.titleName = "挑战规则";
                    this.position = this.mId;
                    break;
                case "about_us":
                    this.titleName = "关于我们";
                    this.position = ProtocolType.about_us.name();
            }
        }

        this.initHead();
        this.initView();
    }

    public final void initHead() {
        this.getHeadView().setTitle(this.titleName);
        this.getHeadView().setBackClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AgreementActivity.this.finish();
            }
        });
    }

    public final void initView() {
        String currentType = this.type;
        if (currentType != null)
            switch (currentType.hashCode()) {
                case 603134296:
                    if (currentType.equals("challenge_rule")) {
                        this.initRules();
                        return;
                    }
                    break;
            }

        this.initAgreement();
    }

    public final void initAgreement() {
        this.mProtocolRepository.getProtocols(this.position, 0, 20, new ListCallback<ProtocolBean>() {
            @Override
            public void onSuccess(@Nullable ListData<ProtocolBean> data) {
                if (data != null) {
                    if (data.getSize() > 0) {
                        WebView wvAgreement = (WebView) AgreementActivity.this.getCachedView(R.id.wvAgreement);
                        Intrinsics.checkExpressionValueIsNotNull(wvAgreement, "wvAgreement");
                        WebViewManager.loadHtml(wvAgreement, "", data.getList().get(0).content);
                    }
                }
            }

            @Override
            public void onError(@Nullable ApiErrorBean bean) {

                ToastUtils.show(bean != null ? bean.getInfo() : null, AgreementActivity.this);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void initRules() {
        this.mActivityRepository.getActivityRule(this.position != null ? Integer.parseInt(this.position) : 0, new ObjectCallback<RuleBean>() {
            @Override
            public void onSuccess(@Nullable RuleBean bean) {

                if (bean != null) {
                    WebView wvAgreement = (WebView) AgreementActivity.this.getCachedView(R.id.wvAgreement);
                    Intrinsics.checkExpressionValueIsNotNull(wvAgreement, "wvAgreement");
                    WebViewManager.loadHtml(wvAgreement, "", bean.getContent());
                }
            }

            @Override
            public void onError(@Nullable ApiErrorBean bean) {
                ToastUtils.show(bean != null ? bean.getInfo() : null, AgreementActivity.this);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.mProtocolRepository.onDestroy();
        this.mActivityRepository.onDestroy();
    }

    // Looks a view up by id once and keeps it for later calls
    public View getCachedView(int resource) {

        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }

        View view;
        if (_$_findViewCache != null && (view = (View) _$_findViewCache.get(resource)) != null) {
            return view;
        } else {
            view = this.findViewById(resource);
            _$_findViewCache.put(resource, view);

            return view;
        }
    }

    public void clearViewCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }

    }

    public static final class Companion {

        @NotNull
        public final String getREGISTER() {
            return AgreementActivity.REGISTER;
        }

        @NotNull
        public final String getSERVER() {
            return AgreementActivity.SERVER;
        }

        @NotNull
        public final String getPAY() {
            return AgreementActivity.PAY;
        }

        @NotNull
        public final String getCHALLENGE_RULE() {
            return AgreementActivity.CHALLENGE_RULE;
        }

        public final void start(@NotNull Context context, @NotNull String type, @NotNull String mId) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(type, "type");
            Intrinsics.checkParameterIsNotNull(mId, "mId");

            Intent intent = new Intent(context, AgreementActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("mId", mId);
            context.startActivity(intent);

        }

        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        REGISTER = "register_proto";
        SERVER = "service_proto";
        PAY = "pay_proto";
        CHALLENGE_RULE = "challenge_rule";
    }


    // Static accessors for the type constants
    @NotNull
    public static final String access$getREGISTER$cp() {
        return REGISTER;
    }

    @NotNull
    public static final String access$getSERVER$cp() {
        return SERVER;
    }

    @NotNull
    public static final String access$getPAY$cp() {
        return PAY;
    }

    @NotNull
    public static final String access$getCHALLENGE_RULE$cp() {
        return CHALLENGE_RULE;
    }

}
