/*
 * Lets a student rate and review the teacher from one reservation record, which arrives in the
 * Intent as "model". initViews copies the ids, teacher picture, name and order number from that
 * record, shows the teacher, and wires the toolbar back arrow and a whole-star rating bar. On
 * submit, the comment, rating and ids go through HttpHelper.post2. The response callback only
 * sends a message code to mHandler, which closes the progress dialog, shows the result and
 * finishes on success.
 */
package com.brarovan.dxsp.view;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.ReservationRecordBean;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.DialogUtils;
import com.brarovan.dxsp.widget.RatingBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价界面
 */
public class EvaluateTeacherActivity extends BaseMvcActivity {

    @BindView(R.id.eval_teacher_pic)
    ImageView eval_teacher_pic;
    @BindView(R.id.eval_teacher_name)
    TextView eval_teacher_name;
    @BindView(R.id.eval_teacher_input)
    EditText eval_teacher_input;

    //title
    @BindView(R.id.title_tool_bar)
    Toolbar mTitleToolBar;
    /**
     * If the Intent carries no model, the id fields stay null.
     */
    private ReservationRecordBean mRecordModel;
    //评分
    private String ratingBarCount;

    //引用相关Model
    private String mStuId, mTeaId, mTeaPic, mTeaName, mOrderNum;
    @BindView(R.id.eval_teacher_btn)
    Button eval_teacher_btn;

    @Override
    protected void initViews() {
        mRecordModel = (ReservationRecordBean) getIntent().getSerializableExtra("model");
        if (mRecordModel != null) {
            mStuId = mRecordModel.getStudentid();
            mTeaId = mRecordModel.getTeacherid();
            mTeaPic = mRecordModel.getTeacherpic();
            mTeaName = mRecordModel.getTeachername();
            mOrderNum = mRecordModel.getNum();
            // An empty teacher name leaves the layout's default text in place.
            if (!mTeaName.equals("")) {
                eval_teacher_name.setText(mTeaName);
            }
            // Picasso shows the default head photo while loading and again if loading fails. An
            // empty URL sets that image directly without a request.
            if (!mTeaPic.equals("")) {
                Picasso.with(getApplicationContext())
                        .load(mTeaPic)
                        .placeholder(R.drawable.main_myfragment_headphoto)
                        .error(R.drawable.main_myfragment_headphoto)
                        .into(eval_teacher_pic);
            }else{
                eval_teacher_pic.setImageResource(R.drawable.main_myfragment_headphoto);
            }
        }
        //-------------------------【返回按钮】--------------------------------
        setSupportActionBar(mTitleToolBar);
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            // Hides the title and shows only the up arrow, drawn with icon_back; its click is
            // handled by the navigation listener below.
            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setHomeAsUpIndicator(R.mipmap.icon_back);
        }
        //搜索按钮
        mTitleToolBar.setOverflowIcon(ContextCompat.getDrawable(this, R.mipmap.icon_search));
        //左边导航按钮
        mTitleToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvaluateTeacherActivity.this.finish();
            }
        });
        // The default "1" matches setStar(1f). After the user changes the rating, the value comes
        // from String.valueOf(float), so three stars are sent as "3.0".
        ratingBarCount="1";//默认
        RatingBar rb = (RatingBar) findViewById(R.id.rb);
        rb.setClickable(true);
        rb.setStar(1f);//设置默认星星数量
        // Full steps keep the rating at whole stars, so only values like 1.0 to 5.0 reach the
        // listener.
        rb.setStepSize(RatingBar.StepSize.Full);//设置step_size
        rb.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {//获取当前的评分
                Log.d("RatingBar","RatingBar-Count="+RatingCount+String.valueOf(RatingCount));
                ratingBarCount=String.valueOf(RatingCount);
            }
        });
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_evaluate_teacher;
    }

    @OnClick(R.id.eval_teacher_btn)
    public void submitClick(View v) {//提交评论
        // Trimming means input made only of spaces counts as empty and gets the prompt toast.
        String content = eval_teacher_input.getText().toString().trim();
        //空判断，保证不为空
        if (content.equals("")) {
            Toast.makeText(getApplication(), "请输入评价内容！", Toast.LENGTH_SHORT).show();
            return;
        }
        // If either id is empty, the click is ignored without a message.
        if (mStuId.equals("") || mTeaId.equals("")) {
            return;
        }
        DialogUtils.showProgressDialog(EvaluateTeacherActivity.this, 0, "正在加载，请稍后...");
        submitComment(mStuId, mTeaId, content,ratingBarCount,mOrderNum);
    }

    private void submitComment(String mStuId, String mTeaId, String content, String ratingBarCount, String mOrderNum) {
        Map<String, String> map = new HashMap(16);
        map.put(AppConstant.STUDENT_ID_KEY, mStuId);
        map.put(AppConstant.TEACHER_ID_KEY, mTeaId);
        map.put(AppConstant.CONTENT_KEY, content);
        map.put(AppConstant.STAR_KEY, ratingBarCount);
        map.put(AppConstant.ORDER_NUM_KEY, mOrderNum);
        HttpHelper.getInstance().post2(ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_COMMENT_TEACHER + AppConstant.URL_SUFFIX, map, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                JSONObject jb = null;
                try {
                    jb = new JSONObject(response.trim());
                    // optInt returns 0 when errcode is missing or not numeric. Only a value equal
                    // to AppConstant.STATUS_OFF counts as success.
                    int errCode = jb.optInt("errcode");
                    if (errCode == AppConstant.STATUS_OFF) {
                        // Message codes: 1 is success, 0 is a server rejection or network failure,
                        // and -1 is an unparseable body.
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                // A network failure uses code 0, the same as a server rejection, so the user sees
                // the same failure toast.
                mHandler.sendEmptyMessage(0);
            }
        });
    }
    /**
     * Created with no Looper argument while the activity is being constructed, so it runs on that
     * thread's looper. This lets the response callback hand off UI work no matter which thread it
     * runs on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Codes -1 and 0 behave the same for the user; both keep the activity open so the
                // comment can be resubmitted.
                case -1:
                    //Json解析失败
                    DialogUtils.dismissDialog(EvaluateTeacherActivity.this);
                    Toast.makeText(getApplication(), "评价失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    //评论失败
                    DialogUtils.dismissDialog(EvaluateTeacherActivity.this);
                    Toast.makeText(getApplication(), "评价失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    //评论成功
                    DialogUtils.dismissDialog(EvaluateTeacherActivity.this);
                    Toast.makeText(getApplication(), "评价成功！", Toast.LENGTH_SHORT).show();
                    EvaluateTeacherActivity.this.finish();
                    break;
            }
        }
    };
}
