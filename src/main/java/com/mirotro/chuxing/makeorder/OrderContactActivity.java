/*
 * Hosts an EaseChatFragment for a chat with the user id from the driver_mobile extra, and gives
 * EaseUI the avatars through a profile provider. The activity registers on the event bus, so a
 * FinishContactEvent closes it. onDestroy unregisters it and clears the provider.
 */
package com.mirotro.chuxing.makeorder;

import android.os.Bundle;
import android.text.TextUtils;

import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseChatFragment;
import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.eventbus.EventBusUtil;
import com.mirotro.chuxing.eventbus.FinishContactEvent;
import com.mirotro.chuxing.util.SharedPrefUtil;

public class OrderContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_order_contact);

	EventBusUtil.registerEventBus(this);
	setViews();
    }

    private void setViews() {
	EaseChatFragment chatFragment = new EaseChatFragment();
	// set arguments
	Bundle args = new Bundle();
	args.putInt("chatType", 1);

	// The provider below captures this bundle, which is why onDestroy clears it.
	final Bundle bundle = getIntent().getExtras();
	args.putString("userId", bundle.getString("driver_mobile"));
	chatFragment.setArguments(args);
	getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
	
	EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
	    
	    @Override
	    public EaseUser getUser(String username) {
		
		EaseUser user = new EaseUser(username);
		// A username that starts with the stored mobile counts as the current user and gets the
		// saved profile image. A null or any other username gets the dirver_photo extra appended
		// to a fixed base address. An empty value leaves the avatar unset.
		if(username != null && username.startsWith(SharedPrefUtil.getMobile())) {
		    if(!TextUtils.isEmpty(SharedPrefUtil.getUserInfo().getImage())) {
			user.setAvatar(SharedPrefUtil.getUserInfo().getImage());
		    }
		} else {
		    if(!TextUtils.isEmpty(bundle.getString("dirver_photo"))) {
			user.setAvatar("https://cdn.example/ceshi" + bundle.getString("dirver_photo"));
		    }
		}
		
		return user;
	    }
	});
    }
    
    public void onEventMainThread(FinishContactEvent event) {
	finish();
    }

    @Override
    protected void onDestroy() {
	EventBusUtil.unregisterEventBus(this);
	// Clearing the provider stops EaseUI from calling back into this closed activity's bundle.
	EaseUI.getInstance().setUserProfileProvider(null);
	super.onDestroy();
    }

}
