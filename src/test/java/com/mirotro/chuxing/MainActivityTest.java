package com.mirotro.chuxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.mirotro.chuxing.util.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 启动：首页恢复上次的车型，并显示设备位置逆地址解析出的上车地点
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsStoredCarTypeAndStartAddressOfDevicePosition() {
		SharedPrefUtil.setDriverTypeWhenExit(3);
		Phone.setPosition(31.2398, 121.4996);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.pump();

		RadioGroup types = (RadioGroup) main.findViewById(R.id.radioGroup1);
		assertTrue(((RadioButton) types.getChildAt(1)).isChecked());
		assertEquals("东方明珠广播电视塔", ((TextView) main.findViewById(R.id.tv_start_addr)).getText().toString());
		assertEquals("上海市", ((TextView) main.findViewById(R.id.tv_title_city)).getText().toString());
		assertEquals(121.4996, SharedPrefUtil.getLastLocation().get(0), 0.0001);
	}

	@Test
	public void withoutPositionTheLastStoredOneIsUsed() {
		SharedPrefUtil.setLastLocation(113.3245, 23.1064);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.pump();

		LatLng target = ((MapView) main.findViewById(R.id.map)).getMap().getCameraPosition().target;
		assertEquals(23.1064, target.latitude, 0.0001);
		assertEquals(113.3245, target.longitude, 0.0001);
		assertEquals(main.getString(R.string.gps_faile), ShadowToast.getTextOfLatestToast());
	}
}
