/*
 * Shows one countdown record that arrives as JSON in the launching Intent. The record's title, its
 * formatted date, and its HTML details are displayed, along with either a live
 * day/hour/minute/second countdown or a closing slogan. onCreate decodes the bean first, then
 * builds the header and binds the views, so both of those steps can read it. While the screen is
 * alive, any CountDownUpdateEvent on EventBus closes it. onDestroy undoes the registration, the
 * timer and the WebView.
 */
package cn.evmerix.orange.signin.ui.index.countdown

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.TextView

import cn.evmerix.web.view.WebViewManager
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.StringUtils
import cn.evmerix.base.util.DateUtils
import cn.evmerix.base.util.JsonUtils
import cn.evmerix.data.data.api.CountDownApi as CountDownRepository
import cn.evmerix.data.data.bean.countdown.CountDownBean
import cn.evmerix.data.data.repository.user.UserSession
import cn.evmerix.orange.signin.R
import cn.evmerix.orange.signin.event.CountDownUpdateEvent
import cn.evmerix.orange.signin.ui.user.LoginActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CountDownDetailActivity : BaseHeadActivity(), View.OnClickListener
{
    private var isClickable = false
    // Set in onCreate from the "json" extra before initHead or bindData reads it; being lateinit,
    // an earlier read would throw.
    private lateinit var bean: CountDownBean
    // Holds the running ticker so bindData can cancel an earlier one and onDestroy can stop it;
    // null while none runs.
    private var countDownTimer: CountDownTimer? = null;

    private val countDownRepository = CountDownRepository()

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_countdown_detail)
        // Registration here is paired with unregister in onDestroy; without it onEvent would never
        // be called.
        EventBus.getDefault().register(this)

        //从Intent中获取传递过来的数据
        bean = JsonUtils.fromJson(intent.getStringExtra("json"), CountDownBean::class.java)

        initHead()
        initView()
        bindData()
        initListener()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    private fun bindData()
    {
        // Cancelling first keeps two timers from writing the same digit views if bindData runs
        // again.
        if (countDownTimer != null)
        {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        //绑定标题
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = bean.name

        val tvDate = findViewById<TextView>(R.id.tvDate)
        tvDate.text = DateUtils.formatDate(bean.date)

        if (bean.isStatus())
        {
            val countdown_detail_view = findViewById<View>(R.id.countdown_detail_view)
            countdown_detail_view.visibility = View.VISIBLE
            val tvInfo = findViewById<TextView>(R.id.tvInfo)
            tvInfo.visibility = View.GONE

            // Remaining span is the target date minus now, in milliseconds; a date already past
            // gives zero or less, which CountDownTimer finishes at once, so the slogan shows.
            val millisInFuture = bean.date - System.currentTimeMillis()
            countDownTimer = object : CountDownTimer(millisInFuture, 1000)
            {
                override fun onTick(millisUntilFinished: Long)
                {
                    val tvDay = findViewById<TextView>(R.id.tvDay)
                    val tvHour = findViewById<TextView>(R.id.tvHour)
                    val tvMinute = findViewById<TextView>(R.id.tvMinute)
                    val tvSecond = findViewById<TextView>(R.id.tvSecond)
                    // Example: 90,061,000 ms left gives 1 day, then 3,661,000 ms remain for 1
                    // hour, 61,000 for 1 minute and 1,000 for 1 second.
                    val days = millisUntilFinished / (24 * 60 * 60 * 1000)
                    val hours = millisUntilFinished % (24 * 60 * 60 * 1000) / (60 * 60 * 1000)
                    val minutes = millisUntilFinished % (60 * 60 * 1000) / (60 * 1000)
                    val seconds = millisUntilFinished % (60 * 1000) / (1000)
                    tvDay.text = days.toInt().toString()
                    tvHour.text = hours.toInt().toString()
                    tvMinute.text = minutes.toInt().toString()
                    tvSecond.text = seconds.toInt().toString()
                }

                // Swaps the digit panel for the info text, ending in the same layout as the else
                // branch below.
                override fun onFinish() //结束时触发
                {
                    if (countDownTimer != null)
                    {
                        countDownTimer!!.cancel()
                    }
                    countDownTimer = null
                    val tvInfo = findViewById<TextView>(R.id.tvInfo)
                    tvInfo.visibility = View.VISIBLE
                    val countdown_detail_view = findViewById<View>(R.id.countdown_detail_view)
                    countdown_detail_view.visibility = View.GONE
                    var slogan = bean.conclusion
                    // An empty conclusion falls back to the default finish string resource.
                    if (StringUtils.isEmpty(slogan))
                    {
                        slogan = resources.getString(R.string.default_finish_slogan)
                    }
                    tvInfo.text = slogan
                }
            }.start()
        }
        else
        {
            val tvInfo = findViewById<TextView>(R.id.tvInfo)
            tvInfo.visibility = View.VISIBLE
            val countdown_detail_view = findViewById<View>(R.id.countdown_detail_view)
            countdown_detail_view.visibility = View.GONE

            var slogan = bean.conclusion
            if (StringUtils.isEmpty(slogan))
            {
                slogan = resources.getString(R.string.default_finish_slogan)
            }
            tvInfo.text = slogan
        }

         //加载详情
        WebViewManager.loadHtml(findViewById<WebView>(R.id.webView), "", bean.details)
    }

    private fun initHead()
    {
        getHeadView().setTitle("倒计时")

        // Records marked as system get no edit action in the header.
        if (!bean.isSystem)
        {
            getHeadView().setRightText("编辑", Color.parseColor("#388CFB")) {
                // Editing requires a logged-in session; otherwise the user is sent to login and
                // the record stays as is.
                if (UserSession.isLoggedIn())
                {
                    CountdownUpdateActivity.start(this@CountDownDetailActivity, bean)
                }
                else
                {
                    LoginActivity.start(this@CountDownDetailActivity)
                }
            }
        }

        //添加左侧事件
        getHeadView().setBackClickListener {
            finish()
        }
    }

    private fun initListener()
    {

    }


    fun initView()
    {

    }

    override fun onClick(v: View?)
    {
        if (v == null)
        {
            return
        }
        when (v.id)
        {
        }
    }


    override fun onDestroy()
    {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops ticks from reaching views of a destroyed activity.
        countDownTimer?.cancel()
        val webView = findViewById<WebView>(R.id.webView)
        // Hands the WebView to the manager for teardown along with the activity.
        WebViewManager.destroyWebView(webView)
        countDownRepository.onDestroy()
    }


    // Delivered on the main thread; instead of rebinding the bean, the screen simply finishes.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CountDownUpdateEvent)
    {
        this@CountDownDetailActivity.finish()
    }

    companion object
    {
        // Serializes the bean into the "json" extra that onCreate decodes.
        fun start(context: Context, bean: CountDownBean)
        {
            val intent = Intent(context, CountDownDetailActivity::class.java)
            intent.putExtra("json", JsonUtils.toJson(bean))
            context.startActivity(intent)
        }
    }

}
