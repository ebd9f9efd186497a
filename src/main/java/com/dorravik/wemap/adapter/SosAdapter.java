/*
 * Lists two sections, family numbers and SOS entries, each shown only when its count is above zero
 * and each led by a title row. Row kinds are worked out from position alone. getType marks the
 * titles, and getItemViewType turns that into 0 or 1 so that a row is reused only for the same
 * layout. getView then picks the text by section.
 */
package com.dorravik.wemap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.wemap.R;
import com.dorravik.wemap.bean.FamilyBean;
import com.dorravik.wemap.bean.SosBean;

public class SosAdapter extends BaseAdapter {

	static class ViewHolder {
		public ImageView image;
		public TextView name;
		public TextView type;
		public TextView address;
	}
	
	/**
	 * Gives two view types, one per enum constant; getItemViewType must return values below this
	 * count.
	 */
	private static final int ITEM_TYPE_COUNAT = ITEM_TYPE.values().length;
	
	enum ITEM_TYPE{
	    TITLE, CONTENT
	}

	private LayoutInflater mLayoutInflater;
	private Context context = null;
	private FamilyBean familyBean = null;
	private SosBean sosBean = null;
	
	public SosAdapter(Context context) {
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
	}
	
	public void setFamilyData(FamilyBean data){
		familyBean = data;
		// toList is called as soon as data is set, before any row reads the bean's list; null data
		// would throw here.
		familyBean.toList();
	}
	
	public void setSosData(SosBean data){
		sosBean = data;
		sosBean.toList();
	}
	
	/**
	 * Row 0 is a title. With family entries, the row after the last of them (familyBean.count + 1)
	 * is the sos title. Every other row is content.
	 */
	private ITEM_TYPE getType(int pos){
		ITEM_TYPE type = null;
		if (0 == pos) {
			type = ITEM_TYPE.TITLE;
		} else if (familyBean != null && familyBean.count > 0 && pos == familyBean.count + 1) {
			type = ITEM_TYPE.TITLE;
		} else {
			type = ITEM_TYPE.CONTENT;
		}

		return type;
	}

    @Override
    public int getItemViewType(int pos) {
    	ITEM_TYPE type = getType(pos);
        return type==ITEM_TYPE.TITLE ? 0 : 1;
    }
	
	@Override
	public int getViewTypeCount() {
		return ITEM_TYPE_COUNAT;
	}
	
	@Override
	public int getCount() {
		// Each non-empty section adds a title plus its entries. Family 2 and SOS 3 give 7 rows:
		// title at 0, family at 1-2, SOS title at 3, SOS at 4-6.
		int count = 0;
		if (familyBean != null && familyBean.count > 0) {
			++count;
			count += familyBean.count;
		}
		
		if (sosBean != null && sosBean.count > 0) {
			++count;
			count += sosBean.count;
		}
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position,  View row, ViewGroup arg2) {
		int type = getItemViewType(position);
		ViewHolder holder = null;
		if (row == null) {
			holder = new ViewHolder();
			// Titles use item_messagelist and content rows use item_sos_; both put their text view
			// in the holder's name field.
			switch(type){
				case 0:
					row = mLayoutInflater.inflate(R.layout.item_messagelist, null);
					holder.name = (TextView) row.findViewById(R.id.tv_device_name);
					break;
				case 1:
					row = mLayoutInflater.inflate(R.layout.item_sos_, null);
					holder.name = (TextView) row.findViewById(R.id.device_name);
					break;
			}
			
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		
		// A title names its section; a content row shows its number
		boolean family = familyBean != null && familyBean.count > 0 && position <= familyBean.count;
		if (type == 0) {
			holder.name.setText(family ? R.string.sos_number : R.string.sos_warn);
		} else {
			// SOS rows come after all other rows. At position 4, with 7 rows and 3 SOS entries,
			// the index is 4 - (7 - 3) = 0; with no family rows it is position - 1.
			holder.name.setText(family ? familyBean.list.get(position - 1)
					: sosBean.list.get(position - (getCount() - sosBean.count)));
		}
		
		return row;
	}

}
