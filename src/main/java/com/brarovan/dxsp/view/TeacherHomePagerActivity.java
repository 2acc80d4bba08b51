/*
 * Shows one teacher's profile page: a list header with the teacher's details, prices and star
 * rating, followed by that teacher's comments loaded five at a time with pull-to-refresh and
 * load-more. initViews starts the loading overlay and fires two HTTP requests, one for the teacher
 * and one for a comment page. Each request callback posts message 0 (failure) or 1 (success) to
 * mHandler, which swaps the overlay for the list or for a retry screen. The comment page number
 * lives in the static AppConstant.DEFAULT_PAGE and is reset, incremented and read across
 * initViews, onRefresh, onLoadMoreRequested and getComment. The header's consult and reservation
 * buttons check two login flags and then open the chat, reservation or login screens.
 */
package com.brarovan.dxsp.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.TeacherCommentAdapter;
import com.brarovan.dxsp.bean.TeacherCommentContentBean;
import com.brarovan.dxsp.bean.entity.TeacherMsg;
import com.brarovan.dxsp.bean.entity.TeacherServerTypeInfo;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.huanxinUtils.HXHelper;
import com.brarovan.dxsp.huanxinUtils.UserInfoCacheSvc;
import com.brarovan.dxsp.huanxinUtils.db.UserDao;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.PrefsUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 教师主页界面
 */

