/*
 * Lists, submits and looks up common problems through the generic ApiFactory service rather than a
 * typed API. Every path is built by resolvePath. JsonListCallback or JsonBeanCallback, given
 * ProblemBean.class, turns each JSON reply into ProblemBean objects. All three requests share the
 * same base path.
 */
package cn.evmerix.data.data.repository.problem;

import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.api.BaseApi;
import cn.evmerix.data.data.bean.problem.ProblemBean;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.http.adapter.JsonBeanCallback;
import cn.evmerix.data.http.adapter.JsonListCallback;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.service.ApiFactory;

import com.google.gson.JsonObject;

import retrofit2.Call;

import java.util.Map;

/**
 * 功能描述：常见问题
 */
public class ProblemRepository extends BaseApi {

	@Override
	public String resolvePath(String path) {
		// Prepends baseUrlPrefix from BaseApi, so "problem:commonProblem" becomes that prefix
		// followed directly by "problem:commonProblem".
		return baseUrlPrefix + path;
	}

	/**
	 * 获取常见问题列表
	 **/
	public void getCommonProblems(int page, int size, ListCallback<ProblemBean> callback) {
		// Only page and size are sent, with no token or user id.
		Map<String, String> param = new RequestParams()
				.builder()
				.page(page)
				.size(size)
				.build();
		Call call = ApiFactory.getService().getList(resolvePath("problem:commonProblem"), param);
		addApiCall(call);
		call.enqueue(new JsonListCallback(ProblemBean.class, callback));
	}

	/**
	 * 提交常见问题
	 **/
	public void submitProblemAnswer(String answer, String problem, ObjectCallback<ProblemBean> callback) {
		JsonObject param = new JsonObject();
		param.addProperty("answer", answer);
		param.addProperty("problem", problem);
		// This posts to the same path as the list query; the reply is the one saved ProblemBean.
		Call call = ApiFactory.getService().post(resolvePath("problem:commonProblem"), param);
		addApiCall(call);
		call.enqueue(new JsonBeanCallback(ProblemBean.class, callback));
	}

	/**
	 * 根据id获取公用问题明细
	 **/
	public void getProblemById(int id, ObjectCallback<ProblemBean> callback) {
		// String.format turns id 7 into "problem:commonProblem/7", and resolvePath then adds the
		// prefix. The id is not checked.
		Call<ApiResponseBean<JsonObject>> call = ApiFactory.getService().get(resolvePath(String.format("problem:commonProblem/%s", id)));
		addApiCall(call);
		call.enqueue(new JsonBeanCallback(ProblemBean.class, callback));
	}
}
