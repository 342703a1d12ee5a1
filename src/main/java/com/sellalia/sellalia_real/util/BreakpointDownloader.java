/*
 * Downloads one URL into the local ad video file with three threads, each fetching its own byte
 * range by HTTP Range request and writing it in place through RandomAccessFile. The constructor
 * clears any old data and progress files; download() then reads the content length, presizes the
 * data file, writes a progress file of three longs and starts the threads. Each thread stores its
 * finished byte count in its own 8-byte slot after every chunk and adds it to the shared
 * totalFinish. It reports through the Handler: what 1 carries totalLen, what 2 carries
 * totalFinish, 3 aborts, and GMHelper.AD_VIDEO_DOWNLOAD_SUCCESS marks completion.
 */
package com.sellalia.sellalia_real.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sellalia.sellalia_real.base.GMHelper;
import com.sellalia.sellalia_real.constant.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *描述：支持断点下载
 */

public class BreakpointDownloader {

    /**
     * Drives the range split, the progress file size of 8 bytes per thread, and the completion
     * tolerance of THREAD_AMOUNT - 1 bytes.
     */
    private static final int THREAD_AMOUNT = 3; //线程数
    /**
     * Set just after the threads start and read only by the elapsed-time logs on completion.
     */
    private long begin;//测试用

    private URL url; //统一资源定位符
    //本地存数据的文件
    private File dataFile;
    private File tempFile; //临时文件
    private Handler handler;
    private Context context;

    /**
     * Cleared when a thread gives up; once false, a thread entering its loop skips the download
     * block and goes straight to the completion check.
     */
    private boolean allthreadisrun = true;
    private long totalLen; //记录下载资源的总大小
    /**
     * Ceiling of totalLen / THREAD_AMOUNT, so the ranges cover every byte; e.g. totalLen 10 gives
     * 4 and ranges 0-3, 4-7, 8-11. A slot equal to this value counts its thread as done.
     */
    private long threadLen;//每条线程分担下载任务
    /**
     * Shared by all threads, and also the stop condition of every chunk loop.
     */
    private long totalFinish; //已经完成的总大小
    /**
     * Static, so it outlives this instance: it holds the last non-negative length seen and is
     * reported in place of totalLen when the server sends none.
     */
    public static long backtotalLen;

    /**
     * Deletes any existing data file and its .temp progress file, so download() starts from zero
     * rather than resuming. The Handler passed in receives every status and progress message. A
     * malformed path throws here.
     */
    public BreakpointDownloader(int threadAmount, String path, Handler handler, Context context) throws IOException {
        url = new URL(path);
        dataFile = new File(Config.getInstance().getLocalAdVideoPath());
        //已经存在的文件先删除
        if (dataFile.exists()) {
            dataFile.delete(); //删除文件
        }
        tempFile = new File(dataFile.getAbsolutePath() + ".temp");
        this.context = context;
        Log.e("BreakpointDownloader","BreakpointDownloader: "+dataFile.getAbsolutePath());
        File dataFile = new File(Config.getInstance().getLocalAdVideoPath());
        File tempFile = new File(dataFile.getAbsolutePath() + ".temp");
        if (dataFile.exists()) {
            dataFile.delete();
        }
        if (tempFile.exists()) {
            tempFile.delete();
        }
        this.handler=handler;
    }

    /**
     * Opens a network connection and writes files, so on Android it runs off the main thread. It
     * must be called after construction, since the threads depend on totalLen, threadLen and both
     * files it prepares.
     */
    public void download() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        //获取下载的文件的总大小
        totalLen = connection.getContentLength();
        connection.disconnect();
        //生成每个线程要下载的默认文件大小
        threadLen = (totalLen + THREAD_AMOUNT - 1) / THREAD_AMOUNT;

        Message message = new Message();

