/*
 * Loads a countdown from its JSON extra, fills the title, date, time, detail and conclusion fields
 * and any existing image, and saves the edit when the header's confirm text is tapped. At creation
 * the activity binds OssUploadsService, and mOssUploadsService is filled in once the connection
 * arrives. When a new image has been picked, it is uploaded first and its ossPath goes into the
 * update request. Otherwise the existing image path or an empty string is sent, chosen from
 * isHasImg, isHasDelete and imgUrl. The date and time dialogs write into text views that the save
 * later parses, so their text formats must match.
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
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.DateUtils
import cn.evmerix.base.util.JsonUtils
import cn.evmerix.base.util.ToastUtils
import cn.evmerix.base.view.SquareImageView
import cn.evmerix.data.data.api.CountDownApi as CountDownRepository
import cn.evmerix.data.data.bean.countdown.CountDownBean
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.repository.user.UserSession
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.libOss.image.ImageLoader
import cn.evmerix.libOss.oss.OssUploadBean
import cn.evmerix.libOss.oss.OssUploadsService
import cn.evmerix.libOss.photo.MediaPickerHelper
import cn.evmerix.orange.signin.R
import cn.evmerix.orange.signin.dialog.DateBottomSheetDialogFragment
import cn.evmerix.orange.signin.dialog.TimeBottomSheetDialogFragment
import cn.evmerix.orange.signin.event.CountDownUpdateEvent
import org.greenrobot.eventbus.EventBus

/**
 * Edits an existing countdown passed in as JSON and saves it through CountDownRepository. Other
 * screens learn of a saved change through the posted CountDownUpdateEvent, not through an activity
 * result.
 */
class CountdownUpdateActivity : BaseHeadActivity(), View.OnClickListener {
    /**
     * The countdown being edited, decoded in onCreate. Its id names the record to update, and its
     * imageFull is sent back unchanged when the image is kept.
     */
    private lateinit var bean: CountDownBean
    private var isSubmitting: Boolean = false
    private var mOssUploadsService: OssUploadsService? = null
    private var myConn: MyConn? = null
    /**
     * Set only in initData, and only when the loaded countdown already had an image.
     */
    private var isHasImg = false
    /**
     * Set by the delete icon and never cleared. A later pick still wins, because commit checks
     * imgUrl before this flag.
     */
    private var isHasDelete = false
    private var mCountDownRepository = CountDownRepository()
    /**
     * Local paths of a newly picked image. A non-empty list makes commit upload before saving.
     */
    private var imgUrl = ArrayList<String>()
    private val mDateBottomSheetDialogFragment = DateBottomSheetDialogFragment()
    private val mTimeBottomSheetDialogFragment = TimeBottomSheetDialogFragment()

