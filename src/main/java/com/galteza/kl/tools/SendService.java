/*
 * Fetches a job list over HTTP and turns the JSON reply into RecommentJob objects plus work and
 * interview address lists. getRecommentJobs does a blocking GET through Tools.sendHttpGet, so it
 * blocks the calling thread until the body is read. parseJob fills each job, including its nested
 * photos, impressions, comments and phone details, and parseAddress builds the AddressClass lists.
 * Missing optional fields become empty strings or the given defaults, while missing required keys
 * throw.
 */
package com.galteza.kl.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galteza.kl.adapter.AddressClass;
import com.galteza.kl.tools.domain.Apply;
import com.galteza.kl.tools.domain.Impression;
import com.galteza.kl.tools.domain.Phone_data;
import com.galteza.kl.tools.domain.RecommentJob;

/** 职位列表请求与解析 */
public class SendService {

	/**
	 * GET url（params 拼到查询串），解析
	 * {success:"true", total, data:[职位...], work_address:[...], interview_address:[...]}。
	 * 返回 "total"、"RecommentJobs"(List&lt;RecommentJob&gt;)、"work_address"、
	 * "interview_address"(List&lt;AddressClass&gt;)；success 不是 "true" 时返回 null。
	 * num 为 "2" 时（列表页）结果带 total。
	 */
	public static Map<String, Object> getRecommentJobs(String url,
			Map<String, String> params, String num) throws Exception {
		// The response bytes are decoded as UTF-8 before parsing. A non-200 reply throws from
		// sendHttpGet, and a body that is not a JSON object throws here.
		JSONObject json = new JSONObject(new String(Tools.sendHttpGet(url,
				params), "UTF-8"));
		// optString turns a JSON boolean true into "true", so both the string and the boolean form
		// pass this check.
		if (!"true".equals(json.optString("success"))) {
			return null;
		}
		Map<String, Object> result = new HashMap<String, Object>();
		if ("2".equals(num)) {
			// getInt throws if total is missing or not numeric, so list-page calls need that field
			// in the reply.
			result.put("total", json.getInt("total"));
		}
		List<RecommentJob> jobs = new ArrayList<RecommentJob>();
		JSONArray data = json.optJSONArray("data");
		// A missing data array yields an empty list rather than null.
		for (int i = 0; data != null && i < data.length(); i++) {
			jobs.add(parseJob(data.getJSONObject(i)));
		}
		result.put("RecommentJobs", jobs);
		result.put("work_address", parseAddress(json.optJSONArray("work_address")));
		result.put("interview_address", parseAddress(json.optJSONArray("interview_address")));
		return result;
	}

	private static RecommentJob parseJob(JSONObject o) throws Exception {
		RecommentJob job = new RecommentJob();
		// job_id and company_id use getString and throw when absent; every other job field is
		// optional.
		job.setId(o.getString("job_id"));
		job.setCompany_id(o.getString("company_id"));
		job.setCompany_name(o.optString("company_name"));
		job.setProfession(o.optString("job_name"));
		job.setSalary_cn(o.optString("salary_cn"));
		// Count-like fields default to "0" and is_praise defaults to "false" when absent.
		job.setClick(o.optString("click", "0"));
		job.setCity_cn(o.optString("city"));
		job.setRefreshtime(o.optString("refreshtime"));
		job.setPraise_num(o.optString("praise_num", "0"));
		// Some JSON keys differ from the field names: comment_reply_num, tag_cn and addtime feed
		// comment_remark_num, food_lodge_cn and post_time.
		job.setComment_remark_num(o.optString("comment_reply_num", "0"));
		job.setFood_lodge_cn(o.optString("tag_cn"));
		job.setIs_praise(o.optString("is_praise", "false"));
		job.setIs_recommend(o.optString("is_recommend", "0"));
		job.setIs_hot(o.optString("is_hot", "0"));
		job.setIs_good(o.optString("is_good", "0"));
		job.setEducation_cn(o.optString("education_cn"));
		job.setExperience_cn(o.optString("experience_cn"));
		job.setPost_time(o.optString("addtime"));
		job.setJob_nature_cn(o.optString("job_nature_cn"));
		job.setContents(o.optString("contents"));

		List<String> photo = new ArrayList<String>();
		JSONArray a = o.optJSONArray("photo");
		for (int i = 0; a != null && i < a.length(); i++) {
			// Each photo entry is an object, and only its url string is kept. An entry without url
			// throws.
			photo.add(a.getJSONObject(i).getString("url"));
		}
		job.setPhoto(photo);

		List<Impression> impression = new ArrayList<Impression>();
		a = o.optJSONArray("impression");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject p = a.getJSONObject(i);
			Impression im = new Impression();
			im.setId(p.optString("id"));
			im.setCompany_id(p.optString("company_id"));
			im.setMessage(p.optString("message"));
			im.setPraise(p.optString("praise", "0"));
			impression.add(im);
		}
		job.setImpression(impression);

		List<Apply> apply = new ArrayList<Apply>();
		// Entries of the comment array become Apply objects, with counts defaulting to "0".
		a = o.optJSONArray("comment");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject p = a.getJSONObject(i);
			Apply ap = new Apply();
			ap.setCompany_id(p.optString("company_id"));
			ap.setContent(p.optString("content"));
			ap.setIcon(p.optString("icon"));
			ap.setRemark_num(p.optString("remark_num", "0"));
			ap.setReply_num(p.optString("reply_num", "0"));
			apply.add(ap);
		}
		job.setApply(apply);

		Phone_data phone = new Phone_data();
		JSONObject p = o.optJSONObject("phone_data");
		// A missing phone_data object is replaced by an empty one, so the job always gets a
		// Phone_data filled with defaults, never null.
		if (p == null) {
			p = new JSONObject();
		}
		phone.setLicense_status(p.optString("license_status", "0"));
		phone.setPhone(p.optString("phone"));
		phone.setPhone_show(p.optString("phone_show"));
		phone.setTelephone(p.optString("telephone"));
		phone.setTelephone_show(p.optString("telephone_show"));
		job.setPhone_data(phone);
		return job;
	}

	/** 地址列表与职位按下标对应：[{job_id, address}] */
	private static List<AddressClass> parseAddress(JSONArray a) throws Exception {
		List<AddressClass> list = new ArrayList<AddressClass>();
		// A null array gives an empty list. Each element must be a JSON object, otherwise
		// getJSONObject throws.
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			AddressClass ad = new AddressClass();
			ad.setJob_id(o.optString("job_id"));
			ad.setAddress(o.optString("address"));
			list.add(ad);
		}
		return list;
	}
}
