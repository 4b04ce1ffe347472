/*
 * Lets the user compose a text of at most 20 characters by typing or by ticking preset phrases
 * from a grid, then hands it back to the calling screen. Ticking appends the phrase to the edit
 * box, comma-separated, and unticking strips it out again. A text watcher keeps sb in step with
 * the box, updates the count and unticks any phrase no longer present.
 */
package com.mirotro.chuxing.makeorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mirotro.chuxing.BaseActivity;
import com.mirotro.chuxing.R;
import com.mirotro.chuxing.adapter.GridShaohuaAdapter;
import com.mirotro.chuxing.util.ConstUtil;

import java.util.Arrays;
import java.util.List;

public class OrderShaohuaActivity extends BaseActivity {

	private EditText et;
	private GridView gv;
	private TextView tvNumber;

	private List<String> data;

	private GridShaohuaAdapter adapter;
	/**
	 * Mirror of the edit box's text, rewritten on every change; the room check and phrase removal
	 * read it rather than the view.
	 */
	private StringBuilder sb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shao_hua);

		findViews();
		setViews();
		setListeners();
	}

	private void findViews() {
		findViewById(R.id.ib_back).setOnClickListener(this);
		findViewById(R.id.bt_sure).setOnClickListener(this);

		sb = new StringBuilder();

		tvNumber = (TextView) findViewById(R.id.tv_number);

		et = (EditText) findViewById(R.id.editText1);

		gv = (GridView) findViewById(R.id.gridView1);
	}

	private void setViews() {
		data = Arrays.asList(getResources().getStringArray(
				R.array.order_make_shaohua));
		adapter = new GridShaohuaAdapter(this, data);
		gv.setAdapter(adapter);
	}

	private void setListeners() {
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null && !TextUtils.isEmpty(s)) {
					sb.delete(0, sb.length());
					sb.append(s);

					tvNumber.setText("" + (20 - s.length()));
				} else {
					tvNumber.setText("20");
					sb.delete(0, sb.length());
				}
				// Unticks, and records in the adapter's map, each phrase that no longer appears
				// anywhere in sb, so hand edits keep the grid in step.
				for (int i = 0; i < data.size(); i++) {
					if (!sb.toString().contains(data.get(i))) {
						CheckBox cb = (CheckBox) gv.findViewWithTag(i);
						if (cb.isChecked()) {
							cb.setChecked(false);
							adapter.getMap().put(i, false);
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String content = (String) adapter.getItem(position);
				// Check boxes are found by a tag equal to their grid position.
				CheckBox cb = (CheckBox) gv.findViewWithTag(position);
				if (cb.isChecked()) {
					cb.toggle();
					adapter.getMap().put(position, cb.isChecked());
					updateEditTextShow(cb, content);
				} else {
					// A phrase is ticked only if it fits with one comma: with 15 characters used,
					// a 4-character phrase passes because 20 - 15 = 5 >= 5, while a 5-character
					// one is refused.
					if (20 - sb.length() >= content.length() + 1) {
						cb.toggle();
						adapter.getMap().put(position, cb.isChecked());
						updateEditTextShow(cb, content);
					}
				}
			}

		});
	}

	private void updateEditTextShow(CheckBox cb, String content) {
		if (cb.isChecked()) {
			if (sb.length() == 0) {
				// Appending fires the watcher, which copies the new text into sb.
				et.append(content);
			} else {
				et.append("," + content);
			}
		} else {
			if (sb.toString().contains(content)) {
				// Removes every occurrence, then trims the stray comma: taking "b" from "a,b,c"
				// gives "a,,c" and then "a,c", while taking "a" gives ",b,c" and then "b,c".
				String newStr = sb.toString().replace(content, "");
				if (newStr.length() != 0) {
					if (newStr.startsWith(",")) {
						newStr = new StringBuilder(newStr).deleteCharAt(0)
								.toString();
					}
					if (newStr.endsWith(",")) {
						newStr = new StringBuilder(newStr)
								.deleteCharAt(newStr.length() - 1).toString();
					}
					if (newStr.indexOf(",,") != -1) {
						newStr = new StringBuilder(newStr)
								.deleteCharAt(newStr.indexOf(",,")).toString();
					}
				}
				sb.delete(0, sb.length());
				sb.append(newStr);
				// Setting the text fires the watcher again, which refreshes sb and the count.
				et.setText(sb);
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
			break;
		case R.id.bt_sure:
			// Returns the composed text, while the back button finishes without setting a result.
			setResult(RESULT_OK, new Intent().putExtra(ConstUtil.INTENT_KEY_ORDER_SHAOHUA,
					sb.toString()));
			finish();
			overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
			break;
		}
	}

}
