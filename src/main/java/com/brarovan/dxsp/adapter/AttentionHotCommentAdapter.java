/*
 * Binds a list of BigVideo records to list rows, each holding a video player, a cover image, an
 * author block, a share button, a play count, like and comment counters and a follow button.
 * getView inflates a row or recycles one through ViewHolder, fills it from the record at that
 * position and sets click listeners. These listeners open detail, user or login screens, or send
 * xUtils HTTP posts. The follow button runs a chain of asynchronous requests: checkLogin checks
 * the stored token, isAttention asks whether the author is already followed, and then
 * cancelAttention or Attention changes the state and updates the button held by that same
 * ViewHolder. Login state, user id and token are read from preferences on each bind and click, and
 * setDataChanged swaps both lists before the list redraws.
 */
package com.brarovan.dxsp.adapter;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.utils.ToastUtils2;
import com.brarovan.dxsp.view.FilmPlayDetailsActivity;
import com.brarovan.dxsp.view.LoginActivity;
import com.brarovan.dxsp.view.ShortVideoPlayDetailsActivity;
import com.brarovan.dxsp.view.UserDetailsMessageActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AttentionHotCommentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Record of the row being bound. getView overwrites it on every call, so it only matches the
     * position bound last; click listeners read hotpoint_newsvideoList.get(position) instead.
     */
    private BigVideo news;
    /**
     * Source of the rows. Its size is the row count and getItem returns its entries, so it must
     * not be null when the list asks for a count.
     */
    private ArrayList<BigVideo> hotpoint_newsvideoList;
    private LayoutInflater inflater;
    /**
     * Only its size is read. When the user is logged in, a non-empty list hides the follow button
     * on every row, whatever the row's author.
     */
    private List<BigVideo> myAttention_list;
    /**
     * Preferences holding islogin, userId and token. They are read again on each bind and click,
     * so a change made elsewhere shows up on the next bind.
     */
    private SharedPreferences sp;
    public AttentionHotCommentAdapter(Context context, ArrayList<BigVideo> hotpoint_newsvideoList,
                                      List<BigVideo> myAttention_list) {
        this.context=context;
        this.hotpoint_newsvideoList=hotpoint_newsvideoList;
        this.myAttention_list=myAttention_list;
        inflater=LayoutInflater.from(context);
        sp= PrefsUtils.getPrefs(context);
    }
    /**
     * Replaces both lists by reference, so later changes the caller makes to them show up here.
     * notifyDataSetChanged makes the list call getView again for the visible rows.
     */
    public void setDataChanged(ArrayList<BigVideo> hotpoint_newsvideoList, List<BigVideo> myAttention_list) {
        this.hotpoint_newsvideoList=hotpoint_newsvideoList;
        this.myAttention_list=myAttention_list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return hotpoint_newsvideoList.size();
    }

    @Override
    public Object getItem(int position) {
        return hotpoint_newsvideoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a record when the list is reordered
        // or replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when the list has no recycled view to give. Otherwise the
        // holder stored as the view's tag returns the child views already looked up, which avoids
        // repeated findViewById calls.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.item_fragment_attention,null);

            holder=new ViewHolder();
            holder.fragment_hotpoint_zuixin_videoplayer=(JCVideoPlayerStandard)convertView.findViewById(R.id.fragment_hotpoint_zuixin_videoplayer);
            holder.fragment_hotpoint_zuixin_playtimes= (TextView)convertView.findViewById(R.id.fragment_hotpoint_zuixin_playtimes);
            holder.fragment_hotpoint_zuixin_ivshare= (AutoRelativeLayout)convertView.findViewById(R.id.fragment_hotpoint_zuixin_ivshare);

            holder.user_message= (AutoRelativeLayout)convertView.findViewById(R.id.user_message);


            holder.attention_film_title= (AutoLinearLayout)convertView.findViewById(R.id.attention_film_title);
            holder.attention_film_title_tv= (TextView)convertView.findViewById(R.id.attention_film_title_tv);
            holder.video_autor_pic= (CircleImageView)convertView.findViewById(R.id.video_autor_pic);
            holder.video_autor= (TextView)convertView.findViewById(R.id.video_autor);
            holder.user_message= (AutoRelativeLayout)convertView.findViewById(R.id.user_message);
            holder.btn_commention= (Button)convertView.findViewById(R.id.btn_commention);
            holder.user_like= (AutoRelativeLayout)convertView.findViewById(R.id.user_like);
            holder.user_like_num= (TextView)convertView.findViewById(R.id.user_like_num);
            holder.user_comment= (AutoRelativeLayout)convertView.findViewById(R.id.user_comment);
            holder.user_comment_num= (TextView)convertView.findViewById(R.id.user_comment_num);
            convertView.setTag(holder);
            // Scaling runs once, for freshly inflated rows only. Recycled views already carry
            // their scaled sizes.
            AutoUtils.autoSize(convertView);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        //显示内容
        //判断用户是否已经登录
        if (sp.getBoolean("islogin", false)) {
            if (myAttention_list.size()>0){
                holder.btn_commention.setVisibility(View.GONE);
                Log.i("TAG", "我关注集合长度--------->" + myAttention_list.size());
            }else {
                holder.btn_commention.setVisibility(View.VISIBLE);
                Log.i("TAG", "我关注集合长度else--------->" + myAttention_list.size());
            }
        } else {
            holder.btn_commention.setVisibility(View.VISIBLE);
            Log.i("TAG", "我关注集合长度unlogin else--------->" + myAttention_list.size());
        }
        news=hotpoint_newsvideoList.get(position);
        String titlepic_url=news.getTitlepic();
        // An empty cover URL first clears any pending Glide request on the recycled thumbnail, so
        // an earlier row's image cannot load in after the placeholder is set. getTitlepic must not
        // return null here, or equals throws.
        if (titlepic_url.equals("")){
            Glide.clear(holder.fragment_hotpoint_zuixin_videoplayer.thumbImageView);
            holder.fragment_hotpoint_zuixin_videoplayer.thumbImageView.setImageResource(R.drawable.icon_video_nopic);
        }else if(!titlepic_url.equals("")){
            //加载影片封面
            Glide.with(context).load(titlepic_url).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.icon_video_nopic).error(R.drawable.icon_video_nopic).into(holder.fragment_hotpoint_zuixin_videoplayer.thumbImageView);
        }

        // An empty company hides the whole author block. Otherwise the avatar and company name are
        // shown, and an empty avatar URL gets the same clear-then-placeholder handling as the
        // cover.
        if (hotpoint_newsvideoList.get(position).getCompany().equals("")){
            holder.user_message.setVisibility(View.GONE);
        }else {
            holder.user_message.setVisibility(View.VISIBLE);
            if (hotpoint_newsvideoList.get(position).getUserpic().equals("")){
                Glide.clear(holder.video_autor_pic);
                holder.video_autor_pic.setImageResource(R.drawable.main_myfragment_headphoto);
            }else {
                Glide
                        .with(context).load(news.getUserpic()).centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.main_myfragment_headphoto)
                        .error(R.drawable.main_myfragment_headphoto)
                        .into(holder.video_autor_pic);
            }

            holder.video_autor.setText(hotpoint_newsvideoList.get(position).getCompany());
        }
        //判断视频地址是否存在
        if (!hotpoint_newsvideoList.get(position).getVideourl().equals("")) {
            final JCVideoPlayerStandard player = holder.fragment_hotpoint_zuixin_videoplayer;
            player.startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View h) {
                    // Forwarding the click to the player keeps its own start behaviour. Replacing
                    // the listener without this call would stop playback from starting.
                    player.onClick(h);
                    // The play is reported on every start button click, before the network call of
                    // the player returns anything.
                    StatisticsPlayNum(hotpoint_newsvideoList.get(position).getId());
                    Log.i("TAG", "最热：" + hotpoint_newsvideoList.get(position).getId());
                }
            });
            holder.fragment_hotpoint_zuixin_videoplayer.setUp(hotpoint_newsvideoList.get(position).getVideourl(),
                    1, news.getTitle(), "播放将消耗" + news.getSize() + "流量");
        } else {
            // With no URL, the player is made its own start listener again. This removes any
            // forwarding listener a recycled row carried, so no play is reported for a row without
            // a video.
            holder.fragment_hotpoint_zuixin_videoplayer.startButton.setOnClickListener(holder.fragment_hotpoint_zuixin_videoplayer);
            holder.fragment_hotpoint_zuixin_videoplayer.setUp("", 1, news.getTitle(), "");
        }
        //点击分享显示
        holder.fragment_hotpoint_zuixin_ivshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(hotpoint_newsvideoList.get(position).getTitle(),
                        hotpoint_newsvideoList.get(position).getTitleurl(),
                        hotpoint_newsvideoList.get(position).getMoviesay(),
                        hotpoint_newsvideoList.get(position).getTitlepic());
            }
        });

        //播放次数
        holder.fragment_hotpoint_zuixin_playtimes.setText(news.getPlaynum()+"次");
        //影片标题
        holder.attention_film_title_tv.setText(news.getTitle());
        //点击标题进入详情页
        holder.attention_film_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("id", hotpoint_newsvideoList.get(position).getId());
                intent.putExtra("classid", hotpoint_newsvideoList.get(position).getClassid());
                intent.putExtra("title", hotpoint_newsvideoList.get(position).getTitle());
                intent.putExtra("titlepic",hotpoint_newsvideoList.get(position).getTitlepic());
                intent.putExtra("userid",hotpoint_newsvideoList.get(position).getUserid());
                // getIsmember equal to "1" opens the short video detail screen. Any other value,
                // including an empty one, opens the film detail screen. Both screens receive the
                // same id, classid, title, titlepic and userid extras.
                if (hotpoint_newsvideoList.get(position).getIsmember().equals("1")){
                    intent.setClass(context, ShortVideoPlayDetailsActivity.class);
                }else{
                    intent.setClass(context, FilmPlayDetailsActivity.class);
                }
                context.startActivity(intent);
            }
        });

        //用户信息
        holder.user_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, UserDetailsMessageActivity.class);
                intent.putExtra("userid", hotpoint_newsvideoList.get(position).getUserid());
                intent.putExtra("userpic",hotpoint_newsvideoList.get(position).getUserpic());
                intent.putExtra("video_url",hotpoint_newsvideoList.get(position).getVideourl());
                context.startActivity(intent);
            }
        });
        // When the user is logged in and a user id is stored, the button's label and background
        // arrive later from the server. When logged in without a user id, no request is made and
        // the button keeps what the recycled row last showed. When logged out, it is reset to the
        // follow look at once.
        if (sp.getBoolean("islogin", false)){
            if (!sp.getString("userId","").equals("")){
                //查询关注状态
                showAttentionStatus(hotpoint_newsvideoList.get(position).getUserid(),sp.getString("userId",""),holder);
            }

        }else{
            holder.btn_commention.setBackgroundResource(R.drawable.attention_commention);
            holder.btn_commention.setText("+关注");
        }
        // Final copy of the holder, so the anonymous click listener can capture it and pass it
        // down the follow request chain.
        final ViewHolder finalHolder=holder;
        holder.btn_commention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged in starts the checkLogin chain with the stored user id and token. Logged
                // out opens the login screen and sends no request.
                if (sp.getBoolean("islogin", false)) {
                    //校验登录后切换关注状态
                    checkLogin(hotpoint_newsvideoList.get(position).getUserid(),sp.getString("userId",""),sp.getString("token",""),finalHolder);
                } else{
                    //跳转到登录界面
                    Intent intent=new Intent();
                    intent.setClass(context,LoginActivity.class);
                    context.startActivity(intent);
                }

            }
        });

        //评论
        holder.user_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("id", hotpoint_newsvideoList.get(position).getId());
                intent.putExtra("classid",hotpoint_newsvideoList.get(position).getClassid());
                intent.putExtra("title",hotpoint_newsvideoList.get(position).getTitle());
                intent.putExtra("titlepic",hotpoint_newsvideoList.get(position).getTitlepic());
                intent.putExtra("userid",hotpoint_newsvideoList.get(position).getUserid());
                // This extra, with the value 100, is set only on the comment path. This path
                // always opens the film detail screen, whatever getIsmember holds.
                intent.putExtra("position","100");
                intent.setClass(context,FilmPlayDetailsActivity.class);
                context.startActivity(intent);
            }
        });
        //点赞
        holder.user_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Sends a like for this record's id. The shown like count is not changed
                    // locally; only a server message is toasted.
                    userLike(hotpoint_newsvideoList.get(position).getId());


            }
        });
        //设置评论数和点赞数
        if (hotpoint_newsvideoList.get(position).getCommentnum().equals("")) {
            holder.user_comment_num.setText("0");
        }else {
            holder.user_comment_num.setText(hotpoint_newsvideoList.get(position).getCommentnum());
        }
        if (hotpoint_newsvideoList.get(position).getDiggtop().equals("")){
            holder.user_like_num.setText("0");
        }else {
            holder.user_like_num.setText(hotpoint_newsvideoList.get(position).getDiggtop());
        }

        return convertView;
    }
    /**
     * Caches the child views of one row. It is stored as the row's tag so recycled rows skip
     * lookups, and it is passed into the follow callbacks so they can change that row's button.
     */
    private class ViewHolder{
        JCVideoPlayerStandard fragment_hotpoint_zuixin_videoplayer;
        TextView fragment_hotpoint_zuixin_playtimes;
        AutoRelativeLayout fragment_hotpoint_zuixin_ivshare;
        AutoRelativeLayout user_message;
        AutoLinearLayout attention_film_title;
        TextView attention_film_title_tv;
        CircleImageView video_autor_pic;
        TextView video_autor;
        Button btn_commention;
        AutoRelativeLayout user_like;
        TextView user_like_num;
        AutoRelativeLayout user_comment;
        TextView user_comment_num;
    }

    //点赞
    private void userLike(String id) {
        // Posts the item id with an app key. On any reply that parses, the server's info text is
        // toasted whatever the code. Failures, cancels and replies that do not parse show nothing.
        RequestParams params=new RequestParams(ConstantUrl.baseuri_two+ConstantUrl.method_attention_Like);
        params.addParameter("id",id);
        params.addParameter("appkey", AppConstant.CHECK_KEY_5);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result.trim());
                    String info=jsonObject.getString("info");
                    // Reading code without using it still throws JSONException when the key is
                    // missing, which skips the toast.
                    jsonObject.getString("code");
                    ToastUtils2.showToast(context,info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //统计播放次数
    private void StatisticsPlayNum(String id) {
        // Posts the id with playnum set to addnum. The reply is only logged, so the play count on
        // screen stays as it is until the list is reloaded.
        RequestParams params=new RequestParams(ConstantUrl.baseuri_two+ConstantUrl.method_PlayNum);
        params.addParameter("id", id);
        params.addParameter("playnum", "addnum");
        params.addParameter("appkey", "YOUR_PLAYNUM_APPKEY");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG","统计播放次数打印"+result.toString());
                try {
                    JSONObject jsonObject=new JSONObject(result.trim());
                    String info=jsonObject.getString("info");
                    // The unused read still aborts the log line below when the reply has no code
                    // key.
                    jsonObject.getString("code");
                    Log.i("TAG", "统计播放次数"+info);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("TAG", "错误" + ex + "\n");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 分享操作
     *
     * @param title   标题
     * @param Url     链接
     * @param Text    主题
     * @param url_url 封面图片地址
     */

    private void showShare(final String title, String Url, final String Text, String url_url) {
        // ShareSDK is initialised on every share, before a new one-key share dialog is built, so
        // no share state carries over between taps.
        ShareSDK.initSDK(context.getApplicationContext());
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // The app name is appended to the shared title; for example, a title Foo becomes Foo -
        // followed by the app name.
        oks.setTitle(title + " - " + context.getString(R.string.app_name));
        oks.setTitleUrl(Url);        //信息中链接
        oks.setText(Text);
        oks.setImageUrl(url_url); //影片封面图片地址
        // setUrl is skipped for a null link, while setTitleUrl and setSiteUrl get the value as it
        // is.
        if (Url != null) {
            oks.setUrl(Url);
        }
        oks.setSite(context.getString(R.string.app_name));  //网站名称
        oks.setSiteUrl(Url); //地址

        // 复制链接
        oks.setCustomerLogo(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.share_copy_url),
                "复制链接", new View.OnClickListener() {
                    public void onClick(View v) {
                        ClipboardManager cm = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(Url);
                        Toast.makeText(context.getApplicationContext(), "复制链接成功", Toast.LENGTH_LONG).show();
                    }
                });

        // Only for the SinaWeibo platform is the text replaced by the title, a blank line and the
        // description. For example, Foo and Bar become Foo, an empty line, then Bar. Other
        // platforms keep the text set earlier.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 新浪微博分享时使用标题加内容描述
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setText(title + "\n" + "\n" + Text);
                }
            }
        });
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // sendEmptyMessage posts a new message whose what equals arg1, so only the code 2
                // reaches the handler. The local Message object is not itself sent.
                Message msg = new Message();
                msg.obj = throwable;
                msg.arg1 = 2;
                handler.sendEmptyMessage(msg.arg1);
                Log.i("TAG", throwable.toString() + "错误打印");

            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                // Same pattern as the error case, with code 1 for a completed share.
                Message msg = new Message();
                msg.obj = stringObjectHashMap;
                msg.arg1 = 1;
                handler.sendEmptyMessage(msg.arg1);

            }

            @Override
            public void onCancel(Platform platform, int i) {
                // Code 3 marks a share the user cancelled.
                Message msg = new Message();
                msg.arg1 = 3;
                handler.sendEmptyMessage(msg.arg1);
            }
        });
        // 启动分享GUI
        oks.show(context.getApplicationContext());

    }


    /**
     * 分享结果处理
     */

    android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String res = (String) msg.obj;
            switch (msg.what) {
                case 1: {
                    Log.i("TAG", "完成：" + res);
                }
                break;
                case 2: {
                    Log.i("TAG", "错误：" + res);
                }
                break;
                case 3: {
                    Log.i("TAG", "取消：" + res);
                }
                break;

                default:
                    break;
            }

        }
    };

    //检查用户是否登录
    private void checkLogin(final String careid, String userId, String token,final ViewHolder holder) {
        // Checks the stored token for the user. A code of success goes on to isAttention with the
        // author id, and any other code shows the forced logout dialog. Network errors and
        // unparsable replies end the chain quietly and leave the button as it was.
        RequestParams params=new RequestParams(ConstantUrl.baseuri+ConstantUrl.method_checklogin);
        params.addParameter("appkey", "YOUR_CHECKLOGIN_APPKEY");
        params.addParameter("token",token);
        params.addParameter("userid",userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result.trim());
                    String code=jsonObject.getString("code");
                    jsonObject.getString("info");
                    if (code.equals("success")){
                        // The user id is read again from preferences here, not taken from the
                        // userId argument.
                        isAttention(careid,sp.getString("userId",""),holder);
                    }else{
                        showExitDialogue();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }
    //屏蔽返回键
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            //按下返回键时拦截，防止对话框被关闭
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };
    //被挤用户提示框
    private void showExitDialogue() {
        // Touches outside and the back key are both blocked, so confirm is the only way to close
        // this dialog.
        AlertDialog builder = new AlertDialog.Builder(context).create();
        builder.setCanceledOnTouchOutside(false);
        builder.setOnKeyListener(keylistener);
        // The content is replaced after show, because show runs the dialog's own content setup,
        // which would otherwise override the custom layout.
        builder.show();
        Window window = builder.getWindow();
        window.setContentView(R.layout.dialog_jinzhu_button);
        TextView iv=(TextView)window.findViewById(R.id.choice_one_describe);
        Button confirm = (Button) window.findViewById(R.id.confirm);
        iv.setText("您的账号在别处登录,请重新登录！");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                // Clears islogin before opening the login screen, so every row acts as logged out
                // on its next bind. userId and token stay stored.
                PrefsUtils.putBoolean(context,"islogin",false);
                Intent intent=new Intent();
                intent.setClass(context, LoginActivity.class);
                context.startActivity(intent);
            }
        });
    }


    //判断用户是否已经关注某个作者，已关注则取消，否则关注
    private void isAttention(final String careid, String userid, final ViewHolder holder) {
        // Works as a toggle. Code 1 means the author is already followed and leads to
        // cancelAttention; any other code leads to Attention. Both calls use the userId read from
        // preferences.
        RequestParams params=new RequestParams(ConstantUrl.baseuri_two+ConstantUrl.method_is_attention);
        params.addParameter("appkey", AppConstant.CHECK_KEY_2);
        params.addParameter("careid", careid);
        params.addParameter("userid",userid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject=new JSONObject(result.trim());
                    jsonObject.getString("info");
                    String code = jsonObject.getString("code");
                    if (code.equals("1")){
                        cancelAttention(careid,sp.getString("userId",""),holder);
                    }else{
                        Attention(careid,sp.getString("userId",""),holder);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //关注
    private void Attention(String careid, String userId, final ViewHolder holder ) {
        // On code 1, switches the button to the followed label and background. info is toasted in
        // every reply that parses, including failed follows.
        RequestParams params=new RequestParams(ConstantUrl.baseuri_two+ConstantUrl.method_add_attention);
        params.addParameter("appkey","YOUR_ATTENTION_APPKEY");
        params.addParameter("careid",careid);
        params.addParameter("userid",userId);
        Log.i("TAG","参数打印："+careid+"\n"+userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG","请求后："+result.toString());
                try {
                    JSONObject jsonObject=new JSONObject(result.trim());
                    String info=jsonObject.getString("info");
                    String code=jsonObject.getString("code");
                    if (code.equals("1")){
                        holder.btn_commention.setBackgroundResource(R.drawable.undingyue_bg);
                        holder.btn_commention.setText("已关注");
                    }
                    ToastUtils2.showToast(context,info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //取消关注
    private void cancelAttention(String careid, String userId, final ViewHolder holder) {
        // On code 1, switches back to the follow label with dingyue_bg. The logged-out default in
        // getView uses attention_commention instead, so the two follow looks come from different
        // drawables.
        RequestParams params=new RequestParams(ConstantUrl.baseuri_two+ConstantUrl.method_cancer_attention);
        params.addParameter("appkey", "YOUR_ATTENTION_APPKEY");
        params.addParameter("careid", careid);
        params.addParameter("userid", userId);
        Log.i("TAG","参数打印："+careid+"\n"+userId+"\n");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG","取消订阅请求后："+result.toString());
                try {
                    JSONObject jsonObject=new JSONObject(result.trim());
                    String info=jsonObject.getString("info");
                    String code= jsonObject.getString("code");
                    if (code.equals("1")){
                        holder.btn_commention.setBackgroundResource(R.drawable.dingyue_bg);
                        holder.btn_commention.setText("+关注");
                    }

                    ToastUtils2.showToast(context,info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //查询关注状态
    private void showAttentionStatus(final String careid, String userid,final ViewHolder holder) {
        // Tags the button with the author id before sending. The reply is applied only if the tag
        // still matches, so a row recycled for another author while waiting ignores the late
        // reply.
        holder.btn_commention.setTag(careid);
        RequestParams params=new RequestParams(ConstantUrl.baseuri_two+ConstantUrl.method_is_attention);
        params.addParameter("appkey", AppConstant.CHECK_KEY_2);
        params.addParameter("careid", careid);
        params.addParameter("userid",userid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG","==========>>showAttentionStatus订阅返回："+result.toString());
                // getTag returns an Object, and String.equals compares it by content, so a
                // matching author id passes even though it is a different object.
                if (!careid.equals(holder.btn_commention.getTag())) {
                    return;
                }

                try {
                    JSONObject jsonObject=new JSONObject(result.trim());
                    jsonObject.getString("info");
                    String code = jsonObject.getString("code");
                    // Code 1 shows the followed look and every other code shows the follow look.
                    // Network errors leave the label unchanged.
                    if (code.equals("1")){
                        holder.btn_commention.setBackgroundResource(R.drawable.undingyue_bg);
                        holder.btn_commention.setText("已关注");
                    }else{
                        holder.btn_commention.setBackgroundResource(R.drawable.dingyue_bg);
                        holder.btn_commention.setText("+关注");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
}
