/*
 * Shows a chat between the user and a driver as a list, choosing one of two row layouts by whether
 * a message's sender equals the mobile number saved in preferences. The two static converters turn
 * chat SDK messages into MyEMMessageEntiry objects, and getView reads sender, time and text back
 * from those entities.
 */
package com.mirotro.chuxing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.entity.MyEMMessageEntiry;
import com.mirotro.chuxing.util.SharedPrefUtil;
import com.mirotro.chuxing.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListContactAdapter extends BaseAdapter {
	private Context context;

	public static final int MSG_TYPE_FROM_ME = 0;
	public static final int MSG_TYPE_FROM_DRIVER = 1;

	private List<MyEMMessageEntiry> data;

	public ListContactAdapter(Context context,List<MyEMMessageEntiry> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		// A recycled row is reused only when its holder was built for the same sender type;
		// otherwise a new row is inflated in the matching layout.
		if (null != convertView&& (((ViewHolder) convertView.getTag()).msgType == getMSGType(position))) {
			h = (ViewHolder) convertView.getTag();
		} else {
			h = new ViewHolder();
			h.msgType = getMSGType(position);
			switch (getMSGType(position)) {
				case MSG_TYPE_FROM_ME:
					convertView = View.inflate(context, R.layout.list_item_contact_client, null);
					break;
				case MSG_TYPE_FROM_DRIVER:
					convertView = View.inflate(context, R.layout.list_item_contact_driver, null);
					break;
				default:
					break;
			}
			h.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
			h.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			h.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			h.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(h);
		}

		MyEMMessageEntiry msg = data.get(position);

		h.tvName.setText(msg.getFrom());
		// The message time is used as a millisecond timestamp and shown as the time of day
		// followed by month/day, with no year.
		h.tvDate.setText(StringUtil.formatDateToString(new Date(msg.getDate()),"HH:mm:ss MM/dd"));
		h.tvContent.setText(msg.getContent());
		return convertView;
	}

	public static List<MyEMMessageEntiry> emMessageListToMyEmMessageList(
			List<EMMessage> msgs) {
		List<MyEMMessageEntiry> data = new ArrayList<MyEMMessageEntiry>();
		
		for (int i = 0; i < msgs.size(); i++) {
			MyEMMessageEntiry myMsg = new MyEMMessageEntiry();
			EMMessage msg = msgs.get(i);
			myMsg.setFrom(msg.getFrom());
			myMsg.setTo(msg.getTo());
			myMsg.setDate(msg.getMsgTime());
			String str = msg.getBody().toString();
			// Keeps only the text between the first and last double quote of the body's string
			// form, e.g. a body printing as txt:"hi there" yields hi there. With no quote in the
			// string, lastIndexOf gives -1 and substring throws.
			myMsg.setContent(str.substring(str.indexOf("\"") + 1, str.lastIndexOf("\"")));
			data.add(myMsg);
		}
		return data;
	}

	/**
	 * Single-message form of the list converter above, with the same quote stripping of the body.
	 */
	public static MyEMMessageEntiry emMessageToMyEmMessage(EMMessage msg) {
		MyEMMessageEntiry myMsg = new MyEMMessageEntiry();
		myMsg.setFrom(msg.getFrom());
		myMsg.setTo(msg.getTo());
		myMsg.setDate(msg.getMsgTime());
		String str = msg.getBody().toString();
		myMsg.setContent(str.substring(str.indexOf("\"") + 1,str.lastIndexOf("\"")));
		return myMsg;
	}

	private int getMSGType(int position) {
		// A message is the user's own when its sender equals the saved mobile number; every other
		// sender gets the driver layout.
		return SharedPrefUtil.getMobile().equals(data.get(position).getFrom()) ? MSG_TYPE_FROM_ME : MSG_TYPE_FROM_DRIVER;
	}

	class ViewHolder {
		ImageView ivPhoto;
		TextView tvName;
		TextView tvDate;
		TextView tvContent;

		int msgType;
	}
}
