/*
 * Lets the user pick one map name from the array_map resource in a radio list. The choice is saved
 * under the "map" key of the default SPUtil settings. currentPosition is the only record of the
 * selection. Both a row click and its radio button call choose, which redraws the list. The action
 * button writes the chosen name, posts a SettingEvent on the default EventBus and closes the
 * screen.
 */
package com.dorravik.wemap.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorravik.wemap.R;
import com.dorravik.wemap.event.SettingEvent;
import com.dorravik.wemap.tools.SPUtil;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 地图选择: 保存到本地设置 "map"
 */
public class SettingDataAdapterActivity extends BaseActivity {

	@ViewInject(click = "onClickHome", id = R.id.actionbar_home)
	ImageView mBarHome;

	@ViewInject(id = R.id.actionbar_title)
	TextView mBarTitle;

	@ViewInject(click = "onClickAction", id = R.id.actionbar_action)
	TextView mBarAction;

	@ViewInject(id = R.id.list)
	ListView mListView;

	String[] array = null;
	/** 选中的位置, -1 为未选 */
	int currentPosition = -1;
	private DataAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_list);
		FinalActivity.initInjectedView(this);

		mBarTitle.setText(R.string.map);
		mBarAction.setText(R.string.save);
		array = getResources().getStringArray(R.array.array_map);
		// Preselects the saved name. If nothing is saved, or the saved name isn't in the array,
		// indexOf gives -1 and no row is checked.
		currentPosition = Arrays.asList(array).indexOf(SPUtil.getDefault(this).getValue("map"));

		mAdapter = new DataAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(position);
			}
		});
	}

	/**
	 * The whole list is redrawn so the old row's radio turns off and the new row's radio turns on.
	 */
	void choose(int position) {
		currentPosition = position;
		mAdapter.notifyDataSetChanged();
	}

	public void onClickHome(View view) {
		finish();
	}

	public void onClickAction(View view) {
		// While no row is chosen, nothing is saved or posted and the screen stays open.
		if (currentPosition < 0)
			return;
		SPUtil.getDefault(this).setValue("map", array[currentPosition]);
		EventBus.getDefault().post(new SettingEvent());
		finish();
	}

	class DataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return array.length;
		}

		@Override
		public Object getItem(int position) {
			return array[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.item_datalist, null);
			RadioButton radio = (RadioButton) convertView.findViewById(R.id.check_radio);
			TextView name = (TextView) convertView.findViewById(R.id.tv_name);
			name.setText(array[position]);
			// The checked state is set on every bind because row views are reused. The click
			// listener is replaced each time so it carries this row's position.
			radio.setChecked(position == currentPosition);
			radio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					choose(position);
				}
			});
			return convertView;
		}
	}
}
