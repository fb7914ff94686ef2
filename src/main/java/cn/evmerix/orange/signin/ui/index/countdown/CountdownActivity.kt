/*
 * Screen that collects a title, a date, a time, optional detail and conclusion text and at most
 * one picked image, then sends a request to create a countdown. onCreate binds the upload service,
 * and the head's confirm text calls commit. commit validates the input, sets isSubmitting and
 * shows a progress dialog. It then either uploads the picked image through the bound service,
 * whose success callback calls createCountDown with the stored path, or calls createCountDown
 * directly. Two bottom sheet fragments write the chosen date and time into tvDate and tvTime. On
 * success an event is posted on EventBus and the screen finishes.
 */
package cn.evmerix.orange.signin.ui.index.countdown

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.DateUtils
import cn.evmerix.base.util.ToastUtils
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.api.CountDownApi as CountDownRepository
import cn.evmerix.data.data.repository.user.UserSession
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.libOss.image.ImageLoader
import cn.evmerix.libOss.oss.OssUploadBean
import cn.evmerix.libOss.oss.OssUploadsService
import cn.evmerix.libOss.photo.MediaPickerHelper
import cn.evmerix.orange.signin.R
import cn.evmerix.orange.signin.dialog.DateBottomSheetDialogFragment
import cn.evmerix.orange.signin.dialog.TimeBottomSheetDialogFragment
import cn.evmerix.orange.signin.event.CountDownCreateEvent
import kotlinx.android.synthetic.main.activity_countdown.*
import org.greenrobot.eventbus.EventBus

/**
 * desc   ：创建倒计时界面
 */
class CountdownActivity : BaseHeadActivity(), View.OnClickListener {

    /**
     * Assigned only in MyConn.onServiceConnected, which runs some time after bindService returns,
     * so it is null until then; uploadImg only starts an upload when it is non-null.
     */
    private var mOssUploadsService: OssUploadsService? = null

    private var isSubmitting = false                            //是否正在提交

    /**
     * Created once in initService; onDestroy passes the same instance to unbindService so that the
     * same binding is released.
     */
    private var myConn: MyConn? = null

    /**
     * Its onDestroy is called from the activity's onDestroy.
     */
    private var mCountDownRepository = CountDownRepository()

    /**
     * Local paths of the picked image, filled in onActivityResult and cleared by the delete
     * button; if it is non-empty, commit uploads the image before creating the countdown.
     */
    private var imgUrl = ArrayList<String>()

