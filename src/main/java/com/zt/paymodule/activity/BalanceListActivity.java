/*
 * Paged list of the user's recharge and withdrawal records. page, records and the list view are
 * shared state. onResume and pull-to-refresh reset to page 1 with an empty list, and load-more
 * advances page before requesting. Each successful non-empty page is appended to records and shown
 * through a new adapter. A page shorter than pageSize turns off further load-more, and a failed
 * request rolls page back.
 */
package com.zt.paymodule.activity;

import android.os.Bundle;

import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.accountcodelib.OnAccountCodeListener;
import com.jalrodex.TQR.accountcodelib.model.body.RechargeAndWithdrawBody;
import com.jalrodex.TQR.accountcodelib.model.info.RechargeAndWithdrawDetailInfo;
import com.zt.paymodule.R;
import com.zt.paymodule.adapter.BalanceListAdapter;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额明细界面
 * 
 */
public class BalanceListActivity extends BasePayActivity {

	/**
	 * 1-based page number, sent as a string; it goes up on load-more and back down when a request
	 * fails.
	 */
	private int page = 1;
	private XListView listView;
	/**
	 * Stays null and is passed for two of the query's arguments, so the request carries no filter.
	 */
	private String filter = null;
	private ArrayList<RechargeAndWithdrawDetailInfo> records = new ArrayList<RechargeAndWithdrawDetailInfo>();
	/**
	 * Rows requested per page; a reply with fewer rows marks the last page.
	 */
	int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_list_activity);

        setTitleText(true, "余额明细");

        listView = (XListView) findViewById(R.id.listView);
        listView.setPullLoadEnable(true);

        listView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				page = 1;
				records.clear();
				listView.setAdapter(new BalanceListAdapter(BalanceListActivity.this, records));
				listView.setPullLoadEnable(true);
                loadRecords(false);
			}
			
			@Override
			public void onLoadMore() {
				// page is advanced before the request, and onFail undoes the step if the request
				// fails.
				page++;
                loadRecords(false);
			}
		});
    }

	@Override
	protected void onResume() {
		super.onResume();
		// The list is rebuilt from page 1 on every resume, so stale records are dropped first.
		page = 1;
		records.clear();
		listView.setAdapter(new BalanceListAdapter(this, records));
		listView.setPullLoadEnable(true);
        loadRecords(false);
	}

    /**
     * Requests the current page for the stored user id. All three calls here pass false, so the
     * clear at the showRefresh check is skipped and rows are appended to whatever records holds.
     */
    void loadRecords(final boolean showRefresh) {
        AccountCode.getInstance(getApplicationContext()).getRechargeAndWithdrawList(WbusPreferences.getInstance().getUserId(),page + "",pageSize+"", null, filter, filter,new OnAccountCodeListener() {
			
			@Override
			public void onSuccess(final String resultCode, final String resultDesc, final Object bodyObj) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						waitingDialog.dismiss();
						listView.stopLoadMore();
						listView.stopRefresh();
						if ("00000".equals(resultCode)){
							RechargeAndWithdrawBody rechargeAndWithdrawBody = (RechargeAndWithdrawBody) bodyObj;
							if (null != rechargeAndWithdrawBody){
								final List<RechargeAndWithdrawDetailInfo> rechargeInfos = rechargeAndWithdrawBody.getRechargeInfos();
								// End-of-list check. Example: with pageSize 20, a reply of 7 rows
								// means no more pages, and load-more is turned off.
								if (rechargeInfos!=null&&rechargeInfos.size()<pageSize){
									listView.setPullLoadEnable(false, true);
								}
								// An empty or missing list adds nothing, so the displayed rows
								// stay as they were.
								if (null != rechargeInfos&&rechargeInfos.size()>0) {
									if (showRefresh){
										records.clear();
									}
									showRecords(rechargeInfos);
								}
							}
						}
					}
				});
			}
			
			@Override
			public void onFail(String errCode, String errMsg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Example: load-more moved page from 2 to 3 and the request failed, so
						// page returns to 2 and the next load-more asks for 3 again. Page 1 is
						// never lowered.
						if (page > 1) {
							page--;
						}
						waitingDialog.dismiss();
						listView.stopLoadMore();
						listView.stopRefresh();
					}
				});
			}
		});
    }

    /**
     * Appends to the shared records list, then sets a new adapter over that same list so all rows
     * are shown.
     */
    void showRecords(List<RechargeAndWithdrawDetailInfo> infoLList) {
    	records.addAll(infoLList);
		listView.setAdapter(new BalanceListAdapter(this, records));
    }
}
