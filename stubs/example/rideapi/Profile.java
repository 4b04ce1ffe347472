/*
 * Part of the backend stand-in (example.rideapi, not the real server): the user's profile and emergency contact.
 * Profile fields live in the user JSON of server.usersById; each user has at most one emergency contact.
 */
package example.rideapi;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class Profile {

	/** 修改资料的参数 -> 用户资料的字段 */
	private static final String[][] FIELDS = {{"user_nick", "nick_name"}, {"user_sign", "sign"}, {"user_age", "age"},
			{"user_profession", "job"}, {"user_company", "company"}, {"user_vocation", "vocation"},
			{"user_name", "name"}, {"user_cityzen_id", "cityzen_id"}};

	private final RideApiServer server;
	/** 紧急联系人，按 user_id：contact_name、contact_mobile（环信用户名：手机号+"yonghu"） */
	private final Map<String, JSONObject> contacts = new HashMap<String, JSONObject>();
	/** 上传的头像（JPEG），按相对路径 */
	private final Map<String, byte[]> photos = new HashMap<String, byte[]>();

	Profile(RideApiServer server) {
		this.server = server;
	}

	void register(Map<String, RideApiServer.Endpoint> endpoints) {
		endpoints.put("Users/modifyUsersInfo", this::modifyUsersInfo);
		endpoints.put("Users/getContact", this::getContact);
		endpoints.put("Users/addContact", this::addContact);
		endpoints.put("Users/modifyContact", this::modifyContact);
		endpoints.put("Users/delContact", this::delContact);
	}

	/** 一次修改一组资料：先全部检查，再写入 */
	private JSONObject modifyUsersInfo(Map<String, String> p) throws Exception {
		JSONObject user = server.usersById.get(p.get("user_id"));
		Map<String, Object> changes = new HashMap<String, Object>();
		for (String[] field : FIELDS) {
			if (p.get(field[0]) != null) {
				if (p.get(field[0]).trim().isEmpty()) {
					return RideApiServer.fail("资料不能为空");
				}
				changes.put(field[1], p.get(field[0]).trim());
			}
		}
		String sex = p.get("user_sex");
		if (sex != null) {
			if (!sex.equals("1") && !sex.equals("2")) {
				return RideApiServer.fail("性别不正确");
			}
			changes.put("gender", Integer.parseInt(sex));
		}
		String mobile = p.get("user_tel");
		if (mobile != null) {
			if (!RideApiServer.isMobile(mobile)) {
				return RideApiServer.fail("手机号码格式不正确");
			}
			if (server.usersByMobile.containsKey(mobile)) {
				return RideApiServer.fail("该手机号已被使用");
			}
			if (!server.codes.containsKey(mobile)) {
				return RideApiServer.fail("请先获取该手机号的验证码");
			}
			if (!server.codes.get(mobile).equals(p.get("sign"))) {
				return RideApiServer.fail("验证码错误");
			}
		}
		byte[] photo = p.get("user_img") == null ? null : Base64.getMimeDecoder().decode(p.get("user_img"));
		if (photo != null && (photo.length < 2 || (photo[0] & 0xff) != 0xff || (photo[1] & 0xff) != 0xd8)) {
			return RideApiServer.fail("头像须为JPEG图片");
		}
		if (changes.isEmpty() && mobile == null && photo == null) {
			return RideApiServer.fail("没有要修改的资料");
		}
		for (Map.Entry<String, Object> change : changes.entrySet()) {
			user.put(change.getKey(), change.getValue());
		}
		JSONObject answer = RideApiServer.ok("修改成功");
		if (mobile != null) {
			server.codes.remove(mobile);
			server.usersByMobile.remove(user.getString("mobile"));
			server.usersByMobile.put(mobile, user);
			user.put("mobile", mobile);
		}
		if (photo != null) {
			String path = "/Uploads/user/" + user.getString("user_id") + "_" + (photos.size() + 1) + ".jpg";
			photos.put(path, photo);
			user.put("image", path);
			answer.put("user_img", path);
		}
		return answer;
	}

	private JSONObject getContact(Map<String, String> p) throws Exception {
		JSONObject contact = contacts.get(p.get("user_id"));
		if (contact == null) {
			return RideApiServer.fail("您还没有设置紧急联系人");
		}
		return RideApiServer.ok("").put("data", new JSONObject(contact.toString()));
	}

	/** 设置（或替换）紧急联系人 */
	private JSONObject addContact(Map<String, String> p) throws Exception {
		String name = p.get("contact_name"), mobile = p.get("contact_mobile");
		if (name == null || name.trim().isEmpty()) {
			return RideApiServer.fail("请填写联系人姓名");
		}
		if (mobile == null || !mobile.endsWith("yonghu") || !RideApiServer.isMobile(mobile.substring(0, mobile.length() - 6))) {
			return RideApiServer.fail("手机号码格式不正确");
		}
		if (mobile.equals(server.usersById.get(p.get("user_id")).getString("mobile") + "yonghu")) {
			return RideApiServer.fail("不能将自己设为紧急联系人");
		}
		contacts.put(p.get("user_id"), new JSONObject().put("contact_name", name.trim()).put("contact_mobile", mobile));
		return RideApiServer.ok("添加成功");
	}

	private JSONObject modifyContact(Map<String, String> p) throws Exception {
		JSONObject contact = contacts.get(p.get("user_id"));
		if (contact == null) {
			return RideApiServer.fail("您还没有设置紧急联系人");
		}
		if (p.get("name") == null || p.get("name").trim().isEmpty()) {
			return RideApiServer.fail("请填写联系人姓名");
		}
		contact.put("contact_name", p.get("name").trim());
		return RideApiServer.ok("修改成功");
	}

	private JSONObject delContact(Map<String, String> p) throws Exception {
		if (contacts.remove(p.get("user_id")) == null) {
			return RideApiServer.fail("您还没有设置紧急联系人");
		}
		return RideApiServer.ok("删除成功");
	}
}
