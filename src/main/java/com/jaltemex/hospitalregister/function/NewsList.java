/*
 * Shows the news list in a RecyclerView and opens a detail screen for a tapped item. The GetNews
 * fetcher is kept on share and fetches only when it has no ready data, so a repeat visit draws at
 * once. show() takes the items from the fetcher's request data and attaches a new adapter. Each
 * row passes its article content to NewsListDetail when clicked.
 */
package com.jaltemex.hospitalregister.function;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.lib.common.CommonFunctionCallBackActivity;
import com.jaltemex.hospitalregister.lib.common.CommonTool;
import com.jaltemex.hospitalregister.lib.common.data.NewsItem;
import com.jaltemex.hospitalregister.lib.common.subfunction.GetNews;

import java.util.ArrayList;
import java.util.List;

public class NewsList extends CommonFunctionCallBackActivity {

    private List<NewsItem> dataItems = new ArrayList<NewsItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_list);
        ((FrameLayout) findViewById(R.id.adlayout)).addView(adView);

        if (share.getNews == null) {
            share.getNews = new GetNews();
        }

        // Either no request has been made yet or the last one is not ready; in both cases the
        // loading cover is shown and a fetch starts.
        if (share.getNews.getRequestData() == null || share.getNews.getRequestData().isReady() == false) {
            showCover("", getString(R.string.data_loading_msg)); // 顯示進度畫面
            share.getNews.getData(new GetNews.Callback() {
                @Override
                public void getNewsDidFinish(boolean status) {
                    // On failure only an alert appears and show() is not called, so no list is
                    // attached.
                    if (status) {
                        show();
                        hideCover(); // 隱藏進度畫面
                    } else {
                        CommonTool.showAlertMessage(context, "", "發生不明錯誤，可能是網路問題，請稍後在試。");
                    }
                }
            });
        } else {
            show();
        }
    }

    private void show() {
        // The adapter reads this field, so it is set before setAdapter. An empty item list gives
        // an empty screen, with no memo row.
        dataItems = share.getNews.getRequestData().getNewsItems();
        RecyclerView recyclerview = findViewById(R.id.base);
        recyclerview.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(new BaseRecycleViewAdapter());
    }

    private class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int titleMaxWidth;

        public BaseRecycleViewAdapter() {
            super();

            Drawable drawable = context.getResources().getDrawable(R.mipmap.news0201);
            // Titles are capped at 60% of the news0201 image's intrinsic width, and the cast
            // rounds down: a 333-pixel image gives 199.8, which is stored as 199.
            titleMaxWidth = (int) (drawable.getIntrinsicWidth() * 0.6);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 設定每一項原件的佈局
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.news_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ViewHolder curHolder = (ViewHolder) holder;
            NewsItem newsItem = dataItems.get(position);
            curHolder.titleTV.setText(newsItem.getTitle());
            curHolder.titleTV.setMaxWidth(titleMaxWidth);
            curHolder.dateTV.setText(newsItem.getDate());
            // The content is stored on the row view at every bind, so after recycling the listener
            // reads the current item's text from the clicked view.
            curHolder.view.setTag(newsItem.getContent());
            curHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, NewsListDetail.class);
                    // NewsListDetail must read this same extra key to get the article text.
                    intent.putExtra("news content string",(String) v.getTag()); // 要傳值的是文章內容
                    startActivityForResult(intent, 0);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataItems.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            View view;
            TextView titleTV;
            TextView dateTV;

            ViewHolder(View itemView) {
                super(itemView);

                view = itemView;
                titleTV = itemView.findViewById(R.id.titleTV);
                dateTV = itemView.findViewById(R.id.dateTV);
            }
        }
    }
}