public class TeacherHomePagerActivity extends BaseMvcActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    // 下拉刷新容器控件
    @BindView(R.id.srl_android)
    SwipeRefreshLayout mSwipeRefresh;
    // RecycleView对象
    @BindView(R.id.rv_android)
    RecyclerView mRecycleView;
    // 标题Toolbar
    @BindView(R.id.title_tool_bar)
    Toolbar mTitleToolBar;
    // 帧布局控件
    @BindView(R.id.frame)
    RelativeLayout frame;
    // 网络异常加载图
    @BindView(R.id.iv_anmintion)
    ImageView iv_anm;
    // 网络警告文字
    @BindView(R.id.notice)
    TextView notice;
    // 加载提示文字
    @BindView(R.id.loading_notice)
    TextView loading_notice;
    // 预约按钮
    @BindView(R.id.reservation_teacher_btn)
    Button reservation_teacher_btn;
    // 刷新按钮
    @BindView(R.id.loading)
    Button loading;

    /**
     * Also receives the teacher name once getTeacherMsg succeeds.
     */
    @BindView(R.id.teacher_name)
    TextView mTeacherName;

    /**
     * Image that plays the frame-by-frame loading animation; loadAnimation, loadFail and
     * loadSuccess control it.
     */
    @BindView(R.id.iv)
    ImageView mImageView;

    /**
     * Price labels inside the list header, filled from the second (video) and first (audio)
     * service price entries.
     */
    private TextView video_price;
    private TextView audio_price;
    // Adapter对象初始化
    private TeacherCommentAdapter mAdapter;
    /**
     * Only the comments from the most recently fetched page; getComment clears it on every
     * response, and onLoadMoreRequested uses its size to tell whether that page was full.
     */
    private List<TeacherCommentContentBean> mData;
    /**
     * The parsed teacher response; it is also passed whole to the reservation screen.
     */
    private TeacherMsg mTeacherList;
    /**
     * Every comment loaded so far; this list backs the adapter, so appending to it and notifying
     * the adapter grows the visible list.
     */
    private List<TeacherCommentContentBean> mListAll;
    /**
     * Set by onRefresh and cleared by getComment's callback, so that the response is handled as a
     * replacement rather than as an appended page.
     */
    private boolean isRefresh = false;
    private ImageView teacher_head_pic;
    private TextView teacher_head_collage;
    private TextView teacher_head_teacher_name;
    private ImageView teacher_head_refer;
    private TextView teacher_head_introduction;
    private TextView teacher_head_content;
    private TextView teacher_head_server_time;
    private TextView star_num;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    /**
     * Teacher id taken from the launching Intent and sent with both requests and with the chat
     * lookup.
     */
    private String mTeacherid;
    private ImageView teacher_head_type_sound;
    private SharedPreferences mSharedPreference;
    /**
     * Service price entries from the teacher response; their presence also decides whether the
     * reservation button does anything.
     */
    private List<TeacherServerTypeInfo> mTeacherLists;
    private ImageView teacher_head_type_video;
    private boolean isLogin;
    /**
     * Total page count from the last comment response's "pagetotal"; it is 0 until a response
     * arrives, so load-more ends immediately before then.
     */
    private int pageTotal;
    /**
     * The current loading animation, replaced each time loadAnimation sets the drawable again.
     */
    private AnimationDrawable frameAnimation;

    @Override
    protected void initViews() {
        //  获取从上一个Activity传递过来的教师id
        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent, and that null is then sent as the
        // teacher id.
        mTeacherid = intent.getStringExtra(AppConstant.TEACHER_ID_KEY);

        // 获取SharePrefernce对象
        mSharedPreference = PrefsUtils.getPrefs(getApplicationContext());

        // 初始化集合
        mData = new ArrayList<>();
        mListAll = new ArrayList<>();
        // 从缓存中获取用户信息
        if (mSharedPreference.getString("type", null) == null) {
            // No cached account type is treated as logged out, so the chat session is closed and
            // the preferences are wiped.
            userLogOut();
        }

        // 加载动画
        loadAnimation();
        // 获取教师信息
        getTeacherMsg(mTeacherid);
        // 获取教师评论信息
        AppConstant.DEFAULT_PAGE = 1;
        // The views this response fills are the header views created by getHeaderView further
        // down.
        getComment();
        // 设置和管理Toolbar
        setSupportActionBar(mTitleToolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // 去除默认标题文字
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            // 设置导航图标可见
            actionBar.setDisplayHomeAsUpEnabled(true);
            // 设置导航图标
            actionBar.setHomeAsUpIndicator(R.mipmap.icon_back);
        }
        // 设置OverFlow图标
        mTitleToolBar.setOverflowIcon(ContextCompat.getDrawable(this, R.mipmap.icon_search));
        // 设置导航图标监听
        mTitleToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }

        });
        // 设置SwipeRefreshLayout刷新颜色
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange));
        // 设置RecycleView布局管理器
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setHasFixedSize(true);
        // 初始化适配器
        mAdapter = new TeacherCommentAdapter();
        // The adapter is handed mListAll itself rather than a copy, which is why getComment can
        // append to mListAll and then just call notifyDataSetChanged.
        mAdapter.setNewData(mListAll);
        mRecycleView.setAdapter(mAdapter);
        // The header holds the teacher details and scrolls together with the comments.
        mAdapter.addHeaderView(getHeaderView());
        // 设置下拉刷新监听
        mSwipeRefresh.setOnRefreshListener(this);
        // 设置加载更多监听
        mAdapter.setOnLoadMoreListener(this, mRecycleView);
        // 设置item监听
        mAdapter.setOnItemClickListener(this);
        // 设置预约按钮监听
        reservation_teacher_btn.setOnClickListener(this);
        loading.setOnClickListener(this);
    }

    /**
     * 获取教师信息
     */
    private void getTeacherMsg(String teachterid) {
        // 封装请求参数
        Map<String, String> params = new HashMap<>();
        params.put(AppConstant.ACCESS_TOKEN_KEY, AppConstant.ENCRYPTED_BLOB);
        params.put(AppConstant.TEACHER_ID_KEY, teachterid);
        String url = ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_PAGER_RECOMMEND_TEACHER_MORE;
        HttpHelper.getInstance().get2(url, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String json) {

                Log.i("TAG", "教师详细信息：" + json.trim());
                // 获取消息对象
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                // GSON解析
                Gson gson = new Gson();
                // Gson returns null for empty input, and that case stops here without sending any
                // handler message.
                mTeacherList = gson.fromJson(json.trim(), TeacherMsg.class);
                if (mTeacherList == null) {
                    return;
                }
                // Index 0 is used as the audio price and index 1 as the video price further down.
                mTeacherLists = mTeacherList.getSvrprice();
                int code = mTeacherList.getErrcode();
                String errmsg = mTeacherList.getErrmsg();
                // A nonzero errcode posts no handler message, so the overlay keeps whatever state
                // it had.
                if (code == 0) {
                    if (mTeacherList != null) {
                        // An empty or missing picture URL shows the default head photo; otherwise
                        // Glide loads the URL and shows the placeholder while loading and on
                        // error.
                        if (mTeacherList.getTeacherpic() != null && !mTeacherList.getTeacherpic().equals("")) {
                            Glide.with(getApplicationContext()).load(mTeacherList.getTeacherpic())
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.main_myfragment_headphoto)
                                    .error(R.drawable.main_myfragment_headphoto)
                                    .into(teacher_head_pic);
                        } else {
                            teacher_head_pic.setImageResource(R.drawable.main_defult_head_photo);
                        }
                        teacher_head_collage.setText(mTeacherList.getColleges());
                        teacher_head_teacher_name.setText(mTeacherList.getTeachername());
                        teacher_head_introduction.setText(mTeacherList.getSmalltext());
                        teacher_head_content.setText(mTeacherList.getContent());
                        teacher_head_server_time.setText(mTeacherList.getDate());
                        mTeacherName.setText(mTeacherList.getTeachername());
                        star_num.setText(mTeacherList.getStar());
                        if (mTeacherLists != null) {
                            // Both prices need at least two entries; with one or none, both labels
                            // are blanked. For example, entries [audio "2", video "5"] give video
                            // "5橡币/分钟" and audio "2橡币/分钟".
                            if (mTeacherLists.size() > 1) {
                                video_price.setText(mTeacherLists.get(1).getSevprice() + "橡币/分钟");
                                audio_price.setText(mTeacherLists.get(0).getSevprice() + "橡币/分钟");
                            } else {
                                video_price.setText("");
                                audio_price.setText("");
                            }
                        } else {
                            video_price.setText("");
                            audio_price.setText("");
                        }

                        // The rating string is rounded half-up to a whole number of stars, so
                        // "3.5" gives "4" (four yellow stars) and "2.4" gives "2". getStar() has
                        // to be a decimal string, since the BigDecimal constructor throws on
                        // anything else.
                        BigDecimal bigDecimal = new BigDecimal(mTeacherList.getStar());
                        String format = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
                        if (format.equals("0")) {
                            star1.setImageResource(R.mipmap.star_grey);
                            star2.setImageResource(R.mipmap.star_grey);
                            star3.setImageResource(R.mipmap.star_grey);
                            star4.setImageResource(R.mipmap.star_grey);
                            star5.setImageResource(R.mipmap.star_grey);
                        } else if (format.equals("1")) {
                            star1.setImageResource(R.mipmap.star_yellow);
                            star2.setImageResource(R.mipmap.star_grey);
                            star3.setImageResource(R.mipmap.star_grey);
                            star4.setImageResource(R.mipmap.star_grey);
                            star5.setImageResource(R.mipmap.star_grey);
                        } else if (format.equals("2")) {
                            star1.setImageResource(R.mipmap.star_yellow);
                            star2.setImageResource(R.mipmap.star_yellow);
                            star3.setImageResource(R.mipmap.star_grey);
                            star4.setImageResource(R.mipmap.star_grey);
                            star5.setImageResource(R.mipmap.star_grey);
                        } else if (format.equals("3")) {
                            star1.setImageResource(R.mipmap.star_yellow);
                            star2.setImageResource(R.mipmap.star_yellow);
                            star3.setImageResource(R.mipmap.star_yellow);
                            star4.setImageResource(R.mipmap.star_grey);
                            star5.setImageResource(R.mipmap.star_grey);
                        } else if (format.equals("4")) {
                            star1.setImageResource(R.mipmap.star_yellow);
                            star2.setImageResource(R.mipmap.star_yellow);
                            star3.setImageResource(R.mipmap.star_yellow);
                            star4.setImageResource(R.mipmap.star_yellow);
                            star5.setImageResource(R.mipmap.star_grey);
                        } else if (format.equals("5")) {
                            star1.setImageResource(R.mipmap.star_yellow);
                            star2.setImageResource(R.mipmap.star_yellow);
                            star3.setImageResource(R.mipmap.star_yellow);
                            star4.setImageResource(R.mipmap.star_yellow);
                            star5.setImageResource(R.mipmap.star_yellow);
                        } else {
                            star1.setImageResource(R.mipmap.star_grey);
                            star2.setImageResource(R.mipmap.star_grey);
                            star3.setImageResource(R.mipmap.star_grey);
                            star4.setImageResource(R.mipmap.star_grey);
                            star5.setImageResource(R.mipmap.star_grey);
                        }
                        // Success hides the overlay through loadSuccess.
                        mHandler.sendEmptyMessage(1);
                    }

                }

            }

            @Override
            public void onFail(Throwable ex) {
                // Failure switches to the no-network view with its retry button.
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 获取教师评论
     */
    private void getComment() {
        // 封装请求参数
        Map<String, String> params = new HashMap<>(16);
        params.put(AppConstant.ACCESS_TOKEN_KEY, AppConstant.ENCRYPTED_BLOB);
        params.put(AppConstant.TEACHER_ID_KEY, mTeacherid);
        // The page number is read from the shared static counter, which the caller must set first:
        // initViews and onRefresh set it to 1, and onLoadMoreRequested increments it.
        params.put(AppConstant.PAGE_KEY, (AppConstant.DEFAULT_PAGE + "").trim());
        // The page size of 5 has to match the divisor in onLoadMoreRequested's full-page check.
        params.put(AppConstant.PAGE_SIZE_KEY, "5");

        String url = ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_QUERY_TEACHER_COMMENT_QUERY;
        HttpHelper.getInstance().get2(url, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String json) {
                Log.i("TAG", "获取教师评论信息：" + json.trim());
                // 获取消息对象
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                // 初始化数据集合
                if (mData != null) {
                    // mData only ever holds the page that is being parsed.
                    mData.clear();
                }
                // The accumulated list is dropped only while the pull-to-refresh spinner is
                // showing, so a refresh replaces the list and load-more appends to it.
                if ((mListAll != null) && (mSwipeRefresh.isRefreshing())) {
                    mListAll.clear();
                }

                try {
                    JSONObject jsonObj = new JSONObject(json.trim());
                    int code = jsonObj.optInt("errcode");
                    // A missing "page" object throws JSONException, which the catch below reports
                    // as a failure.
                    JSONObject jsonObject = jsonObj.getJSONObject("page");
                    // 总记录数
                    int pageTotal = jsonObject.optInt("total");
                    // 显示每页的大小
                    int pageSize = jsonObject.optInt("pagesize");
                    // 总页数
                    TeacherHomePagerActivity.this.pageTotal = jsonObject.optInt("pagetotal");
                    // 当前页
                    int currentPage = jsonObject.optInt("page");
                    // A nonzero errcode still leaves pageTotal updated above, but it adds no items
                    // and reports failure.
                    if (code == 0) {

                        // 获取JSON数组data
                        JSONArray data = jsonObj.getJSONArray("data");
                        // 遍历JSON数组
                        for (int i = 0; i < data.length(); i++) {
                            // 获取JSON的每一项
                            JSONObject jsonNew = (JSONObject) data.opt(i);
                            // 教师Id
                            String teacherid = jsonNew.optString("teacherid");
                            // 内容
                            String content = jsonNew.optString("content");
                            // 状态
                            String state = jsonNew.optString("state");
                            // 学生Id
                            String studentid = jsonNew.optString("studentid");
                            // IP地址
                            String ip = jsonNew.optString("ip");
                            // 时间
                            String time = jsonNew.optString("time");
                            // 用户名
                            String username = jsonNew.optString("username");
                            // Missing keys become empty strings through optString, so a partial
                            // item still produces a row.
                            String userpic = jsonNew.optString("userpic");
                            String teachername = jsonNew.optString("teachername");
                            TeacherCommentContentBean contentBean = new TeacherCommentContentBean();
                            contentBean.setTeacherid(teacherid);
                            contentBean.setTime(time);
                            contentBean.setStudentid(studentid);
                            contentBean.setIp(ip);
                            contentBean.setContent(content);
                            contentBean.setState(state);
                            contentBean.setUsername(username);
                            contentBean.setUserpic(userpic);
                            contentBean.setTeachername(teachername);
                            mData.add(contentBean);
                        }

                        // The page is appended before the branches below, so both refresh and
                        // load-more see the new items in mListAll.
                        mListAll.addAll(mData);
                        // An empty page outside a refresh ends load-more and re-enables pull-to-refresh.
                        // Message 1 below still goes out, so the loading overlay is hidden.
                        if (mData != null && mData.size() > 0) {
                            // After a refresh the adapter is re-bound to the same list and
                            // load-more is re-enabled, since a previous loadMoreEnd may have
                            // disabled it.
                            if (isRefresh) {
                                isRefresh = false;
                                // 设置新数据
                                mAdapter.setNewData(mListAll);
                                mAdapter.setEnableLoadMore(true);
                                mSwipeRefresh.setRefreshing(false);
                            } else {
                                // 刷新适配器
                                mAdapter.notifyDataSetChanged();
                                mSwipeRefresh.setEnabled(true);
                                // 设置加载更多完成
                                mAdapter.loadMoreComplete();
                            }
                        } else if (!isRefresh) {
                            // loadMoreEnd stops the adapter from asking for more; pull-to-refresh
                            // is turned back on because onLoadMoreRequested turned it off.
                            mAdapter.loadMoreEnd();
                            mSwipeRefresh.setEnabled(true);
                        }
                        // Success goes to the handler even when the page came back empty.
                        mHandler.sendEmptyMessage(1);
                    } else {
                        // The Message obtained at the start is sent as failure here, so the
                        // overlay switches to the retry view.
                        msg.setData(bundle);
                        msg.what = 0;
                        msg.sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.setData(bundle);
                    msg.what = 0;
                    msg.sendToTarget();
                }
            }

            @Override
            public void onFail(Throwable ex) {
                // Pull-to-refresh is re-enabled and the load-more footer is reset, so the user can
                // try again after a network failure.
                mSwipeRefresh.setEnabled(true);
                mAdapter.loadMoreComplete();
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 获取头布局
     */
    private View getHeaderView() {
        // The RecyclerView's parent is passed only to supply layout parameters; attachToRoot is
        // false because the adapter adds the header itself.
        View itemView = LayoutInflater.from(this).inflate(R.layout.headview_teacher_home_pager,
                (ViewGroup) mRecycleView.getParent(), false);
        // These lookups store the header's child views in fields, which getTeacherMsg's callback
        // later fills in.
        teacher_head_pic = (CircleImageView) itemView.findViewById(R.id.teacher_head_pic);
        teacher_head_collage = (TextView) itemView.findViewById(R.id.teacher_head_collage);
        teacher_head_teacher_name = (TextView) itemView.findViewById(R.id.teacher_head_teacher_name);
        teacher_head_refer = (ImageView) itemView.findViewById(R.id.teacher_head_refer);
        teacher_head_introduction = (TextView) itemView.findViewById(R.id.teacher_head_introduction);
        teacher_head_content = (TextView) itemView.findViewById(R.id.teacher_head_content);
        teacher_head_server_time = (TextView) itemView.findViewById(R.id.teacher_head_server_time);
        star_num = (TextView) itemView.findViewById(R.id.star_num);
        video_price = (TextView) itemView.findViewById(R.id.video_price);
        audio_price = (TextView) itemView.findViewById(R.id.audio_price);
        teacher_head_type_sound = (ImageView) itemView.findViewById(R.id.teacher_head_type_sound);
        teacher_head_type_video = (ImageView) itemView.findViewById(R.id.teacher_head_type_video);
        star1 = (ImageView) itemView.findViewById(R.id.star1);
        star2 = (ImageView) itemView.findViewById(R.id.star2);
        star3 = (ImageView) itemView.findViewById(R.id.star3);
        star4 = (ImageView) itemView.findViewById(R.id.star4);
        star5 = (ImageView) itemView.findViewById(R.id.star5);
        // The consult icon is handled by the onClick switch below.
        teacher_head_refer.setOnClickListener(this);
        return itemView;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_teacher_home_pager;
    }

    /**
     * 下拉刷新时执行
     */
    @Override
    public void onRefresh() {
        // A refresh always starts again from page 1.
        AppConstant.DEFAULT_PAGE = 1;
        // getComment's callback reads this flag to re-bind the adapter and stop the spinner.
        isRefresh = true;
        getComment();
    }

    /**
     * Item布局点击监听
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onLoadMoreRequested() {
        // A page is full when it holds a multiple of 5 items; an empty page also gives 0. For
        // example, page 2 of 3 returning 5 items requests page 3, but a page returning 3 items
        // gives remainder 3 and ends load-more.
        int remainder = mData.size() % 5;
        // More pages are fetched only while the current page is below "pagetotal" from the last
        // response.
        if ((AppConstant.DEFAULT_PAGE < pageTotal) && (remainder == 0)) {
            AppConstant.DEFAULT_PAGE++;
            getComment();
            // Pull-to-refresh is turned off while a page loads, and getComment's callback turns it
            // back on.
            mSwipeRefresh.setEnabled(false);
        } else {
            // Reaching the last page, or a short page, shows the adapter's end-of-list state.
            mAdapter.loadMoreEnd();
            mSwipeRefresh.setEnabled(true);
        }

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // 获取登录状态
        isLogin = mSharedPreference.getBoolean("islogin", false);
        // The login flag is read fresh from preferences on every click, so logging in on another
        // screen takes effect without recreating this one.
        switch (v.getId()) {
            case R.id.reservation_teacher_btn:
                // 获取缓存中的类型
                String type = mSharedPreference.getString("type", null);
                Intent reservationIntent = new Intent();
                // Without any service price entries the reservation button does nothing.
                if (mTeacherLists != null && mTeacherLists.size() > 0) {
                    // Both the stored "islogin" flag and the chat session have to be active; if
                    // either is off, the user goes to LoginActivity.
                    if (isLogin && HXHelper.getInstance().isLoggedIn()) {
                        // 如果是学生账号，就进行预约操作
                        if (type.equals("0")) {
                            // Type "0" may reserve and type "1" gets a refusal toast; any other
                            // type value does nothing. putExtra needs TeacherMsg to be
                            // Serializable or Parcelable.
                            reservationIntent.putExtra(AppConstant.MODEL_KEY, mTeacherList);
                            reservationIntent.setClass(this, SubmitReservationMsgActivity.class);
                            startActivity(reservationIntent);
                        } else if (type.equals("1")) {
                            // 教师账号不能预约
                            Toast.makeText(x.app(), "教师账号不能预约，请注册学生账号预约！", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // 跳转到登录界面
                        reservationIntent.setClass(this, LoginActivity.class);
                        startActivity(reservationIntent);
                    }
                }
                break;
            // The consult icon checks the same two login flags as the reservation button, then
            // asks the server to confirm the session before opening the chat.
            case R.id.teacher_head_refer:
                if ((isLogin) && (HXHelper.getInstance().isLoggedIn())) {
                    String userId = mSharedPreference.getString("userId", "");
                    String token = mSharedPreference.getString("token", "");
                    // The teacher id is passed as the chat target.
                    isLogin(userId, token, mTeacherid);
                } else {
                    Intent referIntent = new Intent();
                    // 跳转到登录界面
                    referIntent.setClass(this, LoginActivity.class);
                    startActivity(referIntent);
                }
                break;

            // 刷新按钮监听
            case R.id.loading:
                // Retry restarts the animation and sends both requests again, using whatever page
                // number is currently in AppConstant.DEFAULT_PAGE.
                loadAnimation();
                getTeacherMsg(mTeacherid);
                getComment();
                break;

            default:
                break;
        }

    }

    /**
     * 用户退出登录
     */
    private void userLogOut() {
        // Only a successful logout clears local state; onError and onProgress do nothing.
        HXHelper.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("TAG", "退出成功");
                        // All stored preferences are removed first, and then "islogin" is written
                        // as false through PrefsUtils.
                        mSharedPreference.edit().clear().commit();
                        PrefsUtils.putBoolean(TeacherHomePagerActivity.this, "islogin", false);
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * 判断是否登录
     */
    private void isLogin(final String userId, final String token, final String userid) {

        // POSTs the stored token and user id to the login-check endpoint, and on success moves on
        // to the chat-target lookup.
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_checklogin);
        params.addParameter("appkey", "APP_KEY_PLACEHOLDER");
        params.addParameter("token", token);
        params.addParameter("userid", userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "是否登录：" + result.trim());
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.getString("code");
                    String info = jsonObject.getString("info");
                    // Any code other than "success" means the session is no longer valid, and the
                    // forced re-login dialog is shown.
                    if (code.equals("success")) {
                        JSONObject resultJson = jsonObject.getJSONObject("result");
                        String userId = resultJson.getString("userId");
                        // The user id returned by the server is later compared with the chat
                        // target to block chatting with oneself.
                        if (!userId.equals("")) {
                            getToChatUserMsg(userId, userid);
                        }
                    } else {
                        // A missing "code", "info" or "result" key throws JSONException, which is
                        // only logged, so the user sees nothing.
                        showExitDialogue();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 要跳转到的消息界面聊天信息
     *
     * @param userId       当前登录用户id
     * @param tochatuserid 要聊天的用户id
     */
    private void getToChatUserMsg(String userId, final String tochatuserid) {
        // Looks up the target user's nickname and picture by id, stores them as a local chat
        // contact, and opens ChatActivity.
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.EASEMOB_GET_TOCHAT_MSG);
        params.addParameter("appkey", "CHAT_APP_KEY_PLACEHOLDER");
        params.addParameter("userid", tochatuserid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "==========>>获取要聊天人信息返回：" + result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.optString("code");
                    // Either "1" or "success" counts as success; any other code does nothing.
                    if (code.equals("1") || code.equals("success")) {
                        String nickname = jsonObject.optString("nickname");
                        String userid = jsonObject.optString("userid");
                        String userpic = jsonObject.optString("userpic");
                        Intent chatIntent = new Intent();
                        // userId is the current user and tochatuserid is the teacher, so when they
                        // match the chat is refused with a toast.
                        if (!userId.equals(tochatuserid)) {
                            chatIntent.putExtra("nickname", nickname);
                            chatIntent.putExtra("userId", userid);
                            // The contact is written to the local database and the user info cache
                            // before ChatActivity starts, so the chat screen can show the nickname
                            // and avatar.
                            UserDao userDao = new UserDao(getApplicationContext());
                            EaseUser user = new EaseUser(userid);
                            user.setAvatar(userpic);
                            user.setNick(nickname);
                            userDao.saveContact(user);
                            EaseCommonUtils.setUserInitialLetter(user);
                            UserInfoCacheSvc.createOrUpdate(userid, nickname, userpic);
                            chatIntent.setClass(TeacherHomePagerActivity.this, ChatActivity.class);
                            startActivity(chatIntent);
                        } else {
                            Toast.makeText(getApplicationContext(), "不能和自己聊天", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 退出对话框显示
     */
    private void showExitDialogue() {
        // A modal dialog: touching outside does not close it, and the static keylistener swallows
        // Back, so the confirm button is the only way out.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(false);
        // 通过DialogInterface.OnKeyListener处理点击Back按钮,防止对话框在点击Back按钮时被隐藏
        dialog.setOnKeyListener(keylistener);
        // show() has to come before setContentView on the window, because AlertDialog installs its
        // own layout when it is first shown and would replace a view set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_jinzhu_button);

        TextView one_describe = (TextView) window.findViewById(R.id.choice_one_describe);
        Button confirm = (Button) window.findViewById(R.id.confirm);
        one_describe.setText("您的账号在别处登录,请重新登录！");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming marks the user logged out and opens LoginActivity; this activity
                // stays on the back stack.
                PrefsUtils.putBoolean(TeacherHomePagerActivity.this, "islogin", false);


                Intent intent = new Intent();
                intent.setClass(TeacherHomePagerActivity.this, LoginActivity.class);
                startActivity(intent);

            }
        });
    }


    /**
     * 通过DialogInterface.OnKeyListener处理点击Back按钮,防止对话框在点击Back按钮时被隐藏
     */
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        // Returning true consumes Back events with no repeat count; key repeats and every other
        // key go on to the default handling.
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * 加载动画
     */
    private void loadAnimation() {
        // Shows the list and the loading animation and hides the error views and retry button; it
        // leaves the visibility of the frame overlay unchanged.
        mSwipeRefresh.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anm.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        // R.drawable.frame has to be an animation-list, otherwise the cast to AnimationDrawable
        // below throws ClassCastException.
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        // 获取到的动画对象
        frameAnimation = (AnimationDrawable) mImageView.getDrawable();
        // 启动动画
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                // Posting the start makes it run later on the UI thread, once the view is
                // attached, rather than during initViews.
                frameAnimation.start();
            }
        });
    }

    /**
     * 加载失败
     */
    private void loadFail() {
        // Stops the loading animation, shows the overlay with the no-network image, text and retry
        // button, and hides the list.
        frameAnimation.stop();
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        notice.setVisibility(View.VISIBLE);
        iv_anm.setVisibility(View.VISIBLE);
        iv_anm.setImageResource(R.drawable.nonetwork);
        notice.setText("加载失败,请检查您的网络状况");
        loading.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        // The list is hidden on failure; only loadAnimation makes it visible again.
        mSwipeRefresh.setVisibility(View.GONE);

    }

    /**
     * 加载成功
     */
    private void loadSuccess() {
        // Hides the overlay; the list stays visible because loadAnimation already made it visible.
        frame.setVisibility(View.GONE);
        frameAnimation.stop();
    }

    /**
     * Handler异步消息处理机制
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Both requests send their outcome here, so whichever message arrives last decides the
            // screen. For example, teacher info sending 1 and comments then sending 0 leaves the
            // failure view showing.
            switch (message.what) {
                // Every outcome also stops the pull-to-refresh spinner.
                case 0:
                    mSwipeRefresh.setRefreshing(false);
                    // 加载失败
                    loadFail();
                    break;

                // Code 1 hides the overlay and stops the animation.
                case 1:
                    mSwipeRefresh.setRefreshing(false);
                    // 加载成功
                    loadSuccess();
                    break;

                default:
                    break;
            }
        }
    };
}
