package citic.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The stand-in's endpoints for settings and the staff profile. */
class SettingEndpoints {

	static void register(final StubServer s) {
		// the published version of an app and the address of its APK
		s.route("/infoserver/getversion", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				String appid = r.param("appid");
				String version = s.seed.getJSONObject("appVersions").optString(appid, null);
				if (version == null) {
					throw new StubServer.Refused("未知的应用");
				}
				byte[] apk = apk(appid, version);
				JSONObject info = new JSONObject().put("appversion", version).put("appsize", String.valueOf(apk.length))
						.put("appurl", "http://127.0.0.1:" + s.httpPort + "/portal/" + appid + ".apk")
						.put("appmd5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk))));
				return StubServer.ok(new JSONObject().put("appversioninfo", new JSONArray().put(info)));
			}
		});
		s.route("/portal/ht_gphone.apk", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				String version = s.seed.getJSONObject("appVersions").optString("ht_gphone", null);
				if (version == null) {
					StubServer.Reply gone = new StubServer.Reply("text/plain; charset=utf-8", "withdrawn".getBytes(StandardCharsets.UTF_8));
					gone.status = 404;
					return gone;
				}
				return new StubServer.Reply("application/vnd.android.package-archive", apk("ht_gphone", version));
			}
		});
		// own profile: the staff row and its profile row
		s.route("/infoserver/cscgetstaffinfo", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				s.staff(r);
				JSONObject staff = null;
				JSONArray all = s.list("staff");
				for (int i = 0; i < all.length(); i++) {
					if (all.getJSONObject(i).getString("staffid").equals(r.param("staffid"))) {
						staff = all.getJSONObject(i);
					}
				}
				if (staff == null) {
					throw new StubServer.Refused("没有该员工");
				}
				JSONObject profile = s.seed.getJSONObject("staffProfiles").optJSONObject(staff.getString("staffid"));
				JSONObject info = new JSONObject(profile == null ? "{}" : profile.toString())
						.put("staff_no", staff.getString("staff_no")).put("staff_name", staff.getString("staffname"))
						.put("mobile_Phone", staff.getString("mobile_phone"));
				for (String field : new String[] { "sex", "email", "cscphone", "cert_name", "cert_no" }) {
					info.put(field, info.optString(field));
				}
				return StubServer.ok(new JSONObject().put("staffinfo", new JSONArray().put(info)));
			}
		});
	}

	/** A small APK-shaped zip that carries its version. */
	static byte[] apk(String appid, String version) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(buf);
		zip.setLevel(Deflater.NO_COMPRESSION);
		// The archive holds only assets/version.txt, stored without compression and padded to at
		// least 8192 bytes of text; with no AndroidManifest.xml or classes.dex, Android's package
		// installer rejects it, unlike a real APK, so only its size, MD5 and version text can be
		// checked.
		zip.putNextEntry(new ZipEntry("assets/version.txt"));
		StringBuilder text = new StringBuilder();
		while (text.length() < 8192) {
			text.append(appid).append(' ').append(version).append('\n');
		}
		zip.write(text.toString().getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return buf.toByteArray();
	}
}
