/*
 * Fills the rows of a user search result list: the nickname with the search keyword highlighted,
 * the intro text, an avatar and a follow button. getView keeps one inflated view per position in
 * lmap. When a user id is stored in preferences, getView asks the server whether that user already
 * follows the row's user and styles the button to match. A click on the button, when logged in,
 * runs a chain of POST requests: checkLogin validates the token, isAttention reads the current
 * follow state, and then either cancelAttention or Attention flips it and updates the button. The
 * chain and getView all read the shared preference keys userId, token and islogin.
 */
package com.brarovan.dxsp.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.utils.StringUtils;
import com.brarovan.dxsp.utils.ToastUtils2;
import com.brarovan.dxsp.view.LoginActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 搜索用户适配器
 */

public class SearchUserMsgListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<BigVideo> video;
    /**
     * Maps each position to the row view first inflated for it, for the adapter's lifetime;
     * setListChange does not clear it, so after a new list a position reuses its old view and only
     * rebinds data.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    /**
     * Search keyword passed to StringUtils.highlight to mark matches in each nickname.
     */
    private String keyboard;
    private final String Tag = "search";
    /**
     * Preferences read at bind and click time for userId, token and islogin, so changes made
     * elsewhere take effect on the next bind or click.
     */
    private SharedPreferences sp;
    /**
     * Consumes only the first back-key press (repeat count 0), so the exit dialog cannot be
     * dismissed with back; held-down repeats and all other keys return false and get default
     * handling.
     */
    public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener()
    {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
        {
            if ( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            {
                //不返回
                return true;
            }
            else {
                return false; //默认返回 false
            }
        }
    };
    /**
     * Uses the given list directly as the data source; the preferences handle is fetched once
     * here.
     */
    public SearchUserMsgListAdapter(Context context, List<BigVideo> video,String keyboard) {
        this.context=context;
        this.video=video;
        this.keyboard=keyboard;
        inflater = LayoutInflater.from(context);
        sp = PrefsUtils.getPrefs(context);
    }
    /**
     * Replaces both the data and the highlight keyword, then redraws every visible row through
     * getView.
     */
    public void setListChange(List<BigVideo> video,String keyboard){
        this.video=video;
        this.keyboard=keyboard;
        this.notifyDataSetChanged();
    }
    public int getCount() {
        Log.i(Tag,"list.size():"+video.size());
        return video.size();
    }
    public Object getItem(int i) {

        return video.get(i);
    }
    public long getItemId(int i) {

        return i;
    }

    /**
     * Rows are looked up in lmap by position, not recycled through convertView, so the callbacks
     * of asynchronous requests always update the row of the position that started them.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        //按位置缓存已创建的view
        if (lmap.get(position)==null) {
            // The passed convertView is ignored, and the row is inflated without a parent, so its
            // root layout parameters are not resolved against the list.
            convertView = inflater.inflate(R.layout.search_user_msg_item, null);
            holder = new ViewHolder();
            holder.user_dingyue_autor_pic = (ImageView) convertView
                    .findViewById(R.id.user_dingyue_autor_pic);
            holder.user_dingyue_title = (TextView) convertView
                    .findViewById(R.id.user_dingyue_title);
            holder.user_dingyue_info = (TextView) convertView
                    .findViewById(R.id.user_dingyue_info);
            holder.add_attention_zuixin_guanzhu = (Button) convertView
                    .findViewById(R.id.add_attention_zuixin_guanzhu);
            lmap.put(position, convertView);
            convertView.setTag(holder);
            //将布局中控件加入自动布局
            AutoUtils.autoSize(convertView);
        }
        // 否则，直接从集合中取
        else {
            convertView = lmap.get(position);
            holder = (ViewHolder) convertView.getTag();
        }
        holder.user_dingyue_title.setText(StringUtils.highlight(video.get(position).getNickname(),keyboard));
        holder.user_dingyue_info.setText(video.get(position).getSaytext());
        // Sends one follow-status request on every bind, but only when a user id is stored; with
        // no id, the button keeps its layout default or its last styling.
        if (!sp.getString("userId","").equals("")){
            showAttentionStatus(video.get(position).getUserid(),sp.getString("userId",""),holder);
        }
        // The holder is assigned in two branches, so it is not effectively final; this copy lets
        // the click listener capture it.
        final ViewHolder finalHolder = holder;
        holder.add_attention_zuixin_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The islogin flag decides the path; userId and token are read at click time, so a
                // login finished after binding is picked up.
                if (sp.getBoolean("islogin",false)){
                    checkLogin(video.get(position).getUserid(),sp.getString("userId",""),sp.getString("token",""), finalHolder);
                } else {
                    //登录
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                    ToastUtils2.showToast(context,"您还没有登录！");
                }
            }
        });
        // An empty picture URL shows the default avatar at once; otherwise Picasso loads it with
        // the same drawable as placeholder and error image.
        if (video.get(position).getUserpic().equals("")){
            holder.user_dingyue_autor_pic.setImageResource(R.drawable.main_myfragment_headphoto);
        } else if (!video.get(position).getUserpic().equals("")){
            Picasso.with(context)
                    .load(video.get(position).getUserpic())
                    .placeholder(R.drawable.main_myfragment_headphoto)
                    .error(R.drawable.main_myfragment_headphoto)
                    .into(holder.user_dingyue_autor_pic);
        }
        return convertView;
    }
    private static class ViewHolder {
        ImageView user_dingyue_autor_pic;
        TextView user_dingyue_title;
        TextView user_dingyue_info;
        Button add_attention_zuixin_guanzhu;
    }
    /**
     * Posts the token and user id to the login-check endpoint. A code of "success" continues with
     * isAttention, and any other code opens the forced re-login dialog. Request errors and
     * cancellations have empty handlers, so nothing visible happens for them.
     */
    private void checkLogin(final String careId, String userId, String token, final ViewHolder holder){
        final String URL=ConstantUrl.baseuri+ConstantUrl.method_checklogin;
        RequestParams params = new RequestParams(URL);
        params.addParameter("appkey", "YOUR_CHECK_LOGIN_APPKEY");
        params.addParameter("token", token);
        params.addParameter("userid", userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response.trim());
                    String code=jsonObj.getString("code");
                    // getString throws JSONException when "info" is absent, so a reply without it
                    // is handled like unparsable JSON and nothing further runs.
                    jsonObj.getString("info");
                    if (code.equals("success")){
                        //登录状态正常
                        isAttention(careId,sp.getString("userId",""), holder);
                    } else {
                        //在别处登录
                        showExitDialogue();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
            }
            @Override
            public void onCancelled(Callback.CancelledException e) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Shows a modal notice whose only way out is its confirm button: outside touches and the first
     * back press are both blocked.
     */
    private void showExitDialogue(){
        final AlertDialog dialog=new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);//可否点击外部消失
        dialog.setOnKeyListener(keylistener);//监听返回键
        dialog.show();
        Window window = dialog.getWindow();
        // The layout is installed after show(), because AlertDialog builds its own content when
        // first shown and would replace a layout set earlier.
        window.setContentView(R.layout.dialog_jinzhu_button);
        TextView describe=(TextView)window.findViewById(R.id.choice_one_describe);
        Button ok=(Button)window.findViewById(R.id.confirm);
        describe.setText("您的账号在别处登录,请重新登录！");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Clearing islogin before opening the login screen makes the next follow click
                // take the login path instead of hitting the server with the old token.
                PrefsUtils.putBoolean(context,"islogin",false);
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                context.startActivity(intent);
            }
        });
    }
    /**
     * Queries the same follow-status endpoint as showAttentionStatus, but uses the answer to
     * toggle. If the code is "1" (already following), it unfollows; any other code follows. The
     * action therefore comes from the server state, not from the button's current text.
     */
    private void isAttention(final String careId, String userId, final ViewHolder holder) {
        final String URL=ConstantUrl.baseuri_two+ConstantUrl.method_is_attention;
        RequestParams params = new RequestParams(URL);
        params.addParameter("appkey",AppConstant.CHECK_KEY_2);
        params.addParameter("careid",careId);
        params.addParameter("userid",userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result.trim());
                    jsonObj.getString("info");
                    String code=jsonObj.getString("code");
                    if (code.equals("1")){
                        //已经关注
                        cancelAttention(careId,sp.getString("userId",""), holder);
                    } else {
                        //未关注
                        Attention(careId,sp.getString("userId",""), holder);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 失败时调用
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // 取消时调用
            }

            @Override
            public void onFinished() {
                // 结束时调用
            }
        });
    }
    /**
     * 关注
     */
    private void Attention(String careId, String userId, final ViewHolder holder) {
        final String URL=ConstantUrl.baseuri_two+ConstantUrl.method_add_attention;
        RequestParams params = new RequestParams(URL);
        params.addParameter("appkey","YOUR_ATTENTION_APPKEY");
        params.addParameter("careid",careId);
        params.addParameter("userid",userId);
        Log.i("TAG","参数打印："+careId+"\n"+userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG","请求后："+result.toString());
                try {
                    JSONObject jsonObj = new JSONObject(result.trim());
                    String info=jsonObj.getString("info");
                    String code=jsonObj.getString("code");
                    if (code.equals("1")){
                        holder.add_attention_zuixin_guanzhu.setBackgroundResource(R.drawable.undingyue_bg);
                        holder.add_attention_zuixin_guanzhu.setText("已关注");
                    }
                    ToastUtils2.showToast(context,info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 失败时调用
            }
            @Override
            public void onCancelled(CancelledException cex) {
                // 取消时调用
            }
            @Override
            public void onFinished() {
                // 结束时调用
            }
        });
    }
    /**
     * 取消关注
     */
    private void cancelAttention(String careId, String userId, final ViewHolder holder) {
        final String URL = ConstantUrl.baseuri_two + ConstantUrl.method_cancer_attention;
        RequestParams params = new RequestParams(URL);
        params.addParameter("appkey", "YOUR_ATTENTION_APPKEY");
        params.addParameter("careid", careId);
        params.addParameter("userid", userId);
        Log.i("TAG","参数打印："+careId+"\n"+userId+"\n"+"");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG","取消订阅请求后："+result.toString());
                try {
                    JSONObject jsonObj = new JSONObject(result.trim());
                    String info = jsonObj.getString("info");
                    String code = jsonObj.getString("code");
                    if (code.equals("1")){
                        holder.add_attention_zuixin_guanzhu.setBackgroundResource(R.drawable.dingyue_bg);
                        holder.add_attention_zuixin_guanzhu.setText("+关注");
                    }
                    ToastUtils2.showToast(context,info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 失败时调用
            }
            @Override
            public void onCancelled(CancelledException cex) {
                // 取消时调用
            }
            @Override
            public void onFinished() {
                // 结束时调用
            }
        });
    }
    /**
     * 显示关注状态
     */
    private void showAttentionStatus(String careId, String userId,final ViewHolder holder){
        final String URL=ConstantUrl.baseuri_two+ConstantUrl.method_is_attention;
        RequestParams params = new RequestParams(URL);
        params.addParameter("appkey",AppConstant.CHECK_KEY_2);
        params.addParameter("careid",careId);
        params.addParameter("userid",userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG","==========>>订阅返回："+result.toString());
                try {
                    JSONObject jsonObj = new JSONObject(result.trim());
                    jsonObj.getString("info");
                    String code=jsonObj.getString("code");
                    if (code.equals("1")){
                        //已经关注
                        holder.add_attention_zuixin_guanzhu.setBackgroundResource(R.drawable.undingyue_bg);
                        holder.add_attention_zuixin_guanzhu.setText("已关注");
                    }else {
                        //未关注
                        holder.add_attention_zuixin_guanzhu.setBackgroundResource(R.drawable.dingyue_bg);
                        holder.add_attention_zuixin_guanzhu.setText("+关注");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 失败时调用
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // 取消时调用
            }

            @Override
            public void onFinished() {
                // 结束时调用
            }
        });
    }
}
