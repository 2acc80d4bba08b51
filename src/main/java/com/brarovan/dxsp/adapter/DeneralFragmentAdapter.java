/*
 * Binds a list of BigVideo records to rows that each hold an inline video player, author avatar
 * and name, title, play count, and comment and like counters, reusing inflated rows through a
 * ViewHolder kept as the row's tag. Each bind re-attaches click listeners that open the author's
 * profile, the comment screen, a detail screen chosen by the record's ismember value, or a share
 * sheet. A like click reads the login state from shared preferences, then has the server check the
 * stored user id and token before posting the like; a rejected check shows a modal dialog that
 * clears the login flag and opens the login screen. Starting playback posts a play-count request,
 * and share outcomes are passed to a Handler that logs them.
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 视频列表适配器
 *
 */
public class DeneralFragmentAdapter extends BaseAdapter {
    /**
     * The row source, replaced wholesale by setDataChanged; every click listener looks its item up
     * here by index at click time instead of holding the item it was bound with.
     */
    private ArrayList<BigVideo> list_general_list;
    private Context context;
    private LayoutInflater inflater;
    private int width;
    private int height;
    /**
     * Preferences holding the login flag, user id and token; they are read each time the like
     * button is clicked, so a change made elsewhere takes effect on the next click.
     */
    private SharedPreferences sp;

    public DeneralFragmentAdapter(Context context, ArrayList<BigVideo> list_general_list) {
        this.context = context;
        this.list_general_list = list_general_list;
        this.inflater = LayoutInflater.from(context);
        sp = PrefsUtils.getPrefs(context);
    }


    /**
     * Only the reference is stored, so later changes the caller makes to the same list also appear
     * on the next redraw.
     */
    public void setDataChanged(ArrayList<BigVideo> list_general_list) {
        this.list_general_list = list_general_list;

        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list_general_list.size();
    }

    @Override
    public Object getItem(int position) {
        return list_general_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a row is first inflated; recycled rows get them back
        // from the tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_fragment_general, null);
            holder = new ViewHolder();
            holder.fragment_hotpoint_zuixin_videoplayer = (JCVideoPlayerStandard) convertView.findViewById(R.id.fragment_hotpoint_zuixin_videoplayer);
            holder.fragment_hotpoint_zuixin_playtimes = (TextView) convertView.findViewById(R.id.fragment_hotpoint_zuixin_playtimes);
            holder.fragment_hotpoint_zuixin_ivshare = (AutoRelativeLayout) convertView.findViewById(R.id.fragment_hotpoint_zuixin_ivshare);
            holder.user_message = (AutoRelativeLayout) convertView.findViewById(R.id.user_message);
            holder.attention_film_title = (AutoLinearLayout) convertView.findViewById(R.id.attention_film_title);
            holder.attention_film_title_tv = (TextView) convertView.findViewById(R.id.attention_film_title_tv);

            //视频发布人图片
            holder.video_autor_pic = (CircleImageView) convertView.findViewById(R.id.video_autor_pic);
            //视频发布人名字
            holder.video_autor = (TextView) convertView.findViewById(R.id.video_autor);
            holder.user_message = (AutoRelativeLayout) convertView.findViewById(R.id.user_message);


            //评论点赞布局显示
            holder.btn_commention = (Button) convertView.findViewById(R.id.btn_commention);
            holder.user_like = (AutoRelativeLayout) convertView.findViewById(R.id.user_like);
            holder.user_like_num = (TextView) convertView.findViewById(R.id.user_like_num);

            holder.user_comment = (AutoRelativeLayout) convertView.findViewById(R.id.user_comment);
            holder.user_comment_num = (TextView) convertView.findViewById(R.id.user_comment_num);
            convertView.setTag(holder);

            // Scales the newly inflated row for the screen once; recycled rows arrive already
            // scaled and skip this.
            AutoUtils.autoSize(convertView);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BigVideo data = list_general_list.get(position);
        String thumb = data.getTitlepic();
        // Expects a non-null picture string, where empty means no picture. Glide.clear cancels any
        // load still pending for the recycled view, so an image requested for the row's previous
        // item cannot arrive later and replace the default picture.
        if (thumb.equals("")) {
            Glide.clear(holder.fragment_hotpoint_zuixin_videoplayer.thumbImageView);
            holder.fragment_hotpoint_zuixin_videoplayer.thumbImageView.setImageResource(R.drawable.icon_video_nopic);
        } else if (!(thumb.equals(""))) {
            Glide.with(context).load(thumb).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.icon_video_nopic).error(R.drawable.icon_video_nopic).into(holder.fragment_hotpoint_zuixin_videoplayer.thumbImageView);

        }