        // getContentLength returns -1 when the server sends no length; the start message then
        // carries the static backtotalLen from an earlier run, while totalLen itself stays
        // negative.
        if (totalLen<0){
            message.getData().putLong("totalLen",backtotalLen);
        }else {
            backtotalLen = totalLen;
            message.getData().putLong("totalLen",totalLen);
        }
        message.what=1; //1 表示下载开始
        handler.sendMessage(message);

        // After the constructor this file is absent, so it is created here and sized to totalLen,
        // letting each thread seek to its own offset. On failure the Handler gets 3 and no thread
        // starts.
        if (!dataFile.exists()) {
            //先生成一个文件
            try {
                RandomAccessFile file = new RandomAccessFile(dataFile, "rws");
                file.setLength(totalLen); //在本地生成与资源同样大小的文件，这里还是空的；
                file.close();
            }catch (Exception e){
                e.printStackTrace();
                handler.sendEmptyMessage(3); //3 表示下载中止
                return;
            }
        }
        //存放下载进度 3条线程
        if (!tempFile.exists()) {
            //  创建temp临时文件，保存每个线程的下载进度；
            RandomAccessFile tempFileRAF = new RandomAccessFile(tempFile, "rws");
            //每个线程的进度为 0 长整型 8个字节.3个线程 24个字节；
            for (int i = 0; i < THREAD_AMOUNT; i++) {
                tempFileRAF.writeLong(0); //写入每条线程的进度，初始化为0
            }
            tempFileRAF.close();
        }
        // The threads run concurrently and share totalFinish, allthreadisrun and both files.
        for (int i = 0; i < THREAD_AMOUNT; i++) {
            DownloadThread downloadThread = new DownloadThread(i);
            downloadThread.start();
        }
        begin = System.currentTimeMillis(); //测试下载的速度
    }
    /**
     * One worker per range index. It tries its range once, retries once from its saved slot after
     * an IO error while the network is up, and then ends with the shared completion check.
     */
    private class DownloadThread extends Thread {
        private int id; //线程的id，从而知道该线程下载的是资源的哪一部分
        /**
         * Makes this thread send abort message 3 at most once.
         */
        boolean abortNotSent = true;
        /**
         * This thread's bytes on disk, as its progress slot says; all of them are counted in totalFinish.
         */
        private long finishedLen;
        public DownloadThread(int id) {
            this.id = id;
        }
        @Override
        public void run() {
            while (true) {
                // With allthreadisrun false, the whole download block is skipped and only the
                // completion check below runs.
                if (allthreadisrun) {
                    // NetUtils decides reachability; with no network the Handler gets 3 and this
                    // thread ends without the completion check.
                    if (!NetUtils.getNetworkIsAvailable(context)) {
                        //无网络时直接通知关闭该页面
                        handler.sendEmptyMessage(3);
                        return;
                    }
                    try {
                        // If either file is missing, the thread skips downloading and falls
                        // through to the completion check.
                        if (tempFile.exists()&&dataFile.exists()) {
                            //读取该线程上次下载文件的进度
                            RandomAccessFile tempFileRAF = new RandomAccessFile(tempFile, "rws");
                            //每条线程的进度是一个长整型，占8个字节
                            tempFileRAF.seek(id * 8);
                            finishedLen = tempFileRAF.readLong(); //读取上次下载的文件长度
                            // A full slot means this range was fetched earlier: its length is
                            // added to totalFinish and the thread ends without posting progress or
                            // success.
                            if (finishedLen == threadLen) {
                                //说明此线程下载完毕
                                tempFileRAF.close();
                                totalFinish += finishedLen;
                                if (totalFinish >= totalLen){
                                    // totalLen + THREAD_AMOUNT - 1 equals the sum of three full
                                    // slots when totalLen leaves remainder 1 on division by three;
                                    // e.g. totalLen 10 gives 3 × 4 = 12. Only then is the progress
                                    // file deleted here.
                                    if (totalFinish == (totalLen + THREAD_AMOUNT - 1)) {
                                        Log.e("BreakpointDownloader1", "下载完成, 耗时: " + (System.currentTimeMillis() - begin));
                                        tempFile.delete(); //下载完成后删除临时数据文件
                                    }
                                }
                                return;
                            }
                            // Bytes recorded in the slot are already on disk, so they count toward
                            // totalFinish before the request, and the what 2 message reports that
                            // resumed total.
                            synchronized (BreakpointDownloader.this) {
                                totalFinish += finishedLen; //加上这个线程存入的文件大小
                            }
                            Message message = new Message();
                            message.getData().putLong("totalFinish", totalFinish);
                            message.what = 2;
                            handler.sendMessage(message);
                            // E.g. id 2, threadLen 4 and a slot of 1 give the range 9-11, so only
                            // the unfinished tail of the range is requested.
                            long startPos = id * threadLen + finishedLen; //该线程本次开始下载的位置
                            long endPos = id * threadLen + threadLen - 1; //该线程下载的结束位置
                            Log.e("BreakpointDownloader", "广告视频下载线程" + id + ": " + startPos + "-" + endPos);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.setConnectTimeout(10000);
                            //设置此线程能下载资源的位置
                            connection.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
                            // Opening the stream sends the request; a failure here or in any read
                            // or write lands in the IOException handler below.
                            InputStream stream = connection.getInputStream();
                            RandomAccessFile dataFileRAF = new RandomAccessFile(dataFile, "rws");
                            //设置文件的写入位置
                            dataFileRAF.seek(startPos);
                            byte[] bytes = new byte[1024 * 100];
                            int len;
                            int total;
                            // The condition reads the shared totalFinish, so a thread also stops
                            // once all threads together reach totalLen, not only at the end of its
                            // own stream.
                            while (totalFinish<totalLen ) {
                                len = stream.read(bytes); //流读进来
                                if (len == -1) {
                                    break;
                                }
                                dataFileRAF.write(bytes, 0, len);
                                total = len;
                                finishedLen += total;
                                // The slot is rewritten after each chunk is written, so a later
                                // read of it resumes right after the last saved chunk.
                                tempFileRAF.seek(id * 8);
                                tempFileRAF.writeLong(finishedLen); //写入该线程的下载进度
                                // Adding and posting happen under one lock, so each what 2 message
                                // carries a total that no other thread changed in between.
                                synchronized (BreakpointDownloader.this) {
                                    totalFinish += total;
                                    Message message1 = new Message();
                                    message1.getData().putLong("totalFinish", totalFinish);
                                    message1.what = 2;
                                    handler.sendMessage(message1);
                                }
                            }
                            // Reached when the stream ends or the shared total is met; control
                            // then falls through to the completion check.
                            dataFileRAF.close();
                            tempFileRAF.close();
                            stream.close();
                        }
                    } catch (IOException e) { //出现网络问题，存储权限问题，各种问题；
                        e.printStackTrace();
                        // With no network the thread reports 3 and ends; otherwise it retries its
                        // range once.
                        if (!NetUtils.getNetworkIsAvailable(context)){
                            //网络问题的时候就直接中断广告视频下载；
                            handler.sendEmptyMessage(3);//发送通知，3 是网络异常的时候就关闭该页面
                            return;
                        }
                        // The retry repeats the first attempt from the slot just written, so bytes
                        // already saved are not fetched again, nor counted again.
                        try {
                            if (tempFile.exists()&&dataFile.exists()) {
                                //读取该线程上次下载文件的进度
                                RandomAccessFile tempFileRAF = new RandomAccessFile(tempFile, "rws");
                                tempFileRAF.seek(id * 8);
                                long counted = finishedLen; //第一次已计入totalFinish的长度
                                finishedLen = tempFileRAF.readLong(); //读取上次下载的文件长度
                                if (finishedLen == threadLen) {
                                    //说明此线程下载完毕
                                    Log.e("BreakpointDownloader", "线程" + id + "已经退出");
                                    tempFileRAF.close();
                                    // Only bytes beyond counted are added; e.g. counted 300 and a
                                    // slot of 300 add 0.
                                    totalFinish += finishedLen - counted;
                                    if (totalFinish >= totalLen){
                                        if (totalFinish == (totalLen + THREAD_AMOUNT - 1)) {
                                            Log.e("BreakpointDownloader2", "下载完成, 耗时: " + (System.currentTimeMillis() - begin));
                                            tempFile.delete(); //下载完成后删除临时数据文件
                                        }
                                    }
                                    return;
                                }
                                synchronized (BreakpointDownloader.this) {
                                    totalFinish += finishedLen - counted; //加上这个线程新存入的文件大小
                                }
                                long startPos = id * threadLen + finishedLen; //该线程本次开始下载的位置
                                long endPos = id * threadLen + threadLen - 1; //该线程下载的结束位置
                                Log.e("BreakpointDownloader", "线程" + id + ": " + startPos + "-" + endPos);
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                connection.setConnectTimeout(10000);
                                //设置此线程能下载资源的位置
                                connection.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
                                InputStream stream = connection.getInputStream();
                                RandomAccessFile dataFileRAF = new RandomAccessFile(dataFile, "rws");
                                //设置文件的写入位置
                                dataFileRAF.seek(startPos);
                                byte[] bytes = new byte[1024 * 100];
                                int len;
                                int total;
                                while (totalFinish<totalLen ) {
                                    len = stream.read(bytes); //流读进来
                                    if (len == -1) {
                                        break;
                                    }
                                    dataFileRAF.write(bytes, 0, len);
                                    total = len;
                                    finishedLen += total;
                                    tempFileRAF.seek(id * 8);
                                    tempFileRAF.writeLong(finishedLen); //写入该线程的下载进度
                                    synchronized (BreakpointDownloader.this) {
                                        totalFinish += total;
                                        Message message2 = new Message();
                                        message2.getData().putLong("totalFinish", totalFinish);
                                        message2.what = 2;
                                        handler.sendMessage(message2);
                                    }
                                }
                                dataFileRAF.close();
                                tempFileRAF.close();
                                stream.close();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            Log.e("BreakpointDownloader", "2 ---》下载广告视频这里异常了" + e1.toString());
                            // abortNotSent belongs to each thread, so every failing thread can
                            // send 3 once. Clearing allthreadisrun makes the continue below lead
                            // straight to the completion check.
                            if (abortNotSent) {
                                abortNotSent = false;
                                handler.sendEmptyMessage(3);
                                allthreadisrun = false;
                            }
                            continue;
                        }
                    }
                }
                // Success is accepted when the shared total is exactly totalLen or the
                // three-full-slot sum; the Handler then gets the success message and the progress
                // file is removed.
                if (totalFinish == totalLen || totalFinish == (totalLen + THREAD_AMOUNT - 1)) {
                    Log.e("BreakpointDownloader3", "下载完成, 耗时: " + (System.currentTimeMillis() - begin));
                    handler.sendEmptyMessage(GMHelper.AD_VIDEO_DOWNLOAD_SUCCESS);
                    tempFile.delete(); //下载完成后删除临时数据文件
                    return;
                }
                // The data file is presized to totalLen, so this thread's own range tells; the last
                // range is the shorter rest.
                if (abortNotSent && finishedLen < Math.min(threadLen, totalLen - id * threadLen)){
                    //大小不够，下载没有完成，不跳转广告界面
                    Log.e("BreakpointDownloader","下载未完成");
                    // E.g. totalLen 10, threadLen 4, id 2: the last range needs min(4, 10 - 8) = 2
                    // bytes, so a slot under 2 marks this range incomplete and the Handler gets 3.
                    allthreadisrun =false;
                    handler.sendEmptyMessage(3);
                }
                // A thread whose own range is complete ends quietly here while the shared total is
                // not yet met.
                return;
            }

        }
    }
}
