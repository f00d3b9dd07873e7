package citic.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The stand-in's endpoints for products: the full list, updates since a time stamp, details by id,
 * the category menu and the attachment files. State: seed "products", each with the time stamp of
 * its last change and its attachments ("attatch", the icon first; a file's id is its place there).
 */
class ProductEndpoints {

	/** Every key a product detail carries (the app's parser needs them all). */
	static final String[] DETAIL_KEYS = { "productId", "allName", "shortName", "spell", "productType", "typeDetail",
			"productProperty", "productStatus", "productSource", "productIssuer", "productPrice", "productDesc", "riskRank",
			"lifeTime", "lifeTimeFlg", "maxYield", "minYield", "investThreshold", "scale", "maxScale", "minScale",
			"aimCustomer", "contacts", "tel", "memo", "effecNumber", "sortFlg", "delFlg", "advertiseFlg", "orderFlg",
			"departCode", "declareDate", "openDate", "breakDate", "orderBegin_date", "orderEndDate", "creDate",
			"createDate", "updDate", "creUserid", "updUserid" };

	static void register(final StubServer s) {
		// the full list, or the details of the products named by productId=a,b,c
		s.route("/portal/productList.json", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONArray products = s.list("products");
				JSONArray list = new JSONArray();
				if (r.params.containsKey("productId")) {
					for (String id : r.param("productId").split(",")) {
						JSONObject p = find(products, id);
						if (p != null && !"删除".equals(p.getString("delFlg"))) {
							list.put(record(p));
						}
					}
				} else {
					for (int i = 0; i < products.length(); i++) {
						if (!"删除".equals(products.getJSONObject(i).getString("delFlg"))) {
							list.put(record(products.getJSONObject(i)));
						}
					}
				}
				return reply(products, "", list);
			}
		});
		// what changed after the given time stamp, deletions included
		s.route("/portal/updateProductList.json", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				String since = r.param("timeStamp");
				JSONArray products = s.list("products");
				JSONArray list = new JSONArray();
				for (int i = 0; i < products.length(); i++) {
					if (products.getJSONObject(i).getString("timeStamp").compareTo(since) > 0) {
						list.put(record(products.getJSONObject(i)));
					}
				}
				return reply(products, since, list);
			}
		});
		// the category menu: each product type, and under it each detail type its products have
		s.route("/portal/getProductDirectory.json", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONArray products = s.list("products");
				Map<String, Map<String, Integer>> types = new LinkedHashMap<String, Map<String, Integer>>();
				for (int i = 0; i < products.length(); i++) {
					JSONObject p = products.getJSONObject(i);
					if (!"删除".equals(p.getString("delFlg"))) {
						if (!types.containsKey(p.getString("productType"))) {
							types.put(p.getString("productType"), new LinkedHashMap<String, Integer>());
						}
						types.get(p.getString("productType")).put(p.getString("typeDetail"), 0);
					}
				}
				JSONArray first = new JSONArray();
				JSONArray second = new JSONArray();
				int menuid = 10;
				for (Map.Entry<String, Map<String, Integer>> type : types.entrySet()) {
					first.put(new JSONObject().put("parentmenuid", 0).put("menuid", String.valueOf(menuid))
							.put("menuname", type.getKey()).put("isdirectory", 1));
					int child = menuid * 100;
					for (String detail : type.getValue().keySet()) {
						second.put(new JSONObject().put("parentmenuid", menuid).put("menuid", String.valueOf(++child))
								.put("menuname", detail).put("isdirectory", 0));
					}
					menuid++;
				}
				return new JSONObject().put("code", "0").put("msg", "ok").put("firstmenulist", first)
						.put("secondmenulist", second).toString();
			}
		});
		// a product's file: fileId 0 is its icon (PNG), the others its documents; "Length" = body size
		s.route("/portal/getAttatch.jspx", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject p = find(s.list("products"), r.param("productId"));
				JSONArray files = p == null ? new JSONArray() : p.getJSONArray("attatch");
				int fileId = r.param("fileId").matches("\\d+") ? Integer.parseInt(r.param("fileId")) : -1;
				if (fileId < 0 || fileId >= files.length()) {
					StubServer.Reply missing = new StubServer.Reply("text/plain; charset=utf-8",
							"no such file".getBytes(StandardCharsets.UTF_8));
					missing.status = 404;
					return missing;
				}
				StubServer.Reply reply;
				if (fileId == 0) {
					BufferedImage icon = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
					for (int x = 0; x < 16; x++) {
						for (int y = 0; y < 16; y++) {
							icon.setRGB(x, y, p.getString("productId").hashCode() & 0xffffff);
						}
					}
					ByteArrayOutputStream png = new ByteArrayOutputStream();
					ImageIO.write(icon, "png", png);
					reply = new StubServer.Reply("image/png", png.toByteArray());
				} else {
					JSONObject file = files.getJSONObject(fileId);
					StringBuilder text = new StringBuilder("%PDF-1.4\n");
					while (text.length() < 4096) {
						text.append("% ").append(p.getString("allName")).append(' ').append(file.getString("fileName")).append('\n');
					}
					reply = new StubServer.Reply("application/octet-stream", text.toString().getBytes(StandardCharsets.UTF_8));
				}
				reply.headers.put("Length", String.valueOf(reply.body.length));
				return reply;
			}
		});
	}

	static JSONObject find(JSONArray products, String id) throws Exception {
		for (int i = 0; i < products.length(); i++) {
			if (products.getJSONObject(i).getString("productId").equals(id)) {
				return products.getJSONObject(i);
			}
		}
		return null;
	}

	/** A product as the list and the detail both read it: every detail key, and its attachments with their ids. */
	static JSONObject record(JSONObject p) throws Exception {
		JSONObject o = new JSONObject();
		for (String key : DETAIL_KEYS) {
			o.put(key, p.optString(key));
		}
		JSONArray files = new JSONArray();
		JSONArray attatch = p.getJSONArray("attatch");
		for (int i = 0; i < attatch.length(); i++) {
			JSONObject f = attatch.getJSONObject(i);
			String name = f.getString("fileName");
			files.put(new JSONObject().put("fileId", String.valueOf(i)).put("fileType", f.optString("fileType"))
					.put("fileName", name).put("fileFormat", name.substring(name.lastIndexOf('.') + 1))
					.put("productId", p.getString("productId")));
		}
		return o.put("attatch", files);
	}

	/** The reply's time stamp is that of the latest change known, so the next update starts there. */
	static String reply(JSONArray products, String since, JSONArray list) throws Exception {
		String latest = since;
		for (int i = 0; i < products.length(); i++) {
			String t = products.getJSONObject(i).getString("timeStamp");
			if (t.compareTo(latest) > 0) {
				latest = t;
			}
		}
		return new JSONObject().put("code", "0").put("msg", "ok").put("timeStamp", latest).put("product", list).toString();
	}
}
