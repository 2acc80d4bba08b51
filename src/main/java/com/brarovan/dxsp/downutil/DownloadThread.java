/*
 * Downloads one byte range of a URL on its own thread and passes the data to an Event callback
 * instead of writing it itself. The range runs from startPos up to, but not including, startPos
 * plus length. downLength counts bytes already done, so a thread built with a saved downlength
 * resumes partway through its range. Each chunk goes out as a what=0 message with its absolute
 * file position, a normal end as what=1, and any exception as what=2 carrying progress so far.
 * Clearing isRun ends the read loop early without a completion message.
 */
package com.brarovan.dxsp.downutil;

import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {

    private URL downUrl;
    private int startPos;//从哪里开始读
    private int endPos;//到哪里结束
    /**
     * Bytes of this range received so far, including any resumed amount. Reading continues from
     * startPos plus this value.
     */
    private int downLength;//已经下载的长度
    private Event event;
    public int threadId = -1;
    private boolean finish = false;//下载是否完成
    public boolean isRun = true;

    /**
     * 构造函数
     *
     * @param downUrl  下载的路径
     * @param startPos 开始下载的位置
     * @param length   需要下载的长度
     */
    public DownloadThread(Event event, URL downUrl, int startPos, int length, int threadId) {
        this.downUrl = downUrl;
        this.startPos = startPos;
        this.event = event;
        this.threadId = threadId;
        // endPos is exclusive. For example, startPos 1000 and length 500 give endPos 1500, and the
        // connection is asked for bytes 1000 through 1499.
        this.endPos = startPos + length;
    }

    public DownloadThread(Event event, URL downUrl, int startPos, int length, int downlength, int threadId) {
        this.downUrl = downUrl;
        this.startPos = startPos;
        this.event = event;
        this.threadId = threadId;
        this.downLength = downlength;
        this.endPos = startPos + length;
    }


    @Override
    public void run() {
        // temp is the next byte to fetch. When it already reaches endPos, the range is complete
        // and run returns with no connection and no message.
        int temp = startPos + downLength;
        int max = endPos;
        try {
            if (temp < max) {
                //建立一个远程连接句柄
                HttpURLConnection connection = Download.createHttpURLConnection(downUrl, startPos + downLength, endPos - 1);
                if (connection != null) {
                    //获取输入流
                    InputStream inStream = null;
                    try {
                    inStream = connection.getInputStream();
                    int currentPos = 0; //正在读写的位置
                    // available() may report 0 or a small count before data arrives, so the buffer
                    // is at least 1024 bytes; a larger estimate enlarges it.
                    int len = inStream.available();
                    len = (len < 1024) ? 1024 : len;
                    byte[] buffer = new byte[len];
                    int hasRead = 0;//接受到的数据长度 、字节数
                    //读取数据,在停止之前一直读
                    while ((hasRead = inStream.read(buffer, 0, len)) != -1 && isRun) {
                        // currentPos is taken before downLength grows, so it is the file offset
                        // where this chunk belongs. For example, startPos 1000 and downLength 200
                        // with 512 bytes read give start 1200 and a new downLength of 712.
                        currentPos = startPos + downLength;
                        downLength += hasRead;
                        //发消息,把读到的数据和位置交给回调处理
                        Message msg = new Message();
                        msg.what = 0;
                        msg.getData().putInt("threadid", threadId);
                        // The same array is refilled on every pass, so the receiver must use or
                        // copy bytes 0 to offset before doMessage returns.
                        msg.getData().putByteArray("buffer", buffer);
                        msg.getData().putInt("start", currentPos);
                        msg.getData().putInt("offset", hasRead);

                        event.doMessage(msg);
                    }
                    // Completion is reported only when the stream reached its end rather than
                    // being stopped.
                    if (isRun) {
                        finish = true;
                        Message msg = new Message();
                        msg.what = 1;
                        msg.getData().putInt("threadid", threadId);

                        event.doMessage(msg);
                    }
                    } finally {
                        // The nested finally makes disconnect run even when closing the stream
                        // throws.
                        try {
                            if (inStream != null) {
                                inStream.close();
                            }
                        } finally {
                            connection.disconnect();
                        }
                    }
                }//HttpURLConnection不为空
            }
        } catch (Exception e) {
            //发送下载异常消息
            Message msg = new Message();
            // Carries start, bytes done and range length so the receiver can save state and resume
            // later. Exceptions thrown by the callback itself also end up here.
            msg.what=2;//下载异常
            msg.getData().putInt("threadid",threadId);
            msg.getData().putInt("start",startPos);
            msg.getData().putInt("downLength",downLength);//已经下载了的
            msg.getData().putInt("allLength",endPos-startPos);

            event.doMessage(msg);

            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Log.e("funtools", " sw =" + sw.toString());
        }

    }// run()结束

    /**
     * 下载完成了
     *
     * @return
     */
    public boolean isFinish() {
        return finish;
    }

    /**
     * 已经下载的内容大小
     *
     * @return
     */
    public int getDownLength() {
        return downLength;
    }

    public void setDownLength(int downLength) {
        this.downLength = downLength;
    }

    /**
     * 获取当前线程下载位置
     *
     * @return
     */
    public int getStartPos() {
        return startPos;
    }

    /**
     * Total size of the range, not the bytes still remaining.
     */
    public int getLength() {
        return endPos - startPos;
    }
}
