package cn.evmerix.orange.signin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import cn.evmerix.data.data.activity.ActivityApi;
import cn.evmerix.data.data.bean.activity.ActivityBean;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.data.http.ApiCode;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.orange.signin.R;

/**
 * Waits 1.5 s, makes one activity request, then opens the main screen whether it succeeds or
 * fails, unless the user has left this screen meanwhile.
 */
public class SplashActivity extends AppCompatActivity {

    private ActivityApi activityRepository = new ActivityApi();
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task, for example when it is started again
        // while the app already runs, it closes so the existing screens resume.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The returned list is not used; reaching either callback is enough to move on.
                activityRepository.getActivities(true, true, 0, 1, new ListCallback<ActivityBean>() {
                    @Override
                    public void onSuccess(ListData<ActivityBean> data) {
                        navigateToMain();
                    }

                    @Override
                    public void onError(ApiErrorBean bean) {
                        // An unauthorized response drops the stored session, so the main screen
                        // opens logged out.
                        if (bean.getCode() == ApiCode.UNAUTHORIZED) {
                            UserSession.clear();
                        }
                        navigateToMain();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }, 1500);
    }

    private void navigateToMain() {
        // Stops a late callback from starting the main screen after this screen has been closed.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        // Called after startActivity and finish so the custom enter and exit animations replace
        // the defaults.
        overridePendingTransition(R.anim.stand, R.anim.splash);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending delayed request if the screen is destroyed within the 1.5 s delay.
        handler.removeCallbacksAndMessages(null);
        activityRepository.onDestroy();
    }
}
