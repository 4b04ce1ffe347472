/*
 * Wraps the app's backend calls as static methods that each fill a RequestParams form and post it
 * through one shared AsyncHttpClient. getInstance applies a 10-second connect and response timeout
 * and returns that single client, so cancleAllRequests reaches every request started through this
 * class. Methods that call token(params) add user_id, a seconds timestamp and a token computed by
 * Md5Util from the stored user info. Replies are not handled here: each method passes the caller's
 * TextHttpResponseHandler to the client, which calls back asynchronously when the request succeeds
 * or fails.
 */
package com.mirotro.chuxing.util;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mirotro.chuxing.asynctask.CompressBitmapToString;
import com.mirotro.chuxing.entity.CouponEntity;
import com.mirotro.chuxing.entity.EstimateEntity;
import com.mirotro.chuxing.entity.LocationEntity;
import com.mirotro.chuxing.entity.OrderRealEntity;

import org.apache.http.Header;

import java.io.File;

/** 
 * 网络请求代码
 */ 
public class HttpUtil {
	/**
	 * One static client for every request in this class, so its connection handling and
	 * cancelAllRequests cover all of them together.
	 */
	private static AsyncHttpClient httpClient=new AsyncHttpClient();
	/**
	 * Milliseconds, used for both the connect timeout and the response timeout: 10000 gives 10
	 * seconds.
	 */
	private static int time=10000;
	
	/**
	 * Timeouts are written on every call rather than once at start-up, so each caller gets the
	 * client with the 10 s values in place.
	 */
	private static AsyncHttpClient getInstance(){
		httpClient.setConnectTimeout(time);//超时时间
		httpClient.setTimeout(time);
		return httpClient;
	}
	
