/*
 * Robolectric tests of EaseAMapMapActivity in two modes. Started without coordinates, it shows an
 * address for the device position and returns latitude, longitude and address as its result.
 * Started with them, it shows the given place and hides the confirm button. Both modes use the
 * same three extra keys.
 */
package com.easemob.easeui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.easemob.easeui.R;
import com.mirotro.chuxing.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 聊天中的位置：发送时定位并返回所选位置；查看时显示给定的位置
 */
@RunWith(RobolectricTestRunner.class)
public class EaseAMapMapActivityTest {

	@Test
	public void withoutAPositionItLocatesTheDeviceAndReturnsThePlace() {
		Phone.setPosition(31.2398, 121.4996);
		EaseAMapMapActivity map = Robolectric.buildActivity(EaseAMapMapActivity.class).setup().get();
		Phone.pump();

		String address = ((TextView) map.findViewById(R.id.tv_address)).getText().toString();
		assertTrue(address.length() > 0);
		// The right title button confirms the place, and the result checked below is set by that
		// click.
		map.findViewById(R.id.title_tv_right).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		Intent result = shadowOf(map).getResultIntent();
		assertEquals(31.2398, result.getDoubleExtra("latitude", 0), 1e-4);
		assertEquals(121.4996, result.getDoubleExtra("longitude", 0), 1e-4);
		// The returned address must equal the text shown, not just any non-empty value.
		assertEquals(address, result.getStringExtra("address"));
	}

	@Test
	public void aGivenPositionIsShownWithoutChoosing() {
		Intent intent = new Intent().putExtra("latitude", 39.9087).putExtra("longitude", 116.3975).putExtra("address", "天安门广场");
		EaseAMapMapActivity map = Robolectric.buildActivity(EaseAMapMapActivity.class, intent).setup().get();
		Phone.pump();

		assertEquals("天安门广场", ((TextView) map.findViewById(R.id.tv_address)).getText().toString());
		assertEquals(View.GONE, map.findViewById(R.id.title_tv_right).getVisibility());
		// The map camera is centred on the passed latitude.
		assertEquals(39.9087, ((MapView) map.findViewById(R.id.map)).getMap().getCameraPosition().target.latitude, 1e-6);
	}
}
