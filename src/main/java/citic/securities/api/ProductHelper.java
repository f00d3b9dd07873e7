/*
 * Turns product-service JSON replies into bean lists, and builds the relative request paths and
 * attachment file names used around them. The list, directory and detail parsers require a "code"
 * of "0" and give null on empty input, on a failed code or on any JSONException. parseProductList
 * also stores the reply's timeStamp in UserPrefs. Attachment names make a round trip:
 * buildUniqueAttachName reads the names already in the list through parseFileName and picks the
 * next free index. buildAttachFileName then appends "%%%" plus the product id, flag and product
 * name, which parseFileName cuts off again. Every method is static and the class keeps no state.
 */
package citic.securities.api;

import android.content.Context;

import citic.securities.bean.GetProductDirectoryBean;
import citic.securities.bean.ProductAttachBean;
import citic.securities.bean.ProductBean;
import citic.securities.bean.ProductDetailBean;
import citic.securities.bean.ProductDirectoryBean;
import citic.securities.cache.UserPrefs;
import citic.securities.utils.CommonUtils;
import citic.securities.utils.DateUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductHelper {
    public ProductHelper() {

    }

    /**
     * 解析 产品列表
     */
    public static ArrayList<ProductBean> parseProductList(Context context, String mesage) {
        // Null and empty replies give null without touching the stored timestamp.
        if (mesage == null || "".equals(mesage)) {
            return null;
        }

        try {
            JSONObject reader = new JSONObject(mesage);

            // 01 code, 0为成功，其它为失败
            String resultCode = reader.getString("code");
            // Stays null when the code is not "0", so a failed reply falls through to the return
            // below as null rather than as an empty list.
            ArrayList<ProductBean> productBeanList = null;
            // 如果返回请求成功
            if (resultCode.equals("0")) {
                // 02 更新产品信息的时间戳
                String timeStamp = reader.getString("timeStamp");
                // The timestamp is saved only after the product array has been read completely.

                JSONArray productArray = reader.getJSONArray("product");

                // An empty product array still counts as a successful update: the timestamp is
                // stored and null is returned. That is the same value a failed reply gives, so
                // callers cannot tell the two cases apart from the result alone.
                if (productArray.length() == 0) {
                    UserPrefs.getInstance(context).setProductTimeStamp(timeStamp);
                    return null;
                }

                productBeanList = new ArrayList<ProductBean>();

                // 04 循环体
                for (int i = 0; i < productArray.length(); i++) {
                    // Every key read below is required. A missing one throws JSONException, which
                    // abandons the whole list and leaves the timestamp unsaved.
                    JSONObject productObj = productArray.getJSONObject(i);

                    // 没有删除标志的产品不加入列表
                    if (productObj.isNull("delFlg")) {
                        continue;
                    }
                    // 01 删除/正常
                    String delFlgValue = productObj.getString("delFlg");
                    // Any delFlg other than exactly "删除" is stored as "正常", so "0" or "" both
                    // become "正常". A JSON null never reaches this point because isNull skipped it.
                    if (!delFlgValue.equals("删除")) {
                        delFlgValue = "正常";
                    }
                    // 02 产品名称
                    String allName = productObj.getString("allName");
                    // 03 产品描述
                    String typeDetail = productObj.getString("typeDetail");
                    // 04 产品预期收益率最大值
                    String maxYield = productObj.getString("maxYield");
                    // 05 产品期限
                    String lifeTime = productObj.getString("lifeTime");
                    // 07 售卖标志
                    String sortFlg = productObj.getString("sortFlg");
                    // 08 产品起头金额
                    String investThreshold = productObj.getString("investThreshold");
                    // 09 产品预期收益率最小值
                    String minYield = productObj.getString("minYield");
                    // 10 产品ID
                    String productId = productObj.getString("productId");
                    // 11 产品类型
                    String productType = productObj.getString("productType");
                    // 12 产品性质
                    String productProperty = productObj.getString("productProperty");
                    // 14 风险等级
                    String riskRank = productObj.getString("riskRank");
                    // 16 产品状态
                    String productStatus = productObj.getString("productStatus");
                    // 17 产品期限标志
                    String lifeTimeFlg = productObj.getString("lifeTimeFlg");
                    // 18 产品简称
                    String shortName = productObj.getString("shortName");

                    // The last four constructor arguments are constants, not values taken from the
                    // reply.
                    productBeanList.add(new ProductBean(allName, typeDetail, maxYield,
							lifeTime, sortFlg, investThreshold, minYield,
							productId, productType, productProperty, riskRank,
							productStatus, delFlgValue, lifeTimeFlg, shortName, 0, "", 0, 1));
                }
                UserPrefs.getInstance(context).setProductTimeStamp(timeStamp);
            }
            return productBeanList;

        } catch (JSONException e) {
            // A malformed reply or a missing key ends here, and the method returns null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得产品目录 url
     */
    public static String getProductDirectoryUrl() {
        return "getProductDirectory.json";
    }

    /**
     * The timestamp is appended as given, without URL-encoding, so the caller must pass text that
     * is already valid in a query string.
     */
    public static String getProductUpdateUrl(String timeStamp) {
        return "updateProductList.json" + "?" + "timeStamp=" + timeStamp;
    }

    //获得附件下载url
    public static String getAttachUrl(String productId, String fileId) {
        // Both ids go into the query as given; for example, ("P1","F9") gives
        // "getAttatch.jspx?productId=P1&fileId=F9".
        return "getAttatch.jspx" + "?" + "productId=" + productId + "&" + "fileId=" + fileId;
    }

    public static String getProductListUrl() {
        return "productList.json";
    }

    public static String getProductListUrlById(String id) {
        // Builds the same path as getProductDetailUrl.
        return "productList.json" + "?" + "productId=" + id;
    }

    /**
     * 构造分享消息请求的url
     */
    public static String buildShareMsgUrl(String sessionId, String threadMembers, String from, String fromId, String url, String title, String body) {
        // Every value is appended raw, in the order shown. summary repeats the title. thread_id is
        // random, so two calls with the same arguments give different URLs.
        StringBuffer sb = new StringBuffer();
        sb.append("/infoserver/").append("cscsendactionmsg?")
                .append("sessionid=" + sessionId + "&")
                .append("msg_type=" + 7 + "&")

                // 线程id取随机值
                .append("thread_id=" + CommonUtils.randomString() + "&")

                .append("thread_members=" + threadMembers + "&")
                .append("from=" + from + "&")
                .append("from_id=" + fromId + "&")

                .append("url=" + url + "&")

                .append("end_time=" + DateUtils.dateIn30Days() + "&")

                .append("title=" + title + "&")
                .append("summary=" + title + "&")

                .append("body=" + body);

        return sb.toString();
    }

    /**
     * 获得 解析文件名之后的 含有序号的名称
     */
    public static String buildIndexedName(String origin, int i) {
        // Inserts "_i" before the last dot, or at the end when there is no dot; an i of 0 returns
        // the name unchanged. For example, ("report.pdf",2) gives "report_2.pdf", ("a.b.pdf",1)
        // gives "a.b_1.pdf" and ("readme",3) gives "readme_3".
        String target = origin;
        if (target.contains(".")) {
            // 获得绝对文件名(不包括后缀)
            String pureFileName = target.substring(0, target.lastIndexOf("."));

            // 获得后缀
            String suffix = target.substring(target.lastIndexOf("."));

            if (i != 0) {
                pureFileName += "_" + i;
            }

            target = pureFileName + suffix;
        } else {
            if (i != 0) {
                target += ("_" + i);
            }
        }
        return target;
    }

    /**
     * 获得下载的文件名
     *
     * @param origin     原始文件名
     */
    public static String buildAttachFileName(String origin, String productId, String attachFlag, String allName, int i) {
        // Produces displayName%%%productId_attachFlag_allName and keeps the original suffix at the
        // very end; parseFileName splits on the "%%%" marker to recover the display part. For
        // example, ("report.pdf","P1","F9","Fund",0) gives "report%%%P1_F9_Fund.pdf", and with i=1
        // it gives "report_1%%%P1_F9_Fund.pdf".
        String target = origin;

        if (target.contains(".")) {
            // 获得绝对文件名(不包括后缀)
            String pureFileName = target.substring(0, target.lastIndexOf("."));

            // 获得后缀
            String suffix = target.substring(target.lastIndexOf("."));


            if (i == 0) {
                pureFileName += ("%%%");
            } else {
                pureFileName += "_" + i + "%%%";
            }
            target = pureFileName + productId + "_" + attachFlag + "_" + allName + suffix;

        } else {
            if (i == 0) {
                target += ("%%%");
            } else {
                target += ("_" + i + "%%%");
            }
            target += (productId + "_" + attachFlag + "_" + allName);
        }
        return target;
    }

    public static String buildUniqueAttachName(String fileName, String productId, String attachFlag, String allName, ArrayList<ProductAttachBean> attachList) {
        // Makes one forward pass over the existing attachments. It bumps i each time a stored
        // name, stripped back to its display form, equals fileName indexed with the current i.
        // Each match is tested against the current i, so a stored entry counts only once the lower
        // indexes before it have matched. Three "a.pdf" entries trace as follows: the first finds
        // nothing (i=0); the second matches "a.pdf" (i=1); the third matches "a.pdf" and then
        // "a_1.pdf" (i=2), giving "a_2%%%…".
        int i = 0;
        for (int j = 0; j < attachList.size(); j++) {
            ProductAttachBean productAttachBean = attachList.get(j);
            String existAttachName = productAttachBean.getFileName();

            if (parseFileName(existAttachName).equals(buildIndexedName(fileName, i))) {
                i++;
            }
        }

        return buildAttachFileName(fileName, productId, attachFlag, allName, i);
    }

    /**
     * 解析文件名之后的 含有序号的名称
     */
    public static String parseFileName(String fileName) {
        // Reverses buildAttachFileName: it keeps the part before the first "%%%", splits a
        // trailing "_digits" off as the index, and rebuilds the name through buildIndexedName. For
        // example, "a_3%%%P1_F9_Fund.pdf" gives "a_3.pdf". A name without "%%%" passes through
        // whole, so "a_3.pdf" also gives "a_3.pdf".
        if (fileName.contains(".")) {
            // 获得绝对文件名(不包括后缀)
            String pureFileName = fileName.substring(0, fileName.lastIndexOf("."));

            // 获得后缀
            String suffix = fileName.substring(fileName.lastIndexOf("."));

            // 获得原生文件名(不包括后缀，序号，产品id， 附件id，产品名)
            String originFileName = pureFileName.split("%%%")[0];

            String fileNameNoIndex = "";
            int index = 0;

            // 如果文件名中含有文件序号
            if (originFileName.matches(".*_\\d{1,9}")) {
                fileNameNoIndex = originFileName.substring(0, originFileName.lastIndexOf("_")) + suffix;
                index = Integer.parseInt(originFileName.substring(originFileName.lastIndexOf("_") + 1));
            } else { //不含文件名序号
                fileNameNoIndex = originFileName + suffix;
            }

            return buildIndexedName(fileNameNoIndex, index);
        } else {
            // 获得原生文件名(不包括后缀，序号，产品id， 附件id，产品名)
            String originFileName = fileName.split("%%%")[0];

            // 如果文件名中含有文件序号
            String fileNameNoIndex = "";
            int index = 0;
            // Same index handling as the dotted branch, without a suffix; for example,
            // "notes_2%%%P1_F9_Fund" gives "notes_2".
            if (originFileName.matches(".*_\\d{1,9}")) {
                fileNameNoIndex = originFileName.substring(0, originFileName.lastIndexOf("_"));
                index = Integer.parseInt(originFileName.substring(originFileName.lastIndexOf("_") + 1));
            } else {
                fileNameNoIndex = originFileName;
            }

            return buildIndexedName(fileNameNoIndex, index);
        }

    }

    public static String buildPriceRangeText(String minPrice, String maxPrice) {
        String priceRangeText = "";

        // Treats the text "null" like an empty string, because org.json's getString renders a JSON
        // null as "null"; a Java null argument throws NullPointerException. For (min, max):
        // ("3.5","5") gives "3.5%-5%", ("4","4") gives "4%", ("4","") gives "最低4%", ("","6") gives
        // "最高6%", and both empty give "". The comparison is textual, so ("4","4.0") gives
        // "4%-4.0%".
        Boolean minPriceIsNull = minPrice.equals("null") || minPrice.equals("");
        Boolean maxPriceIsNull = maxPrice.equals("null") || maxPrice.equals("");
        //最低和最高都不为空
        if (!minPriceIsNull && !maxPriceIsNull) {
            // 如果最低和最高预期收益率相同
            if (minPrice.equals(maxPrice)) {
                priceRangeText = minPrice + "%";
            } else {
                priceRangeText = minPrice + "%" + "-" + maxPrice + "%";
            }
        } else if (!minPriceIsNull && maxPriceIsNull) {//最高为空，最低不为空
            priceRangeText = "最低" + minPrice + "%";
        } else if (minPriceIsNull && !maxPriceIsNull) {//最低为空，最高不为空
            priceRangeText = "最高" + maxPrice + "%";
        } else if (minPriceIsNull && maxPriceIsNull) {//最低最高都为空
            priceRangeText = "";
        }

        return priceRangeText;

    }

    //获得产品详情url
    public static String getProductDetailUrl(String productId) {
        // Same path as getProductListUrlById.
        return "productList.json" + "?" + "productId=" + productId;
    }

    public static boolean parseSuccess(String message) {
        try {
            // Unlike the product parsers, success here means an integer "issuccessful" equal to 0.
            // A missing key, a non-numeric value or malformed JSON all give false.
            if (message != null && !"".equals(message)) {
                JSONObject reader = new JSONObject(message);
                int resultCode = reader.getInt("issuccessful");
                if (resultCode == 0) {
                    return true;
                }
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    //解析得到的产品目录
    public static GetProductDirectoryBean parseProductDirectory(String message) {
        // Stays null unless both menu arrays parse completely, so a JSONException part-way never
        // returns a half-filled bean. A code other than "0" also returns null.
        GetProductDirectoryBean response = null;
        if (message == null || "".equals(message)) {
            return null;
        }

        try {
            JSONObject reader = new JSONObject(message);

            String  code= reader.getString("code");
            if (code.equals("0")) {
                String msg = reader.getString("msg");

                // First-level and second-level entries go into separate flat lists with the same
                // four required fields. No linking happens here; each entry just carries its
                // parentmenuid.
                JSONArray firstMenuList = reader.getJSONArray("firstmenulist");

                ArrayList<ProductDirectoryBean> firstProductDirectories = new ArrayList<ProductDirectoryBean>();

                for (int i = 0; i < firstMenuList.length(); i++) {
                    JSONObject firstJsonObject = firstMenuList.getJSONObject(i);

                    // parentmenu id
                    int parentmenuid = firstJsonObject.getInt("parentmenuid");
                    // menuid
                    String menuid = firstJsonObject.getString("menuid");
                    // menuname
                    String menuname = firstJsonObject.getString("menuname");
                    // is directory
                    int isdirectory = firstJsonObject.getInt("isdirectory");

                    //add this info into firstProductDirectories
                    firstProductDirectories.add(new ProductDirectoryBean(parentmenuid, menuid, menuname, isdirectory));
                }

                JSONArray secondMenuList = reader.getJSONArray("secondmenulist");

                ArrayList<ProductDirectoryBean> secondProductDirectories = new ArrayList<ProductDirectoryBean>();

                for (int i = 0; i < secondMenuList.length(); i++) {
                    JSONObject secondJsonObject = secondMenuList.getJSONObject(i);

                    // parent id
                    int parentmenuid = secondJsonObject.getInt("parentmenuid");
                    // menu id
                    String menuid = secondJsonObject.getString("menuid");
                    // menu name
                    String menuname = secondJsonObject.getString("menuname");
                    // is directory?
                    int isdirectory = secondJsonObject.getInt("isdirectory");

                    secondProductDirectories.add(new ProductDirectoryBean(parentmenuid, menuid, menuname, isdirectory));
                }

                // msg is read only on success, so a failed code never needs that key.
                response = new GetProductDirectoryBean(code, msg, firstProductDirectories, secondProductDirectories);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    //解析得到产品详情
    public static ArrayList<ProductDetailBean> parseProductDetails(String message) {
        if(message==null||"".equals(message)){
            return null;
        }

        try{
            JSONObject reader=new JSONObject(message);
            //结果
            String code=reader.getString("code");
            if(code.equals("0")){
                //产品数组
                JSONArray products=reader.getJSONArray("product");
                // An empty product array returns null, as do a code other than "0" and any
                // JSONException. Callers therefore see null rather than an empty list in every
                // failure and no-data case.
                if(products.length()>0){
                    ArrayList<ProductDetailBean> listProduct=new ArrayList<ProductDetailBean>();
                    for(int i=0;i<products.length();i++){
                        //每个产品
                        JSONObject product=products.getJSONObject(i);
                        //产品的非空属性
                        String scale=product.getString("scale");
                        String typeDetail=product.getString("typeDetail");
                        String memo=product.getString("memo");
                        String tel=product.getString("tel");
                        String updDate=product.getString("updDate");
                        String investThreshold=product.getString("investThreshold");
                        String creDate=product.getString("creDate");
                        String orderEndDate=product.getString("orderEndDate");
                        String aimCustomer=product.getString("aimCustomer");
                        String productType=product.getString("productType");
                        String contacts=product.getString("contacts");
                        String effecNumber=product.getString("effecNumber");
                        String riskRank=product.getString("riskRank");
                        String productSource=product.getString("productSource");
                        String updUserid=product.getString("updUserid");
                        String productStatus=product.getString("productStatus");
                        String declareDate=product.getString("declareDate");
                        String productIssuer=product.getString("productIssuer");
                        String delFlg=product.getString("delFlg");
                        String lifeTimeFlg=product.getString("lifeTimeFlg");
                        String maxScale=product.getString("maxScale");
                        String createDate=product.getString("createDate");
                        String openDate=product.getString("openDate");
                        String spell=product.getString("spell");
                        String breakDate=product.getString("breakDate");
                        String allName=product.getString("allName");
                        String maxYield=product.getString("maxYield");
                        String lifeTime=product.getString("lifeTime");
                        String sortFlg=product.getString("sortFlg");
                        String minYield=product.getString("minYield");
                        String productProperty=product.getString("productProperty");
                        String productId = product.getString("productId");
                        String advertiseFlg=product.getString("advertiseFlg");
                        String productDesc=product.getString("productDesc");
                        String minScale=product.getString("minScale");
                        // The key here is "orderBegin_date", unlike the camelCase keys around it.
                        String orderBeginDate=product.getString("orderBegin_date");
                        String departCode=product.getString("departCode");
                        String orderFlg=product.getString("orderFlg");
                        String creUserid=product.getString("creUserid");
                        String shortName=product.getString("shortName");
                        String productPrice=product.getString("productPrice");

                        //产品中的附件数组
                        ArrayList<ProductAttachBean> listAttachInfo=new ArrayList<ProductAttachBean>();
                        // The attachment array key is "attatch". It is required, so a product
                        // without it fails the whole parse.
                        JSONArray attachs=product.getJSONArray("attatch");
                        // Each attachment's display name is made unique against the ones already
                        // added. The name uses the product's productId and the attachment's fileId
                        // as the flag, so the stored fileName carries the "%%%" metadata. The
                        // attachment's own productId is stored separately and is not used in the
                        // name.
                        for(int j=0;j<attachs.length();j++){
                            //每个附件
                            JSONObject attach=attachs.getJSONObject(j);
                            //fileid
                            String fileId=attach.getString("fileId");
                            //filetype
                            String fileType=attach.getString("fileType");
                            //fileName
                            String fileName=attach.getString("fileName");
                            //fileformat
                            String fileFormat=attach.getString("fileFormat");
                            //productid
                            String productid=attach.getString("productId");

                            //添加进数组
                            listAttachInfo.add(new ProductAttachBean(fileId, fileType, buildUniqueAttachName(fileName, productId, fileId, allName, listAttachInfo), fileFormat, productid));
                        }


                        // The attachment list goes in between lifeTimeFlg and maxScale in this
                        // long positional argument list, so the order must match the constructor
                        // exactly.
                        listProduct.add(new ProductDetailBean(scale, typeDetail, memo, tel, updDate, investThreshold,
                                creDate, orderEndDate, aimCustomer, productType, contacts, effecNumber, riskRank, productSource,
                                updUserid, productStatus, declareDate, productIssuer, delFlg, lifeTimeFlg, listAttachInfo, maxScale,
                                createDate, openDate, spell, breakDate, allName, maxYield, lifeTime, sortFlg, minYield,
                                productProperty, productId, advertiseFlg, productDesc, minScale, orderBeginDate, departCode, orderFlg,
                                creUserid, shortName,productPrice));

                    }
                    return listProduct;
                }else{
                    return null;
                }
            }else{
                return null;
            }
        }catch(JSONException e){
            e.printStackTrace();
            return null;
        }
    }

}
