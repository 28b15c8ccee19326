/*
 * Walks from SpecialTopicListActivity to SpecialTopicActivity to a news article against a
 * TestServer. The list endpoint answers two topics for a page=1 query and topic 9 for any other;
 * the detail endpoint answers topic 9 with two articles and no games whatever it is asked. The
 * test pages the list to three rows, clicks the third, builds a SpecialTopicActivity from the
 * intent that click recorded, and then clicks that page's second article. Each navigation is
 * checked through the intent Robolectric records, not a real launch.
 */
package com.milelia.gameplatform.module.news.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Special topics: the list pages on; a topic opens its page (topic_id), which shows the topic with its
 * articles, and an article opens the news article.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.news.activity.SpecialTopicListActivity")
public class SpecialTopicListActivityTest {

    private static TestServer server;

    /**
     * Builds one topic JSON object; id and title are pasted in unescaped, while desc and an empty
     * list_img are fixed.
     */
    private static String topic(String id, String title) {
        return "{\"topic_id\":\"" + id + "\",\"title\":\"" + title + "\",\"desc\":\"专题介绍\",\"list_img\":\"\"}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // current_page stays 1 and last_page 2 in both answers, whatever page was asked, so the
        // test checks paging only through the page parameter sent.
        server.answer("/api/v1.30/topic/lists", (query, form) -> "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"current_page\":1,"
                + "\"last_page\":2,\"data\":[" + (query.contains("page=1")
                ? topic("7", "德式策略入门") + "," + topic("8", "聚会游戏")
                : topic("9", "合作游戏")) + "]}}");
        // Answered the same for any topic_id, so the id sent is checked from the recorded query;
        // the empty game array is the case in which the first list's container is expected to be
        // hidden.
        server.answer("/api/v1.30/topic/detail", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"topic_id\":\"9\",\"title\":\"合作游戏\","
                + "\"desc\":\"一起赢\",\"is_show\":0,\"link\":\"\",\"background_img\":\"\",\"list_img\":\"\",\"game\":[],"
                + "\"article\":[{\"news_id\":\"55\",\"title\":\"瘟疫危机评测\",\"nickname\":\"编辑部\",\"comms\":1},"
                + "{\"news_id\":\"56\",\"title\":\"魔戒合作卡牌\",\"nickname\":\"编辑部\",\"comms\":0}]}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void waitFor(RecyclerView list, int rows) throws InterruptedException {
        // The null check keeps the condition from throwing before the list has an adapter.
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
    }

    @Test
    public void pagesTheTopicsAndOpensOne() throws Exception {
        SpecialTopicListActivity list = Robolectric.buildActivity(SpecialTopicListActivity.class).setup().get();
        RecyclerView topics = list.findViewById(R.id.recyclerview);
        waitFor(topics, 2);
        ((RefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitFor(topics, 3);
        // After load-more the latest list query is page=2; the first page's query isn't asserted
        // here.
        assertEquals("page=2", server.query("/api/v1.30/topic/lists"));
        assertEquals(3, topics.getAdapter().getItemCount());

        // The third topic may not be laid out yet, so the list scrolls to it and idles the main
        // looper before the holder is looked up.
        topics.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        View third = topics.findViewHolderForAdapterPosition(2).itemView;
        third.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(SpecialTopicActivity.class.getName(), open.getComponent().getClassName());
        // The third topic's topic_id 9 is handed on as the topic_id extra.
        assertEquals("9", open.getStringExtra("topic_id"));

        // Building the topic screen from the recorded intent gives it topic_id 9 just as a real
        // launch would.
        SpecialTopicActivity topic = Robolectric.buildActivity(SpecialTopicActivity.class, open).setup().get();
        RecyclerView articles = topic.findViewById(R.id.recyclerview2);
        waitFor(articles, 2);
        // The detail request carries only topic_id=9, taken from the intent.
        assertEquals("topic_id=9", server.query("/api/v1.30/topic/detail"));
        assertEquals("合作游戏", ((TextView) topic.findViewById(R.id.tv_topic_title)).getText().toString());
        // With an empty game array in the answer, the first list's container is GONE.
        assertEquals(View.GONE, topic.findViewById(R.id.rl_recyclerview1).getVisibility());
        // Child 1 is the second article, news_id 56, which the click passes on as news_id.
        articles.getChildAt(1).performClick();
        Intent article = shadowOf(topic).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("56", article.getStringExtra("news_id"));
    }
}
