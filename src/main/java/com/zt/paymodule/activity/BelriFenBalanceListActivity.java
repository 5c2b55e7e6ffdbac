/*
 * Pages through the user's balance records, 10 per request, into a pull-to-refresh XListView. The
 * adapter and this activity share the details list, so rows change by mutating it and calling
 * notifyDataSetChanged. pageNo and firstLoad coordinate the loads. A resume or a pull-to-refresh
 * resets to page 1 and sets firstLoad, so the next success clears the old rows; load-more moves to
 * the next page and appends. Loading more is allowed only while pages come back full.
 */
package com.zt.paymodule.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.belrifen.lib.AccountCode;
import com.belrifen.lib.OnAccountCodeListener;
import com.belrifen.lib.model.body.BalanceDetailBody;
import com.belrifen.lib.model.info.BalanceDetailInfo;
import com.zt.paymodule.R;
import com.zt.paymodule.adapter.BelriFenBalanceListAdapter;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class BelriFenBalanceListActivity extends BasePayActivity {
    private static final String logTag = BelriFenBalanceListAdapter.class.getSimpleName();
    private XListView listView;
    private BelriFenBalanceListAdapter adapter;
    /**
     * The adapter is built on this same list object, so it must be changed in place and never
     * reassigned.
     */
    private List<BalanceDetailInfo> details = new ArrayList<>();
    private int pageNo = 1;
    /**
     * While true, the next successful response clears the existing rows before adding, and the
     * waiting dialog is dismissed.
     */
    private boolean firstLoad = true;   // 首次网络加载，使用dialog，之后使用刷新、加载更多

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_golden_code_balance_list);
        setTitleText(true, "余额明细");

        listView = (XListView) findViewById(R.id.lv_balance_detail);
        adapter = new BelriFenBalanceListAdapter(this, R.layout.item_golden_code_balance_list, details);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                // Setting firstLoad makes the next success replace the rows instead of appending
                // to them, even though no waiting dialog is shown on refresh.
                firstLoad = true;
                loadDetailList();
            }

            @Override
            public void onLoadMore() {
                // The page number goes up before the request and is rolled back if the request
                // fails, so a retry after a failure asks for the same page.
                pageNo += 1;
                loadDetailList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads from page 1 and replaces the rows.
        pageNo = 1;
        firstLoad = true;
        waitingDialog.show();
        loadDetailList();
    }

    /**
     * 获取明细列表，每次条数10，如果不足10，不再加载更多
     */
    private void loadDetailList() {
        // Asks for page pageNo with page size "10"; the three empty strings are passed as they
        // are.
        AccountCode.getInstance(getApplicationContext())
                .getBalanceDetailList(WbusPreferences.getInstance().getUserId(), "YOUR_BELRIFEN_APP_ID", String.valueOf(pageNo),
                        String.valueOf(10), "", "", "", new OnAccountCodeListener() {
                            @Override
                            public void onFail(String resultCode, final String msg) {
                                Log.e(logTag, "getBalanceDetailList(): resultCode = " + resultCode + ", resultMsg = " + msg);
                                // A failed first load also ends the first-load phase, so the
                                // dialog shown in onResume is closed here.
                                if (firstLoad) {
                                    waitingDialog.dismiss();
                                    firstLoad = false;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Page 1 is never rolled back; for example, a failed
                                        // load-more of page 3 sets pageNo back to 2.
                                        if (pageNo > 1) {
                                            pageNo--;
                                        }
                                        listView.stopRefresh();
                                        listView.stopLoadMore();
                                        Toast.makeText(BelriFenBalanceListActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(final String resultCode, final String resultMsg, Object result) {
                                Log.d(logTag, "getBalanceDetailList(): resultCode = " + resultCode +
                                        ", resultMsg = " + resultMsg);
                                final BalanceDetailBody body = (BalanceDetailBody) result;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (firstLoad) {
                                            // The rows are cleared inside the UI runnable,
                                            // immediately before the new page is added, so old and
                                            // new first pages never show together.
                                            if (details.size() != 0) details.clear();
                                            waitingDialog.dismiss();
                                            firstLoad = false;
                                        }
                                        listView.stopRefresh();
                                        listView.stopLoadMore();
                                        // A short page means no more data: 7 rows turn pull-up
                                        // loading off, while exactly 10 leave it on until a later
                                        // page returns fewer.
                                        if (body.getRechargeInfos().size() < 10) {
                                            listView.setPullLoadEnable(false);
                                        } else {
                                            listView.setPullLoadEnable(true);
                                        }
                                        // New rows go after the existing ones in the order the
                                        // response lists them.
                                        details.addAll(body.getRechargeInfos());
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        });
    }
}
