/*
 * Shows the users that a given user subscribes to and opens a user's detail page on tap. onCreate
 * reads the "userid" extra, then getData posts it with a page number and size to the subscription
 * endpoint. A successful JSON reply is parsed into BigVideo items and the shared list is refilled;
 * the adapter is created once and updated on later loads. Three helpers switch an overlay between
 * a frame animation while loading, a network-error view with a retry button, and hidden once data
 * is bound.
 */
package com.brarovan.dxsp.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.AttentionUserAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.costant.AppConstant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/***
 *
 * 我的订阅视频页面
 *
 */
public class MyAttentionActivity extends Activity implements View.OnClickListener {

    private ImageView back;
    private ImageView my_attention_back;
    private ListView fragment_pager_attention_list;
    private AttentionUserAdapter adapter;
    private String result;
    /**
     * Backing list for the adapter and for item clicks; it is cleared and refilled on each
     * successful load, so click positions index into the same data the adapter was given.
     */
    private ArrayList<BigVideo> mydingyue;
    private String userid;
    private String pageIndex;
    /**
     * Nothing in this class changes PagerIndex, so every getData call asks for page 1 with size
     * 10.
     */
    private String PagerSize = "10";//每页显示的数据为10条
    private int PagerIndex = 1; //当前为第一页
    private String pageTotal;
    private RelativeLayout frame;
    private ImageView mImageView;
    private TextView notice;
    private Button loading;
    private ImageView iv_anmintion;
    private TextView loading_notice;
    private String mp4url;
    private Handler mHandler;
    /**
     * Taken from mImageView in reshowAnimation; getData always calls that helper before its
     * request, so ad is set before either stop call can run.
     */
    private AnimationDrawable ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);
        initView();
        getClassid();
        getData();
    }

    /**
     * Loading state: list visible, retry button and error image hidden, frame animation started.
     * frame's own visibility is left alone, so it stays as the layout or a previous loadingReshow
     * left it.
     */
    private void reshowAnimation() {
        fragment_pager_attention_list.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        // The cast holds only while R.drawable.frame is an animation-list drawable; any other
        // drawable makes it throw ClassCastException here.
        ad = (AnimationDrawable) mImageView.getDrawable();
        // Start is posted to the view's queue so it runs after the current UI work, once the image
        // is attached, rather than directly inside onCreate.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                ad.start();
            }
        });
    }

    /**
     * Error state after a failed request: stops the animation, shows the no-network image, message
     * and retry button, and hides the list so only the overlay is visible.
     */
    private void loadingReshow() {
        ad.stop();
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.VISIBLE);
        iv_anmintion.setImageResource(R.drawable.nonetwork);
        notice.setText("加载失败,请检查您的网络状况");
        loading.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        fragment_pager_attention_list.setVisibility(View.GONE);
    }
    private void loadingCompleteShow() {
        frame.setVisibility(View.GONE);
        ad.stop();
    }

    private void initView() {

        // 返回
        my_attention_back = (ImageView) MyAttentionActivity.this
                .findViewById(R.id.my_attention_back);
        fragment_pager_attention_list = (ListView) MyAttentionActivity.this
                .findViewById(R.id.fragment_pager_attention_list);
        frame = (RelativeLayout) findViewById(R.id.frame);
        mImageView = (ImageView)findViewById(R.id.iv);
        notice = (TextView)findViewById(R.id.notice);
        loading = (Button)findViewById(R.id.loading);
        iv_anmintion = (ImageView)findViewById(R.id.iv_anmintion);
        loading_notice = (TextView)findViewById(R.id.loading_notice);
        my_attention_back.setOnClickListener(this);
        loading.setOnClickListener(this);
        // position indexes mydingyue directly, which lines up because the adapter was built from,
        // or updated with, that same list.
        fragment_pager_attention_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getApplication(),UserDetailsMessageActivity.class);
                intent.putExtra("userid",mydingyue.get(position).getUserid());
                startActivity(intent);
            }
        });
    }


    private void getClassid() {
        Intent intent = getIntent();
        // getStringExtra yields null when the extra is missing, and getData passes that value on
        // unchanged.
        userid = intent.getStringExtra("userid");
        Log.i("TAG","我的订阅userid:"+userid);

    }

    private void getData() {
        // The loading state is shown before the request, so a retry from the error view replaces
        // the error message with the animation at once.
        reshowAnimation();
        RequestParams params = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_UserDingYueDetails);  //xUtils 专属
        params.addParameter("userid", userid);  //xUtils 专属
        params.addParameter("appkey", AppConstant.CHECK_KEY_2);  //xUtils 专属
        params.addParameter("pageIndex", PagerIndex);  //xUtils 专属
        params.addParameter("pageSize", PagerSize);  //xUtils 专属
        Log.i("TAG","我的订阅请求里面userid:"+userid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG","我的订阅"+result);
                try {
                    if (mydingyue == null) {
                        mydingyue = new ArrayList<BigVideo>();
                    }
                    /***
                     * 标准 json数据解析 先从字符串里面拿出 JSONObject 对象 然后拿出对象的 key  value值 最后把数据装着List集合里面
                     * 通过适配器 显示到 ListView上面
                     */
                    JSONObject jsonObject = new JSONObject(result.trim());
                    // getString throws JSONException when any of these four keys is missing; the
                    // catch below only prints it, so such a reply skips the list update and leaves
                    // the loading overlay running.
                    String code = jsonObject.getString("code");
                    pageIndex = jsonObject.getString("pageIndex");
                    String pageSize = jsonObject.getString("pageSize");
                    pageTotal = jsonObject.getString("pageTotal");
                    // Any code other than "success" leaves the previous list and the loading
                    // overlay as they were.
                    if (code.equals("success")) {
                        if (mydingyue != null) {
                            // Clearing before the loop makes each reply replace the list instead
                            // of appending to it, so pressing retry does not duplicate rows.
                            mydingyue.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        if (jsonArray != null && !jsonArray.equals("")) { //拿到里面的数据
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject result1 = (JSONObject) jsonArray.get(i);  // 数组下标即 0 1 2
                                String company = result1.getString("company");
                                String moviesay = result1.getString("moviesay");
                                // This local shadows the userid field; the field sent in the
                                // request is not changed by parsing.
                                String userid = result1.getString("userid");
                                String userpic = result1.getString("userpic");
                                BigVideo nearbyvideo = new BigVideo();
                                nearbyvideo.setUserid(userid);
                                nearbyvideo.setUserpic(userpic);
                                nearbyvideo.setCompany(company);
                                nearbyvideo.setMoviesay(moviesay);
                                mydingyue.add(nearbyvideo);
                            }
                             //防止重复加载数据
                                if (adapter == null) {
                                    //设置适配器
                                    adapter = new AttentionUserAdapter(MyAttentionActivity.this, mydingyue);
                                    fragment_pager_attention_list.setAdapter(adapter);
                                } else {
                                    adapter.updateData(mydingyue);
                                }
                            loadingCompleteShow();
                            }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request switches to the error view, whose retry button calls getData
                // again through onClick.
                loadingReshow();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
        }

            @Override
            public void onFinished() {
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_attention_back:
                finish();
                break;
            case R.id.loading:
                getData();
                break;
            default:
                break;

        }

    }
}
