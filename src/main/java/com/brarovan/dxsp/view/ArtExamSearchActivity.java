/*
 * Searches teachers as the user types. Every text change records the query in keyboard and, for
 * non-blank text, shows a progress dialog and requests matches. A response is parsed only if its
 * query still equals keyboard; it then refills mListAll and posts a message to mHandler. mHandler
 * dismisses the dialog, creates or refreshes the adapter and sets the item click that opens the
 * teacher's home page. Failures post -1 or 0, and each shows a toast.
 */
package com.brarovan.dxsp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.ArtExamSearchAdapter;
import com.brarovan.dxsp.bean.ArtExamBean;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.ClearEditText;
import com.brarovan.dxsp.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtExamSearchActivity extends BaseMvcActivity implements TextWatcher {
    @BindView(R.id.cancel_tv)
    TextView cancel_tv;
    @BindView(R.id.et_search)
    ClearEditText et_search;
    @BindView(R.id.rv_android)
    RecyclerView mRecycleView;
    private ArtExamSearchAdapter mAdapter;
    /**
     * The latest text typed into et_search; each response compares its own query with it so that
     * results for older text are thrown away.
     */
    private String keyboard;
    /**
     * The same list is cleared and refilled by each accepted response, given to the adapter and
     * indexed by the item click.
     */
    private List<ArtExamBean> mListAll;

    @Override
    protected void initViews() {
        mListAll = new ArrayList<>();
        // No adapter is set here; the first message 1 creates it in mHandler.
        mRecycleView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecycleView.setHasFixedSize(true);
        //为EditText添加监听
        et_search.addTextChangedListener(this);
    }

    @OnClick({R.id.cancel_tv})
    public void btnClick(View view) {
        finish();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_art_exam_search;
    }

    /**
     * The query is sent as the keyboard parameter. The final parameter lets the callback compare
     * its own query with the current text.
     */
    private void getArtExamSearch(final String keyboard) {
        Map<String, String> map = new HashMap<>(16);
        map.put("keyboard", keyboard);
        HttpHelper.getInstance().get2(
                ConstantUrl.ART_EXAM_SEARCH_TEACHER,
                map,
                new HttpHelper.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        // A response for a query that is no longer the typed text is ignored.
                        if (!keyboard.equals(ArtExamSearchActivity.this.keyboard)) {
                            return;
                        }
                        // The list is emptied before parsing, so a code other than "1" leaves it
                        // empty.
                        if (mListAll != null) {
                            mListAll.clear();
                        }
                        JSONObject object;
                        try {
                            object = new JSONObject(response.trim());
                            String code = object.optString("code");
                            String info = object.optString("info");
                            if (code.equals("1")) {
                                // Each element of data becomes one ArtExamBean, and optString
                                // gives an empty string for any missing key. For example, an array
                                // of 3 teachers adds 3 rows.
                                JSONArray array = object.optJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object1 = (JSONObject) array.opt(i);
                                    String teacherid = object1.optString("teacherid");
                                    String teachername = object1.optString("teachername");
                                    String teacherpic = object1.optString("teacherpic");
                                    String colleges = object1.optString("colleges");
                                    String smalltext = object1.optString("smalltext");
                                    String fans = object1.optString("fans");
                                    ArtExamBean bean = new ArtExamBean();
                                    bean.setTeacherid(teacherid);
                                    bean.setTeachername(teachername);
                                    bean.setTeacherpic(teacherpic);
                                    bean.setColleges(colleges);
                                    bean.setSmalltext(smalltext);
                                    bean.setFans(fans);
                                    mListAll.add(bean);
                                }
                                // Both branches send 1 with the query, so a code other than "1"
                                // still refreshes the adapter with the emptied list and also shows
                                // the no-result toast.
                                mHandler.obtainMessage(1, keyboard).sendToTarget();
                            } else {
                                mHandler.obtainMessage(1, keyboard).sendToTarget();
                                Toast.makeText(getApplication(), "未查到相关信息", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse error sends -1, which dismisses the dialog, shows a toast
                            // and notifies the adapter of the cleared list.
                            mHandler.sendEmptyMessage(-1);
                        }
                    }

                    @Override
                    public void onFail(Throwable ex) {
                        // A network failure sends 0: the dialog closes and a toast asks the user
                        // to check the network, and the list stays as it was.
                        mHandler.sendEmptyMessage(0);
                    }
                });
    }

    /**
     * 处理搜索请求的结果
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the looper of the thread that created the handler, which is where the views
            // and the dialog are touched.
            switch (msg.what) {
                // 解析数据失败
                case -1:
                    DialogUtils.dismissDialog(ArtExamSearchActivity.this);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(getApplication(), "获取信息失败！", Toast.LENGTH_SHORT).show();
                    break;
                // 网络错误
                case 0:
                    DialogUtils.dismissDialog(ArtExamSearchActivity.this);
                    Toast.makeText(getApplication(), "请检查网络！", Toast.LENGTH_SHORT).show();
                    break;
                // 刷新数据成功
                case 1:
                    DialogUtils.dismissDialog(ArtExamSearchActivity.this);
                    // The adapter is created on the first message 1 and reused after that through
                    // notifyDataSetChanged.
                    if (mAdapter == null) {
                        mAdapter = new ArtExamSearchAdapter();
                        mAdapter.setNewData(mListAll);
                        // The adapter gets the query of this response, carried in the message.
                        mAdapter.setKeyboard((String) msg.obj);
                        mRecycleView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                        mAdapter.setKeyboard((String) msg.obj);
                    }
                    // The listener is set again on every message 1. It reads mListAll at click
                    // time, so position indexes the list as it was last filled.
                    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent();
                            intent.putExtra(AppConstant.TEACHER_ID_KEY, mListAll.get(position).getTeacherid());
                            intent.setClass(getApplicationContext(), TeacherHomePagerActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 因为每个Fragment的FragmentManager都是从Activity的getSupportFragmentManager()的来的所以通过getFragmentManager()，同样只能拿到第一层的Fragment，
        // 在收到返回键点击事件后，这样写就可以：
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke starts a new request, so several can be in flight at once; only the one
        // whose query matches the latest text is applied.
        keyboard = s.toString();
        // Blank or whitespace-only text sends no request and only closes the dialog. keyboard
        // still holds the raw text, so a late response for an earlier query is discarded.
        if (!keyboard.trim().equals("")) {
            DialogUtils.showProgressDialog(this, 0, "正在搜索中...");
            getArtExamSearch(keyboard);
        } else {
            DialogUtils.dismissDialog(this);
        }
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        imm.showSoftInput(et_search,
                InputMethodManager.SHOW_IMPLICIT);
        // 保持软键盘开启，已开启时不改变状态
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
