/*
 * Shows the message centre list. NoticeListListener drives loading, paging and taps for the
 * XListView. This subclass hooks finishLoading to toggle the empty view and store a read mark, and
 * openDetail to show a message in a dialog. readMark turns the loaded messages into the timestamp
 * stored by SharePrefUtil.
 */
package com.fenvolin.bus.memodule.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.bus.memodule.R;
import com.fenvolin.bus.memodule.core.JalrodexMeConstant;
import com.fenvolin.bus.memodule.listener.NoticeListListener;
import com.zt.publicmodule.core.net.bean.MsgDetail;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.ui.adapter.XListAdapter;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 消息中心：分页显示消息（每页 10 条），打开后消息计为已读。
 */
public class NoticeActivity extends BaseActivity {

    /**
     * Serves as both the list's load listener and its item click listener.
     */
    private NoticeListListener listListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_notice, false);
        updateTitle(true, "消息中心");
        XListView listView = (XListView) findViewById(R.id.notice_list);
        final View emptyView = findViewById(R.id.notice_empty);
        NoticeAdapter adapter = new NoticeAdapter(this);
        // Lets a pull-down trigger a reload through the listener.
        listView.setPullRefreshEnable(true);
        listView.setAdapter(adapter);
        // messages, used below, is the listener's own loaded list.
        listListener = new NoticeListListener(this, listView, adapter, JalrodexMeConstant.programTypeId, "消息中心") {
            @Override
            protected void finishLoading() {
                super.finishLoading();
                // The empty view is shown only when loading finished with no messages.
                emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                if (!messages.isEmpty()) {
                    // The badge counts messages created after this mark; the list has been seen.
                    SharePrefUtil.setUnreadNew(readMark(messages));
                }
            }

            @Override
            public void openDetail(MsgDetail detail) {
                // A null detail opens nothing.
                if (detail != null) {
                    new AlertDialog.Builder(NoticeActivity.this)
                            .setTitle(detail.getTitle())
                            .setMessage(detail.getContent())
                            .setPositiveButton("确定", null)
                            .show();
                }
            }
        };
        listView.setXListViewListener(listListener);
        listView.setOnItemClickListener(listListener);
        // Starts the first load as soon as the screen is built.
        listListener.refresh();
    }

    /**
     * Now, or the creation time of the newest message shown if that is later.
     */
    static long readMark(List<MsgDetail> messages) {
        // Takes the largest of now and every createTime that parses. Example: now 10:00 and a
        // message at 10:05, from a server clock ahead of the device, gives 10:05, so that message
        // does not count as unread later.
        long mark = System.currentTimeMillis();
        // Times are read in the device's default time zone; SimpleDateFormat is not thread-safe,
        // so a new one is made on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        for (MsgDetail detail : messages) {
            try {
                mark = Math.max(mark, format.parse(detail.getCreateTime()).getTime());
            } catch (Exception e) {
                // a time in another form leaves the mark as it is
            }
        }
        return mark;
    }

    static class NoticeAdapter extends XListAdapter<MsgDetail> {

        NoticeAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when there is no view to recycle; recycled rows are refilled
            // below.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false);
            }
            MsgDetail detail = getItemAt(position);
            ((TextView) convertView.findViewById(R.id.notice_title)).setText(detail.getTitle());
            ((TextView) convertView.findViewById(R.id.notice_content)).setText(detail.getContent());
            ((TextView) convertView.findViewById(R.id.notice_time)).setText(detail.getCreateTime());
            return convertView;
        }
    }
}
