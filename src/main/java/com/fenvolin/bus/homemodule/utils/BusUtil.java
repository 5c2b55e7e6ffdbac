/*
 * Static bus helpers. The first fetches a line by id and opens its detail screen with the parsed
 * stops, live buses and line, while a loading dialog covers the request. The second picks the
 * nearest stop to a location. The third builds position differences along a line.
 */
package com.fenvolin.bus.homemodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.fenvolin.bus.homemodule.core.net.BusServices;
import com.fenvolin.bus.homemodule.ui.BusLineDetailNewActivity;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.BusLine;
import com.zt.publicmodule.core.model.BusLive;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.net.NetResponseError;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.PubFun;
import com.zt.publicmodule.core.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class BusUtil {
	public static  void showBusLineDetail(final Context context, final String lineId,final String stopName,final double lin,final double lng, final DatabaseHelper dbh){
		// The dialog is created per call and shown before the request. Every callback path below
		// dismisses it, except an exception thrown inside onSuccess.
		final LoadingDialog loadingDialog = new LoadingDialog(context);
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		// Captured when the request is sent, not when it answers, and passed to the live-bus
		// parser.
		final String timestamp = PubFun.getCurrentTimestamp() + "";

		NetResponseListener netResponseListener = new NetResponseListener(context, true) {

			@Override
			protected void onSuccess(NetResponseResult result) {
				List<BusStop> busstops = null;
				List<BusStop> updatebusstops = null;
				try {
					busstops = new ArrayList<>();
					updatebusstops = new ArrayList<>();
					List<BusLive> busLives = ParseJSON.parseBusLiveOfB(result,timestamp);
					busstops = ParseJSON.parseBusStops(result, context,
							dbh, lineId);
					// Only a non-empty stop list opens the detail screen; an empty one dismisses
					// the dialog and shows a network error toast.
					if(busstops.size() > 0){
					final BusLine line = ParseJSON.parseBusLine(result);
					Intent intent = new Intent(context, BusLineDetailNewActivity.class);
					// These casts throw if the parser returns a List that is not an ArrayList; the
					// catch below absorbs that.
					intent.putParcelableArrayListExtra("busStopList", (ArrayList<? extends Parcelable>) busstops);
					intent.putParcelableArrayListExtra("busLiveList", (ArrayList<? extends Parcelable>) busLives);
					intent.putExtra("line",line);
					intent.putExtra("stopName",stopName);
					// The context is cast to Activity, so callers must pass an Activity.
					// Navigation happens only while the dialog is still showing, so a dialog
					// dismissed during the request also cancels opening the screen.
					if (context!=null && !((Activity)context).isFinishing()) {
						if (loadingDialog.isShowing()){
							loadingDialog.dismiss();
							context.startActivity(intent);
						}
					}
					}else {
						loadingDialog.dismiss();
						Toast.makeText(context, "网络异常！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					// Any parsing or navigation failure is only printed, with no toast.
					e.printStackTrace();

				}

			}

			@Override
			protected void onError(NetResponseError error, String msg) {
				super.onError(error, msg);
				if (context!=null && !((Activity)context).isFinishing()) {
					if (loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
				}
				// The server message is shown only when it is non-empty.
				if (msg != null && !msg.equals("")) {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onNetError(NetResponseError error) {
				super.onNetError(error);
				if (context!=null && !((Activity)context).isFinishing()) {
					if (loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
				}
				Toast.makeText(context, "网络超时", Toast.LENGTH_SHORT).show();
			}
		};

		BusServices.getInstance().queryLine(lineId, netResponseListener);

	}

	// Closest stop with known coordinates within 500 m of the location, or null.
	public static BusStop findNearestStop(AMapLocation location, List<BusStop> stops){
		BusStop nearestStop = null;
		// A dis of 0 means no candidate yet. For example, stops at 300 m and 120 m give the 120 m
		// one, and a stop at 600 m is skipped by the limit.
		double dis = 0;
		if(stops == null){
			return null;
		}
		LatLng ss = new LatLng(location.getLatitude(),location.getLongitude());
		for (BusStop bs : stops) {
			// A latitude plus longitude summing to zero counts as having no coordinates.
			if(bs.getWeidu() + bs.getJingdu() == 0){
				continue;
			}
			LatLng tmp = new LatLng(bs.getWeidu(),bs.getJingdu());
			double tmpDis = AMapUtils.calculateLineDistance(ss, tmp);
			if (tmpDis > 500) {
				continue;
			}
			if (dis == 0 || tmpDis < dis) {
				nearestStop = bs;
				dis = tmpDis;
			}
		}

		return nearestStop;
	}

	// Absolute difference between orderList and each position 1..lineSize.
	public static List<Integer> buildDistanceList(int lineSize, int orderList){
		// For example, lineSize 5 and orderList 2 give [1, 0, 1, 2, 3]; a lineSize of 0 or less
		// gives an empty list.
		List<Integer> distanceList = new ArrayList<>();
		for (int i=1;i<=lineSize;i++){
			int tempCha = orderList - i;
			if (tempCha <0){
				tempCha = -tempCha;
			}
			distanceList.add(tempCha);
		}
		return distanceList;
	}
}
