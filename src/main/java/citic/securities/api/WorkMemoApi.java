/*
 * Builds the /infoserver/cscmemo request paths for work memos, sends the two list queries and
 * parses their JSON replies. memotype selects manual or auto, and actiontype selects the
 * operation: s lists a date window, s2 lists the rows of one manual task by taskid, i sends taskid
 * with remark, cost and effective. The builders take the session id as an argument, while
 * sendManualQuery and sendAutoQuery read it from CiticApplication, prefix infoCenterUrl and pass
 * the listener to HttpRequestTask. The parse methods turn replies into lists of WorkMemoItemBean,
 * WorkAutoItemBean or ChildMemoItemBean and return null when a reply cannot be read.
 */
package citic.securities.api;

import citic.securities.bean.ChildMemoItemBean;
import citic.securities.bean.WorkAutoItemBean;
import citic.securities.bean.WorkMemoItem;
import citic.securities.bean.WorkMemoItemBean;
import citic.securities.activity.CiticApplication;
import citic.securities.net.HttpRequestTask;
import citic.securities.net.ResponseListener;
import citic.securities.utils.DateUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能介绍： 工作备忘的API
 */
public class WorkMemoApi {

    //手动备忘-参数-查询列表
    public static String buildManualQueryUrl(String sessionId) {
        // The window runs from DateUtils.firstDayOfMonth() to DateUtils.lastDayOfNextMonth(),
        // evaluated on each call; sessionId goes in unencoded.
        StringBuffer sb = new StringBuffer();
        sb
        .append("/infoserver/cscmemo?")
        .append("sessionid=")
        .append(sessionId);
        sb
        .append("&memotype=")
        .append("manual");
        sb
        .append("&actiontype=")
        .append("s");
        sb
        .append("&begindate=")
        .append(DateUtils.firstDayOfMonth());
        sb
        .append("&enddate=")
        .append(DateUtils.lastDayOfNextMonth());
        return sb.toString();
    }

    //手动备忘-查询-子列表参数
    public static String buildManualDetailUrl(String sessionId, String taskid) {
        // There is no date window here; the task is chosen by taskid alone, which is appended
        // unencoded. parseChildMemos reads a manualmemo2 array.
        StringBuffer sb = new StringBuffer();
        sb
        .append("/infoserver/cscmemo?")
        .append("sessionid=")
        .append(sessionId);
        sb
        .append("&memotype=")
        .append("manual");
        sb
        .append("&actiontype=")
        .append("s2");
        sb
        .append("&taskid=")
        .append(taskid);
        return sb.toString();
    }
    
    /**
     * Always uses UTF-8, unlike the default-charset encoding in ServiceRecordApi. Every Java
     * platform supports UTF-8, so the checked exception is rethrown unchecked instead of being
     * passed to callers; a null value throws NullPointerException.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    //自动备忘 完成
    public static String buildAutoAddUrl(String sessionId ,String taskid,String remark,String cost, String effective, String fundid) {
    	  // remark and effective are URL-encoded (UTF-8), as in ServiceRecordApi, so &, # or + stay in the value.
    	  StringBuffer sb = new StringBuffer();
          sb
          .append("/infoserver/cscmemo?")
          .append("sessionid=")
          .append(sessionId);
          sb
          .append("&memotype=")
          .append("auto");
          sb
          .append("&actiontype=")
          .append("i");
          sb
          .append("&taskid=").append(taskid);
          sb.append("&remark=").append(encode(remark));
          // Unlike remark and effective, cost, taskid and fundid are appended exactly as given,
          // without encode.
          sb.append("&cost=").append(cost);
          sb.append("&effective=").append(encode(effective));
          sb.append("&fundid=").append(fundid);
          return sb.toString();
    }

    //手动备忘  完成
    public static String buildManualAddUrl(String sessionId, String taskid,String remark,String cost,String effective,String mobileno,String email) {
        // Same form as the auto version, except memotype is manual and mobileno and email take the
        // place of fundid. These are URL-encoded too.
        StringBuffer sb = new StringBuffer();
        sb
        .append("/infoserver/cscmemo?")
        .append("sessionid=")
        .append(sessionId);
        sb
        .append("&memotype=")
        .append("manual");
        sb
        .append("&actiontype=")
        .append("i");
        sb
        .append("&taskid=").append(taskid);
        sb.append("&remark=").append(encode(remark));
        sb.append("&cost=").append(cost);
        sb.append("&effective=").append(encode(effective));
        // encode throws on a null mobileno or email; an empty string gives an empty parameter.
        sb.append("&mobileno=").append(encode(mobileno));
        sb.append("&email=").append(encode(email));
        return sb.toString();
    }
    /**
     * 功能描述： 手动备忘列表查询
     * 参数介绍：
     * @param listener
     */
    public static void sendManualQuery(ResponseListener listener) {
        // sessionid is read from CiticApplication at call time. 288 is passed to HttpRequestTask
        // unchanged, and sendAutoQuery passes 289 in the same position. The method returns
        // nothing, so any result reaches the caller through listener.
        StringBuffer sb = new StringBuffer();
        // 加上域名前缀
        sb
        .append(CiticApplication.infoCenterUrl)
        .append(WorkMemoApi.buildManualQueryUrl(CiticApplication.getSessionId()));
        new HttpRequestTask(sb.toString(), null, listener,
                288).start();
    }

