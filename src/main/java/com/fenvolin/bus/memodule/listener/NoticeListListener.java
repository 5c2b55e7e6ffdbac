/*
 * Drives a paged XListView of MsgDetail items: refresh reloads from the first page and load more
 * appends the next, both through MeServices.getMessageList using the shared page counter. The
 * messages list handed to the adapter in the constructor is only changed in place, followed by
 * notifyDataSetChanged. The size of each response sets hasMore, which turns load more on or off,
 * and item clicks go to the openDetail hook.
 */
package com.fenvolin.bus.memodule.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.fenvolin.bus.memodule.core.net.MeServices;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.net.bean.MsgDetail;
import com.zt.publicmodule.core.ui.adapter.XListAdapter;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息和公告列表监听器
 */
public abstract class NoticeListListener implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    protected final int           firstPage = 1;
    protected XListAdapter<MsgDetail> adapter;
    protected Context             context;
    /**
     * 列表分类
     */
    protected String              categoryId;
    /**
     * 列表名称
     */
    protected String              categoryName;
    /**
     * Next page to request; advanced only after a successful load and reset to firstPage on
     * refresh.
     */
    protected int                 page      = 1;
    protected List<MsgDetail>    messages  = new ArrayList<MsgDetail>();
    protected XListView           listView;
    /**
     * Starts false, so load more is disabled until a full page arrives.
     */
    protected boolean             hasMore;

    /**
     * 构建
     *
     * @param context      Context
     * @param listView     XListView
     * @param adapter      Adapter
     * @param categoryId   分类
     * @param categoryName 标题
     */
    protected NoticeListListener(Context context,
                                 XListView listView,
                                 XListAdapter<MsgDetail> adapter,
                                 String categoryId,
                                 String categoryName) {
        this.context = context;
        this.categoryId = categoryId;
        this.categoryName = categoryName;

        this.listView = listView;
        this.adapter = adapter;

        this.adapter.setItems(messages);
        this.listView.setPullLoadEnable(hasMore);
    }

    public void refresh() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Old items are cleared only when this first page succeeds, so a failed refresh keeps them
        // on screen.
        page = firstPage;
        loadPage(1);
        LogBus.log("xwd", "onRefresh");
    }

    @Override
    public void onLoadMore() {
        // Requests the current page, which the last success already advanced; after a failure the
        // same page is asked for again.
        loadPage(2);
    }

    protected void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Called from both success and error, so both indicators are stopped whichever way the
        // request ends.
        listView.setPullLoadEnable(hasMore, true);
    }

    /**
     * @param type 1 = refresh (clears the list first), 2 = load more
     */
    public void loadPage(final int type) {
        MeServices.getInstance().getMessageList(page, new JalrodexResponseListener<List<MsgDetail>>() {
            @Override
            public void onSuccess(List<MsgDetail> entity) {

                if (type == 1) {
                    messages.clear();
                }
                messages.addAll(entity);
                // A full page is 10 items: a response of 10 keeps load more on, while 7 turns it
                // off.
                hasMore = entity.size() == 10;
                page++;
                adapter.notifyDataSetChanged();
                finishLoading();
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
                finishLoading();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MsgDetail detail = adapter.getContentItem(position);
        openDetail(detail);
    }

    /**
     * Empty hook; item clicks have no effect unless a subclass overrides it.
     */
    public void openDetail(MsgDetail newDetail) {

    }
}
