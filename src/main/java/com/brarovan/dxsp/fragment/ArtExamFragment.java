/*
 * Loads the signed-teacher list when the view is built and again on each pull or retry tap, keeps
 * only entries whose isgood is "1", and shows them under a header with search and more links. Each
 * request reports back through mHandler with what 1 or 0, which stops the pull spinner and then
 * either hides the overlay or turns it into the failure screen with a retry button. The animation
 * stored in ad is set by loadAnimation in initData before the first request, and loadSuccess and
 * loadFail both stop it. mListAll is the one list the adapter shows, so a refresh clears and
 * refills it in place.
 */
package com.brarovan.dxsp.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.ArtExamAdapter;
import com.brarovan.dxsp.bean.ArtExamBean;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.view.ArtExamSearchActivity;
import com.brarovan.dxsp.view.FamousTeacherMoreActivity;
import com.brarovan.dxsp.view.TeacherHomePagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 艺考 channel of the home pager: the recommended teachers (isgood "1") of the signed teacher list,
 * with pull-to-refresh and the loading/failure overlay. The list header leads to the teacher search
 * and to all signed teachers; tapping a teacher opens the teacher's page.
 */
public class ArtExamFragment extends BaseMvcFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    RecyclerView mRecycleView;
    SwipeRefreshLayout mSwipeRefresh;
    RelativeLayout frame;
    ImageView mImageView;
    TextView notice;
    Button loading;
    ImageView iv_anmintion;
    TextView loading_notice;

    /**
     * Frame animation taken from mImageView by loadAnimation; it is stopped when a result arrives.
     */
    private AnimationDrawable ad;
    /**
     * Handed to the adapter through setNewData, so clearing and adding here change what the list
     * shows once notifyDataSetChanged is called.
     */
    private List<ArtExamBean> mListAll;
    private ArtExamAdapter mAdapter;

    public static ArtExamFragment newInstance() {
        return new ArtExamFragment();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_art_exam;
    }

    @Override
    protected void initData() {
        // Made before initViews gives it to the adapter; the overlay starts before the request so
        // it is already showing while the first request is out.
        mListAll = new ArrayList<>();
        loadAnimation();
        getTeacherData();
    }

    @Override
    protected void initViews() {
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange));
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ArtExamAdapter();
        mAdapter.setNewData(mListAll);
        // Inflated against the RecyclerView's parent only for layout params (attach false);
        // addHeaderView puts it above the teacher rows.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.headview_art_exam, (ViewGroup) mRecycleView.getParent(), false);
        header.findViewById(R.id.art_exam_search).setOnClickListener(this);
        header.findViewById(R.id.art_exam_more).setOnClickListener(this);
        mAdapter.addHeaderView(header);
        mRecycleView.setAdapter(mAdapter);
        mSwipeRefresh.setOnRefreshListener(this);
        mAdapter.setOnItemClickListener(this);
        loading.setOnClickListener(this);
    }

    /**
     * Asks for the signed teachers and keeps the recommended ones. what 1 hides the overlay, 0 shows
     * the failure screen.
     */
    private void getTeacherData() {
        Map<String, String> map = new HashMap<>(16);
        // The access token and a show-size of 10000 go as parameters, so up to 10000 teachers can
        // come in one response for the filter below.
        map.put(AppConstant.ACCESS_TOKEN_KEY, AppConstant.ENCRYPTED_BLOB);
        map.put(AppConstant.SHOW_SIZE_KEY, "10000");
        HttpHelper.getInstance().get2(ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_QUARY_ALL_TEACHER, map, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jo = new JSONObject(response.trim());
                    // Any errcode other than STATUS_OFF counts as a failure; a missing errcode
                    // reads as 0 through optInt.
                    if (jo.optInt("errcode") != AppConstant.STATUS_OFF) {
                        mHandler.sendEmptyMessage(0);
                        return;
                    }
                    JSONArray ja = jo.getJSONArray("data");
                    // Cleared only after the errcode check passes, so a reply with a bad errcode
                    // keeps the previous rows.
                    mListAll.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject data = ja.getJSONObject(i);
                        // Example: isgood "0", or no isgood at all (optString gives ""), skips
                        // that teacher.
                        if (!"1".equals(data.optString("isgood"))) {
                            continue;
                        }
                        ArtExamBean bean = new ArtExamBean();
                        bean.setTeacherid(data.optString("teacherid"));
                        bean.setTeachername(data.optString("teachername"));
                        bean.setTeacherpic(data.optString("teacherpic"));
                        bean.setColleges(data.optString("colleges"));
                        bean.setSmalltext(data.optString("smalltext"));
                        bean.setKeyboard(data.optString("keyboard"));
                        bean.setIsgood(data.optString("isgood"));
                        // getJSONArray throws when svrprice is missing, which sends the whole
                        // reply to the failure path. An empty array gives a null first element and
                        // so an empty price. Example: [{"sevprice":"200"}] gives "200".
                        JSONObject price = data.getJSONArray("svrprice").optJSONObject(0);
                        bean.setSvrprice(price != null ? price.optString("sevprice") : "");
                        mListAll.add(bean);
                    }
                    mAdapter.notifyDataSetChanged();
                    mHandler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFail(Throwable t) {
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Created without a Looper argument, so it runs on the thread that builds the fragment. The
     * request callbacks only send what 1 (loaded) or 0 (failed), and the overlay changes happen
     * here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stops the pull-to-refresh spinner for both outcomes, whether the request came from a
            // pull or not.
            mSwipeRefresh.setRefreshing(false);
            if (msg.what == 1) {
                loadSuccess();
            } else {
                loadFail();
            }
        }
    };

    @Override
    public void onRefresh() {
        // A pull asks again without showing the loading overlay; mHandler stops the spinner when
        // the reply comes.
        getTeacherData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The bean at this position in the adapter's data supplies the teacherid that the teacher
        // page receives.
        ArtExamBean bean = (ArtExamBean) adapter.getData().get(position);
        startActivity(new Intent(getActivity(), TeacherHomePagerActivity.class).putExtra(AppConstant.TEACHER_ID_KEY, bean.getTeacherid()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.art_exam_search:
                startActivity(new Intent(getActivity(), ArtExamSearchActivity.class));
                break;
            case R.id.art_exam_more:
                startActivity(new Intent(getActivity(), FamousTeacherMoreActivity.class));
                break;
            // Retry button of the failure screen: it puts the overlay back into loading and asks
            // again.
            case R.id.loading:
                loadAnimation();
                getTeacherData();
                break;
            default:
                break;
        }
    }

    private void loadAnimation() {
        mSwipeRefresh.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        // R.drawable.frame must be an AnimationDrawable, because getDrawable is cast to one below.
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        ad = (AnimationDrawable) mImageView.getDrawable();
        // Started from a posted Runnable, after the view is attached, because an AnimationDrawable
        // started before that does not animate.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                ad.start();
            }
        });
    }

    /**
     * Hides the list and shows the frame with the no-network image, the message and the retry
     * button.
     */
    private void loadFail() {
        ad.stop();
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.VISIBLE);
        iv_anmintion.setImageResource(R.drawable.nonetwork);
        notice.setText("加载失败,请检查您的网络状况");
        loading.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        mSwipeRefresh.setVisibility(View.GONE);
    }

    private void loadSuccess() {
        frame.setVisibility(View.GONE);
        ad.stop();
    }
}
