/*
 * Flattens one AMap BusPath into display rows, one per walking instruction and one per bus line,
 * keeping step order with walking before riding inside each step. Each row is drawn with an icon
 * chosen by its type and a vertical connector trimmed at the first and last row. setPath must run
 * before getItemAt or getView is used; until then getCount reports 0.
 */
package com.fenvolin.bus.homemodule.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.WalkStep;
import com.fenvolin.bus.homemodule.R;

import java.util.LinkedList;
import java.util.List;

public class TransDetailAdapter extends BaseAdapter {

	private Context context;
	private List<TransDetailItem> items;
	private LayoutInflater inflater;
	
	/**
	 * One display row; description is already styled text built from HTML, and distance is a
	 * ready-to-show string with its unit.
	 */
	class TransDetailItem{
		/**
		 * 0:步行
		 * 1:公交车（线路名含“路”）
		 * 2:线路名含“线”
		 * */
		private int type;
		private Spanned description;
		private String distance;
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public Spanned getDescription() {
			return description;
		}
		public void setDescription(Spanned description) {
			this.description = description;
		}
		public String getDistance() {
			return distance;
		}
		public void setDistance(String distance) {
			this.distance = distance;
		}
		
	}
	
	public TransDetailAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = ((Activity) this.context).getLayoutInflater();
	}
	
	public void setPath(BusPath busPath,String cityName){
		items = buildItems(busPath, cityName);
	}
	/**
	 * Walk steps become type 0 rows with a "米" distance and the "到达" keyword highlighted. Each bus
	 * line becomes a row whose station count is passStationNum + 1; for example, 4 gives "5站".
	 */
	private List<TransDetailItem> buildItems(BusPath busPath,String cityname){
		List<TransDetailItem> items = new LinkedList<TransDetailAdapter.TransDetailItem>();
		for(int i = 0;i < busPath.getSteps().size();i++){
			BusStep step = busPath.getSteps().get(i);
			RouteBusWalkItem walkitem = step.getWalk();
			//步行段
			if(walkitem != null){
				for (WalkStep walkstep : walkitem.getSteps()) {
					TransDetailItem d = new TransDetailItem();
					d.setType(0);
					d.setDistance(walkstep.getDistance()+"米");
					String des = walkstep.getInstruction();
					d.setDescription(Html.fromHtml(highlightMatches(des,"#f99120","到达")));
					items.add(d);
				}
			}
			//公交
			List<RouteBusLineItem> routeItems = step.getBusLines();
			if(routeItems != null && routeItems.size() > 0){
				for (RouteBusLineItem routeBusLineItem : routeItems) {
					TransDetailItem item = new TransDetailItem();
					item.setDistance(routeBusLineItem.getPassStationNum()+1+"站");
					String busline = routeBusLineItem.getBusLineName();
					// The name is cut just after the first 路 or 线, so "12路(东站)" becomes "12路". A
					// name with neither keeps type 0 and its full text.
					if(!TextUtils.isEmpty(busline)){
						if(busline.contains("路")){
							item.setType(1);
							busline = busline.substring(0, busline.indexOf("路")+1);
						}else if(busline.contains("线")){
							item.setType(2);
							busline = busline.substring(0, busline.indexOf("线")+1);
						}
					}
					item.setDescription(Html.fromHtml("乘坐"+busline+"到达<font color=#f99120>"+routeBusLineItem.getArrivalBusStation().getBusStationName()+"</font>"));
					items.add(item);
				}
			}
		}
		return items;
	}
	
	@Override
	public int getCount() {
		// Guards against setPath never having been called.
		return items == null? 0:items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public TransDetailItem getItemAt(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TransDetailViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_trans_detail, null);
			holder = new TransDetailViewHolder();
			holder.firstIcon = ((TextView)convertView
					.findViewById(R.id.plan_type_img1));
			holder.secondIcon = ((TextView)convertView
					.findViewById(R.id.plan_type_img2));
			holder.thirdIcon = ((TextView)convertView
					.findViewById(R.id.plan_type_img3));
			holder.distanceText = ((TextView)convertView.findViewById(R.id.distance_text));
			holder.descriptionText = ((TextView)convertView.findViewById(R.id.discrible_text));
			convertView.setTag(holder);
		} else {
			holder = (TransDetailViewHolder) convertView.getTag();
		}
		
		TransDetailItem item = getItemAt(position);
		int imgId;
		if(item.getType() == 0){
			imgId = R.drawable.trans_walk;
		}else{
			if(1 == item.getType()){
				imgId = R.drawable.trans_bus;
			}else{
				imgId = R.drawable.trans_way_bus;
			}
		}
		// Position 0 hides the upper connector and the last position hides the lower one. With a
		// single row the position-0 branch wins, so its lower connector stays shown.
		if (position == 0) {
			holder.firstIcon.setVisibility(View.INVISIBLE);
			holder.secondIcon.setBackgroundResource(imgId);
			holder.thirdIcon.setVisibility(View.VISIBLE);
		} else if (getCount() - 1 == position) {
			holder.firstIcon.setVisibility(View.VISIBLE);
			holder.secondIcon.setBackgroundResource(imgId);
			holder.thirdIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.firstIcon.setVisibility(View.VISIBLE);
			holder.secondIcon.setBackgroundResource(imgId);
			holder.thirdIcon.setVisibility(View.VISIBLE);
		}
		holder.descriptionText.setText(item.getDescription());
		holder.distanceText.setText(item.getDistance());
		return convertView;
	}

	class TransDetailViewHolder {
		private TextView firstIcon,secondIcon,thirdIcon;
		private TextView distanceText,descriptionText;
	}
	
	/**
	 * Wraps only the first occurrence of each keyword found in input in a font tag. The second
	 * indexOf finds the keyword again after the opening tag has shifted it, and adding its length
	 * puts the closing tag right after it.
	 */
	public String highlightMatches(String input,String color,String... keywords)
    {
        StringBuffer buffer = new StringBuffer(input);
        for (int i = 0; i < keywords.length; i++)
        {
            if (input.contains(keywords[i]))
            {
                buffer.insert(buffer.indexOf(keywords[i]), "<font color='" + color + "'>");
                buffer.insert(buffer.indexOf(keywords[i]) + keywords[i].length(), "</font>");
            }
        }

        return buffer.toString();
    }

}
