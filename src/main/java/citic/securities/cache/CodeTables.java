/*
 * Holds the app's fixed code dictionaries as parallel public arrays, where each name array lines
 * up by index with its code array, so an entry's code sits at the same position as its name. For
 * example, the second visit type, 小型会议, pairs with code 10, and the last, 其它, pairs with 99.
 * getInstance creates one shared instance, which also opens a CacheDatabase from the first Context
 * supplied and looks up each of the ten dictionary type numbers in it.
 */
package citic.securities.cache;

import android.content.Context;

public class CodeTables {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static CodeTables instance = null;

	private CacheDatabase store;

	/**
	 * 字典类型编号
	 */
	private int[] numbers = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };

	/**
	 * Eight names that match marketingCategoryCodes by index, so 其他 maps to 99 rather than 8.
	 */
	public String[] marketingCategories = { "产品营销", "资讯服务", "服务定制", "关系营销",
			"市场调查", "积分礼品", "账单服务", "其他" };

	private CodeTables() {
	}

	/**
	 * Only the first call's Context is used; later calls return the same instance and ignore their
	 * argument.
	 */
	public static CodeTables getInstance(Context ctx) {
		if (instance == null) {
			instance = new CodeTables();
			// Must come after the assignment above, because initStore writes through the static
			// instance field.
			initStore(ctx);
		}
		return instance;
	}

	private static void initStore(Context ctx) {
		instance.store = new CacheDatabase(ctx);
		for (int i = 0; i < instance.numbers.length; i++) {
			if (instance.store.queryCrmType(instance.numbers[i]) == null) {
			}
		}
	}

	/**
	 * 营销类别的代码
	 */
	public int[] marketingCategoryCodes = { 1, 2, 3, 4, 5, 6, 7, 99 };

	/**
	 * 拜访方式的代码名称
	 */
	public String[] visitTypes = { "上门", "小型会议", "联合调研", "专项调研", "MSN",
			"服务定制", "108秘书", "电话", "短信", "邮件", "礼品", "反路演", "策略会", "电话会议",
			"其它" };

	/**
	 * 拜访方式的代码
	 */
	public int[] visitTypeCodes = { 1, 10, 11, 12, 13, 14, 15, 2, 3, 4, 5, 7,
			8, 9, 99 };

	/**
	 * 效果的代码名称
	 */
	public String[] effectStatuses = { "未知", "达到效果", "部分有效", "未见成效", "待观察" };

	/**
	 * 效果的代码
	 */
	public int[] effectStatusCodes = { 0, 1, 2, 3, 4 };

	/**
	 * 证件类别的代码名称
	 */
	public String[] idTypes = new String[] { "身份证", "本国护照", "营业执照", "军官证",
			"其他", "解放军文职干部证", "警官证", "解放军士兵证", "户口簿", "港澳回乡证", "台湾旅行证",
			"外国护照", "武警文职干部证", "武警士兵证", "全国组织机构代码", "海外客户编号", "其他有效证件",
			"香港居民通行证", "澳门居民通行证", "台湾居民通行证", "外国人永久居留证" };

	/**
	 * 联系方式的代码
	 */
	public int[] contactWayCodes = { 0, 1, 2, 3, 4, 5, 6 };

	/**
	 * 拜访次数限制的代码信息
	 */
	public String[] contactLimits = { "可随意联络", "不超过1月3次", "不超过1季度1次",
			"不超过1年1次" };

	/**
	 * 拜访次数限制的代码
	 */
	public int[] contactLimitCodes = { 0, 1, 2, 3 };

	/**
	 * 客户状况的编码名称
	 */
	public String[] customerStatuses = { "正常", "待开发", "已联络", "已延期", "已放弃",
			"已过期", "已开发", "销户" };

	/**
	 * 客户状况的编码
	 */
	public int[] customerStatusCodes = { 0, 1, 2, 3, 4, 5, 8, 9 };

	/**
	 * 交易板块类别的名称
	 */
	public String[] boardTypes = { "深A", "沪A", "深B", "沪B", "三板", "银行间", "非交易所债券" };

	/**
	 * 交易板块类别的代码
	 */
	public String[] boardTypeCodes = { "0", "1", "2", "3", "4", "5", "6" };

	/**
	 * 股权性质名称
	 */
	public String[] ownershipTypes = { "民营", "国有", "股份制", "私企", "外资", "合资",
			"国家机关", "其它" };

	/**
	 * 股权性质的编码
	 */
	public int[] ownershipTypeCodes = { 1, 2, 3, 4, 5, 6, 7, 8 };

	/**
	 * 行业名称
	 */
	public String[] industries = { "采掘业", "传播与文化产业", "电力、煤气及水的生产和供应业",
			"房地产业", "建筑业", "交通运输、仓储业", "金融、保险业", "农、林、牧、渔业", "批发和零售贸易",
			"社会服务业", "信息技术业", "制造业", "综合类" };

	/**
	 * 行业编码
	 */
	public String[] industryCodes = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "10", "11", "12", "13" };

	/**
	 * 证件编码字母
	 */
	public String[] idTypeCodes = { "0", "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "A", "B", "C", "D", "E", "F", "G", "L", "M", "N", "O" };

	/**
	 * 联系方式
	 */
	public String[] contactWays = { "不愿被打扰", "住宅电话", "办公电话", "移动电话", "传真",
			"EMAIL", "信件" };
}
