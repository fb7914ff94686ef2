/*
 * Wraps four message requests that are all built the same way. Each reads the receiver id from
 * UserSession and packs its fields into a RequestParams map or a post bean. It then gets the Call
 * from MessageApi, passes it to addApiCall and enqueues it with a wrapper that feeds the caller's
 * list or object callback. Every method dereferences UserSession.getUser().id, so getUser() must
 * return a user before any of them runs.
 */
package cn.evmerix.data.data.repository.message;

import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.bean.CommonBean;
import cn.evmerix.data.data.bean.message.MessageBlogBean;
import cn.evmerix.data.data.bean.message.MessageNumberBean;
import cn.evmerix.data.data.bean.message.MessageSystemBean;
import cn.evmerix.data.data.bean.message.post.MessagePostUpdateBean;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.repository.ApiService;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.data.http.api.MessageApi;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;
import cn.evmerix.data.http.callback.BeanCallback;
import cn.evmerix.data.http.callback.BeanListCallback;

import retrofit2.Call;

import java.util.Map;

/**
 * 功能描述：消息
 */
public class MessageRepository extends ApiService {

	public static final String SYSTEM_TYPE = "System";     //系统消息
	/**
	 * getBlogMessages always sends this value as the type filter, which is what separates its
	 * query from getSystemMessages.
	 */
	public static final String SOCIAL_ACTIVITY_TYPE = "SocialActivity";  //社交活动类消息

	/**
	 * 获取 微博消息
	 *
	 * @param page page需要获取的页码
	 * @param size size每页显示的数量
	 **/
	public void getBlogMessages(int page, int size, ListCallback<MessageBlogBean> callback) {
		Map<String, String> param = new RequestParams()
				.builder()
				.putInt("page", page)
				.putInt("size", size)
				.putString("type", SOCIAL_ACTIVITY_TYPE)
				.putInt("receiverUserId", UserSession.getUser().id)
				.putString("projection", "withSender")
				.addToken()
				.build();

		Call<ApiResponseListBean<MessageBlogBean>> call = MessageApi.getInstance().getBlogMessages(param);
		addApiCall(call);
		call.enqueue(new BeanListCallback<>(callback));
	}


	/**
	 * 获取 系统消息
	 *
	 * @param page page需要获取的页码
	 * @param size size每页显示的数量
	 **/
	public void getSystemMessages(int page, int size, ListCallback<MessageSystemBean> callback) {
		// Unlike getBlogMessages, this query carries no type and no projection field. It sends
		// only paging, the receiver id and the token step.
		Map<String, String> param = new RequestParams()
				.builder()
				.putInt("page", page)
				.putInt("size", size)
				.putInt("receiverUserId", UserSession.getUser().id)
				.addToken()
				.build();

		Call<ApiResponseListBean<MessageSystemBean>> call = MessageApi.getInstance().getSystemMessages(param);
		addApiCall(call);
		call.enqueue(new BeanListCallback<>(callback));
	}


	/**
	 * 获取某类型的未读消息数量
	 **/
	public void getMessageNumbers(String type, ObjectCallback<MessageNumberBean> callback) {
		// type is sent exactly as the caller gives it. status is always false here, and the query
		// uses the same withSender projection as the blog query.
		Map<String, String> param = new RequestParams()
				.builder()
				.putString("type", type)
				.putInt("receiverUserId", UserSession.getUser().id)
				.putString("projection", "withSender")
				.putBoolean("status", false)
				.addToken()
				.build();

		Call<ApiResponseBean<MessageNumberBean>> call = MessageApi.getInstance().getMessageCount(param);
		addApiCall(call);
		call.enqueue(new BeanCallback<>(callback));
	}


	/**
	 * 修改消息状态 已读或者未读
	 **/
	public void updateMessageStatus(boolean status, ObjectCallback<CommonBean> callback) {
		// The body holds only the receiver id and the new status, with no message id, so the
		// request names messages by the receiving user alone.
		MessagePostUpdateBean postBean = new MessagePostUpdateBean();
		postBean.setReceiverUserId(UserSession.getUser().id);
		postBean.setStatus(status);
		Call<ApiResponseBean<CommonBean>> call = MessageApi.getInstance().updateStatusByUserId(postBean);
		addApiCall(call);
		call.enqueue(new BeanCallback<>(callback));
	}
}