    companion object {
        // The extra key "json" must match the key that onCreate reads back.
        fun start(context: Context, bean: CountDownBean) {
            val intent = Intent(context, CountdownUpdateActivity::class.java)

            intent.putExtra("json", JsonUtils.toJson(bean))
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_countdown)
        // bean must be set before initData runs, because initData reads it.
        bean = JsonUtils.fromJson(intent.getStringExtra("json"), CountDownBean::class.java)

        initHead()
        initService()
        initView()
        initData()
        initListener()

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    private fun initService() {
        if (myConn == null) {
            myConn = MyConn()
        }
        // mOssUploadsService stays null until MyConn.onServiceConnected runs, which happens after
        // this call returns.
        bindService(Intent(this, OssUploadsService::class.java), myConn!!, Context.BIND_AUTO_CREATE)
    }

    private fun initHead() {
        headView.setTitle("倒计时")
        headView.setRightText("确定", Color.parseColor("#388CFB"), View.OnClickListener { commit() })
        headView.setBackClickListener(View.OnClickListener { finish() })
    }

    fun initView() {
    }

    private fun initData() {
        var edTitle: EditText = findViewById(R.id.edTitle)
        edTitle.setText(bean.name, TextView.BufferType.EDITABLE)

        // date and time are split at the first space
        val date = DateUtils.formatDate(bean.date)
        val tvDate: TextView = findViewById(R.id.tvDate)
        // A formatted value of the form yyyy-MM-dd HH:mm splits into the date part here and the
        // HH:mm part below. For example, a time part of 08:30 lands in tvTime.
        tvDate.text = date.substring(0, date.indexOf(" "))
        val tvTime: TextView = findViewById(R.id.tvTime)
        tvTime.text = date.substring(date.indexOf(" ") + 1)
        var edDetail: EditText = findViewById(R.id.edDetail)
        edDetail.setText(bean.details, TextView.BufferType.EDITABLE)
        var edConclusion: EditText = findViewById(R.id.edConclusion)
        edConclusion.setText(bean.conclusion, TextView.BufferType.EDITABLE)
        if (!TextUtils.isEmpty(bean.imageFull)) {
            val image: SquareImageView = findViewById(R.id.image)
            ImageLoader.loadImage(this, bean.imageFull, image, R.drawable.ic_rectangle_add)
            val delete: ImageView = findViewById(R.id.delete)
            delete.visibility = View.VISIBLE
        }
        // isHasImg records whether the image was present on load. The delete and pick handlers
        // change the view, not this flag.
        if (!TextUtils.isEmpty(bean.imageFull)) {
            isHasImg = true
        }
    }

    private fun initListener() {
        val rlDate: RelativeLayout = findViewById(R.id.rlDate)
        rlDate.setOnClickListener(this)
        val rlTime: RelativeLayout = findViewById(R.id.rlTime)
        rlTime.setOnClickListener(this)
        val image: SquareImageView = findViewById(R.id.image)
        image.setOnClickListener(this)
        val delete: ImageView = findViewById(R.id.delete)
        delete.setOnClickListener(this)
        // The dialog's date string is written straight into tvDate. It must stay in the
        // hyphen-separated form that the rlTime handler and editCountDown parse.
        mDateBottomSheetDialogFragment.setListener(object : DateBottomSheetDialogFragment.OnItemClickListener {
            override fun onConfirmItemClick() {
                val tvDate: TextView = findViewById(R.id.tvDate)
                tvDate.text = mDateBottomSheetDialogFragment.date
                mDateBottomSheetDialogFragment.dismiss()
            }

            override fun onCancelItemClick() {
                mDateBottomSheetDialogFragment.dismiss()
            }
        })
        // The time string must be HH:mm, because editCountDown appends ":00" and parses with a
        // seconds field.
        mTimeBottomSheetDialogFragment.setListener(object : TimeBottomSheetDialogFragment.OnItemClickListener {
            override fun onConfirmItemClick() {
                val tvTime: TextView = findViewById(R.id.tvTime)
                tvTime.text = mTimeBottomSheetDialogFragment.time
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
                mDateBottomSheetDialogFragment.show(this.supportFragmentManager, "date")
            }
            R.id.rlTime -> {
                // The time dialog needs the chosen date first, so an empty tvDate stops here with
                // a toast.
                val tvDate: TextView = findViewById(R.id.tvDate)
                if (TextUtils.isEmpty(tvDate.text.toString())) {
                    ToastUtils.show("请先选择日期", this)
                    return
                }
                //yyyy-MM-dd
                val date: String = tvDate.text.toString()
                // Year is the text before the first hyphen, month the text between the first and
                // last hyphen, and day the text after the last. toInt throws if any part is not
                // numeric.
                val year = date.substring(0, date.indexOf("-")).toInt()
                val month = date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")).toInt()
                val day = date.substring(date.lastIndexOf("-") + 1, date.length).toInt()
                mTimeBottomSheetDialogFragment.setChooseDate(year, month, day)
                mTimeBottomSheetDialogFragment.show(this.supportFragmentManager, "time")
            }
            R.id.image -> {
                // Request code 0 is the value that onActivityResult checks. The count of 1 and
                // SINGLE_IMG limit the pick to one image.
                MediaPickerHelper.start(this, 0, 1, MediaPickerHelper.SelectMode.SINGLE_IMG, 387f, 203f)
            }
            R.id.delete -> {
                // Clearing imgUrl drops any pending pick, and setting the flag makes commit send
                // an empty image.
                isHasDelete = true
                imgUrl.clear()
                val delete: ImageView = findViewById(R.id.delete)
                delete.visibility = View.GONE
                val image: SquareImageView = findViewById(R.id.image)
                ImageLoader.loadImage(this, null, image, R.drawable.ic_rectangle_add)
            }
        }
    }

    /**
     * Only the title, date and time are required. Detail and conclusion may be empty.
     */
    private fun check(): Boolean {
        val edTitle: EditText = findViewById(R.id.edTitle)
        if (TextUtils.isEmpty(edTitle.text)) {
            return false
        }
        val tvDate: TextView = findViewById(R.id.tvDate)
        if (TextUtils.isEmpty(tvDate.text)) {
            return false
        }
        val tvTime: TextView = findViewById(R.id.tvTime)
        if (TextUtils.isEmpty(tvTime.text)) {
            return false
        }
        return true
    }

    private fun commit() {
        if (!check()) {
            ToastUtils.show("必填项不能为空", this)
            return
        }
        // Blocks a second submit while one is in flight. The flag is reset when the upload or the
        // update request reports an error.
        if (isSubmitting) {
            return
        }
        isSubmitting = true
        showProgressDialog("正在上传...")
        // With a pick, the upload result is saved. With no pick, the two else-if conditions cover
        // every case: no original image or a deleted one sends "", and a kept original sends
        // bean.imageFull.
        if (imgUrl.size > 0) {
            uploadImg(imgUrl)
        } else if ((isHasImg && isHasDelete) || !isHasImg) {
            editCountDown("")
        } else if ((isHasImg && !isHasDelete)) {
            editCountDown(bean.imageFull)
        }
    }

    private fun uploadImg(imgUrl: ArrayList<String>) {
        if (mOssUploadsService != null) {
            // onSuccess fires per uploaded index, so each uploaded path triggers one editCountDown
            // call. If the service is not yet connected, the outer check skips the upload
            // entirely.
            mOssUploadsService!!.startUpload(UserSession.getUser().id.toString(), imgUrl.toTypedArray(), object : OssUploadsService.UploadListener {
                override fun onSuccess(index: Int, imageBean: OssUploadBean) {
                    editCountDown(imageBean.ossPath)
                }

                // Clearing the dialog and the flag lets the user press confirm again.
                override fun onFail(index: Int, info: String) {
                    ToastUtils.show(info, this@CountdownUpdateActivity)
                    dismissProgressDialog()
                    isSubmitting = false
                }

                override fun onFinal(images: List<OssUploadBean>) {

                }

                override fun onProgress(index: Int, progress: Float) {
                }
            })
        }
    }

    private fun editCountDown(img: String?) {
        val tvDate: TextView = findViewById(R.id.tvDate)
        val tvTime: TextView = findViewById(R.id.tvTime)
        // The text is rebuilt into yyyy-MM-dd HH:mm:ss form. For example, a time of 08:30 becomes
        // 08:30:00 before parsing, and targetTime takes the parsed value's time.
        val date = DateUtils.parseDate(tvDate.text.toString() + " " + tvTime.text + ":00", "yyyy-MM-dd HH:mm:ss")
        val targetTime = date.time
        val id = bean.id

        val edTitle: EditText = findViewById(R.id.edTitle)
        val title = edTitle.text.toString()
        val edDetail: EditText = findViewById(R.id.edDetail)
        val detail = edDetail.text.toString()
        val edConclusion: EditText = findViewById(R.id.edConclusion)
        val conclusion = edConclusion.text.toString()
        mCountDownRepository.updateCountDown(id,
                title,
                targetTime,
                detail,
                conclusion,
                img,
                0, object : ObjectCallback<CountDownBean> {
            // The event lets other screens refresh before this one closes. isSubmitting stays set,
            // since the activity is finishing.
            override fun onSuccess(countDownBean: CountDownBean?) {
                ToastUtils.show("倒计时修改成功", this@CountdownUpdateActivity)
                EventBus.getDefault().post(CountDownUpdateEvent())
                finish()
            }

            override fun onError(error: ApiErrorBean?) {
                // Resetting the flag allows a retry. The progress dialog is closed in onComplete.
                ToastUtils.show(error?.info, this@CountdownUpdateActivity)
                isSubmitting = false
            }

            override fun onComplete() {
                // The dialog is dismissed here, so it closes on both success and error.
                dismissProgressDialog()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The repository is released, the service connection is unbound, and any running upload is
        // cancelled.
        mCountDownRepository.onDestroy()
        unbindService(myConn!!)
        mOssUploadsService?.onCancel()
    }

    private inner class MyConn : ServiceConnection {
        override fun onBindingDied(name: ComponentName) {
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The binder is cast to OssUploadServiceBind to reach the service instance that
            // uploadImg calls.
            mOssUploadsService = (service as OssUploadsService.OssUploadServiceBind).service
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null data, as on a cancelled pick, leaves the current image and imgUrl unchanged.
        if (data != null) {
            if (requestCode == 0) {
                // A new pick replaces any earlier one. imgUrl[0] is shown as the preview, and the
                // delete icon reappears.
                imgUrl.clear()
                imgUrl.addAll(MediaPickerHelper.getRawImg(data))
                val image: SquareImageView = findViewById(R.id.image)
                ImageLoader.loadImage(this, imgUrl[0], image, R.drawable.ic_rectangle_add)
                val delete: ImageView = findViewById(R.id.delete)
                delete.visibility = View.VISIBLE
            }
        }
    }
}
