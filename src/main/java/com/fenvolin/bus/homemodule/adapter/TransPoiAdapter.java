/*
 * Shows AMap PoiItem search results as title-and-snippet rows, with the whole list swapped by
 * replaceItems or emptied by clearItems. Messages handled on its CommonHandler show or hide the
 * progress bar it was given. promoteFrequentPois is a separate helper that reorders PoiInfo lists
 * by query count.
 */
package com.fenvolin.bus.homemodule.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.fenvolin.bus.homemodule.R;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.PoiInfo;
import com.zt.publicmodule.core.util.CommonHandler;

import java.util.ArrayList;
import java.util.List;

public class TransPoiAdapter extends BaseAdapter implements Filterable, CommonHandler.MessageHandler {

	private Context context;
	private ArrayList<PoiItem> items = new ArrayList<PoiItem>();
	private LayoutInflater inflater;
	private DatabaseHelper databaseHelper;
	private ProgressBar progressBar;
	Handler handler = new CommonHandler(this);
	public TransPoiAdapter(Context context, ProgressBar progressBar, ImageView clearButton,DatabaseHelper databaseHelper) {
		super();
		this.context = context;
		this.databaseHelper = databaseHelper;
		this.inflater = ((Activity) this.context).getLayoutInflater();
		this.progressBar = progressBar;
	}

	@Override
	public void handleMessage(Message msg) {
		// Message 273 hides the progress bar and 274 shows it; other codes change nothing.
		if (msg.what == 273) {
			progressBar.setVisibility(View.GONE);
		}
		if (msg.what == 274) {
			progressBar.setVisibility(View.VISIBLE);
		}
		if(msg.what==275){
			
		}
	}
	
	/**
	 * The existing list is kept and refilled, so the adapter never hands out the caller's list.
	 */
	public void replaceItems(ArrayList<PoiItem> data){
		items.clear();
		items.addAll(data);
		this.notifyDataSetChanged();
	}
	public void clearItems(){
		items.clear();
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
				return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getPoiItem(position);
	}

	public PoiItem getPoiItem(int position) {
		// Returns null for an empty list or a position equal to the size; other out-of-range
		// positions throw from ArrayList.get.
		return items.size()>0 && items.size() !=  position ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.adapter_search_aout_complete, null);
			holder = new PoiViewHolder();
			holder.nameText = ((TextView) convertView.findViewById(R.id.bus_search_name));
			holder.addressText = ((TextView) convertView.findViewById(R.id.bus_search_address));
			// The address line is made visible only when the row is first inflated; recycled rows
			// keep that state.
			holder.addressText.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (PoiViewHolder) convertView.getTag();
		}
		holder.nameText.setText(items.get(position).getTitle());
		holder.addressText.setText(items.get(position).getSnippet());
		return convertView;
	}

	class PoiViewHolder {
		private TextView nameText, addressText;
	}

	@Override
	public Filter getFilter() {
		return null;
	}

	/**
	 * Moves the highest query count to index 0 and the next highest to index 1, reordering the
	 * passed list in place. Ties keep the earliest entry because the comparison is strict. For
	 * counts [2, 5, 3] the first pass gives [5, 2, 3] and the second gives [5, 3, 2]. Lists that
	 * are null or shorter than 2 come back unchanged.
	 */
	public List<PoiInfo> promoteFrequentPois(List<PoiInfo> pois) {
		if (pois == null || pois.size() < 2) {
			return pois;
		} else {
			PoiInfo highest = null;
			for (PoiInfo poi : pois) {
				if (highest == null || highest.getQueryTimes() < poi.getQueryTimes()) {
					highest = poi;
				}
			}
			pois.remove(highest);
			pois.add(0, highest);

			PoiInfo second = null;
			for (PoiInfo poi : pois) {
				if (poi != highest) {
					if (second == null || second.getQueryTimes() < poi.getQueryTimes()) {
						second = poi;
					}
				}
			}
			pois.remove(second);
			pois.add(1, second);
		}
		return pois;
	}

}