    companion object {

        /**
         * 启动界面
         *
         * @param context 上下文
         */
        fun start(context: Context) {
            val intent = Intent(context, CountdownActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Both sheets are single instances reused for every show; their listeners are set once in
     * initListener.
     */
    private val mDateBottomSheetDialogFragment = DateBottomSheetDialogFragment()
    private val mTimeBottomSheetDialogFragment = TimeBottomSheetDialogFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_countdown)

        initHead()

        initService()

        initView()

        initListener()

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    private fun initService() {

        if (myConn == null) {
            myConn = MyConn()
        }

        // 绑定服务
        val intent = Intent(this, OssUploadsService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running; the connection callback, not
        // this call, delivers the service reference.
        bindService(intent, myConn as MyConn, Context.BIND_AUTO_CREATE)
    }

    /**
     * 头布局
     */
    private fun initHead() {
        getHeadView().setTitle("倒计时")
        // The confirm text is the only path to commit on this screen.
        getHeadView().setRightText("确定", Color.parseColor("#388CFB"), View.OnClickListener {
            commit()
        })
        getHeadView().setBackClickListener(View.OnClickListener {
            finish()
        })
    }

    /**
     * 监听器
     */
    private fun initListener() {
        rlDate.setOnClickListener(this)
        rlTime.setOnClickListener(this)

        image.setOnClickListener(this)
        delete.setOnClickListener(this)

        mDateBottomSheetDialogFragment.setListener(object : DateBottomSheetDialogFragment.OnItemClickListener {
            override fun onConfirmItemClick() {
                // The date string stored here is parsed again when the time sheet opens and is
                // joined with the time in createCountDown.
                tvDate.text = mDateBottomSheetDialogFragment.getDate()
                mDateBottomSheetDialogFragment.dismiss()
            }

            override fun onCancelItemClick() {
                mDateBottomSheetDialogFragment.dismiss()
            }
        })

        mTimeBottomSheetDialogFragment.setListener(object : TimeBottomSheetDialogFragment.OnItemClickListener {
            override fun onConfirmItemClick() {
                tvTime.text = mTimeBottomSheetDialogFragment.getTime()
                mTimeBottomSheetDialogFragment.dismiss()
            }

            override fun onCancelItemClick() {
                mTimeBottomSheetDialogFragment.dismiss()
            }
        })
    }

    override fun onClick(v: View?) {

        when (v?.id) {

            R.id.rlDate -> {
                // 弹出日期选择框
                mDateBottomSheetDialogFragment.show(supportFragmentManager, "date")
            }
            // The time sheet needs a day to work with, so it refuses to open until a date has been
            // chosen.
            R.id.rlTime -> {
                if (TextUtils.isEmpty(tvDate.text.toString())) {
                    ToastUtils.show("请先选择日期", this)
                    return
                }
                val date = tvDate.text.toString()
                // The year is the part before the first dash, the month is between the first and
                // last dash, and the day is after the last dash; so text shaped like yyyy-MM-dd
                // gives three ints.
                var firstDash = date.indexOf("-")
                val year = date.substring(0, firstDash).toInt()
                var lastDash = date.lastIndexOf("-")
                val month = date.substring(firstDash + 1, lastDash).toInt()
                val day = date.substring(lastDash + 1, date.length).toInt()

                mTimeBottomSheetDialogFragment.setChooseDate(year, month, day)

                mTimeBottomSheetDialogFragment.show(supportFragmentManager, "time")
            }
            R.id.image -> {
                // Request code 0 is the value that onActivityResult checks to recognise the picker
                // result.
                MediaPickerHelper.start(this, 0, 1, MediaPickerHelper.SelectMode.SINGLE_IMG, 387.0f, 203.0f)
            }
            R.id.delete -> {
                // Emptying the list makes commit skip the upload and create the countdown without
                // an image.
                imgUrl.clear()
                delete.visibility = View.GONE
                ImageLoader.loadImage(this, null, image, R.drawable.ic_rectangle_add)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick returns no data, so the earlier image and the delete button stay as
        // they were.
        if (data == null)
            return

        if (requestCode == 0) {
            // The list is cleared first, so a new pick replaces the earlier one instead of adding
            // to it; only the first path is shown.
            imgUrl.clear()
            val uris = MediaPickerHelper.getRawImg(data)
            imgUrl.addAll(uris)
            ImageLoader.loadImage(this, imgUrl[0], image, R.drawable.ic_rectangle_add)

            delete.visibility = View.VISIBLE
        }
    }

    /**
     * 检验输入条件
     */
    private fun check(): Boolean {
        // Detail, conclusion and image are optional; only the title, date and time must be
        // non-empty.
        return !TextUtils.isEmpty(edTitle.text)
                && !TextUtils.isEmpty(tvDate.text)
                && !TextUtils.isEmpty(tvTime.text)
    }

    /**
     * 提交事件
     */
    private fun commit() {
        if (!check()) {
            ToastUtils.show("必填项不能为空", this)
            return
        }

        // Guards against double submission. The flag is cleared when the upload or createCountDown
        // fails; on success the screen finishes.
        if (isSubmitting) {
            return
        }

        isSubmitting = true

        // This dialog is dismissed on upload failure, or in createCountDown's onComplete.
        showProgressDialog("正在上传...")

        // 处理图片
        if (imgUrl.size > 0) {
            uploadImg(imgUrl)
        } else {
            createCountDown(null)
        }
    }

    /**
     * 上传图片
     */
    private fun uploadImg(uris: ArrayList<String>) {

        if (mOssUploadsService != null) {
            // The current user's id goes as the first argument. Each onSuccess call starts a
            // createCountDown with that upload's ossPath. The onProgress and onFinal callbacks do
            // nothing.
            mOssUploadsService!!.startUpload(UserSession.getUser().id.toString(), uris.toTypedArray(), object : OssUploadsService.UploadListener {
                override fun onSuccess(index: Int, imageBean: OssUploadBean) {
                    createCountDown(imageBean.ossPath)
                }

                override fun onFail(index: Int, info: String) {
                    ToastUtils.show(info, this@CountdownActivity)
                    dismissProgressDialog()
                    // The flag is reset so that the user can press confirm again after a failed
                    // upload.
                    isSubmitting = false
                }

                override fun onProgress(index: Int, progress: Float) {

                }

                override fun onFinal(images: List<OssUploadBean>) {

                }
            })
        }
    }

    /**
     * 发送创建倒计时请求
     */
    private fun createCountDown(imgPath: String?) {
        // If no user is logged in, -1 is sent as the user id.
        val userid = if (UserSession.isLoggedIn()) UserSession.getUser().id else -1
        // The time text is HH:mm, so ":00" adds the seconds the pattern needs; for example, a time
        // of 08:30 becomes 08:30:00 after the date. countDate.time is the epoch millisecond value
        // sent to the server.
        val countDate = DateUtils.parseDate(tvDate.text.toString() + " " + tvTime.text.toString() + ":00", "yyyy-MM-dd HH:mm:ss")

        mCountDownRepository.addCountDown(edTitle.text.toString(), countDate.time, edDetail.text.toString(), edConclusion.text.toString(), imgPath, userid, 0, object : ObjectCallback<EmptyBean> {
            override fun onSuccess(t: EmptyBean?) {
                ToastUtils.show("倒计时创建成功", this@CountdownActivity)

                // Screens subscribed to CountDownCreateEvent learn that a new countdown exists.
                EventBus.getDefault().post(CountDownCreateEvent())

                finish()
            }

            override fun onError(errorInfo: ApiErrorBean?) {
                ToastUtils.show(errorInfo?.info, this@CountdownActivity)
                // The flag is cleared so that a retry is possible; the dialog itself closes in
                // onComplete.
                isSubmitting = false
            }

            // Runs after either outcome, so the progress dialog closes whether the request
            // succeeded or failed.
            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    private inner class MyConn : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The binder returned by OssUploadsService is cast to its own binder class to reach
            // the service instance.
            mOssUploadsService = (service as OssUploadsService.OssUploadServiceBind).service
        }

        override fun onServiceDisconnected(name: ComponentName) {

        }

        override fun onBindingDied(name: ComponentName) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mCountDownRepository.onDestroy()

        // Releases the binding made in initService, using the same connection object.
        unbindService(myConn)

        if (mOssUploadsService != null) {
            // Cancels any upload still running, so its callbacks do not reach an activity that is
            // being destroyed.
            mOssUploadsService?.onCancel()
        }
    }

    fun initView() {

    }
}
