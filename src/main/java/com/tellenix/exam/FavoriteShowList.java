/*
 * Shows the saved questions for one page set (favorites, wrong questions or notes), chosen by the
 * FavoriteShow in the intent. On each onResume, loadTopics queries DBAdapter.queryFavoriteTopics
 * on an IO thread, using the table from tableType, and swaps the rows into the shared topics list
 * on the main thread. TopicAdapter shows each row as number, subject and answer. A tap opens
 * Topic3Activity at that row's position, in the mode from topicMode. The subscription is
 * unsubscribed in onDestroy, so a late result never reaches destroyed views.
 */
package com.tellenix.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellenix.bean.db.FavoriteTopicInfo;
import com.tellenix.bean.doorbell.FavoriteShow;
import com.tellenix.bean.doorbell.topic.SeekPstAndChSourceTDoorBell;
import com.tellenix.database.DBAdapter;
import com.tellenix.enumerate.GatherTopicSource;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的收藏 / 我的错题 / 我的笔记：列出本地保存的题目（题干与答案），
 * 点一题进入做题页面，从这一题开始查看（收藏、笔记）或重做（错题）。
 */
public class FavoriteShowList extends UsageTrackingActivity {

    /**
     * Intent extra key; start writes it and onCreate reads it, so both must use this constant.
     */
    private static final String KEY_SHOW = "DATA1";

    private PageSet pageSet;
    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * Touched only on the main thread: the IO callable returns a new list, and the main-thread
     * subscriber copies it in.
     */
    private final List<FavoriteTopicInfo> topics = new ArrayList<>();
    /**
     * The most recent load, unsubscribed in onDestroy.
     */
    private Subscription subscription;

    public static void start(Context context, FavoriteShow favoriteShow) {
        Intent intent = new Intent(context, FavoriteShowList.class);
        intent.putExtra(KEY_SHOW, favoriteShow);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_show_list);
        FavoriteShow favoriteShow = (FavoriteShow) getIntent().getSerializableExtra(KEY_SHOW);
        // Everything below depends on pageSet: the toolbar title, tableType, topicMode and the
        // empty-view text.
        pageSet = PageSet.convert(favoriteShow.getPageSetValue());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(pageSet.getStringId());
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = (TextView) findViewById(R.id.tv_favorite_empty);
        recyclerView = (RecyclerView) findViewById(R.id.rv_favorite_show);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads topics directly, so it starts empty and shows rows only after
        // loadTopics notifies it.
        recyclerView.setAdapter(new TopicAdapter());
    }

    /**
     * 每次回到列表都重新读取（做题页面里可能取消了收藏或删了笔记）
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadTopics();
    }

    private void loadTopics() {
        final Context context = getApplicationContext();
        // fromCallable runs the query on the IO scheduler; only the result is delivered on the
        // main thread, where the views are changed.
        subscription = Observable.fromCallable(new java.util.concurrent.Callable<List<FavoriteTopicInfo>>() {
            @Override
            public List<FavoriteTopicInfo> call() {
                // GatherTopicSource.All gives source 0, which means no MainTestItem filter. The
                // table number comes from tableType, and the last argument is passed as null.
                return DBAdapter.queryFavoriteTopics(context, GatherTopicSource.All.getId(), tableType(), null);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<FavoriteTopicInfo>>() {
                    @Override
                    public void call(List<FavoriteTopicInfo> list) {
                        // Clearing and refilling keeps the same list instance that the adapter
                        // reads, so notifyDataSetChanged is enough to refresh it.
                        topics.clear();
                        topics.addAll(list);
                        recyclerView.getAdapter().notifyDataSetChanged();
                        // The empty text uses the page set's title as its format argument, for
                        // example the favorites title for MyCollection.
                        emptyView.setText(getString(R.string.favorite_show_empty, getString(pageSet.getStringId())));
                        // Shown only when the query returned no rows.
                        emptyView.setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * DBAdapter.queryFavoriteTopics 的表：1 收藏，2 错题，5 笔记
     */
    private int tableType() {
        // Example: MyWrongTopic gives 2 and MyNote gives 5; MyCollection, like any other page set,
        // falls to the default of 1.
        switch (pageSet) {
            case MyWrongTopic:
                return 2;
            case MyNote:
                return 5;
            default:
                return 1;
        }
    }

    /**
     * Paired with tableType: the same page set picks both the list's table and the mode
     * Topic3Activity opens in. For example, MyNote gives table 5 and LookUpNotes.
     */
    private TopicMode topicMode() {
        switch (pageSet) {
            case MyWrongTopic:
                return TopicMode.RedoWrong;
            case MyNote:
                return TopicMode.LookUpNotes;
            default:
                return TopicMode.ReviewCollection;
        }
    }

    private void openTopic(int position) {
        // The list position becomes the start index. It points at the tapped question only if the
        // performer in Topic3Activity loads the same rows in the same order as this list.
        Topic3Activity.start(this, new SeekPstAndChSourceTDoorBell(position, topicMode(), GatherTopicSource.All));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the activity is destroyed before onResume ever ran, since loadTopics is only
        // called from there.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private class TopicAdapter extends RecyclerView.Adapter<TopicHolder> {

        @Override
        public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TopicHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_favorite_show, parent, false));
        }

        @Override
        public void onBindViewHolder(TopicHolder holder, int position) {
            FavoriteTopicInfo info = topics.get(position);
            // Rows are numbered from 1: position 0 shows "1." before the subject.
            holder.subject.setText((position + 1) + "." + info.getTestSubject());
            holder.answer.setText("答案:".concat(String.valueOf(info.getTestAnswer())));
        }

        @Override
        public int getItemCount() {
            return topics.size();
        }
    }

    private class TopicHolder extends RecyclerView.ViewHolder {
        final TextView subject;
        final TextView answer;

        TopicHolder(View itemView) {
            super(itemView);
            subject = (TextView) itemView.findViewById(R.id.tv_favorite_subject);
            answer = (TextView) itemView.findViewById(R.id.tv_favorite_answer);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so a
                    // reused holder opens the row it currently shows.
                    openTopic(getAdapterPosition());
                }
            });
        }
    }
}
