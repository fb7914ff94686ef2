/*
 * Submits one feedback entry for the current user. The method copies the arguments and the
 * UserSession user id into a FeedBackPostBean and gets the Call from FeedbackApi. It passes the
 * call to addApiCall, then enqueues it with a BeanCallback that feeds the caller's ObjectCallback.
 */
package cn.evmerix.data.data.repository.feedback;

import cn.evmerix.data.data.bean.feeback.FeedbackBean;
import cn.evmerix.data.data.bean.feeback.postBean.FeedBackPostBean;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.repository.ApiService;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.data.http.api.FeedbackApi;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.callback.BeanCallback;

import retrofit2.Call;

/**
 * 功能描述：意见反馈
 */
public class FeedbackRepository extends ApiService {

	/**
	 * 提交意见反馈
	 **/
	public void submitFeedback(String content, int targetId, String type, ObjectCallback<FeedbackBean> callback) {

		FeedBackPostBean postBean = new FeedBackPostBean();
		postBean.content = content;
		// -1 表示不指定目标
		if (targetId != -1) {
			// A targetId of -1 skips this assignment, so the bean keeps its own default for the
			// field.
			postBean.targetId = targetId;
		}
		postBean.type = type;
		postBean.userId = UserSession.getUser().id;

		Call<ApiResponseBean<FeedbackBean>> call = FeedbackApi.getInstance().submitFeedback(postBean);
		addApiCall(call);
		call.enqueue(new BeanCallback<>(callback));
	}
}
