/*
 * Lists system messages in a RecyclerView backed by a local copy of AppMessageManager's messages.
 * onCreate shows whatever the manager already holds and then asks it to refresh. When the query
 * finishes the copy is rebuilt, and when a message is marked read only that row is redrawn. Both
 * listeners are registered on the shared manager in onCreate and removed in onDestroy.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellenix.global.AppMessage;
import com.tellenix.global.AppMessageManager;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.ui.viewholder.AppMessageViewHolder;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表：显示 {@link AppMessageManager} 取到的消息，进入时刷新一次；
 * 点击条目由 {@link AppMessageViewHolder} 打开链接或弹窗并标记已读。
 */
public class AppMessageActivity extends UsageTrackingActivity {

    /**
     * The snapshot read by the adapter; it changes only in showMessages, so the adapter and this
     * list stay in step.
     */
    private final List<AppMessage> messages = new ArrayList<>();
    private RecyclerView.Adapter<AppMessageViewHolder> adapter;
    private TextView mTvEmpty;

    private final AppMessageManager.QueryListener queryListener = new AppMessageManager.QueryListener() {
        @Override
        public void onQueryStart() {
        }

        @Override
        public void onQueryFinish() {
            showMessages();
        }
    };

    /**
     * indexOf matches by equals, so a read message that is not in the current snapshot is ignored
     * rather than causing an out-of-range update.
     */
    private final AppMessageManager.MessageListener messageListener = new AppMessageManager.MessageListener() {
        @Override
        public void onMessageRead(AppMessage message) {
            int index = messages.indexOf(message);
            if (index >= 0) {
                adapter.notifyItemChanged(index);
            }
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppMessageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_message);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_message);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<AppMessageViewHolder>() {
            @Override
            public AppMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return AppMessageViewHolder.create(parent);
            }

            @Override
            public void onBindViewHolder(AppMessageViewHolder holder, int position) {
                holder.bind(messages.get(position));
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        };
        recyclerView.setAdapter(adapter);

        // Listeners are added before refreshMessages so that a query which finishes quickly still
        // reaches queryListener.
        AppMessageManager manager = AppMessageManager.getInstance();
        manager.addQueryListener(queryListener);
        manager.addMessageListener(messageListener);
        // Shows the cached messages at once, or the empty text if there are none yet.
        showMessages();
        manager.refreshMessages();
    }

    /**
     * 按时间倒序显示当前已取到的消息
     */
    private void showMessages() {
        // Clearing and then copying replaces the snapshot wholesale, so messages the manager has
        // dropped disappear too.
        messages.clear();
        messages.addAll(AppMessageManager.getInstance().getMessages());
        adapter.notifyDataSetChanged();
        mTvEmpty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Removing the listeners keeps the singleton manager from calling into a destroyed page.
        AppMessageManager manager = AppMessageManager.getInstance();
        manager.removeQueryListener(queryListener);
        manager.removeMessageListener(messageListener);
        super.onDestroy();
    }
}