    //自动备忘参数
    public static String buildAutoQueryUrl(String sessionId) {
        // Identical to buildManualQueryUrl, including the date window, except for memotype=auto.
        StringBuffer sb = new StringBuffer();
        sb
        .append("/infoserver/cscmemo?")
        .append("sessionid=")
        .append(sessionId);
        sb
        .append("&memotype=")
        .append("auto");
        sb
        .append("&actiontype=")
        .append("s");
        sb
        .append("&begindate=")
        .append(DateUtils.firstDayOfMonth());
        sb
        .append("&enddate=")
        .append(DateUtils.lastDayOfNextMonth());
        return sb.toString();
    }

    public static void sendAutoQuery(ResponseListener listener) {
        StringBuffer sb = new StringBuffer();
        // 加上域名前缀
        sb
        .append(CiticApplication.infoCenterUrl)
        .append(WorkMemoApi.buildAutoQueryUrl(CiticApplication.getSessionId()));
        new HttpRequestTask(sb.toString(), null, listener,
                289).start();
    }
    
    /**
     * Returns null for null or empty input, for text that is not JSON, for a reply without
     * manualmemo, and when any entry lacks one of its nine fields; an empty manualmemo array gives
     * an empty list. One bad entry therefore discards the whole list.
     */
    public static ArrayList<WorkMemoItem> parseManualMemos(String json) {
        ArrayList<WorkMemoItem> workMemoItems = null;
        if (json == null || "".equals(json)) {
            return null;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);

            if (jsonObject.has("manualmemo")) {
                JSONArray datas = jsonObject.getJSONArray("manualmemo");
                workMemoItems = new ArrayList<WorkMemoItem>();
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject obj = datas.getJSONObject(i);
                    String taskname = obj.getString("taskname");
                    String taskaim = obj.getString("taskaim");
                    String taskexec = obj.getString("taskexec");
                    String taskdetail = obj.getString("taskdetail");
                    String begindate = obj.getString("begindate");
                    String enddate = obj.getString("enddate");
                    String accounttype = obj.getString("accounttype");
                    String havedetails = obj.getString("havedetails");
                    String taskid = obj.getString("taskid");

                    WorkMemoItemBean item = new WorkMemoItemBean();
                    // false here and true in parseAutoMemos keep the two bean kinds in a
                    // WorkMemoItem list distinguishable by this flag.
                    item.setAutotask(false);
                    item.setTaskid(taskid);
                    item.setTaskaim(taskaim);
                    item.setTaskexec(taskexec);
                    item.setTaskdetail(taskdetail);
                    item.setBegindate(begindate);
                    item.setEnddate(enddate);
                    item.setAccounttype(accounttype);
                    item.setHavedetails(havedetails);
                    item.setTaskname(taskname);
                    workMemoItems.add(item);
                }
            }
            // This return sits inside the try, so the trailing return null is reached only after a
            // JSONException.
            return workMemoItems;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Follows the same null rules as parseManualMemos: a reply without the aotomemo key returns
     * null, not an empty list, and one entry missing any of its ten fields makes the whole call
     * return null.
     */
    public static ArrayList<WorkMemoItem> parseAutoMemos(String json) {
        ArrayList<WorkMemoItem> workMemoItems = null;
        if (json == null || "".equals(json)) {
            return null;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            if (jsonObject.has("aotomemo")) {
                JSONArray datas = jsonObject.getJSONArray("aotomemo");
                workMemoItems = new ArrayList<WorkMemoItem>();
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject obj = datas.getJSONObject(i);
                    String taskid = obj.getString("taskid");
                    String fundid = obj.getString("fundid");
                    String fundname = obj.getString("fundname");
                    String taskexec = obj.getString("taskexec");
                    String taskdetail = obj.getString("taskdetail");
                    String begindate = obj.getString("begindate");
                    String enddate = obj.getString("enddate");
                    String accounttype = obj.getString("accounttype");
                    String mobileno = obj.getString("mobileno");
                    String email = obj.getString("email");

                    WorkAutoItemBean item = new WorkAutoItemBean();
                    item.setAutotask(true);
                    item.setTaskid(taskid);
                    item.setFundid(fundid);
                    item.setFundname(fundname);
                    item.setTaskexec(taskexec);
                    item.setTaskdetail(taskdetail);
                    item.setBegindate(begindate);
                    item.setEnddate(enddate);
                    item.setAccounttype(accounttype);
                    item.setMobileno(mobileno);
                    item.setEmail(email);
                    workMemoItems.add(item);
                }
            }
            return workMemoItems;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the two list parsers, this one reads manualmemo2 without a has check, so a missing
     * key throws JSONException and yields null; an empty array yields an empty list.
     */
    public static ArrayList<ChildMemoItemBean> parseChildMemos(String json) {
        ArrayList<ChildMemoItemBean> childMemoItemBeans = null;
        if (json == null || "".equals(json)) {
            return null;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            JSONArray datas = jsonObject.getJSONArray("manualmemo2");
            childMemoItemBeans = new ArrayList<ChildMemoItemBean>();
            for (int i = 0; i < datas.length(); i++) {
                JSONObject obj = datas.getJSONObject(i);
                String fundid = obj.getString("fundid");
                String fundname = obj.getString("fundname");
                String taskexec = obj.getString("taskexec");
                String accounttype = obj.getString("accounttype");
                String mobileno = obj.getString("mobileno");

                ChildMemoItemBean item = new ChildMemoItemBean();
                item.setFundid(fundid);
                item.setFundname(fundname);
                item.setTaskexec(taskexec);
                item.setAccounttype(accounttype);
                item.setMobileno(mobileno);
                childMemoItemBeans.add(item);
            }
            return childMemoItemBeans;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
