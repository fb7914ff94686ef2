/*
 * Shows the logged-in user's avatar, nickname and mobile from the cached UserSession user, with no
 * network load, and lets the nickname be edited and saved through the header button. Saving sends
 * only the nickname. On success the cached user is updated and stored again, so other screens that
 * read UserSession see the new name, and then the screen closes.
 */
package cn.evmerix.orange.signin.ui.mine.personal

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.StringUtils
import cn.evmerix.base.util.ToastUtils
import cn.evmerix.data.data.bean.user.UserBean
import cn.evmerix.data.data.bean.user.postBean.UserInfoEditPostBean
import cn.evmerix.data.data.callback.ObjectCallback
import cn.evmerix.data.data.repository.user.UserService
import cn.evmerix.data.data.repository.user.UserSession
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.libOss.image.ImageLoader
import cn.evmerix.orange.signin.R
import kotlinx.android.synthetic.main.activity_personal_data.*

/**
 * 个人资料：头像、昵称（可修改）和手机号
 */
class PersonalDataActivity : BaseHeadActivity() {

    private val mUserRepository = UserService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_data)
        getHeadView().setTitle("个人资料")
        getHeadView().setBackClickListener(View.OnClickListener { finish() })
        getHeadView().setRightText("保存", Color.parseColor("#388CFB"), View.OnClickListener { save() })

        val user = UserSession.getUser()
        ImageLoader.loadImage(this, user.avatarFull, cvAvatar, R.drawable.pho_personal_head_portrait_default_gray)
        editName.setText(user.displayName)
        tvMobile.text = user.mobile
    }

    private fun save() {
        // Trimmed first, so a name of spaces alone counts as empty and is rejected before any
        // request.
        val name = editName.text.toString().trim()
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show("昵称不能为空", this)
            return
        }
        val postBean = UserInfoEditPostBean()
        postBean.nickName = name
        showProgressDialog("保存中...")
        mUserRepository.editUserInfo(postBean, object : ObjectCallback<UserBean> {
            override fun onSuccess(bean: UserBean?) {
                val user = UserSession.getUser()
                // The server's nickname wins; if the body or its nickname is null, the trimmed
                // text typed here is kept.
                user.nickName = bean?.nickName ?: name
                UserSession.saveUser(user)
                ToastUtils.show("保存成功", this@PersonalDataActivity)
                finish()
            }

            // On error the screen stays open with the edited text intact.
            override fun onError(bean: ApiErrorBean?) {
                ToastUtils.show(bean?.info, this@PersonalDataActivity)
            }

            override fun onComplete() {
                // Closes the dialog after success and error alike.
                dismissProgressDialog()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mUserRepository.onDestroy()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PersonalDataActivity::class.java))
        }
    }
}