	/**
	 * Posts to a fixed download address and only logs what happens; the received bytes are neither
	 * kept nor saved to a file, so callers get nothing back.
	 */
	public static void downLoadApkFromMarket(){
		String url="http://openbox.mobilem.360.cn/index/d/sid/3238322";
		getInstance().post(url, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				PrintUtil.logI("onSuccess" + responseBody.length);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				PrintUtil.logI("onFailure" + statusCode);
			}
			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				// Calls the base handler first so its own progress handling still runs before the
				// bytesWritten/totalSize log line.
				super.onProgress(bytesWritten, totalSize);
				PrintUtil.logI("onProgress" + bytesWritten + "/" + totalSize);
			}
		});
	
	}
	
	/**
	 * 取消网络请求
	 */
	public static void cancleAllRequests(){
		// Passing true also interrupts requests that are already running, not just those still
		// waiting in the queue.
		getInstance().cancelAllRequests(true);
	}
	
	/**
	 * 请求行政区域列表
	 */
	public static void getRegion(TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Index/getRegion";
		// A plain GET with no form and no token, so it works even when no user info is stored yet.
		getInstance().get(url, responseHandle);
	}
	
	/**
	 * Adds the three signing fields to the given form. It reads the stored user info three times,
	 * so that info must exist, and user_id must be numeric text or Integer.parseInt throws before
	 * anything is sent.
	 */
	private static void token(RequestParams params){
		params.put("user_id", Integer.parseInt(SharedPrefUtil.getUserInfo().getUser_id()));
		// The division is done on longs before the result is widened to double, so the fraction is
		// dropped: 12345678 ms gives 12345.0, not 12345.678.
		double time_stamp = System.currentTimeMillis()/1000;
		// Concatenating the double keeps its ".0". For user 7 with stored token abc this gives
		// "user_id:7time_stamp:12345.0token:abc", which is then hashed.
		String rawToken="user_id:"+SharedPrefUtil.getUserInfo().getUser_id()+"time_stamp:"+time_stamp+"token:"+SharedPrefUtil.getUserInfo().getToken();
		String token=Md5Util.getTokenByToken(rawToken);
		params.put("token",token);
		params.put("time_stamp",time_stamp);
	}
	
	/**
	 * 请求登录验证码
	 */
	public static void getLoginCode(String mobile,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Index/getCode";
		RequestParams params=new RequestParams();
		params.put("mobile", mobile);
		// Sent without token(), because no user credentials are needed to ask for a code.
		getInstance().post(url, params, responseHandle);
	}
	
	/**
	 * 提交登录信息
	 */
	public static void login(String mobile,String sign,int sign_type,int city_id,String recommendmobile,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Index/userLogin";
		RequestParams params=new RequestParams();
		params.put("mobile", mobile);
		// sign and sign_type are forwarded exactly as given; this method does not compute them.
		params.put("sign", sign);
		params.put("sign_type", sign_type);
		params.put("city_id", city_id);
		params.put("city_id", city_id);
		params.put("recommendmobile", recommendmobile);
		getInstance().post(url, params, responseHandle);
	}
	
	public static void checkVersion(String version,int app_type,TextHttpResponseHandler responseHandle){
		String url = "https://www.rideapi.example/ceshi/api.php/Index/checkVersion";
		RequestParams params = new RequestParams();
		params.put("version", version);
		params.put("app_type", app_type);
		params.put("version_type", 1);
		// region_id is read from stored preferences, whereas driverList and makeOrder take it as
		// an argument.
		params.put("region_id", SharedPrefUtil.getRegionId());
		getInstance().post(url, params, responseHandle);
	}
	
	/**
	 * 查询所选车型司机列表
	 */
	public static void driverList(Context context,int driver_type,String longitude,String latitude,int region_id,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Index/driverList";
		RequestParams params=new RequestParams();
		params.put("driver_type", driver_type);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("region_id",region_id);
		Log.i("TAG", "region_id----------"+region_id);
		// The context overload ties the request to that context, so the client can cancel it
		// together with that context's other requests.
		getInstance().post(context,url, params, responseHandle);
	}
	
	/**
	 * 创建订单
	 */
	public static void makeOrder(OrderRealEntity order,int region_id,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/UsersOrder/createOrder";
		RequestParams params=new RequestParams();
		// The mobile number comes from stored preferences, not from the order entity.
		params.put("user_mobile", SharedPrefUtil.getMobile());
		params.put("region_id", region_id);
		params.put("order_type", order.getOrder_type());
		// The entity holds create_time as text. Non-numeric text makes Double.parseDouble throw
		// here, before any request is sent.
		params.put("create_time",Double.parseDouble(order.getCreate_time()));
		params.put("start_address", order.getStart_address());
		params.put("start_longitude", order.getStart_longitude());
		params.put("start_latitude", order.getStart_latitude());
		params.put("end_address", order.getEnd_address());
		params.put("end_longitude", order.getEnd_longitude());
		params.put("end_latitude", order.getEnd_latitude());
		params.put("fee", order.getFee());
		params.put("car_model", order.getCar_model());
		params.put("remark", order.getRemark());
		params.put("order_appoint", order.getOrder_appoint());
		params.put("operator_id", order.getOperator_id());
		
		// Signing happens after the order fields are set, so user_id, token and time_stamp go out
		// in the same form.
		token(params);
		
		getInstance().post(url, params, responseHandle);
	}
	
	/**
	 *预估价格
	 */
	public static void getEstimatePrice(EstimateEntity estimate,int region_id,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Index/getEstimatePrice";
		RequestParams params=new RequestParams();
		// Sends user_id without a token, but still needs stored user info with a numeric id or the
		// parse throws.
		params.put("user_id", Integer.parseInt(SharedPrefUtil.getUserInfo().getUser_id()));
		params.put("region_id", region_id);
		params.put("order_type", estimate.getOrder_type());
		// create_time is forwarded as the entity returns it, whereas makeOrder parses it to a
		// double first.
		params.put("create_time", estimate.getCreate_time());
		params.put("car_model", estimate.getCar_model());
		params.put("kim", estimate.getKim());
		params.put("minute", estimate.getMinute());
		
		getInstance().post(url, params, responseHandle);
	}
	/**
	 * 取消订单
	 */
	public static void cancelOrder(int order_id,int cancel_reason,String cancel_content,int order_type,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/UsersOrder/cancelOrder";
		RequestParams params=new RequestParams();
		params.put("order_id", order_id);
		params.put("cancel_reason", cancel_reason);
		params.put("cancel_content", cancel_content);
		params.put("order_type", order_type);
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	/**
	 * 查询订单中司机信息
	 */
	public static void driverInfo(int order_id,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/UsersOrder/driverInfo";
		RequestParams params=new RequestParams();
		params.put("order_id", order_id);
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	/**
	 * 检查是否有未完成订单
	 */
	public static void hasNoPayOrder(TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/UsersOrder/hasNoPayOrder";
		RequestParams params=new RequestParams();
		// user_id is put here as text; token() then puts user_id again as an int on the same form.
		params.put("user_id", SharedPrefUtil.getUserInfo().getUser_id());
		// Logged before token() runs, so the log line shows neither the token nor the timestamp.
		Log.e("info","检查是否有进行中订单："+ params.toString());
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	/**
	 * 查询订单状态
	 */
	public static void orderStatus(int type,int order_id,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/UsersOrder/getOrderStatus";
		RequestParams params=new RequestParams();
		params.put("order_id", order_id);
		params.put("type", type);
	
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	/**
	 * The same status request as the overload above, but bound to a context so it can be cancelled
	 * per context.
	 */
	public static void orderStatus(Context context,int type,int order_id,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/UsersOrder/getOrderStatus";
		RequestParams params=new RequestParams();
		params.put("order_id", order_id);
		params.put("type", type);
	
		token(params);
		getInstance().post(context,url, params, responseHandle);
	}
	/**
	 * 获取总公司电话
	 */
	public static void businessPhone(TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Index/getBusinessPhone";
		RequestParams params=new RequestParams();
		// Sends only the numeric user_id, with no token.
		params.put("user_id", Integer.parseInt(SharedPrefUtil.getUserInfo().getUser_id()));
		getInstance().post(url, params, responseHandle);
	}
	
	/**
	 * 投诉司机
	 */
	public static void complainDriver(int order_id,int content,String reason,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Users/complainDriver";
		RequestParams params=new RequestParams();
		params.put("order_id", order_id);
		params.put("content", content);
		params.put("reason", reason);
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	
	/**
	 * 获取支付信息
	 */
	public static void payInfo(int order_id,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/UsersOrder/payInfo";
		RequestParams params=new RequestParams();
		params.put("order_id", order_id);
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	/**
	 * 完成支付
	 */
	public static void orderPay(int order_id,double total_fee,int pay_type,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/UsersOrder/OrderSettlement";
		RequestParams params=new RequestParams();
		params.put("order_id", order_id);
		// total_fee is sent as a double here; payByBalance sends its amount as a String.
		params.put("total_fee", total_fee);
		params.put("pay_type",pay_type);
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	/**
	 * 支付宝订单信息的签名（商户私钥只在服务器，由服务器签名）
	 */
	public static void alipaySign(String order_info,TextHttpResponseHandler responseHandle){
		// Only the unsigned order_info is sent; the signed result comes back through
		// responseHandle.
		String url="https://www.rideapi.example/ceshi/api.php/Users/alipaySign";
		RequestParams params=new RequestParams();
		params.put("order_info", order_info);
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	/**
	 * 订单评价
	 */
	public static void orderEvaluate(int order_id,int star,String content,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/UsersOrder/evaluate";
		RequestParams params=new RequestParams();
		params.put("order_id", order_id);
		params.put("star", star);
		params.put("content", content);
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	
	/**
	 * 查询我的订单列表
	 */
	public static void myOrderlist(int page,int type,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/UsersOrder/myOrderList";
		RequestParams params=new RequestParams();
		params.put("page", page);
		params.put("type", type);
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	/**
	 * 查询我的订单详情
	 */
	public static void orderDetail(int order_id,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/UsersOrder/orderInfo";
		RequestParams params=new RequestParams();
		params.put("order_id", order_id);
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	
	/**
	 * 用户注销
	 */
	public static void logout(TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Index/usersLogout";
		RequestParams params=new RequestParams();
		// Sends the numeric user_id without a token.
		params.put("user_id", Integer.parseInt(SharedPrefUtil.getUserInfo().getUser_id()));
		getInstance().post(url, params, responseHandle);
	}
	
	/**
	 * 更改用户信息
	 */
	public static void changeUserInfo(RequestParams params,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Users/modifyUsersInfo";
		token(params);
		getInstance().post(url, params, responseHandle);
	}

	/**
	 * 修改头像：在后台压缩图片，压缩完再上传（不阻塞主线程）
	 */
	public static void changeUserPhoto(File photo,final TextHttpResponseHandler responseHandle){
		// The compression task runs off the main thread. onPostExecute runs on the main thread
		// once it ends, so the upload starts only after the image has been turned into a string. A
		// new task instance is created on every call because each AsyncTask can be executed only
		// once.
		new CompressBitmapToString() {
			@Override
			protected void onPostExecute(String result) {
				RequestParams params=new RequestParams();
				// The string produced by compression is sent as user_img through the same signed
				// modify endpoint as other profile changes.
				params.put("user_img", result);
				changeUserInfo(params, responseHandle);
			}
		}.execute(photo);
	}
	
	/**
	 * 获取用户钱包
	 */
	public static void myWallet(TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Users/myWallet";
		RequestParams params=new RequestParams();
		// The form holds only the signing fields, so the user is identified by the user_id and
		// token alone.
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	/**
	 * 兑换优惠券
	 */
	public static void exchangeCoupon(String coupon_sn,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Users/exchangeCoupon";
		RequestParams params=new RequestParams();
		params.put("coupon_sn", coupon_sn);
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	
	/**
	 * 开发票
	 */
	public static void makeInvoices(CouponEntity coupon,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Users/invoices";
		RequestParams params=new RequestParams();
		params.put("invoices_title", coupon.getInvoices_title());
		params.put("balance", coupon.getBalance());
		params.put("address", coupon.getAddress());
		params.put("receiver", coupon.getReceiver());
		params.put("receiver_tel", coupon.getReceiver_tel());
		params.put("email", coupon.getEmail());
		params.put("order_id", coupon.getOrder_id());
		params.put("type", coupon.getType());
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	/**
	 * 发票历史
	 */
	public static void invoicesHistory(int invoices_type,int page,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Users/invoicesHistory";
		RequestParams params=new RequestParams();
		params.put("invoices_type", invoices_type);
		params.put("page", page);
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	/**
	 * 我的积分
	 */
	public static void myPointsList(int page,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Users/myPoints";
		RequestParams params=new RequestParams();
		params.put("page", page);
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	/**
	 * 我的优惠券
	 * @param page 分页页数
	 * @param type 获取优惠券的类型
	 */
	public static void myCouponsList(int page,int type,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Users/myCoupon";
		RequestParams params=new RequestParams();
		params.put("page", page);
		params.put("type", type);
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	
	/**
	 * 我的余额
	 */
	public static void myBalanceList(int page,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Users/myBalance";
		RequestParams params=new RequestParams();
		params.put("page", page);
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	/**
	 * 修改家、公司地址
	 */
	public static void uploadAddress(LocationEntity entity,int type,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Users/address";
		RequestParams params=new RequestParams();
		// The separator is read from configuration at each call. With building "Tower", separator
		// S and address "Main St", the field becomes "Tower" + S + "Main St".
		String separator=(String) PropertiesParser.get("ORDER_ADDRESS_SEPARATOR");//地址和建筑标志的分隔符
		params.put("address", entity.getBuilding()+separator+entity.getAddress());
		params.put("type", type);
		// loc_x carries longitude and loc_y carries latitude.
		params.put("loc_x", entity.getLongitude());
		params.put("loc_y", entity.getLatitude());
		params.put("region_id", entity.getRegion_code());
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	
	/**
	 * 充值
	 */
	public static void recharge(double money,int pay_type,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Users/recharge";
		RequestParams params=new RequestParams();
		params.put("money", money);
		params.put("pay_type", pay_type);
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	
	/**
	 * 用户反馈
	 */
	public static void feedback(String content,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Users/feedback";
		RequestParams params=new RequestParams();
		params.put("content", content);
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	/**
	 * 司乘小助手答案
	 */
	public static void questionnaire(String result,int order_id,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Users/questionnaire";
		RequestParams params=new RequestParams();
		params.put("result", result);
		params.put("order_id", order_id);
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	/**
	 * 费用异议
	 */
	public static void chargeObjection(int order_id,String content,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Users/chargeObjection";
		RequestParams params=new RequestParams();
		params.put("order_id", order_id);
		params.put("content", content);
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	/**
	 * 获取常用地址
	 */
	public static void getHomeAndComAddr(TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Users/getAddress";
		RequestParams params=new RequestParams();
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	/**
	 * 余额支付
	 * @param order_id 订单id
	 * @param total_fee 支付金额
	 */
	public static void payByBalance(int order_id, String total_fee,TextHttpResponseHandler responseHandle) {
		String url = "https://www.rideapi.example/ceshi/api.php/PayNotify/balance_zhifu";
		RequestParams params = new RequestParams();
		params.put("order_id", order_id);
		// The amount goes out as text, unlike the double used by orderPay.
		params.put("total_fee", total_fee);
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	/**
	 * 添加联系人
	 * @param contact_name 联系人姓名
	 * @param contact_mobile 联系人手机号
 	 */
	public static void addContact(String contact_name,String contact_mobile,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Users/addContact";
		RequestParams params=new RequestParams();
		params.put("contact_name", contact_name);
		params.put("contact_mobile", contact_mobile);
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	/**
	 * 删除联系人
	 */
	public static void deleteContact(TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Users/delContact";
		RequestParams params=new RequestParams();
		// Carries no contact fields; the request names the user only through the signing fields.
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	/**
	 * 修改联系人姓名
	 */
	public static void modifyContact(String name,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Users/modifyContact";
		RequestParams params=new RequestParams();
		params.put("name", name);
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	/**
	 * 查询紧急联系人
	 */
	public static void getContact(TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Users/getContact";
		RequestParams params=new RequestParams();
		token(params);
		getInstance().post(url, params, responseHandle);
	}
	
	/**
	 * 获取司机联盟及专车司机信息
	 * @param driver_type 司机类型
	 * @param city_id 城市id
	 * @param page 请求联盟司机的第几页
	 */
	public static void getAlliance(int driver_type,int city_id,int page,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Index/alliance";
		RequestParams params=new RequestParams();
		params.put("driver_type", driver_type);
		params.put("city_id", city_id);
		params.put("page", page);
		// A public list request, sent without token().
		getInstance().post(url, params, responseHandle);
	}
	
	/**
	 * 推荐司机
	 */
	public static void tuiJianDriver(String driverMobile,TextHttpResponseHandler responseHandle){
		String url="https://www.rideapi.example/ceshi/api.php/Users/recommendDriver";
		RequestParams params=new RequestParams();
		params.put("driverMobile", driverMobile);
		token(params);
		getInstance().post(url, params, responseHandle);
	}
}
