/*
 * Lets the user rate a game with stars and write a comment about it. On create it asks
 * GamePresenter for the user's earlier comment on this game and, if one exists, fills in the
 * stars, score and text. Publishing checks the text and requires a star choice, then sends the
 * comment with the raw star mark. On success it posts GameDetailCommentUpdateNotify and closes.
 */
package com.milelia.gameplatform.module.rankboard.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api3.GamePresenter;
import com.milelia.gameplatform.model.eventbus.rankboard.GameDetailCommentUpdateNotify;
import com.milelia.gameplatform.module.rankboard.model.GameCommentHistoryModel;
import com.milelia.gameplatform.module.rankboard.model.SendCommentForOneCommentModel;
import com.milelia.gameplatform.module.rankboard.view.StarView;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class GiveGameScoreActivity extends BaseActivity {

    private String gameId;
    private TitleBar titleBar;
    private TextView scoreText;
    private EditText contentEdit;
    private StarView starView;
    private GamePresenter gameDetailPresenter;
    /**
     * Set from the star listener's checkState; publishing is refused while it is false.
     */
    private boolean hasScore = false;
    private TextView rightScoreText;
    /**
     * Raw star mark as sent to the server; the screen shows it doubled.
     */
    private int score;

    /**
     * Key under which the caller passes the game id; GameDetailActivity.startScoreActivity uses
     * the same literal.
     */
    public static final String EXTRA_GAME_ID = "game_id";
    public static final String EXTRA_IS_REFRESH = "is_refresh";


    @Override
    public void onModelLoaded(BaseModel model) {

        // Replies with a non-zero cd are not acted on here.
        if (model.cd == 0) {
            if (model instanceof SendCommentForOneCommentModel) {
                SendCommentForOneCommentModel commentModel = (SendCommentForOneCommentModel) model;
                ToastUtil.show(getString(R.string.comment_success));
                // Lets the detail screen reload its comment count and score page before this
                // screen closes.
                EventBus.getDefault().post(new GameDetailCommentUpdateNotify());
                finish();
            } else if (model instanceof GameCommentHistoryModel) {
                GameCommentHistoryModel historyModel = (GameCommentHistoryModel) model;

                // Null data means there is no earlier comment, so the fields stay empty.
                if (historyModel.data != null) {
                    scoreText.setText(String.valueOf(historyModel.data.score * 2));
                    // The earlier score is the raw star mark, shown doubled like star changes, so
                    // both displays use the same scale.
                    rightScoreText.setVisibility(View.VISIBLE);
                    starView.setMark(historyModel.data.score);
                    contentEdit.setText(historyModel.data.content);
                    // Puts the cursor at the end of the prefilled text.
                    contentEdit.setSelection(historyModel.data.content.length());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_game_score);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.comment));
        titleBar.setRightTextViewVisibility(View.VISIBLE);
        titleBar.setRightTextResource(getString(R.string.publish));
        starView = findViewById(R.id.starview);

        contentEdit = findViewById(R.id.et_content);
        scoreText = findViewById(R.id.tv_score);
        rightScoreText = findViewById(R.id.tv_score_right);
        gameDetailPresenter = new GamePresenter(this);
        gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
        // The history request goes out as soon as the presenter exists; its reply is handled in
        // onModelLoaded.
        gameDetailPresenter.getGameCommentHistory(gameId);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppUtils.isFastClick()) return;
                // Text that is empty or only whitespace is refused.
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    ToastUtil.show(R.string.tip_evaluate_is_null);
                    return;
                }
                String content = contentEdit.getText().toString();
                // A single character such as "x" is refused; the check uses the untrimmed text, so
                // " x" passes.
                if (content.length() == 1) {
                    ToastUtil.show(R.string.tip_comment_is_illegal);
                    return;
                }
                // A star choice is required before anything is sent.
                if (hasScore) {
                    gameDetailPresenter.sendGameComment(gameId, content, score);
                } else {
                    ToastUtil.show(R.string.tip_comment_is_need_give_score);
                }


            }
        });
        starView.setStarChangeLister(new StarView.OnStarChangeListener() {
            @Override
            public void onStarChange(int mark, boolean checkState) {
                LogUtils.d("Milo", "starView--->" + String.valueOf(mark));
                score = mark;
                hasScore = checkState;
                // Shown on the doubled scale, so a mark of 4 displays as 8.
                scoreText.setText(String.valueOf(mark*2));
                rightScoreText.setVisibility(View.VISIBLE);
            }
        });

    }
}
