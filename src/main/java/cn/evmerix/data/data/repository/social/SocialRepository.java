/*
 * Handles following relations and social info. List and status queries build a RequestParams map
 * for either the current user, through addUserId, or an explicit userId. Follow and unfollow
 * instead fill a FollowPostBean with the target and UserSession's user id. Every request comes
 * from SocialApi, goes through addApiCall and is enqueued with a BeanCallback or BeanListCallback
 * for the caller.
 */
package cn.evmerix.data.data.repository.social;

import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.bean.CommonBean;
import cn.evmerix.data.data.bean.social.SocialBean;
import cn.evmerix.data.data.bean.social.SocialUserBean;
import cn.evmerix.data.data.bean.social.post.FollowPostBean;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.repository.ApiService;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.data.http.api.SocialApi;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;
import cn.evmerix.data.http.callback.BeanCallback;
import cn.evmerix.data.http.callback.BeanListCallback;

import retrofit2.Call;

import java.util.Map;

/**
 * 功能描述：社交支持
 */
public class SocialRepository extends ApiService {

	/**
	 * 当前用户的用户列表（关注接口）
	 **/
	public void getRecommendedUsers(int page, int size, ListCallback<SocialUserBean> callback) {
		// Calls SocialApi.getFollowing for the current user via addUserId, the same endpoint
		// getUserFollowing uses. Unlike the other three list queries, it adds no withSocialInfo
		// projection.
		Map<String, String> param = new RequestParams()
				.builder()
				.addUserId()
				.page(page)
				.size(size)
				.build();
		Call<ApiResponseListBean<SocialUserBean>> call = SocialApi.getInstance().getFollowing(param);
		addApiCall(call);
		call.enqueue(new BeanListCallback<>(callback));
	}

	/**
	 * 某用户关注列表
	 **/
	public void getUserFollowing(int userId, int page, int size, ListCallback<SocialUserBean> callback) {
		// userId comes from the caller in place of addUserId, so the list is for that user rather
		// than the current one.
		Map<String, String> param = new RequestParams()
				.builder()
				.putInt("userId", userId)
				.page(page)
				.size(size)
				.putString("projection", "withSocialInfo")
				.build();
		Call<ApiResponseListBean<SocialUserBean>> call = SocialApi.getInstance().getFollowing(param);
		addApiCall(call);
		call.enqueue(new BeanListCallback<>(callback));
	}

	/**
	 * 当前用户的粉丝列表
	 **/
	public void getFollowers(int page, int size, ListCallback<SocialUserBean> callback) {
		// getFollowers and getUserFollowers differ only in where the user id comes from: addUserId
		// here, an explicit userId there.
		Map<String, String> param = new RequestParams()
				.builder()
				.addUserId()
				.page(page)
				.size(size)
				.putString("projection", "withSocialInfo")
				.build();
		Call<ApiResponseListBean<SocialUserBean>> call = SocialApi.getInstance().getFollowers(param);
		addApiCall(call);
		call.enqueue(new BeanListCallback<>(callback));
	}

	/**
	 * 某用户的粉丝列表
	 **/
	public void getUserFollowers(int userId, int page, int size, ListCallback<SocialUserBean> callback) {
		Map<String, String> param = new RequestParams()
				.builder()
				.putInt("userId", userId)
				.page(page)
				.size(size)
				.putString("projection", "withSocialInfo")
				.build();
		Call<ApiResponseListBean<SocialUserBean>> call = SocialApi.getInstance().getFollowers(param);
		addApiCall(call);
		call.enqueue(new BeanListCallback<>(callback));
	}

	/**
	 * 查询 是否已经关注某用户
	 **/
	public void getFollowStatus(int targetUserId, ObjectCallback<CommonBean> callback) {
		// Sends the current user via addUserId along with the target id, and the reply arrives as
		// a CommonBean.
		Map<String, String> param = new RequestParams()
				.builder()
				.addUserId()
				.putInt("targetUserId", targetUserId)
				.addUserId()
				.build();
		Call<ApiResponseBean<CommonBean>> call = SocialApi.getInstance().isFollowing(param);
		addApiCall(call);
		call.enqueue(new BeanCallback<>(callback));
	}

	/**
	 * 关注某用户
	 **/
	public void followUser(int targetUserId, ObjectCallback<CommonBean> callback) {
		// followUser and unfollowUser build the same bean and differ only in the SocialApi method
		// they call, follow versus cancelFollow.
		FollowPostBean postBean = new FollowPostBean();
		postBean.targetUserId = targetUserId;
		postBean.userId = UserSession.getUser().id;
		Call<ApiResponseBean<CommonBean>> call = SocialApi.getInstance().follow(postBean);
		addApiCall(call);
		call.enqueue(new BeanCallback<>(callback));
	}

	/**
	 * 取消关注
	 **/
	public void unfollowUser(int targetUserId, ObjectCallback<CommonBean> callback) {
		FollowPostBean postBean = new FollowPostBean();
		postBean.targetUserId = targetUserId;
		postBean.userId = UserSession.getUser().id;
		Call<ApiResponseBean<CommonBean>> call = SocialApi.getInstance().cancelFollow(postBean);
		addApiCall(call);
		call.enqueue(new BeanCallback<>(callback));
	}

	/**
	 * 删除某粉丝
	 **/
	public void removeFollower(int userId, ObjectCallback<CommonBean> callback) {
		// Only the follower's id is passed, and unlike followUser and unfollowUser no current-user
		// id is added.
		Call<ApiResponseBean<CommonBean>> call = SocialApi.getInstance().deleteFollow(userId);
		addApiCall(call);
		call.enqueue(new BeanCallback<>(callback));
	}

	/**
	 * 获取社交信息
	 **/
	public void getSocialInfo(int userId, ObjectCallback<SocialBean> callback) {
		// userId goes to getSocialInfo as its own argument, not in the map, which holds only the
		// token and the projections field.
		Map<String, String> param = new RequestParams()
				.builder()
				.addToken()
				.putString("projections", "withSocialFlags")
				.build();
		Call<ApiResponseBean<SocialBean>> call = SocialApi.getInstance().getSocialInfo(userId, param);
		addApiCall(call);
		call.enqueue(new BeanCallback<>(callback));
	}
}
