/*
 * Fetches the main advertisement from a remote endpoint with the xUtils HTTP client, then either
 * caches its image on external storage or clears the stored ads. loadAd starts fetchMainAd. When
 * the reply has code "1" and type "1", its content becomes a single Ad, and downloadAdImage
 * fetches that ad's image on a background thread. The image is written to a ".bak" file, then
 * renamed into the ad cache directory, and only then is the Ad saved to AdStore with its image
 * field pointing at the local file. Any other code or type, and any request error, runs
 * clearExpiredAds instead, which deletes every stored ad and its cached image on a worker thread.
 * decodeSampledBitmap loads a cached image downsampled by a power of two.
 */
package com.brarovan.dxsp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.brarovan.dxsp.database.AdStore;
import com.brarovan.dxsp.bean.Ad;
import com.brarovan.dxsp.costant.ConstantUrl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AdvertiseUtils {
    public static void loadAd(Context context) {

        fetchMainAd(context);

    }

    private static void fetchMainAd(final Context context) {
        // The request URL is the two ConstantUrl fields joined as they are, and the reply arrives
        // in the callbacks below rather than as a return value.
        RequestParams params = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_mainAd);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                String id;
                String classid;
                String title;
                String titlepic;
                String titleurl;
                String ismember;
                String type;
                String jump;

                try {

                    // The body is trimmed before parsing; a JSONException is only printed, so a
                    // malformed reply leaves the stored ads as they were.
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.optString("code");

                    // optString returns "" for a missing key, so a reply without "code" takes the
                    // else branch and clears the stored ads, just like any code other than "1".
                    if (code.equals("1")) {
                        JSONObject resultJson = jsonObject.optJSONObject("result");
                        JSONObject content = resultJson.optJSONObject("content");

                        id = content.optString("id");
                        classid = content.optString("classid");
                        title = content.optString("title");
                        titlepic = content.optString("titlepic");
                        titleurl = content.optString("titleurl");
                        ismember = content.optString("ismember");
                        type = content.optString("type");
                        jump = content.optString("jump");

                        // The JSON keys map onto Ad setters with different names: titlepic goes to
                        // androidimg, classid to end, ismember to typeid and jump to flag. At this
                        // point androidimg still holds the remote image URL.
                        if (type.equals("1")) {
                            List<Ad> adList = new ArrayList<Ad>();

                            Ad ad = new Ad();
                            ad.setAndroidimg(titlepic);
                            ad.setEnd(classid);
                            ad.setId(id);
                            ad.setUrl(titleurl);
                            ad.setTitle(title);
                            ad.setTypeid(ismember);
                            ad.setFlag(jump);
                            adList.add(ad);

                            cacheFirstAd(context,adList);

                        }else{
                            clearExpiredAds(context);
                        }

                    }else{
                        clearExpiredAds(context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request also removes the stored ads and their images.
                clearExpiredAds(context);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private static void clearExpiredAds(final Context context) {
        // The list is read on the calling thread, but the files and records are deleted on a new
        // thread. The log line prints the whole list size once per ad, not a running index.
        final List<Ad> ads = AdStore.getAds();

       new Thread(new Runnable() {
           @Override
           public void run() {
               for (Ad ad:ads) {
                   Log.i("TAG", "AdvertiseUtils--->" + ads.size());

                   deleteCachedImage(context, ad);
                   AdStore.deleteAd(ad);

               }
           }
       }).start();
    }

    /**
     * Only the first ad is downloaded; an empty list does nothing.
     */
    public static void cacheFirstAd(Context context, List<Ad> adList) {
        if (adList.size() > 0){
            downloadAdImage(context,adList.get(0));
        }
    }

    /**
     * The shared formatter keeps only the date. getTodayMillis formats now and parses the result
     * back, which drops the time of day and yields local midnight in milliseconds; if parsing
     * fails it returns 0.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static long getTodayMillis() {
        String time = dateFormat.format(new Date());
        long todayZero = 0;
        try {
            todayZero = dateFormat.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return todayZero;
    }

    public static void downloadAdImage(final Context context, final Ad ad) {

        Thread downloadThread = new Thread() {
            @Override
            public void run() {
                FileOutputStream os = null;
                InputStream is = null;
                BufferedInputStream bis = null;

                File bakFile = null;
                File file = null;

                try {
                    // The connect timeout is 5000 ms. getContentLength returns -1 when the server
                    // sends no length, and then totalRead can never equal it, so the file is not
                    // kept.
                    URL url = new URL(ad.getAndroidimg());
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout(5000);

                    int tag_len = urlConnection.getContentLength();
                    is = urlConnection.getInputStream();

                    file = AdvertiseUtils.getAdCacheFile(context,ad);

                    // The ".bak" file marks a download in progress. If one was modified within the
                    // last 180000 ms (3 minutes), the thread returns and sets bakFile to null so
                    // the finally block leaves that file alone. For example, a .bak touched 120000
                    // ms ago causes a return, while one touched 200000 ms ago is deleted and the
                    // download starts over.
                    bakFile = new File(file.getAbsolutePath() + ".bak");

                    if (bakFile.exists()) {
                        long currentTime = System.currentTimeMillis();
                        long lastModified = bakFile.lastModified();
                        long interval = currentTime - lastModified;

                        if (interval > 3 * 60 * 1000) {
                            //3分钟下载失败, 下次重新下载
                            bakFile.delete();
                        } else {
                            //已经在下载了不需要再下载了
                            //保留正在下载的文件
                            bakFile = null;
                            return;
                        }
                    }

                    bakFile.createNewFile();
                    os = new FileOutputStream(bakFile);
                    bis = new BufferedInputStream(is);

                    byte[] buf = new byte[1024];
                    int count;
                    int totalRead = 0;

                    while ((count = bis.read(buf)) != -1) {
                        os.write(buf, 0, count);
                        totalRead += count;
                    }

                    //下载成功
                    if (totalRead == tag_len) {
                        // The file is kept only when the bytes read match Content-Length. After
                        // the rename, androidimg is overwritten with the local path and saved, so
                        // deleteCachedImage later treats it as a file path.
                        bakFile.renameTo(file);

                        if (file.exists()) {
                            //下载成功
                            ad.setAndroidimg(file.getPath());
                            AdStore.saveAd(ad);
                        }
                    }

                } catch (Exception e) {
                    // A failure part-way removes the partial ".bak" file.
                    if (bakFile != null) {
                        bakFile.delete();
                    }
                } finally {
                    // After a successful rename nothing is left at the ".bak" path, so this delete
                    // only matters for a short read or a failure.
                    if (bakFile != null) {
                        bakFile.delete();
                    }
                    try {
                        if (os != null)
                            os.close();
                        if (bis != null)
                            bis.close();
                        if (is != null)
                            is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                super.run();
            }
        };
        downloadThread.start();
    }

    /**
     * The name is the ad id, "_", and the last "/" segment of androidimg. For example, id "7" with
     * an image URL ending in "/a.jpg" gives "7_a.jpg" inside "save/ad_cache/", and the directories
     * are created on demand. With no external storage the root is "", so the path becomes
     * relative.
     */
    public static File getAdCacheFile(Context context,Ad ad) {

        File destDir = new File(getCacheRootPath() + "save/" + "ad_cache/");

        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        String[] str = ad.getAndroidimg().split("/");
        String filename = ad.getId() +"_" + str[str.length-1];
        File tdFile = new File(destDir, filename);

        return tdFile;
    }

    /**
     * The result ends with a separator, so callers can append a sub-path directly. It is "" when
     * external storage is not mounted.
     */
    public static String getCacheRootPath() {

        String rootPath = "";
        String exterPath = getExternalStoragePath();
        if (!TextUtils.isEmpty(exterPath)) {
            rootPath = exterPath + File.separator + "com.brarovan.dxsp" + File.separator;
        }
        return rootPath;
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment
                .getExternalStorageDirectory().toString() : "";
    }

    /**
     * For an ad never downloaded, androidimg is still a remote URL; File.exists returns false for
     * it, so nothing is deleted.
     */
    public static void deleteCachedImage(Context context, Ad ad) {
        File file = new File(ad.getAndroidimg());
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     *
     * @param imageFile
     * @return 压缩后的图片bitmap对象
     */
    public static Bitmap decodeSampledBitmap(File imageFile) {
        // The sample size is chosen from the file's byte length, not its pixel size. The factor
        // doubles until length / factor² is at most 1 MiB. For a 5 MiB file, a factor of 2 gives
        // 1.25 MiB and a factor of 4 gives about 0.31 MiB, so nSample is 4. Files of 1 MiB or less
        // decode at full size.
        double originalLength = imageFile.length();
        double length = originalLength;
        int nSample = 1;
        int i = 1;
        while (length > 1 * 1024 * 1024) {
            nSample = (int) Math.pow(2, i);
            length = 1.0 / nSample * (1.0 / nSample) * originalLength;
            i++;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = nSample;

        return BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
    }




}
