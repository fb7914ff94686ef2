/*
 * Hosts four main tabs as fragments in one container and switches between them by hiding the
 * visible fragment and showing the chosen one. Radio-group changes, jumpToActivityPage and the
 * static switchTab all end in showFragment, which records the visible fragment in currentFragment.
 * On creation it registers with EventBus, shows tab 0, requests storage and camera permissions,
 * and asks the server whether a newer version exists. A logout event is turned into cleanup plus a
 * LogOutSuccessEvent, and the back key needs two presses within two seconds to exit.
 */
package cn.evmerix.orange.signin.ui;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.evmerix.base.base.BaseActivity;
import cn.evmerix.base.base.BaseFragment;
import cn.evmerix.base.base.BaseHeadFragment;
import cn.evmerix.base.util.AppUtil;
import cn.evmerix.base.util.ToastUtils;
import cn.evmerix.data.event.LogoutEvent;
import cn.evmerix.data.data.app.AppVersionService;
import cn.evmerix.data.data.bean.system.UpdateInfoBean;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.event.LogOutSuccessEvent;
import cn.evmerix.orange.signin.ui.activity.ActivityFragment;
import cn.evmerix.orange.signin.ui.challenge.MyChallengeFragment;
import cn.evmerix.orange.signin.ui.index.IndexNativeFragment;
import cn.evmerix.orange.signin.ui.mine.MineFragment;
import cn.evmerix.orange.signin.update.UpdateDialog;
import cn.jpush.android.api.JPushInterface;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MainActivity extends BaseActivity {
    /**
     * Lazily created map from view id to view, filled by _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;
    /**
     * Null until the first showFragment call, which lets that call show without hiding anything.
     */
    private BaseFragment currentFragment;
    /**
     * Time of the last back press that showed the exit toast; 0 means no such press yet.
     */
    private long oldTimeMillis;
    private final AppVersionService systemRepository = new AppVersionService();
    private final IndexNativeFragment indexFragment = new IndexNativeFragment();
    private final ActivityFragment activityFragment = new ActivityFragment();
    private final MyChallengeFragment challengeFragment = new MyChallengeFragment();
    private final MineFragment mineFragment = new MineFragment();
    /**
     * Array position is the tab index used by showFragment, so the order must match the mapping in
     * initView.
     */
    private final BaseHeadFragment[] mainFragments = {this.indexFragment, this.activityFragment, this.challengeFragment, this.mineFragment};
    /**
     * Its grant and denial callbacks are empty, so the permission result changes nothing here.
     */
    private PermissionListener listener = new PermissionCallback();

    /**
     * Static entry point used by the radio-group listener to reach the private showFragment.
     */
    public static final void switchTab(MainActivity mainActivity, int i) {
        mainActivity.showFragment(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered before the rest of setup so a LogoutEvent posted early is still delivered;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initView();
        showFragment(0);
        requestPermissions();
        checkAppUpdate();
    }

    private final void initView() {
        ((RadioGroup) _$_findCachedViewById(R.id.mainRadioGroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any id not listed, including an unexpected one, falls back to tab 0.
                switch (checkedId) {
                    case R.id.mainTab1:
                        switchTab(MainActivity.this, 0);
                        break;
                    case R.id.mainTab2:
                        switchTab(MainActivity.this, 1);
                        break;
                    default:
                        switchTab(MainActivity.this, 0);
                        break;
                    case R.id.mainTab3:
                        switchTab(MainActivity.this, 2);
                        break;
                    case R.id.mainTab4:
                        switchTab(MainActivity.this, 3);
                        break;
                }
            }
        });
    }

    /**
     * Valid indexes are 0 to 3; anything else throws ArrayIndexOutOfBoundsException on the first
     * array access.
     */
    private final void showFragment(int index) {
        // A fragment is added once, tagged by index (index 2 gives "fragment_2"), and later calls
        // only show or hide it.
        if (!this.mainFragments[index].isAdded()) {
            FragmentManager _fragmentManager = getSupportFragmentManager();
            if (_fragmentManager != null) {
                FragmentTransaction _transaction = _fragmentManager.beginTransaction();
                if (_transaction != null) {
                    FragmentTransaction add = _transaction.add(R.id.mainFragmentLayout, this.mainFragments[index], "fragment_" + index);
                    if (add != null) {
                        // Allowing state loss keeps the commit from throwing if the activity state
                        // has already been saved.
                        add.commitAllowingStateLoss();
                    }
                }
            }
        }
        if (this.currentFragment == null) {
            FragmentManager _fragmentManager2 = getSupportFragmentManager();
            if (_fragmentManager2 != null) {
                FragmentTransaction _transaction2 = _fragmentManager2.beginTransaction();
                if (_transaction2 != null) {
                    // The first call has no previous fragment, so it only shows the new one.
                    FragmentTransaction show = _transaction2.show(this.mainFragments[index]);
                    if (show != null) {
                        show.commitAllowingStateLoss();
                    }
                }
            }
        } else {
            FragmentManager _fragmentManager3 = getSupportFragmentManager();
            if (_fragmentManager3 != null) {
                FragmentTransaction _transaction3 = _fragmentManager3.beginTransaction();
                if (_transaction3 != null) {
                    FragmentTransaction show2 = _transaction3.show(this.mainFragments[index]);
                    if (show2 != null) {
                        // Show and hide go in one transaction so the old and new tabs switch
                        // together.
                        FragmentTransaction hide = show2.hide(this.currentFragment);
                        if (hide != null) {
                            hide.commitAllowingStateLoss();
                        }
                    }
                }
            }
        }
        this.currentFragment = this.mainFragments[index];
    }

    private final void requestPermissions() {
        // The user can open system settings from the denial dialog; the listener ignores the
        // outcome.
        TedPermission.with(this).setPermissionListener(this.listener).setGotoSettingButton(true).setGotoSettingButtonText("去设置").setDeniedCloseButtonText("取消").setRationaleMessage("使用应用需要授权以下权限")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).check();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(LogoutEvent event) {
        // The user id is read before UserSession.clear(), which would otherwise leave no user to
        // take it from.
        JPushInterface.deleteAlias(this, UserSession.getUser().id);
        UserSession.clear();
        // Other subscribers react to LogOutSuccessEvent, so they run only after the alias and
        // session are cleared.
        EventBus.getDefault().post(new LogOutSuccessEvent());
    }

    /**
     * Clicking the radio button fires the checked-change listener, so the tab bar and the shown
     * fragment stay in step.
     */
    public final void jumpToActivityPage() {
        ((RadioButton) _$_findCachedViewById(R.id.mainTab2)).performClick();
    }

    private final void checkAppUpdate() {
        // Sends the platform name and the installed version; an error only shows the server's
        // message.
        this.systemRepository.checkUpdate("Android", AppUtil.getVersion(this), new ObjectCallback<UpdateInfoBean>() {
            @Override
            public void onError(ApiErrorBean response) {
                ToastUtils.show(response.getInfo(), MainActivity.this);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(final UpdateInfoBean data) {
                // Nothing is shown when the response is empty or reports no newer version.
                if (data == null || !data.hasNew) {
                    return;
                }
                String versionNote = data.lastVersion.versionNote;
                // turn escaped "\n" sequences into real line breaks
                Pattern newlinePattern = Pattern.compile("\\\\n");
                String releaseNotes = newlinePattern.matcher(versionNote).replaceAll("\n");
                UpdateDialog.showUpdateDialog(MainActivity.this, data.lastVersion.url, data.lastVersion.versionName, releaseNotes, new UpdateDialog.UpdateDialogListener() {
                    @Override
                    public void onConfirm() {
                        // For a forced update, confirming shows a dialog that cannot be dismissed,
                        // so the app cannot be used until it is updated.
                        if (data.forceFlag) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this).setTitle("提示").setMessage("请在浏览器中，下载并安装，完成版本更新");
                            builder.setCancelable(false);
                            builder.show();
                            return;
                        }
                        // A non-forced update only shows a toast here.
                        ToastUtils.show("打开下载链接中...", MainActivity.this);
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling a forced update closes this activity; cancelling an optional
                        // one does nothing.
                        if (data.forceFlag) {
                            ToastUtils.show("需要安装新版才能继续使用", MainActivity.this);
                            MainActivity.this.finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // exit only on a second back press within two seconds
        if (this.oldTimeMillis == 0 || currentTime - this.oldTimeMillis > 2000) {
            ToastUtils.show("再按一次返回键退出" + getResources().getString(R.string.app_name), this);
            this.oldTimeMillis = currentTime;
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Checks the cache first and calls findViewById only on a miss. A null result is stored, but
     * the null check makes the next call search again.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    /**
     * Empties the cache so later lookups search the view hierarchy again.
     */
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }
}
