package cn.evmerix.orange.signin.ui.mine.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import cn.evmerix.base.util.MoneyHelper;
import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.util.AppUtil;
import cn.evmerix.base.util.ToastUtils;
import cn.evmerix.data.data.app.AppVersionService;
import cn.evmerix.data.data.bean.system.UpdateInfoBean;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.repository.user.UserService;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.libOss.image.ImageLoader;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.event.LogOutSuccessEvent;
import cn.evmerix.orange.signin.event.LoginSuccessEvent;
import cn.evmerix.orange.signin.update.UpdateDialog;
import cn.evmerix.orange.signin.ui.user.LoginActivity;
import cn.evmerix.orange.signin.ui.user.RegisterActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PersonalCenterActivity extends BaseHeadActivity implements View.OnClickListener {
    private HashMap $_$_findViewCache;

    @NotNull
    private final UserService userRepository = new UserService();
    private final AppVersionService systemRepository = new AppVersionService();
    public static final Launcher Companion = new Launcher(null);

    @NotNull
    public final UserService getUserRepository() {
        return this.userRepository;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_personal_center);
        EventBus.getDefault().register(this);
        initHead();
        initView();
        setUserInfo();
        initListener();
    }

    public final void initHead() {
        getHeadView().setTitle("个人中心");
        getHeadView().setBackClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PersonalCenterActivity.this.finish();
            }
        });
    }

    private final void initView() {
        changeLoginStatus(UserSession.isLoggedIn());
    }

    private final void setUserInfo() {
        if (UserSession.isLoggedIn()) {
            UserBean user = UserSession.getUser();
            ImageLoader.loadImage(this, user.avatarFull, (CircleImageView) _$_findCachedViewById(R.id.cvAvatar), R.drawable.pho_personal_head_portrait_default_gray);
            TextView textView = (TextView) _$_findCachedViewById(R.id.tvName);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvName");
            Intrinsics.checkExpressionValueIsNotNull(user, "userBean");
            textView.setText(user.getDisplayName());
            this.userRepository.getUserStatistics(UserSession.getUser().id, new ObjectCallback<UserBean>() {
                public void updateScores(@Nullable UserBean userBean) {
                    if (userBean != null) {
                        TextView textView2 = (TextView) PersonalCenterActivity.this._$_findCachedViewById(R.id.tvTodayScore);
                        Intrinsics.checkExpressionValueIsNotNull(textView2, "tvTodayScore");
                        textView2.setText(PersonalCenterActivity.this.setContentSize(MoneyHelper.format(userBean.todayBonus) + "元"));
                        TextView textView3 = (TextView) PersonalCenterActivity.this._$_findCachedViewById(R.id.tvAllScore);
                        Intrinsics.checkExpressionValueIsNotNull(textView3, "tvAllScore");
                        textView3.setText(PersonalCenterActivity.this.setContentSize(MoneyHelper.format(userBean.accumulativeBonus) + "元"));
                        TextView textView4 = (TextView) PersonalCenterActivity.this._$_findCachedViewById(R.id.tvChallengeNum);
                        Intrinsics.checkExpressionValueIsNotNull(textView4, "tvChallengeNum");
                        textView4.setText(String.valueOf(userBean.frequency));
                    }
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(@Nullable ApiErrorBean apiErrorBean) {
                }

                @Override
                public void onSuccess(UserBean userBean) {
                    updateScores(userBean);
                }
            });
        }
    }

    private final void initListener() {
        ((CircleImageView) _$_findCachedViewById(R.id.cvAvatar)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.tvRegisterBtn)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.tvLoginBtn)).setOnClickListener(this);
        ((ImageView) _$_findCachedViewById(R.id.ivChangeImg)).setOnClickListener(this);
        ((RelativeLayout) _$_findCachedViewById(R.id.rlMyWallet)).setOnClickListener(this);
        ((RelativeLayout) _$_findCachedViewById(R.id.rlMyChallenge)).setOnClickListener(this);
        ((RelativeLayout) _$_findCachedViewById(R.id.rlUpgrade)).setOnClickListener(this);
        ((RelativeLayout) _$_findCachedViewById(R.id.rlProblems)).setOnClickListener(this);
        ((RelativeLayout) _$_findCachedViewById(R.id.rlSetting)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.tvName)).setOnClickListener(this);
    }

    @Override
    public void onClick(@Nullable View view) {
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (valueOf == null || valueOf.intValue() != R.id.cvAvatar) {
            if (valueOf == null || valueOf.intValue() != R.id.tvName) {
                if (valueOf == null || valueOf.intValue() != R.id.tvRegisterBtn) {
                    if (valueOf == null || valueOf.intValue() != R.id.tvLoginBtn) {
                        if (valueOf == null || valueOf.intValue() != R.id.ivChangeImg) {
                            if (valueOf == null || valueOf.intValue() != R.id.rlMyWallet) {
                                if (valueOf == null || valueOf.intValue() != R.id.rlMyChallenge) {
                                    if (valueOf == null || valueOf.intValue() != R.id.rlUpgrade) {
                                        if (valueOf == null || valueOf.intValue() != R.id.rlProblems) {
                                            if (valueOf != null && valueOf.intValue() == R.id.rlSetting) {
                                                SettingActivity.Companion.start(this);
                                                return;
                                            }
                                            return;
                                        }
                                        CommonProblemsActivity.Companion.start(this);
                                        return;
                                    }
                                    checkAppUpdate();
                                    return;
                                } else if (!UserSession.isLoggedIn()) {
                                    LoginActivity.Companion.start(this);
                                    return;
                                } else {
                                    return;
                                }
                            } else if (UserSession.isLoggedIn()) {
                                MyWalletActivity.Companion.start(this);
                                return;
                            } else {
                                LoginActivity.Companion.start(this);
                                return;
                            }
                        }
                        PersonalDataActivity.Companion.start(this);
                        return;
                    }
                    LoginActivity.Companion.start(this);
                    return;
                }
                RegisterActivity.Companion.start(this);
                return;
            }
            PersonalDataActivity.Companion.start(this);
        } else if (UserSession.isLoggedIn()) {
            PersonalDataActivity.Companion.start(this);
        }
    }

    // Shrinks the trailing unit character to the tiny font size
    @NotNull
    public final SpannableString setContentSize(@NotNull String content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.font_tiny)), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    private final void checkAppUpdate() {
        this.systemRepository.checkUpdate("Android", AppUtil.getVersion(this), new ObjectCallback<UpdateInfoBean>() {
            public void onUpdateInfo(@Nullable final UpdateInfoBean updateInfoBean) {
                if (updateInfoBean == null || !updateInfoBean.hasNew) {
                    ToastUtils.show("当前是最新版本", PersonalCenterActivity.this);
                    return;
                }
                String versionNote = updateInfoBean.lastVersion.versionNote;
                Intrinsics.checkExpressionValueIsNotNull(versionNote, "data.lastVersion.versionNote");
                String releaseNotes = new Regex("\\\\n").replace(versionNote, "\n");
                UpdateDialog.showUpdateDialog(PersonalCenterActivity.this, updateInfoBean.lastVersion.url, updateInfoBean.lastVersion.versionName, releaseNotes, new UpdateDialog.UpdateDialogListener() {
                    @Override
                    public void onConfirm() {
                        if (updateInfoBean.forceFlag) {
                            new AlertDialog.Builder(PersonalCenterActivity.this).setTitle("提示").setMessage("请在浏览器中，下载并安装，完成版本更新").setCancelable(false).show();
                            return;
                        }
                        ToastUtils.show("打开下载链接中...", PersonalCenterActivity.this);
                    }

                    @Override
                    public void onCancel() {
                        if (updateInfoBean.forceFlag) {
                            ToastUtils.show("需要安装新版才能继续使用", PersonalCenterActivity.this);
                            PersonalCenterActivity.this.finish();
                        }
                    }
                });
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(@NotNull ApiErrorBean apiErrorBean) {
                Intrinsics.checkParameterIsNotNull(apiErrorBean, "response");
                ToastUtils.show(apiErrorBean.getInfo(), PersonalCenterActivity.this);
            }

            @Override
            public void onSuccess(UpdateInfoBean updateInfoBean) {
                onUpdateInfo(updateInfoBean);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(@NotNull LoginSuccessEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        changeLoginStatus(true);
        setUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(@NotNull LogOutSuccessEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        changeLoginStatus(false);
    }

    public final void changeLoginStatus(boolean isLogin) {
        if (isLogin) {
            LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.llLoginLayout);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "llLoginLayout");
            linearLayout.setVisibility(View.GONE);
            TextView textView = (TextView) _$_findCachedViewById(R.id.tvName);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvName");
            textView.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) _$_findCachedViewById(R.id.ivChangeImg);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "ivChangeImg");
            imageView.setVisibility(View.VISIBLE);
            return;
        }
        LinearLayout linearLayout2 = (LinearLayout) _$_findCachedViewById(R.id.llLoginLayout);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout2, "llLoginLayout");
        linearLayout2.setVisibility(View.VISIBLE);
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.tvName);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "tvName");
        textView2.setVisibility(View.GONE);
        ImageView imageView2 = (ImageView) _$_findCachedViewById(R.id.ivChangeImg);
        Intrinsics.checkExpressionValueIsNotNull(imageView2, "ivChangeImg");
        imageView2.setVisibility(View.GONE);
        ImageLoader.loadImageRes(this, R.drawable.pho_personal_head_portrait_default_white, (CircleImageView) _$_findCachedViewById(R.id.cvAvatar));
        TextView textView3 = (TextView) _$_findCachedViewById(R.id.tvTodayScore);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "tvTodayScore");
        textView3.setText("--------");
        TextView textView4 = (TextView) _$_findCachedViewById(R.id.tvAllScore);
        Intrinsics.checkExpressionValueIsNotNull(textView4, "tvAllScore");
        textView4.setText("--------");
        TextView textView5 = (TextView) _$_findCachedViewById(R.id.tvChallengeNum);
        Intrinsics.checkExpressionValueIsNotNull(textView5, "tvChallengeNum");
        textView5.setText("--------");
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        this.userRepository.onDestroy();
        this.systemRepository.onDestroy();
    }

    public View _$_findCachedViewById(int i) {
        if (this.$_$_findViewCache == null) {
            this.$_$_findViewCache = new HashMap();
        }
        View view = (View) this.$_$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.$_$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this.$_$_findViewCache != null) {
            this.$_$_findViewCache.clear();
        }
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(@NotNull Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new Intent(context, PersonalCenterActivity.class));
        }
    }
}