        holder.user_message.setVisibility(View.VISIBLE);

        // Same pattern for the avatar: an empty address clears any pending load and shows the
        // default head photo, and anything else is loaded with that photo as placeholder and error
        // image.
        if(list_general_list.get(position).getUserpic().equals("")){
            Glide.clear(holder.video_autor_pic);
            holder.video_autor_pic.setImageResource(R.drawable.main_myfragment_headphoto);
        }else{
            Glide.with(context).load(data.getUserpic()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.main_myfragment_headphoto).error(R.drawable.main_myfragment_headphoto).into(holder.video_autor_pic);
        }

        //发布或者转载的名字
        holder.video_autor.setText(list_general_list.get(position).getCompany());

        //判断视频URL是否为空，为空滤掉异常
        if (!(list_general_list.get(position).getVideourl().equals(""))) {

            //视频播放点击事件的监听
            final JCVideoPlayerStandard player = holder.fragment_hotpoint_zuixin_videoplayer;
            // Replaces the player's own start-button handling with a wrapper that first hands the
            // click to the player and then posts a play-count request, so each click on the button
            // posts one, whatever the player does with it. The setUp call below passes the
            // address, the title and a prompt string that embeds the item's size.
            player.startButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View jcPlayer) {

                    player.onClick(jcPlayer);
                    //每次点击播放即统计一次播放次数
                    StatisticsPlayNum(list_general_list.get(position).getId());

                }
            });
            //设置播放地址、视频标题和流量提示
            holder.fragment_hotpoint_zuixin_videoplayer.setUp(list_general_list.get(position).getVideourl(),
                    1, data.getTitle(), "\u64ad\u653e\u5c06\u6d88\u8017" + data.getSize() + "\u6d41\u91cf");
        } else {
            // Puts the player itself back as the start-button listener, so a recycled row that was
            // last bound to a playable item stops posting play counts; the player is set up with
            // an empty address.
            holder.fragment_hotpoint_zuixin_videoplayer.startButton.setOnClickListener(holder.fragment_hotpoint_zuixin_videoplayer);
            holder.fragment_hotpoint_zuixin_videoplayer.setUp("", 1, data.getTitle());
        }

        // Opens the author's profile, passing the user id, avatar address and video address as
        // extras.
        holder.user_message
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, UserDetailsMessageActivity.class);
                        intent.putExtra("userid", list_general_list.get(position).getUserid());
                        intent.putExtra("userpic", list_general_list.get(position).getUserpic());
                        intent.putExtra("video_url", list_general_list.get(position).getVideourl());
                        context.startActivity(intent);
                    }
                });


        // Shares the item's title, title link, description and cover picture through showShare.
        holder.fragment_hotpoint_zuixin_ivshare
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        showShare(list_general_list.get(position).getTitle(),
                                list_general_list.get(position).getTitleurl(),
                                list_general_list.get(position).getMoviesay(),
                                list_general_list.get(position).getTitlepic());
                    }
                });

        //评论事件的监听
        holder.user_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The comment button always opens the short-video detail screen, whatever the
                // ismember value, and passes the string "100" as the position extra.
                Intent intent = new Intent();
                intent.putExtra("id", list_general_list.get(position).getId());
                intent.putExtra("classid",
                        list_general_list.get(position).getClassid());
                intent.putExtra("title",
                        list_general_list.get(position).getTitle());
                intent.putExtra("titlepic",
                        list_general_list.get(position).getTitlepic());
                intent.putExtra("userid",
                        list_general_list.get(position).getUserid());
                intent.putExtra("position", "100");
                intent.setClass(context,
                        ShortVideoPlayDetailsActivity.class);
                context.startActivity(intent);
            }
        });

        //视频标题的点击事件
        holder.attention_film_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Unlike the comment button, this passes commentnum as well and picks the target
                // screen from ismember.
                Intent intent = new Intent();
                intent.putExtra("id", list_general_list.get(position).getId());
                intent.putExtra("classid", list_general_list.get(position)
                        .getClassid());
                intent.putExtra("title", list_general_list.get(position)
                        .getTitle());
                intent.putExtra("titlepic", list_general_list.get(position)
                        .getTitlepic());
                intent.putExtra("userid", list_general_list.get(position)
                        .getUserid());
                intent.putExtra("commentnum", list_general_list.get(position)
                        .getCommentnum());

                // 判断 1=短视频 其他=长视频
                if (list_general_list.get(position).getIsmember().equals("1")) {

                    intent.setClass(context,
                            ShortVideoPlayDetailsActivity.class);
                } else {
                    intent.setClass(context,
                            FilmPlayDetailsActivity.class);
                }


                context.startActivity(intent);

            }
        });


        //视频点赞事件的监听
        final ViewHolder finalHolder = holder;
        holder.user_like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Without the stored login flag the click goes straight to the login screen. With
                // it, the server must still accept the stored token before the like is posted; the
                // first argument is the video owner's id and the second the logged-in user's id
                // from preferences.
                if (sp.getBoolean("islogin", false)) {

                    checkLogin(list_general_list.get(position).getUserid(), sp.getString("userId", ""), sp.getString("token", ""), list_general_list.get(position).getId(),finalHolder);

                } else {

                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                }


            }
        });


        //设置播放次数
        holder.fragment_hotpoint_zuixin_playtimes.setText(data.getPlaynum() + "\u6b21");

        //短视频标题
        holder.attention_film_title_tv.setText(data.getTitle());

        //设置用户发布每条视频的评论数量和点赞数量
        String commentnum = data.getCommentnum();
        // Counts are shown as the server's strings without parsing, so "12" stays "12", and an
        // empty string is shown as "0"; the like count below follows the same rule.
        if (commentnum.equals("")) {
            holder.user_comment_num.setText("0");
        } else {
            //设置用户发布每条视频的评论数量
            holder.user_comment_num.setText(commentnum);
        }
        String dinggnum = data.getDiggtop();
        if (dinggnum.equals("")) {
            holder.user_like_num.setText("0");
        } else {
            //设置用户发布每条视频的点赞数量
            holder.user_like_num.setText(dinggnum);
        }


        return convertView;
    }


    /**
     * Posts the stored token and logged-in user id with an appkey to the login-check endpoint. The
     * reply must be JSON with code and info keys: code "success" posts the like, and any other
     * code shows the relogin dialog. A body that is not JSON or lacks either key throws
     * JSONException, which is only printed, so the click then shows nothing.
     */
    private void checkLogin(final String userid, String userId, String token, final String id, final ViewHolder finalHolder) {


        RequestParams Params1 = null;
        Params1 = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_checklogin);
        Params1.addParameter("appkey", "YOUR_CHECKLOGIN_APPKEY");

        Params1.addParameter("token", token);
        Params1.addParameter("userid", userId);

        x.http().post(Params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {

                    // The body is trimmed first so surrounding whitespace does not break parsing.
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.getString("code");
                    String str_userid = jsonObject.getString("info");
                    if (code.equals("success")) {


                        userLike(id);

                    } else {

                        showExitDialogue();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // Network failures and cancellation are dropped, so in those cases the like click has
            // no visible effect.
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


    /**
     * Builds a modal dialog that touching outside does not close and that keylistener keeps the
     * back key from closing, so the confirm button is the way out.
     */
    private void showExitDialogue() {

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keylistener);
        dialog.show();
        // The layout is set after show() because AlertDialog installs its own content when first
        // shown, which would replace a layout set earlier.
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_jinzhu_button);
        TextView describe = (TextView) window.findViewById(R.id.choice_one_describe);
        Button comfirm = (Button) window.findViewById(R.id.confirm);
        describe.setText("\u60a8\u7684\u8d26\u53f7\u5728\u522b\u5904\u767b\u5f55,\u8bf7\u91cd\u65b0\u767b\u5f55\uff01");
        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // The flag is cleared before the login screen opens, so later like clicks go to
                // the login screen instead of another server check.
                PrefsUtils.putBoolean(context, "islogin", false);

                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                context.startActivity(intent);
            }
        });


    }


    /**
     * Consumes back-key events whose repeat count is zero, which covers the press and release of a
     * single tap, so the back key cannot close the dialog; repeats from a held key are passed on.
     * Being static, one instance is shared by all adapters.
     */
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }

        }
    };


    //视频点赞
    private void userLike(String id) {

        RequestParams Params1 = null;
        // Posts the video id and an appkey to the like endpoint. The server's info text is shown
        // as a toast whatever the code is; the row's displayed like count is not changed here.
        Params1 = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_attention_Like);
        Params1.addParameter("id", id);
        Params1.addParameter("appkey", AppConstant.CHECK_KEY_5);

        x.http().post(Params1, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {


                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String info = jsonObject.getString("info");
                    String code = jsonObject.getString("code");

                    ToastUtils2.showToast(context, info);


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

    //统计点击播放次数
    private void StatisticsPlayNum(String id) {

        // Posts the video id with playnum "addnum" and an appkey to the play-count endpoint; the
        // reply and any error are only logged.
        RequestParams myParams = null;
        myParams = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_PlayNum);

        myParams.addParameter("id", id); //视频id
        myParams.addParameter("playnum", "addnum");
        myParams.addParameter("appkey", "YOUR_PLAYNUM_APPKEY");

        x.http().post(myParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "\u7edf\u8ba1\u64ad\u653e\u6b21\u6570\u6253\u5370" + result.toString());
                try {
                    // A reply that is not JSON or lacks info or code throws here, and the
                    // exception is only printed.
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String info = jsonObject.getString("info");
                    String code = jsonObject.getString("code");

                    Log.i("TAG", "\u7edf\u8ba1\u64ad\u653e\u6b21\u6570" + info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.i("TAG", "\u9519\u8bef" + ex + "\n");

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
     * Holds a row's child views, found once at inflation; stored as the row's tag and fetched back
     * whenever the row is recycled.
     */
    private class ViewHolder {

        JCVideoPlayerStandard fragment_hotpoint_zuixin_videoplayer;

        TextView fragment_hotpoint_zuixin_playtimes;

        AutoRelativeLayout fragment_hotpoint_zuixin_ivshare;
        AutoRelativeLayout user_message;
        AutoLinearLayout attention_film_title;
        //视频标题
        TextView attention_film_title_tv;
        //视频发布者头像
        CircleImageView video_autor_pic;
        //视频发布者名字
        TextView video_autor;

        Button btn_commention;
        AutoRelativeLayout user_like;
        TextView user_like_num;

        AutoRelativeLayout user_comment;
        TextView user_comment_num;


    }

    //一键分享实现
    private void showShare(final String title,
                           final String titleurl,
                           final String moviesy,
                           final String imageUrl) {

        // ShareSDK is initialised with the adapter's context before the share sheet is built.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 分享标题
        oks.setTitle(title + " - " + context.getString(R.string.app_name));
        // titleUrl是标题的网络链接
        oks.setTitleUrl(titleurl);
        // text是分享文本
        oks.setText(moviesy);
        // imageUrl是图片的网络地址
        oks.setImageUrl(imageUrl);
        // url是分享链接
        if (titleurl != null) {
            // The share link is set only when titleurl is non-null, while the title link and site
            // link are set either way.
            oks.setUrl(titleurl);
        }
        // site是分享此内容的网站名称
        oks.setSite(context.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(titleurl);
        // 添加复制链接的自定义按钮

        oks.setCustomerLogo(
                BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.share_copy_url), "\u590d\u5236\u94fe\u63a5",
                new View.OnClickListener() {
                    // The extra copy-link button puts titleurl on the clipboard and shows a long
                    // toast confirming the copy.
                    public void onClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(titleurl);
                        Toast.makeText(context, "\u590d\u5236\u94fe\u63a5\u6210\u529f",
                                Toast.LENGTH_LONG).show();

                    }
                });
        // 新浪微博分享时使用标题加简介作为分享文本

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Only for the SinaWeibo platform the text becomes title, a blank line, then the
                // description, so title "A" and description "B" give "A\n\nB"; other platforms
                // keep the description set by setText.
                if ("SinaWeibo".equals(platform.getName())) {
                    String text = "";

                    text = title + "\n\n" + moviesy;

                    paramsToShare.setText(text);
                }
            }
        });

        // Each outcome sends an empty message whose what equals the arg1 set here: 1 for complete,
        // 2 for error and 3 for cancel, which the handler maps to its three log lines.
        oks.setCallback(new PlatformActionListener() {
            public void onError(Platform platform, int i, Throwable t) {
                Message msg = new Message();
                msg.obj = t;
                msg.arg1 = 2;
                handler.sendEmptyMessage(msg.arg1);
                Log.i("TAG", t.toString() + "\u9519\u8bef\u6253\u5370");
            }

            public void onComplete(Platform platform, int i, HashMap<String, Object> res) {
                Message msg = new Message();
                msg.obj = res;
                msg.arg1 = 1;
                handler.sendEmptyMessage(msg.arg1);
            }

            public void onCancel(Platform platform, int i) {
                Message msg = new Message();

                msg.arg1 = 3;
                handler.sendEmptyMessage(msg.arg1);
            }
        });
        oks.show(context);

    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the adapter, which must have one. It switches on what, and any value outside 1 to 3
     * is ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = (String) msg.obj;
            switch (msg.what) {
                case 1: {
                    Log.i("TAG", "\u5b8c\u6210\uff1a" + str);
                }
                break;

                case 2: {
                    Log.i("TAG", "\u9519\u8bef\uff1a" + str);
                }
                break;
                case 3: {
                    Log.i("TAG", "\u53d6\u6d88\uff1a" + str);
                }
                break;
            }
        }

        ;
    };


}
